/*
 * Robolectric tests that start the app with a second display attached and read the customer-facing
 * presentation shown there. The helpers find the showing SecondDisplayPresentation among all shown
 * dialogs and read the visibility or text of its views. One test follows the screen from the login
 * layout to the shop details after the boss logs in. The other scans an item and opens the member
 * tab. A stub server then registers phone numbers against the displayed sign-up codes, and the
 * test checks that each sign-up becomes the order's member and appears on the customer screen.
 */
package com.bralerio.posapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerio.posapp.util.secondscreen.SecondDisplayPresentation;

import com.bralerio.posapp.util.APPShopInfoUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The customer's second screen (HDMI display present from power-on): start, shop info, member sign-up QR code. */
@Config(application = AppTestBase.WithSecondDisplay.class)
public class SecondScreenTest extends AppTestBase {

    /**
     * Keeps the last match in shown order, so a later presentation replaces an earlier one. When
     * none is showing it fails with a clear assertion instead of a null dereference in the
     * callers.
     */
    private static Dialog customerScreen() {
        Dialog shown = null; // the newest: the app's own presentation of this test
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof SecondDisplayPresentation && d.isShowing()) shown = d;
        }
        if (shown == null) throw new AssertionError("nothing shown on the second display");
        return shown;
    }

    /**
     * isShown is true only if the view and every ancestor are visible, so a layout hidden higher
     * up also reads as not shown.
     */
    private static boolean shows(int id) {
        return customerScreen().findViewById(id).isShown();
    }

    private static String text(int id) {
        return ((TextView) customerScreen().findViewById(id)).getText().toString();
    }

    /**
     * Reads the member phone from the clerk's main screen, not the customer display.
     */
    private static String memberPhone(MainActivity main) {
        return ((TextView) main.findViewById(R.id.id_item_huiyuans_tv_huiyuan_phone)).getText().toString();
    }

    @Test
    public void customerScreenStartsWithTheAppAndShowsTheShopAfterLogin() throws Exception {
        // Before anyone logs in, the display shows the chuntang layout and keeps the shop-info
        // layout hidden.
        follow(startApp(), LoginActivity.class);
        assertTrue(shows(R.id.id_layout_second_screen_layout_chuntang));
        assertTrue(!shows(R.id.id_layout_second_screen_layout_shopinfo));

        loginAsBoss();
        // The shop name is filled in only after login, so the test waits for it before checking
        // which layout is visible.
        waitUntil(() -> "花间衣橱".equals(text(R.id.id_layout_second_screen_layout_shopinfo_tv_name)));
        assertTrue(shows(R.id.id_layout_second_screen_layout_shopinfo) && !shows(R.id.id_layout_second_screen_layout_chuntang));
        assertEquals("电话：0571-88888888", text(R.id.id_layout_second_screen_layout_shopinfo_tv_phone));
        assertEquals("地址：杭州市西湖区文三路88号", text(R.id.id_layout_second_screen_layout_shopinfo_tv_address));
        assertEquals("扫码关注，新品早知道", text(R.id.id_layout_second_screen_layout_shopinfo_tv_weixin));
    }

    @Test
    public void customerSignsUpThroughTheQrCodeAndBecomesTheOrdersMember() throws Exception {
        MainActivity main = loginAsBoss();
        waitUntil(() -> APPShopInfoUtil.getInstance().getShopBean() != null); // its arrival shows the shop again
        ViewGroup modes = main.findViewById(R.id.id_view_layout_action_trade_switchbtn);
        // Clicks the second child of the trade switch group before scanning.
        modes.getChildAt(1).performClick();
        // Each barcode character becomes virtual-keyboard key events sent to the activity; the
        // trailing newline produces the Enter key that submits the scan.
        for (char c : "23001011\n".toCharArray()) {
            for (KeyEvent e : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(new char[]{c})) {
                main.dispatchKeyEvent(e);
            }
        }
        // A goods count of "x1" on the customer screen shows that the scanned item reached the
        // order displayed there.
        waitUntil(() -> "x1".equals(text(R.id.id_layout_second_screen_layout_orderinfo_tv_goods_num)));
        main.findViewById(R.id.id_view_layout_action_trade_sure).performClick();
        View memberTab = main.findViewById(R.id.id_view_main_order_sheet_left_items_layout_left_huiyuan);
        waitUntil(memberTab::isShown);
        for (int i = 0; i < 3; i++) { // the shop settings reply recomputes the sheet and shows the order again
            OrderSheetTest.settle();
        }

        memberTab.performClick();
        idle();
        // Opening the member tab swaps the order details on the display for the sign-up QR layout.
        assertTrue(shows(R.id.id_layout_second_screen_layout_show_huiyuan_qrcode) && !shows(R.id.id_layout_second_screen_layout_orderinfo));
        String firstCode = text(R.id.id_layout_second_screen_layout_show_huiyuan_qrcode_tv_code);
        assertEquals(32, firstCode.length());
        ImageView qr = customerScreen().findViewById(R.id.id_layout_second_screen_layout_show_huiyuan_qrcode_img);
        // The cast requires the QR image to be a BitmapDrawable that holds an actual bitmap.
        assertNotNull(((BitmapDrawable) qr.getDrawable()).getBitmap());

        server.setScreenRegHuiyuan(firstCode, "13700000008"); // the customer scans it and signs up
        // The main screen's member row picks up the number the server registered against this
        // code.
        waitUntil(() -> memberPhone(main).contains("13700000008"));

        main.findViewById(R.id.btn_numClear).performClick(); // not this one: the clerk clears for a fresh code
        idle();
        String code = text(R.id.id_layout_second_screen_layout_show_huiyuan_qrcode_tv_code);
        // Clearing issues a new code, so a second customer can sign up in place of the first.
        assertNotEquals(firstCode, code);
        assertTrue(shows(R.id.id_layout_second_screen_layout_show_huiyuan_qrcode));
        server.setScreenRegHuiyuan(code, "13700000009");
        waitUntil(() -> memberPhone(main).contains("13700000009"));
        // Confirming returns the display to the order details, now carrying the last registered
        // member's phone.
        main.findViewById(R.id.btn_numok).performClick();
        idle();
        assertTrue(shows(R.id.id_layout_second_screen_layout_orderinfo) && !shows(R.id.id_layout_second_screen_layout_show_huiyuan_qrcode));
        assertEquals("13700000009", text(R.id.id_layout_second_screen_layout_orderinfo_tv_huiyuan_phone));
    }
}
