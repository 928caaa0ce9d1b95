/*
 * Robolectric UI tests for the custom-order tab of the main screen and its add form, built on the
 * AppTestBase helpers (loginAsBoss, follow, waitUntil, idle, advance, snackText). Every test logs
 * in as boss and then either reads the tab's list or fills the form through openForm. chooseGood,
 * confirm and payAndMake must run in that order, because the pay choice only appears after a good
 * has been picked and the title-bar confirm has been pressed. rows flattens each list item into a
 * "name status member" string so the tests can compare whole rows.
 */
package com.bralerio.posapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralerio.posapp.activitys.ChooseGiftActivity;
import com.bralerio.posapp.activitys.ChooseGoodActivity;
import com.bralerio.posapp.activitys.ChooseHuiyuanActivity;
import com.bralerio.posapp.activitys.CustomizedAddActivity;
import com.bralerio.posapp.bean.CustomizedBean;
import com.bralerio.posapp.util.print.CTZHPrintOrderByESCPOSUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom orders: the tab's list by period, and making one (good, member, gift, tailoring options,
 * pay type), paying it, printing and the list reload.
 */
public class CustomizedTest extends AppTestBase {

    @Test
    public void tabListsOrdersOfThePeriodOnFirstShow() throws Exception {
        MainActivity main = loginAsBoss();
        // The list fills only after the tab is shown, so the next step polls with waitUntil
        // instead of asserting at once.
        main.findViewById(R.id.id_view_layout_action_main_titlebar_layout_customizeds).performClick();
        AdapterView<?> gv = main.findViewById(R.id.id_view_layout_action_customized_gv);
        waitUntil(() -> rows(gv).contains("赵女士 已寄出 会员：张先生"));          // 当周: the seed order of today
        // The older seed order falls outside the period the tab shows first, so it must be absent
        // until a wider period is chosen.
        assertFalse(rows(gv).toString().contains("孙小姐"));
        ViewGroup periods = main.findViewById(R.id.id_view_layout_action_customized_switchbtn);
        // The period is picked by child index, so reordering the buttons of the switch would make
        // this select a different period.
        periods.getChildAt(3).performClick();                                // 全年 adds the one of 60 days ago
        waitUntil(() -> rows(gv).contains("孙小姐 已完成 会员："));
    }

    @Test
    public void orderWithGoodMemberGiftAndOptionsIsMadePaidAndListed() throws Exception {
        // The USB device is attached before the main screen starts, and permission is granted only
        // after login; the assertion then checks that the receipt-printer utility reports a
        // connection.
        UsbDevice printer = plugInPrinter("/dev/bus/usb/001/002", "USB Printer P");
        MainActivity main = loginAsBoss();
        grantUsbPermission(printer);
        assertTrue(CTZHPrintOrderByESCPOSUtil.getInstance().isPrintOrderConnect());
        main.findViewById(R.id.id_view_layout_action_main_titlebar_layout_customizeds).performClick();
        AdapterView<?> gv = main.findViewById(R.id.id_view_layout_action_customized_gv);
        waitUntil(() -> gv.getAdapter().getCount() > 0);
        // Stores the row count before the order is made, so the reload can later be checked for
        // exactly one new row.
        int listed = gv.getAdapter().getCount();

        CustomizedAddActivity add = openForm(main);
        chooseGood(add);
        add.findViewById(R.id.id_customized_add_layout_huiyuan).performClick();
        ChooseHuiyuanActivity members = follow(add, ChooseHuiyuanActivity.class);
        AdapterView<?> ml = members.findViewById(R.id.id_huiyuan_choose_plv);
        waitUntil(() -> ml.getAdapter().getCount() > 0);
        ml.performItemClick(null, 0, 0);                                     // 林小姐
        members.findViewById(R.id.id_huiyuan_choose_tv_sure).performClick();
        TextView member = add.findViewById(R.id.id_customized_add_tv_huiyuan);
        // The form shows only "林" here, while the reloaded list row shows "林小姐".
        waitUntil(() -> member.getText().toString().equals("林"));

        add.findViewById(R.id.id_customized_add_layout_gift).performClick();
        ChooseGiftActivity gifts = follow(add, ChooseGiftActivity.class);
        AdapterView<?> gg = gifts.findViewById(R.id.id_view_layout_order_action_gift_gv);
        waitUntil(() -> gg.getAdapter().getCount() > 0);
        gg.performItemClick(null, 0, 0);                                     // 香氛小样
        gifts.findViewById(R.id.id_view_layout_order_action_gift_tv_sure).performClick();
        idle();
        // The gift field shows the number of chosen gifts, which is 1 after the single tap above.
        assertEquals("1", ((TextView) add.findViewById(R.id.id_customized_add_tv_gift)).getText().toString());

        Spinner color = add.findViewById(R.id.id_customized_add_spinner_gcolor);
        // The property is set only around this one setSelection call and cleared right after, so
        // it does not carry into later tests that run in the same JVM.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        color.setSelection(2);                                               // 黑色
        idle();
        System.clearProperty("robolectric.useRealSpinnerSelection");
        // The value 86 comes back later as getBB1 in the field check on the made order.
        text(add, R.id.id_customized_add_spinner_b1, "86");
        confirm(add);
        // The amount comes from the price 880 typed in openForm, with the count field set to 1.
        assertEquals("需支付：¥ 880元", ((TextView) add.findViewById(R.id.id_activity_customized_add_tv_order_needprice)).getText().toString());
        payAndMake(add);
        add.findViewById(R.id.id_activity_customized_add_tv_pay_success).performClick();
        waitUntil(() -> "订单创建完成".equals(snackText(add)));
        // Advancing the clock by 600 ms lets the delayed step after the success message run, and
        // that step finishes the form.
        advance(600);
        assertTrue(add.isFinishing());

        waitUntil(() -> gv.getAdapter().getCount() == listed + 1);           // reloaded by event 6000
        // The new order is listed first, at position 0, followed by the orders that were already
        // shown.
        assertEquals("王女士 已付款 会员：林小姐", rows(gv).get(0));
        CustomizedBean made = (CustomizedBean) gv.getAdapter().getItem(0);
        // The pay type reads 1 after the cash option chosen in payAndMake, and the gift line pairs
        // the gift's SKU art id with its staff count.
        assertEquals("碎花连衣裙 黑色 纯色 86 1 G3011×1", made.getCGoodname() + " " + made.getGColor() + " " + made.getGHuase() + " "
                + made.getBB1() + " " + made.getPaytype() + " " + made.getGifts().get(0).getGiftSkuArtid() + "×" + made.getGifts().get(0).getGiftNumsStaff());
        // printCustomized only logs ("暂时不写打印定制单"): the connected receipt printer gets nothing.
        assertEquals(0, add.getFilesDir().list((dir, name) -> name.startsWith("usb_printer")).length);
    }

    @Test
    public void formWithoutGoodOrPayTypeIsRefused() throws Exception {
        CustomizedAddActivity add = openForm(loginAsBoss());
        add.findViewById(R.id.id_customized_add_layout_gift).performClick();
        // Tapping the gift row before a good is chosen only shows a message.
        assertEquals("请先选择商品", snack(add));
        // Drains every started intent and checks that none of them opens the gift picker.
        for (Intent i; (i = shadowOf(add).getNextStartedActivity()) != null; ) {
            assertTrue(i.getComponent() == null || !i.getComponent().getClassName().endsWith("ChooseGiftActivity"));
        }
        confirm(add);
        assertEquals("请选择定制商品", snack(add));
        // When no good is chosen, confirm leaves the pay layer hidden.
        assertEquals(View.GONE, add.findViewById(R.id.id_activity_customized_add_layout_choosepay).getVisibility());

        chooseGood(add);                                                     // no member: it is optional
        confirm(add);
        assertEquals(View.VISIBLE, add.findViewById(R.id.id_activity_customized_add_layout_choosepay).getVisibility());
        // The pay layer is open, but no pay option has been tapped yet, so the order is refused.
        add.findViewById(R.id.id_activity_customized_add_tv_order_sure).performClick();
        assertEquals("请选择支付方式", snack(add));
    }

    @Test
    public void cancelledPaymentClosesThePayChoiceSoTheOrderCanBeConfirmedAgain() throws Exception {
        CustomizedAddActivity add = openForm(loginAsBoss());
        chooseGood(add);
        confirm(add);
        payAndMake(add);
        add.findViewById(R.id.id_activity_customized_add_tv_pay_cancel).performClick();
        assertEquals("取消支付", snack(add));
        // Cancelling hides the pay choice again, which is why a second confirm and payAndMake can
        // follow on the same form.
        assertEquals(View.GONE, add.findViewById(R.id.id_activity_customized_add_layout_choosepay).getVisibility());
        confirm(add);
        // Running payAndMake again re-checks the loading layer and the "created" message, which
        // shows that the cancel reset the form's pay state.
        payAndMake(add);
    }

    /**
     * Opens the form from the tab and fills the customer fields; the good is left unset so that
     * each test can choose it (or leave it out) itself.
     */
    private static CustomizedAddActivity openForm(MainActivity main) throws Exception {
        main.findViewById(R.id.id_view_layout_action_main_titlebar_layout_customizeds).performClick();
        main.findViewById(R.id.id_view_layout_action_customized_tv_add).performClick();
        CustomizedAddActivity add = follow(main, CustomizedAddActivity.class);
        Spinner color = add.findViewById(R.id.id_customized_add_spinner_gcolor);
        // Five colour entries mean the option data has loaded; typing before that point could race
        // with the form's own setup.
        waitUntil(() -> color.getAdapter() != null && color.getAdapter().getCount() == 5);
        text(add, R.id.id_customized_add_et_cname, "王女士");
        text(add, R.id.id_customized_add_et_cnums, "1");
        text(add, R.id.id_customized_add_et_cphone, "13900000009");
        text(add, R.id.id_customized_add_et_cprice, "880");
        text(add, R.id.id_customized_add_et_ctime, "2025-10-01");
        return add;
    }

    private static void chooseGood(CustomizedAddActivity add) throws Exception {
        add.findViewById(R.id.id_customized_add_layout_ggood).performClick();
        ChooseGoodActivity goods = follow(add, ChooseGoodActivity.class);
        AdapterView<?> gv = goods.findViewById(R.id.id_good_search_gv_goods);
        waitUntil(() -> gv.getAdapter() != null && gv.getAdapter().getCount() > 0);
        // Picks the first good in the grid, which the seed data makes 碎花连衣裙.
        gv.performItemClick(null, 0, 0);                                     // 碎花连衣裙
        // The picker is confirmed through menu item index 2, so a change to the picker's menu
        // order would break this step.
        shadowOf(goods).clickMenuItem(2);                                    // 确定
        TextView name = add.findViewById(R.id.id_customized_add_tv_ggood_name);
        // Waits until the chosen name has come back into the form before the caller goes on.
        waitUntil(() -> name.getText().toString().equals("碎花连衣裙"));
    }

    private static void confirm(CustomizedAddActivity add) {
        shadowOf(add).clickMenuItem(2);                                      // 确定 in the title bar
        // Idles the main looper so that the effects of the confirm (snack messages, the pay layer)
        // are visible to the caller.
        idle();
    }

    /** Cash, then 完成订单, tapped twice: one order is made and the payment layer shows. */
    private static void payAndMake(CustomizedAddActivity add) throws Exception {
        add.findViewById(R.id.id_activity_customized_add_layout_pay_xianjin).performClick();
        add.findViewById(R.id.id_activity_customized_add_tv_order_sure).performClick();
        add.findViewById(R.id.id_activity_customized_add_tv_order_sure).performClick();
        View paying = add.findViewById(R.id.id_activity_customized_add_layout_pay_loading);
        // The loading layer appears only after the order has been created, so the test polls for
        // it.
        waitUntil(() -> paying.getVisibility() == View.VISIBLE);
        assertEquals("定制单已创建，请完成支付", snack(add));
    }

    private static String snack(CustomizedAddActivity add) {
        // Idles first so that a message posted by the preceding click is already shown when its
        // text is read.
        idle();
        return snackText(add);
    }

    private static void text(CustomizedAddActivity add, int id, String value) {
        ((TextView) add.findViewById(id)).setText(value);
    }

    /**
     * Builds each row through the adapter's getView with no view to reuse, so every item is read,
     * including those not laid out on screen.
     */
    private static List<String> rows(AdapterView<?> gv) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < gv.getAdapter().getCount(); i++) {
            View v = gv.getAdapter().getView(i, null, gv);
            rows.add(((TextView) v.findViewById(R.id.id_bean_customized_tv_name)).getText() + " "
                    + ((TextView) v.findViewById(R.id.id_bean_customized_tv_status)).getText() + " "
                    + ((TextView) v.findViewById(R.id.id_bean_customized_tv_huiyuan)).getText());
        }
        return rows;
    }

}
