/*
 * Robolectric tests for the settings tab, the shift summary with logout, the in-app update, and
 * the device services started with the app. Before each test the label printer service is bound,
 * and a shadow answers USB permission requests. Fake USB printers are plugged in by device path
 * and product name before login, so the settings rows and the label output can be checked. Shared
 * helpers open the settings tab or the shift summary, read the four printer status rows, and scan
 * one known barcode into the basket.
 */
package com.bralerio.posapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bralerio.posapp.base.network.APPNetWorkUtil;
import com.bralerio.posapp.frag.action.FragActionStaffExit;
import com.bralerio.posapp.http.OkHttpBuilder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

/** Settings tab, shift summary and logout, app update, and the device services the app starts with. */
@Config(shadows = AppTestBase.UsbPermissionAnswer.class)
public class SettingsTest extends AppTestBase {

    /**
     * Product names the printer rows recognise, one for the tag printer and one for the receipt
     * printer; other names are ignored.
     */
    private static final String TAG_PRINTER = "BAR PRINTER";
    private static final String RECEIPT_PRINTER = "USB Printer P";

    /**
     * Runs before every test, so each test starts with the label printer service bound.
     */
    @Before
    public void labelPrinterService() {
        bindLabelPrinterService();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the same activity so the call can wrap loginAsBoss directly.
     */
    private static MainActivity openSettings(MainActivity main) {
        main.findViewById(R.id.id_view_layout_action_main_titlebar_layout_setting).performClick();
        idle();
        return main;
    }

    /** The four printer rows: tag found, tag connected, receipt found, receipt connected. */
    private static String[] printerRows(MainActivity main) {
        return new String[]{text(main, R.id.id_frag_setting_tv_print_device_tag_tips), text(main, R.id.id_frag_setting_tv_print_status_tag_tips),
                text(main, R.id.id_frag_setting_tv_print_device_order_tips), text(main, R.id.id_frag_setting_tv_print_status_order_tips)};
    }

    /** Opens the shift summary (the action panels are built on a worker thread after the main screen's 8 s delay). */
    private static View openShiftSummary(MainActivity main) throws InterruptedException {
        // Waiting for the summary's confirm button makes sure the action panels exist before the
        // staff name is clicked to show them.
        waitUntil(() -> main.findViewById(R.id.id_frag_action_layout_main_staff_exit_tv_sure) != null);
        main.findViewById(R.id.id_main_tv_staff).performClick();
        idle();
        // Finds the panel by its fragment type and returns its root view so callers can search
        // only inside it.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragActionStaffExit) return f.getView();
        }
        throw new AssertionError("no shift summary panel");
    }

    /** Scans the scarf (23001011) into the basket; it comes from the local goods or from the server. */
    private static void scanScarf(MainActivity main) throws InterruptedException {
        for (char c : "23001011\n".toCharArray()) {
            for (KeyEvent e : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(new char[]{c})) {
                main.dispatchKeyEvent(e);
            }
        }
        // The basket count text contains " 1 " once the scan is added, which is the signal that
        // the lookup finished.
        waitUntil(() -> text(main, R.id.id_view_layout_action_trade_goods_nums).contains(" 1 "));
    }

    @Test
    public void printersPluggedInShowAsFoundAndConnected() throws Exception {
        // Two printers on separate device paths, one of each known role, make all four rows read
        // found and connected.
        plugInPrinter("/dev/bus/usb/001/002", TAG_PRINTER);
        plugInPrinter("/dev/bus/usb/001/003", RECEIPT_PRINTER);
        MainActivity main = openSettings(loginAsBoss());
        assertArrayEquals(new String[]{"已找到", "已连接", "已找到", "已连接"}, printerRows(main));
        assertEquals("V 1.0.0.78", text(main, R.id.id_frag_setting_tv_version));
    }

    @Test
    public void withoutKnownPrintersRowsSayNotFoundUntilUsbSearchFindsOne() throws Exception {
        plugInPrinter("/dev/bus/usb/001/004", "Office Printer"); // a printer of no known role is ignored
        plugInPrinter("/dev/bus/usb/001/005", null); // and so is one that gives no product name
        MainActivity main = openSettings(loginAsBoss());
        assertArrayEquals(new String[]{"未找到", "未连接", "未找到", "未连接"}, printerRows(main));

        // A receipt printer plugged in after settings opens does not change the rows by itself.
        // Clicking its device row runs the USB search, and leaving and re-entering settings
        // re-reads the rows, while the tag rows stay not found.
        plugInPrinter("/dev/bus/usb/001/003", RECEIPT_PRINTER);
        main.findViewById(R.id.id_frag_setting_tv_print_device_order_tips).performClick();
        idle();
        main.findViewById(R.id.id_view_layout_action_main_titlebar_layout_goods).performClick();
        openSettings(main);
        assertArrayEquals(new String[]{"未找到", "未连接", "已找到", "已连接"}, printerRows(main));
    }

    @Test
    public void chosenLabelSizeReachesTheLabelPrinter() throws Exception {
        plugInPrinter("/dev/bus/usb/001/002", TAG_PRINTER);
        MainActivity main = openSettings(loginAsBoss());
        // 50x30 is checked by default; selecting 50x40 must change the printed label size.
        assertTrue(((RadioButton) main.findViewById(R.id.id_frag_setting_tag_size_radio_50x30)).isChecked());
        main.findViewById(R.id.id_frag_setting_tag_size_radio_50x40).performClick();

        main.findViewById(R.id.id_view_layout_action_main_titlebar_layout_goods).performClick();
        idle();
        scanScarf(main);
        main.findViewById(R.id.id_view_layout_action_trade_sure).performClick();
        // The label service writes printer output to this file; the test waits until it is
        // non-empty. ISO-8859-1 maps every byte to exactly one character, so raw printer bytes
        // cannot break decoding before the prefix check.
        File labels = new File(main.getFilesDir(), "posprinter_PrintSaiXiangTagService.bin");
        waitUntil(() -> labels.length() > 0);
        assertTrue(new String(Files.readAllBytes(labels.toPath()), StandardCharsets.ISO_8859_1).startsWith("SIZE 50 mm,40 mm"));
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        MainActivity main = openSettings(loginAsBoss());
        View update = main.findViewById(R.id.id_view_app_update);
        main.findViewById(R.id.id_frag_setting_tv_version_update).performClick();
        waitUntil(() -> update.getVisibility() == View.VISIBLE && text(main, R.id.id_view_app_update_tv_content).contains("优化收银流程"));

        main.findViewById(R.id.id_app_update_btn_action_sure).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda store the intent it matched. Each poll takes the
        // next started activity, so non-VIEW intents are skipped on the way.
        Intent[] install = new Intent[1];
        waitUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.bralerio.posapp.fileprovider", install[0].getData().getAuthority());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        String name = install[0].getData().getLastPathSegment();
        // Fetches the same APK from the test server and compares it byte for byte with the
        // downloaded file, named by the last segment of the install URI.
        byte[] served = new URL(System.getProperty(OkHttpBuilder.KEY_API_HOST) + "/files/posapp.apk").openStream().readAllBytes();
        assertArrayEquals(served, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), name).toPath()));
    }

    @Test
    public void noNewerVersionIsSaid() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.bralerio.posapp").versionName = "1.0.0.79";
        MainActivity main = openSettings(loginAsBoss());
        main.findViewById(R.id.id_frag_setting_tv_version_update).performClick();
        waitUntil(() -> "已经是最新版本了".equals(snackText(main)));
        assertEquals(View.GONE, main.findViewById(R.id.id_view_app_update).getVisibility());
    }

    @Test
    public void shiftSummaryShowsTheStaffsOrdersAndLogoutReturnsToLogin() throws Exception {
        MainActivity main = loginAsBoss();
        ViewGroup modes = main.findViewById(R.id.id_view_layout_action_trade_switchbtn);
        modes.getChildAt(1).performClick();
        scanScarf(main);
        main.findViewById(R.id.id_view_layout_action_trade_sure).performClick();
        View sure = main.findViewById(R.id.id_view_layout_order_sheet_action_order_tv_order_sure);
        waitUntil(sure::isShown);
        // Pays in cash, confirms, and once the loading panel shows, taps pay-success; the order
        // sheet closing marks the order as finished.
        main.findViewById(R.id.id_view_layout_order_sheet_action_order_layout_pay_xianjin).performClick();
        sure.performClick();
        waitUntil(() -> main.findViewById(R.id.id_frag_action_layout_order_sheet_layout_pay_loading).isShown());
        main.findViewById(R.id.id_frag_action_layout_order_sheet_tv_pay_success).performClick();
        waitUntil(() -> !sure.isShown());

        openShiftSummary(main);
        // The count refreshes asynchronously, so the test waits for " 1 单" before checking the
        // 129.00 totals of that single cash order.
        waitUntil(() -> text(main, R.id.id_frag_action_layout_main_staff_exit_tv_order_nums).equals(" 1 单"));
        assertEquals(" 129.00 元", text(main, R.id.id_frag_action_layout_main_staff_exit_tv_order_prices));
        assertEquals(" 1 单", text(main, R.id.id_frag_action_layout_main_staff_exit_tv_order_nums_success));
        assertEquals(" 129.00 元", text(main, R.id.id_frag_action_layout_main_staff_exit_tv_order_price_shishou));
        assertEquals("¥129.00", text(main, R.id.id_frag_action_layout_main_staff_exit_tv_price_shishou));

        // Confirming the summary logs out: the main activity finishes and the login screen
        // follows.
        main.findViewById(R.id.id_frag_action_layout_main_staff_exit_tv_sure).performClick();
        idle();
        assertTrue(main.isFinishing());
        follow(main, LoginActivity.class);
    }

    @Test
    public void shiftWithoutOrdersSaysSoAndClosingKeepsTheStaffLoggedIn() throws Exception {
        // Staff 8004 has made no orders, so the summary shows a snackbar, a zero count and the
        // no-data view.
        MainActivity main = loginToMain("8004", "13800000004", "444444");
        View panel = openShiftSummary(main);
        waitUntil(() -> "暂无订单记录".equals(snackText(main)));
        assertEquals(" 0 单", text(main, R.id.id_frag_action_layout_main_staff_exit_tv_order_nums));
        assertTrue(panel.findViewById(R.id.id_view_layout_nodata).isShown());

        // Closing with the close icon only hides the panel and keeps the main activity, so the
        // staff stays logged in.
        panel.findViewById(R.id.id_frag_action_layout_main_staff_exit_img_close).performClick();
        idle();
        assertTrue(!panel.isShown() && !main.isFinishing());
    }

    @Test
    public void deviceServicesStartWithTheApp() throws Exception {
        LoginActivity login = follow(startApp(), LoginActivity.class);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow never reports readiness by itself, so the test calls onInit with SUCCESS; the
        // app then sets the Chinese locale.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS); // the speech engine reports ready
        assertEquals(Locale.CHINA, tts.getCurrentLanguage());

        // A keypad press on the login screen vibrates for 50 ms.
        login.findViewById(R.id.btn_num1).performClick();
        Vibrator vibrator = (Vibrator) login.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(50, shadowOf(vibrator).getMilliseconds());

        // A connectivity broadcast makes the network helper record the active network.
        login.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertNotNull(APPNetWorkUtil.getInstance().getActiveNetwork());
    }
}
