/*
 * Drives the orders tab and the order detail panel from a logged-in main screen. ready waits until
 * the FragActionOrderInfoShow fragment exists, detail returns its view, and rows and texts flatten
 * lists and view trees into strings the tests match with contains or regular expressions. Orders
 * made outside the app go through orderFromAnotherTill, which logs another staff member in over
 * plain HTTP and creates, and optionally pays, an order, so the app has to find it by refreshing
 * or reloading. Scans are sent as key events, pulls as synthetic touches, and USB printer tests
 * grant permission between two prints.
 */
package com.bralerio.posapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralerio.posapp.activitys.ChooseHuiyuanActivity;
import com.bralerio.posapp.frag.action.FragActionOrderInfoShow;
import com.bralerio.posapp.util.TimeUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The orders tab, the order detail panel (panel 5) and what it does, driven from the start of the
 * app. Seed orders: 2200000000001 (yesterday, paid, member 林小姐, by 李店员) and 2200000000002
 * (two days ago, paid, no member, by 陈店长).
 */
public class OrdersTest extends AppTestBase {

    @Test
    public void ordersAreListedByPeriodAndPullRefreshes() throws Exception {
        MainActivity main = ready(loginAsBoss());
        openTab(main, R.id.id_view_layout_action_main_titlebar_layout_orders);
        AdapterView<?> list = main.findViewById(R.id.id_view_layout_action_orders_lv);
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_layout);
        // The first load shows today's orders, which do not include the seed order from yesterday.
        waitUntil(() -> !swipe.isRefreshing());
        assertFalse(String.join("\n", rows(list)).contains("2200000000001"));

        // Made after the list loaded, so it is absent until a pull refreshes the list.
        String made = orderFromAnotherTill(false);
        assertFalse(String.join("\n", rows(list)).contains(made));
        pull(swipe);
        waitUntil(() -> String.join("\n", rows(list)).contains(made));

        tap(main, "昨日");
        waitUntil(() -> !swipe.isRefreshing());
        List<String> yesterday = rows(list);
        assertEquals(1, yesterday.size());
        // The row must show the order code, count 1, ¥199.0, paid, the member and the clerk in
        // that order.
        assertTrue(yesterday.get(0), yesterday.get(0).matches("2200000000001 .* 1 ¥199.0 .*已支付 林小姐 .*李店员"));
    }

    @Test
    public void aRowOpensTheOrderWithGoodsTotalsMemberAndStaff() throws Exception {
        MainActivity main = ready(loginAsBoss());
        openTab(main, R.id.id_view_layout_action_main_titlebar_layout_orders);
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_layout);
        waitUntil(() -> !swipe.isRefreshing()); // today's orders have come
        tap(main, "昨日");
        AdapterView<?> list = main.findViewById(R.id.id_view_layout_action_orders_lv);
        waitUntil(() -> rows(list).size() == 1 && rows(list).get(0).startsWith("2200000000001"));
        // Opening a row fills the detail panel.
        list.performItemClick(list.getChildAt(0), 0, 0);

        View detail = detail(main);
        // The member's points come with a later reply, so waiting for them means the rest of the
        // panel is filled too.
        waitUntil(() -> texts(detail).contains("积分：1280"));
        assertTrue(detail.isShown());
        String shown = texts(detail);
        for (String s : new String[]{"订单：2200000000001", "数量：1", "总计：199.0元", "实收：199.0元", "状态：已支付",
                "姓名：林小姐", "手机：13700000001", "性别：女", "白色衬衫", "李店员 8003"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        // The boss sees the return actions; the clerk test expects them hidden.
        assertTrue(detail.findViewById(R.id.id_frag_action_layout_order_info_show_layout_reback).isShown());
    }

    @Test
    public void aScannedOrderCodeOpensTheOrderAndAnUnknownOneIsRefused() throws Exception {
        MainActivity main = ready(loginToMain("8003", "13800000003", "333333"));
        scan(main, "2299999999999");
        waitUntil(() -> "未查询到订单：2299999999999".equals(snackText(main)));
        assertFalse(detail(main).isShown());

        scan(main, "2200000000002");
        View detail = detail(main);
        waitUntil(() -> texts(detail).contains("订单：2200000000002"));
        assertTrue(detail.isShown());
        // texts joins fields with spaces, so an order without a member shows the name and phone
        // labels with nothing between them.
        assertTrue(texts(detail).contains("姓名： 手机："));
        // a clerk is offered no returns
        assertFalse(detail.findViewById(R.id.id_frag_action_layout_order_info_show_layout_reback).isShown());
    }

    /** The scan gun and the reminder icon work from the start; the action panels come 8 s later. */
    @Test
    public void scansAndTheReminderBeforeTheActionPanelsExistLeaveTheAppRunning() throws Exception {
        // Without ready: the action panels do not exist yet, so each scan must end in a message,
        // or nothing, rather than a crash.
        MainActivity main = openMainAsBoss();
        main.findViewById(R.id.id_main_img_toast).performClick();
        scan(main, "2200000000002");
        waitUntil(() -> "资源加载中，请稍后".equals(snackText(main)));
        scan(main, "8200000501");
        waitUntil(() -> "请先开单后再扫码".equals(snackText(main)));
        scan(main, "VFY0001");
        idle();
        // detail still returns null because no panel was built.
        assertNull(detail(main));
    }

    @Test
    public void theMembersBirthdayInAnOrderShowsAsADate() throws Exception {
        MainActivity main = ready(loginAsBoss());
        scan(main, "2200000000001");
        View detail = detail(main);
        waitUntil(() -> texts(detail).contains("积分：1280"));
        // The expected text is built with TimeUtil itself, so the test checks that the stored
        // value is shown as a date and not raw.
        assertEquals("生日：" + TimeUtil.getOldDataByLong(725817600), ((TextView) detail.findViewById(R.id.id_item_huiyuans_tv_huiyuan_birthday)).getText().toString());
    }

    @Test
    public void printAgainReachesTheReceiptPrinterOnceItIsAllowed() throws Exception {
        // Plugged in before login but not allowed, so the first print reports that no receipt
        // printer was found.
        UsbDevice printer = plugInReceiptPrinter();
        MainActivity main = ready(loginAsBoss());
        scan(main, "2200000000001");
        View detail = detail(main);
        waitUntil(detail::isShown);
        detail.findViewById(R.id.id_frag_action_layout_order_info_show_tv_print).performClick();
        idle();
        assertEquals("未找到小票打印机", snackText(main));

        allow(printer);
        detail.findViewById(R.id.id_frag_action_layout_order_info_show_tv_print).performClick();
        File printed = new File(main.getFilesDir(), "usb_printer__dev_bus_usb_001_002.bin");
        Charset gbk = Charset.forName("GBK");
        // Printer output is GBK; the wait ends once a goods line has been written.
        waitUntil(() -> printed.exists() && read(printed, gbk).contains("白色衬衫"));
        String receipt = read(printed, gbk);
        assertTrue(receipt, receipt.contains("订单流水：2200000000001"));
        assertTrue(receipt, receipt.contains("实付：199.0元"));
        assertTrue(receipt, receipt.contains("会员：林小姐"));
    }

    @Test
    public void aColleagueIsAddedToAnOrder() throws Exception {
        MainActivity main = ready(loginAsBoss());
        scan(main, "2200000000002");
        View detail = detail(main);
        waitUntil(() -> texts(detail).contains("陈店长 8002"));
        detail.findViewById(R.id.id_frag_action_layout_order_info_joint_tv_add).performClick();
        AdapterView<?> staff = detail.findViewById(R.id.id_view_layout_order_action_joint_gv);
        // Three colleagues are offered and the boss is not among them.
        waitUntil(() -> rows(staff).size() == 3);
        assertFalse(String.join("\n", rows(staff)).contains("周老板"));
        // Found by its text; the child index equals the list position only while the grid is not
        // scrolled.
        int wang = indexOf(rows(staff), "王店员");
        staff.performItemClick(staff.getChildAt(wang), wang, wang);
        detail.findViewById(R.id.id_view_layout_order_action_joint_tv_sure).performClick();
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("已选择1位连带员工，确定提交吗？", shadowOf(sure).getMessage().toString());
        sure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitUntil(() -> "联创人员添加成功".equals(snackText(main)));
        AdapterView<?> joints = detail.findViewById(R.id.id_frag_action_layout_order_info_joint_gv);
        // The order keeps its seller in the first row and gains the added colleague as the second.
        waitUntil(() -> rows(joints).size() == 2);
        assertTrue(rows(joints).get(1), rows(joints).get(1).startsWith("王店员 8004"));
        assertFalse(detail.findViewById(R.id.id_frag_action_layout_order_info_show_layout_joint).isShown());
    }

    @Test
    public void aReturnOfType1WithoutMemberAsksForOneThenGoesThroughAndTheListsReload() throws Exception {
        // Made and paid before login, so the first load of the orders list includes it.
        String made = orderFromAnotherTill(true);
        MainActivity main = ready(loginAsBoss());
        // Opening the members tab first loads its list, so the member's balance can be checked
        // before and after the return.
        openTab(main, R.id.id_view_layout_action_main_titlebar_layout_huiyuans);
        openTab(main, R.id.id_view_layout_action_main_titlebar_layout_orders);
        AdapterView<?> orders = main.findViewById(R.id.id_view_layout_action_orders_lv);
        AdapterView<?> members = main.findViewById(R.id.id_view_layout_action_huiyuans_lv);
        waitUntil(() -> indexOf(rows(orders), made) >= 0 && rows(members).size() > 0);
        // The balance column is 0.0 before the return.
        assertTrue(rows(members).get(indexOf(rows(members), "13700000002")).contains(" 0.0 "));
        int row = indexOf(rows(orders), made);
        orders.performItemClick(orders.getChildAt(row), row, row);
        View detail = detail(main);
        waitUntil(detail::isShown);

        detail.findViewById(R.id.id_frag_action_layout_order_info_show_tv_reback_type_1).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该订单未绑定会员，退货留款需先选择会员，是否前往选择？", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // open skips the permission requests started before the member picker.
        ChooseHuiyuanActivity choose = open(main, ChooseHuiyuanActivity.class);
        AdapterView<?> chooseList = choose.findViewById(R.id.id_huiyuan_choose_plv);
        waitUntil(() -> rows(chooseList).size() > 0);
        choose.findViewById(R.id.id_huiyuan_choose_tv_sure).performClick();
        idle();
        // Sure with no member chosen is refused and the picker stays open.
        assertEquals("请先选择会员", snackText(choose));
        advance(2000);
        int zhang = indexOf(rows(chooseList), "13700000002");
        chooseList.performItemClick(chooseList.getChildAt(zhang), zhang, zhang);
        choose.findViewById(R.id.id_huiyuan_choose_tv_sure).performClick();
        // Choosing a member finishes the picker at once; the return then runs on the main screen.
        assertTrue(choose.isFinishing());

        waitUntil(() -> "退货成功，款项已存入会员余额".equals(snackText(main)));
        // Both lists reload after the return: the order shows as returned and the member's balance
        // goes from 0.0 to 129.00.
        waitUntil(() -> rows(orders).get(indexOf(rows(orders), made)).contains("已退货")
                && rows(members).get(indexOf(rows(members), "13700000002")).contains(" 129.00 "));
        // The chosen member is now bound to the order.
        assertTrue(rows(orders).get(indexOf(rows(orders), made)).contains("张先生"));
        assertFalse(detail.isShown());
    }

    @Test
    public void aManagerReturnsAnOrderOfType2() throws Exception {
        String made = orderFromAnotherTill(true);
        // Logged in as staff 8002, the manager, who is offered the return without a member.
        MainActivity main = ready(loginToMain("8002", "13800000002", "222222"));
        openTab(main, R.id.id_view_layout_action_main_titlebar_layout_orders);
        AdapterView<?> list = main.findViewById(R.id.id_view_layout_action_orders_lv);
        waitUntil(() -> indexOf(rows(list), made) >= 0);
        int row = indexOf(rows(list), made);
        list.performItemClick(list.getChildAt(row), row, row);
        View detail = detail(main);
        waitUntil(detail::isShown);

        // Type 2 asks only for a confirmation and needs no member.
        detail.findViewById(R.id.id_frag_action_layout_order_info_show_tv_reback_type_2).performClick();
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定对该订单退货退款吗？", shadowOf(sure).getMessage().toString());
        sure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "退货成功".equals(snackText(main)));
        waitUntil(() -> rows(list).get(indexOf(rows(list), made)).contains("已退货"));
        assertFalse(detail.isShown());
    }

    // ------------------------------------------------------------------ helpers

    /** Waits until the main screen's action panels are in place (built on a thread after 8 s). */
    static MainActivity ready(MainActivity main) throws InterruptedException {
        // Polls until detail finds the fragment, then hands the same activity back so calls can be
        // nested.
        waitUntil(() -> detail(main) != null);
        return main;
    }

    /** The order detail panel's view, or null before the panels are in place. */
    static View detail(MainActivity main) {
        // Returns the view of the first FragActionOrderInfoShow found; null before the fragment is
        // added.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragActionOrderInfoShow) {
                return f.getView();
            }
        }
        return null;
    }

    /** Starts the activity the given one asked for, passing over requests to the system (permissions). */
    static <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent intent;
        // Started intents without a component, such as permission requests, are consumed until an
        // explicit one is next; follow then starts that one.
        while ((intent = shadowOf(from).peekNextStartedActivity()) != null && intent.getComponent() == null) {
            shadowOf(from).getNextStartedActivity();
        }
        return follow(from, expected);
    }

    static void openTab(MainActivity main, int tabId) {
        main.findViewById(tabId).performClick();
        idle();
    }

    /** Taps the on-screen text (for example a period button). */
    static void tap(Activity a, String text) {
        List<View> found = new ArrayList<>();
        // findViewsWithText wants an ArrayList<View>; found is one, and the cast goes through
        // List<?> to satisfy the compiler.
        a.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (List<?>) found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            // The framework's text match is looser than equality, so only a shown view whose text
            // is exactly the label is clicked, the first one found.
            if (v.isShown() && ((TextView) v).getText().toString().equals(text)) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " on screen");
    }

    /** The rows the list shows, as their texts, in the order of the list. */
    static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        // A hidden list or one without adapter gives no rows. Each row view is built fresh from
        // the adapter, so items not laid out on screen are included.
        if (list.getVisibility() == View.VISIBLE && list.getAdapter() != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                out.add(texts(list.getAdapter().getView(i, null, (ViewGroup) list)));
            }
        }
        return out;
    }

    /**
     * First row containing the text, or -1; callers that index rows with -1 throw.
     */
    static int indexOf(List<String> rows, String part) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(part)) {
                return i;
            }
        }
        return -1;
    }

    /** The texts the view shows, separated by spaces. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        texts(v, sb);
        return sb.toString().trim();
    }

    private static void texts(View v, StringBuilder sb) {
        // A hidden view is skipped with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append(' ');
        } else if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        } else if (v instanceof AdapterView) {
            for (String row : rows((AdapterView<?>) v)) {
                sb.append(row).append(' ');
            }
        }
    }

    /**
     * A finger drags the list down and lets go. The spinner's move into place is a view animation,
     * whose end Robolectric never reports to the view (it draws nothing); it is reported here as
     * Android would, which starts the refresh.
     */
    static void pull(SwipeRefreshLayout v) throws Exception {
        // At most five drags from 10 % to 90 % of the height, with advance(1000) between them,
        // stopping as soon as the refresh starts.
        for (int i = 0; i < 5 && !v.isRefreshing(); i++) { // the first drags scroll the list back to its top
            drag(v, v.getHeight() / 10f, v.getHeight() * 0.9f);
            advance(1000);
        }
        assertTrue("the pull was not taken", v.isRefreshing());
        // View.onAnimationEnd is called by reflection on each child whose class is named
        // CircleImageView.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                end.invoke(v.getChildAt(i));
            }
        }
    }

    static void drag(View v, float fromY, float toY) {
        // One down, ten moves 20 ms apart and an up at 220 ms; for a height of 1000 the finger
        // goes from 100 to 900 in steps of 80.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** Types the code into the activity as the scan gun does, ending with Enter. */
    static void scan(Activity a, String code) {
        // Every character, the appended newline too, is sent through the virtual keyboard map;
        // nothing is settled, so callers wait for the result themselves.
        for (char c : (code + "\n").toCharArray()) {
            for (KeyEvent e : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(new char[]{c})) {
                a.dispatchKeyEvent(e);
            }
        }
    }

    /** A receipt printer is plugged into the box (before the app starts), not yet allowed. */
    static UsbDevice plugInReceiptPrinter() {
        UsbDevice printer = plugInPrinter("/dev/bus/usb/001/002", "USB Printer P");
        // Registered with permission false, so the app sees the printer but cannot use it.
        shadowOf((UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(printer, false);
        return printer;
    }

    /** The person allows the app's request for the printer; the system answers the app's request. */
    static void allow(UsbDevice printer) {
        Context app = RuntimeEnvironment.getApplication();
        // Re-registered with permission true, then grantUsbPermission answers the app's pending
        // request.
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(printer, true);
        grantUsbPermission(printer);
    }

    static String read(File f, Charset cs) {
        try {
            return new String(Files.readAllBytes(f.toPath()), cs);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A clerk at another till (8004) sells one scarf through the stand-in, outside this app;
     * returns the new order's code. Paid if asked.
     */
    static String orderFromAnotherTill(boolean paid) throws Exception {
        // Logs staff 8004 in; the returned id and token make up the session parameters of the
        // later calls.
        JSONObject staff = JSON.parseObject(standIn("Chuntangpos.loginposV2&staff_id=8004&phone=13800000004&password=444444", null))
                .getJSONObject("data").getJSONArray("info").getJSONObject(0);
        String session = "&sid=" + staff.getString("id") + "&stoken=" + staff.getString("token");
        String order = JSON.parseObject(standIn("Chuntangposorders.makeOrder" + session,
                "{\"goods\":\"[{\\\"b\\\":\\\"1011\\\",\\\"j\\\":100,\\\"n\\\":1}]\",\"paytype\":0}"))
                .getJSONObject("data").getJSONArray("info").getJSONObject(0).getString("orderId");
        if (paid) {
            // type=1 marks the order paid.
            standIn("Chuntangposorders.updateOrderStatus&type=1&order_id=" + order + session, null);
        }
        return order;
    }

    static String standIn(String serviceAndQuery, String jsonBody) throws Exception {
        // The base URL comes from the system property under OkHttpBuilder.KEY_API_HOST.
        HttpRequest.Builder rq = HttpRequest.newBuilder(URI.create(System.getProperty(com.bralerio.posapp.http.OkHttpBuilder.KEY_API_HOST)
                + "/appapi/?service=" + serviceAndQuery));
        // GET when there is no body, otherwise a UTF-8 POST; the response body comes back as a
        // string with its status unchecked.
        rq = jsonBody == null ? rq.GET() : rq.POST(HttpRequest.BodyPublishers.ofString(jsonBody, StandardCharsets.UTF_8));
        return HttpClient.newHttpClient().send(rq.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8)).body();
    }
}
