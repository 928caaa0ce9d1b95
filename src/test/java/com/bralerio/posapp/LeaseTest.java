/*
 * Drives the leases tab through Robolectric against a StandInApiServer that is reseeded before
 * each test, checking the lists, the lease sheet and the records the server stores. Each test logs
 * in, opens the tab and walks a lease using a few private helpers. choose and click tap a view and
 * then let queued work run. pay drives one payment: category, pay method, confirm, then the
 * overlay. tab and openRow switch tabs and open a sheet, while names, history and rowViews read
 * list rows by building each adapter view. stored reads the server's private db field by
 * reflection, so tests check what the app sent as well as what it shows.
 */
package com.bralerio.posapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bralerio.posapp.util.TimeUtil;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import apiserver.StandInApiServer;

/**
 * Leases tab, lease sheet for every status with the pay overlay, repair goods and reminders, driven
 * from the login with the seeded leases (LS0001 赵女士 status 0 … LS0009 冯女士 status 6).
 */
public class LeaseTest extends AppTestBase {

    /**
     * The MainActivity from the latest login, set again in freshStandIn before every test.
     */
    private MainActivity main;

    /** Each test starts from the seed, since the walks move leases on. */
    @Before
    public void freshStandIn() throws InterruptedException {
        // Stopping and starting the server again drops whatever earlier tests stored, so every
        // test sees the same seeded leases and statuses.
        stopServer();
        startServer();
        main = loginAsBoss();
        // Opening the leases tab loads its default list; waiting for 赵女士 makes sure that reply has
        // arrived before any test reads rows.
        main.findViewById(R.id.id_view_layout_action_main_titlebar_layout_zulin).performClick();
        waitUntil(() -> names(R.id.id_view_layout_action_lease_gv).contains("赵女士"));
    }

    @Test
    public void tabsListLeasesByStatusAndARowOpensItsSheet() throws Exception {
        // Tab 0 is the default and shows these three rows in this order.
        assertEquals(List.of("赵女士", "钱女士", "孙女士"), names(R.id.id_view_layout_action_lease_gv));
        // Each tab call waits for a name known to be on that tab, because the list is only
        // replaced when its reply comes in.
        assertEquals(List.of("李女士", "周女士"), tab(1, "李女士"));
        assertEquals(List.of("吴女士", "郑女士"), tab(2, "吴女士"));
        // Tab 3 shows nine rows, as many as the seeded leases LS0001 to LS0009.
        assertEquals(9, tab(3, "冯女士").size());

        openRow("冯女士");
        assertEquals("已完成", text(R.id.id_frag_action_layout_lease_sheet_tv_lease_status));
        assertEquals("13600000009", text(R.id.id_frag_action_layout_lease_tv_client_phone));
        // The completed lease lists exactly one good.
        assertEquals(1, ((AdapterView<?>) v(R.id.id_frag_action_layout_lease_sheet_lv_goods)).getAdapter().getCount());
        // History rows load after the sheet opens, so their count is awaited before the first row
        // is read.
        waitUntil(() -> history().size() == 3);
        assertEquals("支付双金押金并取货 1500.0 支付成功", history().get(0));

        openRow("王女士");
        assertEquals("待退押金", text(R.id.id_frag_action_layout_lease_sheet_tv_lease_status));
        // Only the action view for the lease's current status is shown: at 待退押金 that is status 5,
        // not status 6.
        assertTrue(v(R.id.id_frag_action_layout_lease_sheet_view_action_5).isShown());
        assertFalse(v(R.id.id_frag_action_layout_lease_sheet_view_action_6).isShown());
    }

    @Test
    public void rowAndSheetShowThePickupTimeUnderPickupAndTheReturnTimeUnderReturn() throws Exception {
        // The expected labels are built from the stored record with the same TimeUtil formatting
        // the app output is compared against.
        JSONObject lease = stored("leases", "LS0001").get(0);
        String pickup = "取货时间：" + TimeUtil.getOldDataByLong(lease.getLongValue("getOutTime"));
        String back = "归还时间：" + TimeUtil.getOldDataByLong(lease.getLongValue("getInTime"));
        // names and rowViews build rows in the same adapter order, so the index of 赵女士 in names
        // picks that client's row view.
        View row = rowViews(R.id.id_view_layout_action_lease_gv).get(names(R.id.id_view_layout_action_lease_gv).indexOf("赵女士"));
        // The pairing is crossed: views whose ids say get_in_time carry the 取货时间 label built from
        // getOutTime, and the get_out_time views carry the 归还时间 label from getInTime, for both the
        // row and the sheet.
        assertEquals(pickup, ((TextView) row.findViewById(R.id.id_item_lease_tv_get_in_time)).getText().toString());
        assertEquals(back, ((TextView) row.findViewById(R.id.id_item_lease_tv_get_out_time)).getText().toString());
        openRow("赵女士");
        assertEquals(pickup, text(R.id.id_frag_action_layout_lease_tv_get_in_time));
        assertEquals(back, text(R.id.id_frag_action_layout_lease_tv_get_out_time));
    }

    /** The main walk: LS0001 from 待付定金 through payments, pickup, return with a repair good to its history. */
    @Test
    public void aLeaseWalksFromDepositToHistory() throws Exception {
        openRow("赵女士");
        assertEquals("待付定金", text(R.id.id_frag_action_layout_lease_sheet_tv_lease_status));
        // Three payments in turn, alternating the pay_xianjin and pay_online layouts; each waits
        // for the next status, so the lease goes 待付定金, 待付尾款, 待付押金, then 待取货.
        pay(R.id.id_view_layout_lease_action_status_0_switch_status, R.id.id_view_layout_lease_action_status_0_layout_pay_xianjin,
                R.id.id_view_layout_lease_action_status_0_tv_lease_sure, "待付尾款");
        pay(R.id.id_view_layout_lease_action_status_1_switch_status, R.id.id_view_layout_lease_action_status_1_layout_pay_online,
                R.id.id_view_layout_lease_action_status_1_tv_lease_sure, "待付押金");
        pay(R.id.id_view_layout_lease_action_status_2_switch_status, R.id.id_view_layout_lease_action_status_2_layout_pay_xianjin,
                R.id.id_view_layout_lease_action_status_2_tv_lease_sure, "待取货");
        // Once at 待取货, the lease shows on tab 1 and no longer on tab 0.
        assertTrue(tab(1, "李女士").contains("赵女士"));
        assertFalse(tab(0, "钱女士").contains("赵女士"));

        click(R.id.id_view_layout_lease_action_status_3_tv_lease_sure); // "已取货" is its only choice, set at start
        waitUntil(() -> text(R.id.id_frag_action_layout_lease_sheet_tv_lease_status).equals("待归还"));
        // Pickup changes the status without going through the pay overlay.
        assertFalse(v(R.id.id_frag_action_layout_lease_sheet_layout_pay_loading).isShown());

        choose(R.id.id_view_layout_lease_action_status_4_switch_check, 0); // 有破损
        pickRepairGood(R.id.id_view_layout_lease_action_status_4_tv_repair_can, "可修复商品确认");
        // At 待归还 the lease is listed on tab 2.
        assertTrue(tab(2, "吴女士").contains("赵女士"));
        // The tab switch replaced the list, so the sheet is opened again to read the charges after
        // the repair good was picked.
        openRow("赵女士");
        assertEquals("可修复计费：50.0元", text(R.id.id_view_layout_lease_action_status_4_tv_count_canrepair_price));
        // The refund is the 1000.0 deposit paid earlier less the 50.0 repair charge: 1000.0 − 50.0
        // = 950.0. With money going back, layout_pays stays hidden.
        assertEquals("需退押金：950.0元", text(R.id.id_view_layout_lease_action_status_4_tv_title_action_price));
        assertFalse(v(R.id.id_view_layout_lease_action_status_4_layout_pays).isShown());
        choose(R.id.id_view_layout_lease_action_status_4_switch_status_nopay, 0); // 已归还并退押金
        // Confirming the refund choice moves the lease to 待退押金 without the overlay, and writes the
        // repairable count and price into the stored lease.
        click(R.id.id_view_layout_lease_action_status_4_tv_lease_sure);
        waitUntil(() -> text(R.id.id_frag_action_layout_lease_sheet_tv_lease_status).equals("待退押金"));
        JSONObject lease = stored("leases", "LS0001").get(0);
        assertEquals(1, lease.getIntValue("leaseGetinBrokenCanrepairNums"));
        assertEquals(50.0, lease.getDoubleValue("leaseGetinBrokenCanrepairPrice"), 0);

        click(R.id.id_view_layout_lease_action_status_5_tv_lease_sure); // "已处理好押金" set with the lease
        // The status 5 deposit return goes through the pay overlay before the lease reaches 已完成.
        waitUntil(() -> v(R.id.id_frag_action_layout_lease_sheet_layout_pay_loading).isShown());
        click(R.id.id_frag_action_layout_lease_sheet_tv_pay_success);
        waitUntil(() -> text(R.id.id_frag_action_layout_lease_sheet_tv_lease_status).equals("已完成"));
        // The history is awaited at six rows and then compared in full order; the pickup row has
        // amount 0.0 and pay state "-".
        waitUntil(() -> history().size() == 6);
        assertEquals(List.of("支付定金 100.0 支付成功", "支付尾款 400.0 支付成功", "支付押金 1000.0 支付成功", "取货 0.0 -",
                "已归还并退押金 950.0 支付成功", "支付定金 100.0 支付成功"), history());
        // A completed lease is listed on tab 3 and dropped from tab 2.
        assertTrue(tab(3, "冯女士").contains("赵女士"));
        assertFalse(tab(2, "吴女士").contains("赵女士"));
    }

    /** An overdue return with an unrepairable good costs more than the deposit: the difference is paid. */
    @Test
    public void overdueReturnWithUnrepairableGoodPaysTheDifference() throws Exception {
        // 郑女士 is on tab 2, so the tab is switched before her row can be opened.
        tab(2, "郑女士");
        openRow("郑女士");
        assertTrue(v(R.id.id_frag_action_layout_lease_tv_zhekou).isShown()); // overdue badge
        assertEquals("逾期总天数：2天", text(R.id.id_view_layout_lease_action_status_4_tv_count_timeout_times));
        // The two overdue days are billed 100.0 in total.
        assertEquals("逾期天数计费：100.0元", text(R.id.id_view_layout_lease_action_status_4_tv_count_timeout_price));

        choose(R.id.id_view_layout_lease_action_status_4_switch_check, 0);
        choose(R.id.id_view_layout_lease_action_status_4_switch_status_nopay, 0); // 已归还并退押金, while the charges are within the deposit
        // Picking an unrepairable good after the refund choice pushes the charges above the
        // deposit, which is why that choice is refused below.
        pickRepairGood(R.id.id_view_layout_lease_action_status_4_tv_repair_no, "不可修复商品确认");
        openRow("郑女士");
        // 399.0 is the 100.0 overdue charge plus the 1299.0 unrepairable good, 1399.0, less
        // 1000.0, which matches a 1000.0 deposit; a difference to pay brings up the pay layouts.
        assertEquals("需补差价：399.0元", text(R.id.id_view_layout_lease_action_status_4_tv_title_action_price));
        assertTrue(v(R.id.id_view_layout_lease_action_status_4_layout_pays).isShown());
        click(R.id.id_view_layout_lease_action_status_4_tv_lease_sure); // the refund no longer applies
        assertEquals("请选择处理类别", snackText(main));
        // Switching to the pay choice clears the category refusal, but a pay method is still
        // needed before confirming goes through.
        choose(R.id.id_view_layout_lease_action_status_4_switch_status_pay, 0);
        click(R.id.id_view_layout_lease_action_status_4_tv_lease_sure);
        assertEquals("请选择支付方式", snackText(main));
        click(R.id.id_view_layout_lease_action_status_4_layout_pay_online);
        click(R.id.id_view_layout_lease_action_status_4_tv_lease_sure);
        waitUntil(() -> v(R.id.id_frag_action_layout_lease_sheet_layout_pay_loading).isShown());
        click(R.id.id_frag_action_layout_lease_sheet_tv_pay_success);
        waitUntil(() -> text(R.id.id_frag_action_layout_lease_sheet_tv_lease_status).equals("已完成"));

        // The stored lease keeps the overdue days and price and the unrepairable count and price
        // that make up the charges.
        JSONObject lease = stored("leases", "LS0007").get(0);
        assertEquals(2, lease.getIntValue("leaseGetinTimeoutDays"));
        assertEquals(100.0, lease.getDoubleValue("leaseGetinTimeoutPrice"), 0);
        assertEquals(1, lease.getIntValue("leaseGetinBrokenNorepairNums"));
        assertEquals(1299.0, lease.getDoubleValue("leaseGetinBrokenNorepairPrice"), 0);
        // The history row names the difference payment with its 399.0 amount.
        waitUntil(() -> history().contains("支付差价并归还 399.0 支付成功"));
    }

    /** Nothing shows as chosen until tapped, and an action without its choices is refused; a cancelled payment leaves the status. */
    @Test
    public void actionsWithoutChoicesAreRefusedAndACancelledPaymentLeavesTheStatus() throws Exception {
        openRow("赵女士");
        // The first button of the status 0 switch; its text colour shows whether it is painted as
        // chosen.
        Button first = (Button) ((ViewGroup) v(R.id.id_view_layout_lease_action_status_0_switch_status)).getChildAt(0);
        assertEquals(0xff333333, first.getCurrentTextColor()); // not painted as chosen
        // Confirming with no category chosen is refused with a message.
        click(R.id.id_view_layout_lease_action_status_0_tv_lease_sure);
        assertEquals("请选择支付类别", snackText(main));
        choose(R.id.id_view_layout_lease_action_status_0_switch_status, 0);
        // The tap paints the first button as chosen.
        assertEquals(0xffffffff, first.getCurrentTextColor());
        click(R.id.id_view_layout_lease_action_status_0_tv_lease_sure);
        assertEquals("请选择支付方式", snackText(main));
        // None of the refusals so far stored an action for LS0001.
        assertTrue(stored("leaseActions", "LS0001").isEmpty());

        click(R.id.id_view_layout_lease_action_status_0_layout_pay_online);
        click(R.id.id_view_layout_lease_action_status_0_tv_lease_sure);
        waitUntil(() -> v(R.id.id_frag_action_layout_lease_sheet_layout_pay_loading).isShown());
        // Cancelling in the overlay hides it.
        click(R.id.id_frag_action_layout_lease_sheet_tv_pay_cancel);
        assertFalse(v(R.id.id_frag_action_layout_lease_sheet_layout_pay_loading).isShown());
        // After the cancel the lease has two stored actions, the second with actionType 998, while
        // the stored status stays 0.
        waitUntil(() -> stored("leaseActions", "LS0001").size() == 2);
        assertEquals(998, stored("leaseActions", "LS0001").get(1).getIntValue("actionType"));
        assertEquals(0, stored("leases", "LS0001").get(0).getIntValue("status"));

        // LS0006, 吴女士, sits at status 4 on tab 2; confirming there needs a damage check first and
        // then a handling category.
        tab(2, "吴女士");
        openRow("吴女士");
        click(R.id.id_view_layout_lease_action_status_4_tv_lease_sure);
        assertEquals("请选择破损检查状态", snackText(main));
        choose(R.id.id_view_layout_lease_action_status_4_switch_check, 1); // 无破损
        click(R.id.id_view_layout_lease_action_status_4_tv_lease_sure);
        assertEquals("请选择处理类别", snackText(main));
        // Neither refusal stored any action for LS0006.
        assertTrue(stored("leaseActions", "LS0006").isEmpty());
    }

    @Test
    public void dueLeasesShowInTheReminder() throws Exception {
        View toast = v(R.id.id_main_view_lease_toast);
        // Tapping the toast image brings up the reminder panel, which is awaited because it
        // appears asynchronously.
        click(R.id.id_main_img_toast);
        waitUntil(toast::isShown);
        // The seed puts one lease in each of the four reminder groups, and the text ends with two
        // spaces after the last group.
        assertEquals("1个即将归还  1个超时未归还  1个即将取货  1个超时未取货  ", text(R.id.id_view_toast_lease_content));
        // Tapping the panel itself hides it.
        toast.performClick();
        assertFalse(toast.isShown());
    }

    // ---- helpers

    private <T extends View> T v(int id) {
        // findViewById is generic, so the cast to T happens where the result is assigned, and a
        // wrong view type fails there with ClassCastException.
        return main.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private void click(int id) {
        // Every tap is followed by idle() so that posted work runs before the next assertion.
        v(id).performClick();
        idle();
    }

    /** Taps choice i of a ViewSwitchButton. */
    private void choose(int switchId, int i) {
        ((ViewGroup) v(switchId)).getChildAt(i).performClick();
        // Children are counted from 0 in layout order, matching the choices the tests name in
        // their comments.
        idle();
    }

    /** Picks the first category and a pay method, confirms, and pays in the overlay. */
    private void pay(int switchId, int payMethod, int sure, String nextStatus) throws InterruptedException {
        // Always takes choice 0 of the category switch.
        choose(switchId, 0);
        click(payMethod);
        click(sure);
        waitUntil(() -> v(R.id.id_frag_action_layout_lease_sheet_layout_pay_loading).isShown());
        click(R.id.id_frag_action_layout_lease_sheet_tv_pay_success);
        // Waiting for the next status shows that the overlay's success went through.
        waitUntil(() -> text(R.id.id_frag_action_layout_lease_sheet_tv_lease_status).equals(nextStatus));
    }

    /** Opens the repair panel from the status 4 view, ticks the lease's good and closes the panel. */
    private void pickRepairGood(int opener, String title) {
        click(opener);
        assertTrue(v(R.id.id_frag_action_layout_lease_choose_repair_goods_tv_title).isShown());
        assertEquals(title, text(R.id.id_frag_action_layout_lease_choose_repair_goods_tv_title));
        AdapterView<?> gv = v(R.id.id_frag_action_layout_lease_choose_repair_goods_gv_goods);
        // getView(0, null, gv) builds a fresh row view for position 0 and taps its check image, so
        // this relies on the good being the first row and on getView setting the click listener.
        gv.getAdapter().getView(0, null, gv).findViewById(R.id.id_item_goods_img_check).performClick();
        click(R.id.id_frag_action_layout_lease_choose_repair_goods_img_close);
    }

    /** Chooses a tab of the leases tab and waits for its reply, known by a client it lists. */
    private List<String> tab(int i, String listed) throws InterruptedException {
        // Waiting for listed keeps the caller from reading the previous tab's rows.
        choose(R.id.id_view_layout_action_lease_switchbtn, i);
        waitUntil(() -> names(R.id.id_view_layout_action_lease_gv).contains(listed));
        return names(R.id.id_view_layout_action_lease_gv);
    }

    private void openRow(String clientName) {
        AdapterView<?> gv = v(R.id.id_view_layout_action_lease_gv);
        // The client must be listed, because indexOf returns -1 otherwise; pos is passed as both
        // the position and the id of the item click.
        int pos = names(R.id.id_view_layout_action_lease_gv).indexOf(clientName);
        gv.performItemClick(gv.getAdapter().getView(pos, null, gv), pos, pos);
        idle();
        // Every open is confirmed by the sheet's status view being shown.
        assertTrue(v(R.id.id_frag_action_layout_lease_sheet_tv_lease_status).isShown());
    }

    /** The client names the lease rows show. */
    private List<String> names(int gridId) {
        // Rows are built from the adapter, so names covers every row, not only those on screen.
        List<String> out = new ArrayList<>();
        for (View row : rowViews(gridId)) {
            out.add(((TextView) row.findViewById(R.id.id_item_lease_tv_client_name)).getText().toString());
        }
        return out;
    }

    /** The history rows of the status 6 view: action, amount and pay state. */
    private List<String> history() {
        List<String> out = new ArrayList<>();
        for (View row : rowViews(R.id.id_view_layout_lease_action_status_6_lv)) {
            // Three text views per history row, joined with single spaces, as in "取货 0.0 -".
            out.add(((TextView) row.findViewById(R.id.id_item_lease_action_tv_goods_phone)).getText() + " "
                    + ((TextView) row.findViewById(R.id.id_item_lease_action_tv_shiji_birthday)).getText() + " "
                    + ((TextView) row.findViewById(R.id.id_item_lease_action_tv_create_jifen)).getText());
        }
        return out;
    }

    private List<View> rowViews(int listId) {
        AdapterView<?> list = v(listId);
        List<View> out = new ArrayList<>();
        // A list with no adapter yet gives an empty list rather than failing, so polling before
        // the first reply just returns no rows.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // A fresh view is built for each position with no recycled view, so reading rows
            // leaves the on-screen views untouched.
            out.add(list.getAdapter().getView(i, null, list));
        }
        return out;
    }

    /** What the stand-in stored under the lease, in a list of its data ("leases", "leaseActions"). */
    private static List<JSONObject> stored(String list, String leaseId) {
        JSONObject db;
        try {
            // db is a private field of StandInApiServer read by reflection; any reflective failure
            // is rethrown as IllegalStateException so callers need no checked exceptions.
            Field f = StandInApiServer.class.getDeclaredField("db");
            f.setAccessible(true);
            db = (JSONObject) f.get(server);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        List<JSONObject> out = new ArrayList<>();
        // Records whose leaseId matches are kept in array order, so get(0) of "leases" is the
        // lease itself and actions come in the order they were stored.
        for (Object o : db.getJSONArray(list)) {
            if (leaseId.equals(((JSONObject) o).getString("leaseId"))) {
                out.add((JSONObject) o);
            }
        }
        return out;
    }
}
