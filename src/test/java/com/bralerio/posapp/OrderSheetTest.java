/*
 * Drives the checkout order sheet end to end under Robolectric. openSheet logs a staff member in,
 * puts the basket in the order mode, scans the goods and opens the sheet. The tests then tap tabs,
 * keypads and list rows, and payCash pays the order and reads it back from the server through
 * HttpUtil. The field main is shared state set by openSheet, so every helper that reads views must
 * run after it. Each click and scan ends in settle, so replies arriving from other threads are
 * handled before the next assertion. TABS and PANELS are indexed together by the
 * HUIYUAN..PRICE_UPDATE constants.
 */
package com.bralerio.posapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Presentation;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralerio.posapp.activitys.HuiyuanAddActivity;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

/**
 * Checkout: the order sheet (action panel 2) opened from a basket in 出单 mode, its panels, the
 * order, its payment and the receipt.
 */
@Config(shadows = AppTestBase.UsbPermissionAnswer.class)
public class OrderSheetTest extends AppTestBase {

    /**
     * Staff id, phone and password, in the order openSheet passes them to loginToMain as staff[0],
     * staff[1] and staff[2]; the tests show the boss discounting freely while the clerk's limit is
     * 90.
     */
    static final String[] BOSS = {"8001", "13800000001", "888888"};
    static final String[] CLERK = {"8003", "13800000003", "333333"};
    /**
     * TABS[i] must open PANELS[i], which tabsSwitchTheRightHandPanel checks, so reordering one
     * array without the other breaks tab(). PANELS has one entry more than TABS: index 8 is the
     * price-change panel, reached only from the order panel's price icon.
     */
    static final int[] TABS = {R.id.id_view_main_order_sheet_left_items_layout_left_order, R.id.id_view_main_order_sheet_left_items_layout_left_huiyuan,
            R.id.id_view_main_order_sheet_left_items_layout_left_gift, R.id.id_view_main_order_sheet_left_items_layout_left_coupons,
            R.id.id_view_main_order_sheet_left_items_layout_left_csrm, R.id.id_view_main_order_sheet_left_items_layout_left_joint,
            R.id.id_view_main_order_sheet_left_items_layout_left_zhekou, R.id.id_view_main_order_sheet_left_items_layout_left_verify};
    static final int[] PANELS = {R.id.id_frag_action_layout_order_sheet_layout_right_order, R.id.id_frag_action_layout_order_sheet_layout_right_huiyuan,
            R.id.id_frag_action_layout_order_sheet_layout_right_gift, R.id.id_frag_action_layout_order_sheet_layout_right_coupons,
            R.id.id_frag_action_layout_order_sheet_layout_right_csrm, R.id.id_frag_action_layout_order_sheet_layout_right_joint,
            R.id.id_frag_action_layout_order_sheet_layout_right_zhekou, R.id.id_frag_action_layout_order_sheet_layout_right_verify,
            R.id.id_frag_action_layout_order_sheet_layout_right_price_update};
    /**
     * DIGITS[d] is the key for digit d, so callers map a character c to DIGITS[c - '0'], for
     * example '7' to index 7; any non-digit character in the typed string goes out of range.
     */
    static final int[] DIGITS = {R.id.btn_num0, R.id.btn_num1, R.id.btn_num2, R.id.btn_num3, R.id.btn_num4, R.id.btn_num5,
            R.id.btn_num6, R.id.btn_num7, R.id.btn_num8, R.id.btn_num9};
    /**
     * Indexes into TABS and PANELS alike; the order panel, index 0, has no constant and is opened
     * as tab(0).
     */
    static final int HUIYUAN = 1, GIFT = 2, COUPONS = 3, CSRM = 4, JOINT = 5, ZHEKOU = 6, VERIFY = 7, PRICE_UPDATE = 8;

    /**
     * The activity of the running test, assigned by openSheet; v, text and click(int) read it, so
     * they throw a NullPointerException if called before openSheet.
     */
    MainActivity main;


    /**
     * Needs the second display so presentation() finds the customer screen, and the printer is
     * plugged in before login so the receipt printed after payment has a file to land in.
     */
    @Test
    @Config(application = AppTestBase.WithSecondDisplay.class)
    public void anOrderWithEveryPanelIsPaidPrintedAndListed() throws Exception {
        File receipt = addReceiptPrinter();
        openSheet(BOSS, "23001011", "23001021");
        // The customer screen counts the two scanned goods as x2.
        assertEquals("x2", screenText(R.id.id_layout_second_screen_layout_orderinfo_tv_goods_num));
        // member by phone; the member's promoter comes with it, a scanned one replaces it
        tab(HUIYUAN);
        // The phone is typed on the member panel's own keypad; sure runs the query, then btn_numok
        // binds the found member, and the member's promoter arrives with it, shown as the CSRM
        // status.
        press(HUIYUAN, "13700000001");
        click(R.id.id_view_main_order_sheet_tv_huiyuan_input_sure);
        waitUntil(() -> text(R.id.id_item_huiyuans_tv_huiyuan_name).equals("姓名：林小姐"));
        click(panel(HUIYUAN), R.id.btn_numok);
        waitUntil(() -> text(R.id.id_view_main_order_sheet_left_items_tv_left_csrm_status_num).equals("王"));
        assertEquals("林", text(R.id.id_view_main_order_sheet_left_items_tv_left_huiyuan_status_num));
        assertEquals("林小姐", screenText(R.id.id_layout_second_screen_layout_orderinfo_tv_huiyuan_name));
        // The scanned promoter fills the CSRM panel but replaces the member's promoter only once
        // the CSRM sure button is pressed.
        scan("8200000502");
        waitUntil(() -> text(R.id.id_view_layout_order_action_csrm_tv_username).equals("赵杰"));
        tab(CSRM);
        click(R.id.id_view_layout_order_action_csrm_tv_sure);
        assertEquals("赵", text(R.id.id_view_main_order_sheet_left_items_tv_left_csrm_status_num));
        // gifts: two chosen, one of them raised to 2, the other removed again
        tab(GIFT);
        // Two grid items add two gift rows; row 0 is raised to 2 and row 1 deleted, leaving one
        // row, and that 2 is the giftTotalNum the server reports later.
        clickItem(R.id.id_view_layout_order_action_gift_gv, 0);
        clickItem(R.id.id_view_layout_order_action_gift_gv, 1);
        click(row(R.id.id_view_layout_order_action_gift_lv, 0), R.id.id_item_gifts_img_add);
        click(row(R.id.id_view_layout_order_action_gift_lv, 1), R.id.id_item_gifts_img_delete);
        waitUntil(() -> list(R.id.id_view_layout_order_action_gift_lv).getCount() == 1);
        assertEquals("2", ((TextView) row(R.id.id_view_layout_order_action_gift_lv, 0).findViewById(R.id.id_item_gifts_tv_stock)).getText().toString());
        click(R.id.id_view_layout_order_action_gift_tv_sure);
        // The gift status counts gift rows, not pieces: one row holding two gifts shows 1.
        assertEquals("1", text(R.id.id_view_main_order_sheet_left_items_tv_left_gift_status_num));
        // coupon, joint colleague
        tab(COUPONS);
        click(row(R.id.id_view_layout_order_action_coupons_gv, 0), R.id.id_item_coupons_img_check);
        click(R.id.id_view_layout_order_action_coupons_tv_sure);
        assertEquals("1", text(R.id.id_view_main_order_sheet_left_items_tv_left_coupons_status_num));
        tab(JOINT);
        waitUntil(() -> list(R.id.id_view_layout_order_action_joint_gv).getCount() == 3);
        clickItem(R.id.id_view_layout_order_action_joint_gv, 0);
        click(R.id.id_view_layout_order_action_joint_tv_sure);
        assertEquals("1", text(R.id.id_view_main_order_sheet_left_items_tv_left_joint_status_num));
        // 95 on every good (the boss needs no approval); the old member's rate allows down to 80
        assertEquals("80折", openDiscount());
        discountAll("95");
        assertEquals("折", text(R.id.id_view_main_order_sheet_left_items_tv_left_zhekou_status_num));
        // The sheet formats the amount with a space after ¥ while the customer screen does not, so
        // both strings are checked as written.
        assertEquals("¥ 501.60", text(R.id.id_view_layout_order_sheet_action_order_tv_price_shishou));
        assertEquals("¥501.60", screenText(R.id.id_layout_second_screen_layout_orderinfo_tv_order_shijiprice));

        // The remaining checks read the order as the server stored it, which shows what the sheet
        // submitted rather than what it displayed.
        JSONObject order = payCash(true);
        assertEquals(1, order.getIntValue("orderStatus"));
        assertEquals("501.60", order.getBigDecimal("priceShishou").toPlainString());
        assertEquals(2, order.getIntValue("giftTotalNum"));
        assertEquals(1, order.getJSONArray("couponsList").getJSONObject(0).getIntValue("couponsNumStaff"));
        assertEquals("1001", order.getJSONObject("huiyuanInfo").getString("id"));
        assertEquals("502", order.getString("csrmId"));
        // The colleague picked on the joint tab is expected at index 1 of jointStaffList.
        assertEquals("2", order.getJSONArray("jointStaffList").getJSONObject(1).getString("id"));
        // The receipt is written after payment and not at once, so the test waits for the final
        // paid line before checking the other lines.
        waitUntil(() -> receiptText(receipt).contains("实付：501.60元"));
        for (String line : new String[]{"真丝围巾", "碎花连衣裙", "赠品： 1  香氛小样 2", "卡劵： 1  满300减30", "总计：528.00元", "会员：林小姐"}) {
            assertTrue(line, receiptText(receipt).contains(line));
        }
        // the sheet closes, the basket is cleared, the customer sees the shop again
        assertFalse(v(R.id.id_frag_action_layout_order_sheet_layout_right_order).isShown());
        assertEquals(0, list(R.id.id_view_layout_action_trade_lv).getCount());
        assertFalse(presentation().findViewById(R.id.id_layout_second_screen_layout_orderinfo_tv_goods_num).isShown());
    }

    @Test
    public void tabsSwitchTheRightHandPanel() throws Exception {
        openSheet(BOSS, "23001011");
        // Walks the tabs from last to first so each switch hides a panel that had been shown; for
        // each tab t only PANELS[t] may be visible, and PANELS[8] must stay hidden throughout,
        // since t never reaches 8.
        for (int t = TABS.length - 1; t >= 0; t--) {
            tab(t);
            for (int p = 0; p < PANELS.length; p++) {
                assertEquals("tab " + t + " panel " + p, t == p, v(PANELS[p]).getVisibility() == View.VISIBLE);
            }
        }
    }

    @Test
    public void missingPhoneAndUnknownPromoterAreRefused() throws Exception {
        openSheet(BOSS, "23001011");
        tab(HUIYUAN);
        // Sure with no phone typed, then ok with no member queried, each give their own snack
        // message; neither sends anything.
        click(R.id.id_view_main_order_sheet_tv_huiyuan_input_sure);
        assertEquals("请输入会员手机号", snackText(main));
        click(panel(HUIYUAN), R.id.btn_numok);
        assertEquals("请先查询会员", snackText(main));
        scan("8299999999");
        waitUntil(() -> "未查询到推广员信息".equals(snackText(main)));
        // An unknown promoter code must leave the CSRM status empty.
        assertEquals("", text(R.id.id_view_main_order_sheet_left_items_tv_left_csrm_status_num));
    }

    @Test
    @Config(application = AppTestBase.WithSecondDisplay.class)
    public void memberRegistersThroughTheSecondScreenQrCode() throws Exception {
        openSheet(BOSS, "23001011");
        tab(HUIYUAN);
        // The member tab shows a registration QR code on the customer screen.
        assertTrue(presentation().findViewById(R.id.id_layout_second_screen_layout_show_huiyuan_qrcode_img).isShown());
        click(panel(HUIYUAN), R.id.btn_numClear);
        // The code shown next to the QR image is handed to the server, which registers a phone
        // under it; the sheet must then show that member without any tap.
        String regCode = screenText(R.id.id_layout_second_screen_layout_show_huiyuan_qrcode_tv_code);
        assertFalse(regCode.isEmpty());
        server.setScreenRegHuiyuan(regCode, "13700000099");
        waitUntil(() -> text(R.id.id_item_huiyuans_tv_huiyuan_phone).equals("手机：13700000099"));
        click(panel(HUIYUAN), R.id.btn_numok);
        assertEquals("新", text(R.id.id_view_main_order_sheet_left_items_tv_left_huiyuan_status_num));
        assertEquals("新会员", screenText(R.id.id_layout_second_screen_layout_orderinfo_tv_huiyuan_name));
    }

    @Test
    public void memberAddedOnTheFormComesBackToTheSheet() throws Exception {
        openSheet(BOSS, "23001011");
        tab(HUIYUAN);
        click(R.id.id_view_main_order_sheet_tv_huiyuan_input_add);
        // follow returns the activity main started, checked to be the member form.
        HuiyuanAddActivity add = follow(main, HuiyuanAddActivity.class);
        ((TextView) add.findViewById(R.id.id_huiyuan_add_et_username)).setText("周女士");
        ((TextView) add.findViewById(R.id.id_huiyuan_add_et_userphone)).setText("13700000088");
        ((TextView) add.findViewById(R.id.id_huiyuan_add_et_useraddress)).setText("杭州市");
        // The birthday field opens a date dialog, accepted by confirmDialog before the form is
        // saved.
        add.findViewById(R.id.id_huiyuan_add_et_barthday).performClick();
        confirmDialog();
        add.findViewById(R.id.id_huiyuan_add_tv_sure).performClick();
        // After saving, the form hands the new member back to the sheet's member list without a
        // new query.
        waitUntil(() -> text(R.id.id_item_huiyuans_tv_huiyuan_name).equals("姓名：周女士"));
        click(panel(HUIYUAN), R.id.btn_numok);
        assertEquals("周", text(R.id.id_view_main_order_sheet_left_items_tv_left_huiyuan_status_num));
    }

    @Test
    public void cancelledPaymentLeavesTheOrderUnpaidAndTheNextOrderStartsClean() throws Exception {
        openSheet(BOSS, "23001011");
        tab(COUPONS);
        click(row(R.id.id_view_layout_order_action_coupons_gv, 0), R.id.id_item_coupons_img_check);
        click(R.id.id_view_layout_order_action_coupons_tv_sure);
        // Cancelling on the loading screen keeps the order on the server as unpaid (status 0) with
        // its coupon, closes the sheet and leaves the one good in the basket.
        JSONObject cancelled = payCash(false);
        assertEquals(0, cancelled.getIntValue("orderStatus"));
        assertEquals(1, cancelled.getIntValue("couponTotalNum"));
        assertEquals("取消支付", snackText(main));
        assertFalse(v(R.id.id_frag_action_layout_order_sheet_layout_right_order).isShown());
        assertEquals(1, list(R.id.id_view_layout_action_trade_lv).getCount());
        // the goods are still in the basket: order them again, this time without a coupon
        click(R.id.id_view_layout_action_trade_sure);
        waitUntil(() -> v(R.id.id_view_layout_order_sheet_action_order_tv_order_sure).isShown());
        JSONObject paid = payCash(true);
        assertEquals(1, paid.getIntValue("orderStatus"));
        assertEquals(0, paid.getIntValue("couponTotalNum"));
        // The cancelled order is fetched by its id to show that paying the second order left it
        // unpaid.
        assertEquals(0, queryOrder(cancelled.getString("orderId")).getIntValue("orderStatus"));
    }

    @Test
    public void shareGiftRewardScannedLowersTheAmountToCollect() throws Exception {
        openSheet(BOSS, "23001011");
        // A share-gift code scanned while the sheet is open switches to the verify panel and lists
        // that code's rewards.
        scan("VFY0001");
        waitUntil(() -> text(R.id.id_activity_shop_client_sharegift_user_reward_list_choose_tv_tips).equals("共有4个奖励，请选择一个进行核销"));
        assertTrue(v(PANELS[VERIFY]).isShown());
        RecyclerView rewards = v(R.id.id_activity_shop_client_sharegift_user_reward_list_choose_recycler_view);
        // The RecyclerView gets its children only as it is laid out, so the wait calls advance on
        // each check.
        waitUntil(() -> { advance(20); return rewards.getChildCount() > 0; });
        rewards.getChildAt(0).performClick();
        assertEquals("核", text(R.id.id_view_main_order_sheet_left_items_tv_left_verify_status_num));
        assertEquals("¥ 10.00", text(R.id.id_view_layout_order_sheet_action_order_tv_price_verify));
        // Worked: the single good costs 129.00, as the price-change test shows, and the reward
        // takes 10.00 off, leaving 119.00 to collect.
        assertEquals("¥ 119.00", text(R.id.id_view_layout_order_sheet_action_order_tv_price_shishou));
        JSONObject order = payCash(true);
        assertEquals("119.00", order.getBigDecimal("priceShishou").toPlainString());
        assertEquals("VFY0001", order.getString("sharegiftVerifyNo"));
    }

    @Test
    public void aChosenRewardFilterAppliesOnTheNextLoad() throws Exception {
        stopServer(); // from the seed: another test of this class spends VFY0001
        // Restarting gives a fresh server, so VFY0001 has all four rewards whatever order the
        // tests run in.
        startServer();
        openSheet(BOSS, "23001011");
        scan("VFY0001");
        waitUntil(() -> text(R.id.id_activity_shop_client_sharegift_user_reward_list_choose_tv_tips).equals("共有4个奖励，请选择一个进行核销"));
        // Choosing the usable filter does not reload the list by itself; the next scan loads with
        // it and finds 3 rewards instead of 4.
        v(R.id.id_activity_shop_client_sharegift_user_reward_list_choose_rb_status_usable).performClick();
        scan("VFY0001");
        waitUntil(() -> text(R.id.id_activity_shop_client_sharegift_user_reward_list_choose_tv_tips).equals("共有3个奖励，请选择一个进行核销"));
    }

    @Test
    public void aScannedPromotersSexShowsAsTheAppStoresIt() throws Exception {
        openSheet(BOSS, "23001011");
        scan("8200000502");
        waitUntil(() -> text(R.id.id_view_layout_order_action_csrm_tv_username).equals("赵杰"));
        assertEquals("男", text(R.id.id_view_layout_order_action_csrm_tv_usersex));
    }

    @Test
    public void aSecondPriceChangeReplacesTheFirst() throws Exception {
        openSheet(BOSS, "23001011", "23001021");
        // changePrice takes the new amount to collect, not the reduction: the two goods total
        // 528.00, so 500 shows a reduction of 28.00.
        changePrice("500");
        assertEquals("¥ 500.00", text(R.id.id_view_layout_order_sheet_action_order_tv_price_shishou));
        assertEquals("¥ 28.00元", text(R.id.id_view_layout_order_sheet_action_order_tv_price_update_jian));
        // A second change starts again from 528.00, not from 500, so adjustMoney becomes 528.00 −
        // 480 = 48.00 rather than 28 + 20.
        changePrice("480");
        assertEquals("¥ 480.00", text(R.id.id_view_layout_order_sheet_action_order_tv_price_shishou));
        JSONObject order = payCash(true);
        assertEquals("480.00", order.getBigDecimal("priceShishou").toPlainString());
        assertEquals("48.00", order.getBigDecimal("adjustMoney").toPlainString());
    }

    @Test
    public void discountBelowTheClerksLimitWaitsForApprovalThenGoesThrough() throws Exception {
        clerkSheetWithMember();
        // 85 is below the clerk's limit of 90, so instead of applying it the sheet offers an
        // approval request.
        discountAll("85");
        assertTrue(v(R.id.id_view_action_zhekou_approval_tv_action_request).isShown());
        click(R.id.id_view_action_zhekou_approval_tv_action_request);
        for (int i = 0; i < 12; i++) { // a poll or two (every 3 s) come back: still waiting
            settle();
        }
        assertTrue(v(R.id.id_view_action_zhekou_approval_layout_wait_approval).isShown());
        assertEquals("", text(R.id.id_view_main_order_sheet_left_items_tv_left_zhekou_status_num));
        // Approves the newest request; the sheet's next poll applies the discount.
        managerSets(1);
        waitUntil(() -> text(R.id.id_view_main_order_sheet_left_items_tv_left_zhekou_status_num).equals("折"));
        // Worked: 528.00 × 0.85 = 448.80.
        assertEquals("¥ 448.80", text(R.id.id_view_layout_order_sheet_action_order_tv_price_shishou));
        // the amount rule (from 500) looks at the discounted total: below it, the count rule's 88 is the limit
        assertEquals("88折", openDiscount());
        // The pay buttons payCash taps are on the order panel, so the sheet returns there from the
        // discount panel first.
        tab(0);
        JSONObject order = payCash(true);
        assertEquals(1, order.getIntValue("orderStatus"));
        // The approved 85 is stored per good, here read from the second good.
        assertEquals(85, order.getJSONArray("goodskuList").getJSONObject(1).getIntValue("goodZhekouStaff"));
    }

    @Test
    public void anApprovalCancelledBeforeTheServerAnswersIsNeverApplied() throws Exception {
        clerkSheetWithMember();
        discountAll("85");
        // Clicked without settle so the cancel is handled before any reply to the request arrives.
        v(R.id.id_view_action_zhekou_approval_tv_action_request).performClick();
        click(R.id.id_view_action_zhekou_approval_tv_action_cancel);
        // The approval is granted only after the cancel, and the following polls must not apply
        // it.
        managerSets(1);
        for (int i = 0; i < 12; i++) { // a poll or two (every 3 s) would come back
            settle();
        }
        assertEquals("", text(R.id.id_view_main_order_sheet_left_items_tv_left_zhekou_status_num));
    }

    @Test
    public void aDiscountAbove100IsRefused() throws Exception {
        openSheet(BOSS, "23001011", "23001021");
        openDiscount();
        View keyboard = v(R.id.id_view_layout_order_sheet_action_zhekou_view_keyboard);
        // Types 9, 5, 9, i.e. 959; applying anything above 100 is refused with the range message
        // and no discount status.
        for (char c : "959".toCharArray()) {
            click(keyboard, DIGITS[c - '0']);
        }
        click(R.id.id_view_layout_order_sheet_action_zhekou_tv_actiontrue);
        assertEquals("折扣范围 0~100", snackText(main));
        assertEquals("", text(R.id.id_view_main_order_sheet_left_items_tv_left_zhekou_status_num));
    }

    @Test
    public void discountAtExactlyTheClerksLimitGoesThroughWithoutApproval() throws Exception {
        openSheet(CLERK, "23001011", "23001021");
        // The clerk's limit of 90 is inclusive: 528.00 × 0.90 = 475.20 applies at once, with no
        // approval.
        assertEquals("90折", openDiscount());
        discountAll("90");
        assertEquals("折", text(R.id.id_view_main_order_sheet_left_items_tv_left_zhekou_status_num));
        assertEquals("¥ 475.20", text(R.id.id_view_layout_order_sheet_action_order_tv_price_shishou));
    }

    @Test
    public void clerksPriceChangeIsCheckedAgainstTheLimitThenApproved() throws Exception {
        openSheet(CLERK, "23001011");
        // 70 on the 129.00 good is a cut of 59.00, beyond the clerk's range; deleting the 0 and
        // typing 9 gives 79, a cut of 50.00, which goes to approval after the confirm dialog.
        changePrice("70");
        assertEquals("优惠金额超出可改价范围", snackText(main));
        click(panel(PRICE_UPDATE), R.id.btn_numDel);
        press(PRICE_UPDATE, "9");
        click(R.id.id_view_main_layout_price_update_btn_sure);
        confirmDialog();
        waitUntil(() -> v(R.id.id_view_layout_order_sheet_action_price_update_layout_req_approval).isShown());
        // A rejection (2) closes the approval view and keeps 129.00; the second request, approved
        // (1), sets 79.00 and marks the order as price-adjusted.
        managerSets(2);
        waitUntil(() -> !v(R.id.id_view_layout_order_sheet_action_price_update_layout_req_approval).isShown());
        assertEquals("拒绝改价审批", snackText(main));
        assertEquals("¥ 129.00", text(R.id.id_view_layout_order_sheet_action_order_tv_price_shishou));
        click(R.id.id_view_main_layout_price_update_btn_sure);
        confirmDialog();
        waitUntil(() -> v(R.id.id_view_layout_order_sheet_action_price_update_layout_req_approval).isShown());
        managerSets(1);
        waitUntil(() -> text(R.id.id_view_layout_order_sheet_action_order_tv_price_shishou).equals("¥ 79.00"));
        JSONObject order = payCash(true);
        assertEquals("79.00", order.getBigDecimal("priceShishou").toPlainString());
        assertEquals(1, order.getIntValue("isAdjustPrice"));
    }

    // ------------------------------------------------------------------ helpers

    void openSheet(String[] staff, String... codes) throws Exception {
        // Child 1 of the trade switch puts the basket in the mode whose confirm button opens the
        // order sheet.
        main = loginToMain(staff[0], staff[1], staff[2]);
        ((ViewGroup) v(R.id.id_view_layout_action_trade_switchbtn)).getChildAt(1).performClick();
        for (String code : codes) {
            // Each scan waits until the basket gains a row, so the next scan does not overtake a
            // lookup still in flight.
            int before = list(R.id.id_view_layout_action_trade_lv).getCount();
            scan(code);
            waitUntil(() -> list(R.id.id_view_layout_action_trade_lv).getCount() == before + 1);
        }
        click(R.id.id_view_layout_action_trade_sure);
        waitUntil(() -> v(R.id.id_view_layout_order_sheet_action_order_tv_order_sure).isShown());
        for (int i = 0; i < 3; i++) { // the shop settings reply recomputes the sheet and shows the order panel again
            settle();
        }
    }

    /** A clerk's sheet with two goods and the member 林小姐, whose discount rules go down to 80. */
    void clerkSheetWithMember() throws Exception {
        // The 90 read before the member is bound shows that the later limit of 80 comes from the
        // member.
        openSheet(CLERK, "23001011", "23001021");
        assertEquals("90折", openDiscount());
        tab(HUIYUAN);
        press(HUIYUAN, "13700000001");
        click(R.id.id_view_main_order_sheet_tv_huiyuan_input_sure);
        waitUntil(() -> text(R.id.id_item_huiyuans_tv_huiyuan_name).equals("姓名：林小姐"));
        click(panel(HUIYUAN), R.id.btn_numok);
        assertEquals("80折", openDiscount());
    }

    /** Lets HTTP replies in flight arrive (shop settings, staff info). */
    static void settle() throws InterruptedException {
        // Ten rounds of a 30 ms real sleep and advance(20), about 300 ms of sleep in all, so work
        // posted by replies from other threads gets run between them.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            advance(20);
        }
    }

    <T extends View> T v(int id) {
        // Generic so callers assign straight to the view type they expect; a wrong type fails with
        // ClassCastException at the call site.
        return main.findViewById(id);
    }

    String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    void click(int id) throws InterruptedException {
        // Searches the whole window and takes the first match, so ids repeated across panels, such
        // as the digit keys, go through the two-argument form with the panel instead.
        click(main.getWindow().getDecorView(), id);
    }

    static void click(View in, int id) throws InterruptedException {
        // performClick returns false when no click listener ran, so a tap that did nothing fails
        // here rather than at a later assertion.
        assertTrue(in.findViewById(id).performClick());
        settle();
    }

    View panel(int index) {
        // Uses the PANELS index, so PRICE_UPDATE (8) works here although tab(8) would run past
        // TABS.
        return v(PANELS[index]);
    }

    void tab(int index) throws InterruptedException {
        click(TABS[index]);
    }

    void press(int panelIndex, String digits) throws InterruptedException {
        for (char c : digits.toCharArray()) {
            // Each digit is a separate click followed by settle.
            click(panel(panelIndex), DIGITS[c - '0']);
        }
    }

    AbsListView list(int id) {
        return v(id);
    }

    /** A shown row of a list or grid, once laid out. */
    View row(int listId, int position) throws InterruptedException {
        // Rows exist as children only once the list is laid out, so the wait calls advance on each
        // check; the child index matches the adapter position only while the list is at its top.
        AbsListView list = list(listId);
        waitUntil(() -> {
            advance(20);
            return list.getChildCount() > position;
        });
        return list.getChildAt(position);
    }

    void clickItem(int listId, int position) throws InterruptedException {
        AbsListView list = list(listId);
        // The position is passed as both the item position and the item id.
        list.performItemClick(row(listId, position), position, position);
        settle();
    }

    /** Types the code as a scan gun does (Shift before capitals), then Enter. */
    void scan(String code) throws InterruptedException {
        // Each character is lowered and turned into key events through the virtual keyboard map;
        // capitals are wrapped in Shift down and up, so "VFY0001" sends Shift around V, F and Y,
        // and the appended newline sends Enter.
        KeyCharacterMap keys = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);
        for (char c : (code + "\n").toCharArray()) {
            if (Character.isUpperCase(c)) {
                main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT));
            }
            for (KeyEvent e : keys.getEvents(new char[]{Character.toLowerCase(c)})) {
                main.dispatchKeyEvent(e);
            }
            if (Character.isUpperCase(c)) {
                main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT));
            }
        }
        settle();
    }

    /** Taps the positive button of the dialog on show. */
    static void confirmDialog() throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Opens the discount panel in all-in mode; returns the lowest discount the shop's rules allow, as shown. */
    String openDiscount() throws InterruptedException {
        tab(ZHEKOU);
        // Waits until the goods count is no longer 0件, so the limit read afterwards belongs to the
        // loaded goods.
        waitUntil(() -> !text(R.id.id_view_layout_order_sheet_action_zhekou_tv_goodnums).equals("0件"));
        CompoundButton allIn = v(R.id.id_view_layout_order_sheet_action_zhekou_ck);
        // Clicked only when unchecked, since a click toggles the box and would leave all-in mode.
        if (!allIn.isChecked()) {
            allIn.performClick();
        }
        return text(R.id.id_view_keyboard_zhekou_input_tv_goodzhekou);
    }

    /** Types the discount for all goods, confirms it and applies it (执行). */
    void discountAll(String zhe) throws InterruptedException {
        View keyboard = v(R.id.id_view_layout_order_sheet_action_zhekou_view_keyboard);
        for (char c : zhe.toCharArray()) {
            click(keyboard, DIGITS[c - '0']);
        }
        // The keyboard's sure key takes the typed value; actiontrue then applies it to the goods.
        click(keyboard, R.id.id_viewkeyboard_zhekou_input_btn_sure);
        click(R.id.id_view_layout_order_sheet_action_zhekou_tv_actiontrue);
    }

    /** The shop manager, outside this app, approves (1) or rejects (2) the newest approval request. */
    static void managerSets(int status) {
        // Tries ids from 500 downward and stops at the first one setApprovalStatus accepts, i.e.
        // the highest existing id, taken as the newest request; ids above 500 are never tried.
        for (int id = 500; id > 0; id--) {
            if (server.setApprovalStatus(String.valueOf(id), status)) {
                return;
            }
        }
        throw new AssertionError("no approval request");
    }

    /** Opens the price change from the order panel, types the amount to collect and confirms. */
    void changePrice(String amount) throws InterruptedException {
        click(R.id.id_view_layout_order_sheet_action_order_img_price_update);
        press(PRICE_UPDATE, amount);
        click(R.id.id_view_main_layout_price_update_btn_sure);
    }

    /** Cash, 结账, then 支付成功 (or 取消支付); returns the order as the server lists it. */
    JSONObject payCash(boolean paid) throws InterruptedException {
        // Cash first, then the order button; the loading view stands for the payment in progress,
        // on which success or cancel is tapped.
        click(R.id.id_view_layout_order_sheet_action_order_layout_pay_xianjin);
        click(R.id.id_view_layout_order_sheet_action_order_tv_order_sure);
        waitUntil(() -> v(R.id.id_frag_action_layout_order_sheet_layout_pay_loading).isShown());
        click(paid ? R.id.id_frag_action_layout_order_sheet_tv_pay_success : R.id.id_frag_action_layout_order_sheet_tv_pay_cancel);
        waitUntil(() -> !v(R.id.id_frag_action_layout_order_sheet_layout_pay_loading).isShown());
        // One-slot array because the anonymous callback can only capture an effectively final
        // variable; waitUntil polls until onSuccess fills it.
        JSONObject[] orders = new JSONObject[1];
        HttpUtil.order_getOrders(0, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The first element of the list returned for page 0 is taken as the order just
                // paid or cancelled.
                orders[0] = JSON.parseArray(info[0]).getJSONObject(0);
            }
        });
        waitUntil(() -> orders[0] != null);
        return orders[0];
    }

    static JSONObject queryOrder(String orderId) throws InterruptedException {
        JSONObject[] order = new JSONObject[1];
        // Same pattern as payCash: only onSuccess is handled, so a failing request leaves the slot
        // null and the wait below fails.
        HttpUtil.order_getOrdersDetail(orderId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                order[0] = JSON.parseObject(info[0]);
            }
        });
        waitUntil(() -> order[0] != null);
        return order[0];
    }

    /** A USB receipt printer ("USB Printer P", interface 0 of the printer class) with permission granted; returns its output file. */
    static File addReceiptPrinter() {
        plugInPrinter("/dev/bus/usb/001/002", "USB Printer P");
        // The name matches the device path with its slashes replaced by underscores, after the
        // usb_printer_ prefix.
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "usb_printer__dev_bus_usb_001_002.bin");
    }

    static String receiptText(File receipt) {
        try {
            // A missing file reads as empty, so callers can poll before the first print; the bytes
            // are decoded as GBK to match the printer output.
            return receipt.exists() ? new String(Files.readAllBytes(receipt.toPath()), Charset.forName("GBK")) : "";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static Presentation presentation() {
        Presentation shown = null; // the newest: the app's own presentation of this test
        // The loop keeps the last showing Presentation found.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof Presentation && d.isShowing()) {
                shown = (Presentation) d;
            }
        }
        if (shown == null) throw new AssertionError("no presentation shown");
        return shown;
    }

    static String screenText(int id) {
        // Throws if no presentation is shown or the id is not a TextView on it.
        return ((TextView) presentation().findViewById(id)).getText().toString();
    }
}
