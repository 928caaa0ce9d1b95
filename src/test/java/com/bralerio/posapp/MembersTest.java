/*
 * Tests the members tab and the add-member screen using helpers borrowed from OrdersTest. ready
 * and openTab reach the tab, rows and texts read list and view text, and drag and pull scroll and
 * refresh. open follows a started activity, scan feeds in a code, and standIn calls the server
 * directly. The tests cover page loading, search, adding a member after a promoter scan, and the
 * form's refusals.
 */
package com.bralerio.posapp;

import static com.bralerio.posapp.OrdersTest.drag;
import static com.bralerio.posapp.OrdersTest.open;
import static com.bralerio.posapp.OrdersTest.openTab;
import static com.bralerio.posapp.OrdersTest.pull;
import static com.bralerio.posapp.OrdersTest.ready;
import static com.bralerio.posapp.OrdersTest.rows;
import static com.bralerio.posapp.OrdersTest.scan;
import static com.bralerio.posapp.OrdersTest.standIn;
import static com.bralerio.posapp.OrdersTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bralerio.posapp.activitys.HuiyuanAddActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The members tab (list, load-more, pull to refresh, search) and adding a member. Seed members:
 * 林小姐 13700000001, 张先生 13700000002, 陈女士 13700000003, 刘小姐 13700000004 (the oldest).
 */
public class MembersTest extends AppTestBase {

    @Test
    public void membersArePagedLoadMoreOnScrollAndPullRefreshes() throws Exception {
        for (int i = 1; i <= 7; i++) { // customers sign up through the second screen's QR code
            // Seven sign-ups with phones 13900001001 to 13900001007, plus the four seeded members,
            // make eleven, which is more than the first page of ten.
            standIn("StandIn.regScreenHuiyuan&regcode=P" + i + "&phone=1390000100" + i, null);
        }
        MainActivity main = ready(loginAsBoss());
        openTab(main, R.id.id_view_layout_action_main_titlebar_layout_huiyuans);
        AdapterView<?> list = main.findViewById(R.id.id_view_layout_action_huiyuans_lv);
        waitUntil(() -> rows(list).size() == 10);
        // The oldest member, 刘小姐, is not on the first page because the list puts her last.
        assertFalse(String.join("\n", rows(list)).contains("刘小姐"));

        // Up to five upward drags, each advancing the clock 1000 ms and sleeping 200 ms of real
        // time for the reply, until a second page is added.
        for (int i = 0; i < 5 && rows(list).size() == 10; i++) {
            drag((View) list.getParent(), list.getHeight() * 0.9f, list.getHeight() * 0.1f);
            advance(1000);
            Thread.sleep(200);
            idle();
        }
        waitUntil(() -> rows(list).size() > 10);
        // The second page ends with the oldest seeded member.
        assertTrue(rows(list).get(rows(list).size() - 1).startsWith("刘小姐 13700000004"));

        pull(main.findViewById(R.id.id_swipe_refresh_huiyuans));
        // Pull to refresh reloads only the first page of ten.
        waitUntil(() -> rows(list).size() == 10);
    }

    @Test
    public void searchFindsMembersByKeyAndRefusesAnEmptyOne() throws Exception {
        MainActivity main = ready(loginAsBoss());
        openTab(main, R.id.id_view_layout_action_main_titlebar_layout_huiyuans);
        AdapterView<?> list = main.findViewById(R.id.id_view_layout_action_huiyuans_lv);
        waitUntil(() -> rows(list).size() >= 4);
        // The full count is kept to check that clearing the search restores it.
        int all = rows(list).size();
        TextView key = main.findViewById(R.id.id_et_huiyuan_search_key);

        main.findViewById(R.id.id_btn_huiyuan_search).performClick();
        idle();
        // An empty key is refused with a message.
        assertEquals("请输入关键词", snackText(main));
        advance(2000);

        key.setText("13700000003");
        main.findViewById(R.id.id_btn_huiyuan_search).performClick();
        waitUntil(() -> rows(list).size() == 1);
        // A row's text starts with name, phone, gender, birthday and further fields in list order;
        // the first argument is the failure message.
        assertTrue(rows(list).get(0), rows(list).get(0).startsWith("陈女士 13700000003 女 未知 300 50.0 店内"));

        key.setText("不存在的人");
        main.findViewById(R.id.id_btn_huiyuan_search).performClick();
        // The no-data view sits two parents above the list, and a search with no match shows it in
        // place of the list.
        View noData = ((View) list.getParent().getParent()).findViewById(R.id.id_view_layout_nodata);
        waitUntil(noData::isShown);
        assertFalse(list.isShown());

        // The clear button empties the key, hides itself and brings back the full list.
        main.findViewById(R.id.id_iv_search_clear).performClick();
        waitUntil(() -> rows(list).size() == all);
        assertEquals("", key.getText().toString());
        assertFalse(main.findViewById(R.id.id_iv_search_clear).isShown());
    }

    @Test
    public void aMemberAddedWithAPromoterScanIsListedAndFoundBySearch() throws Exception {
        MainActivity main = ready(loginAsBoss());
        openTab(main, R.id.id_view_layout_action_main_titlebar_layout_huiyuans);
        AdapterView<?> list = main.findViewById(R.id.id_view_layout_action_huiyuans_lv);
        waitUntil(() -> rows(list).size() > 0);
        main.findViewById(R.id.id_btn_huiyuan_add).performClick();
        HuiyuanAddActivity add = open(main, HuiyuanAddActivity.class);

        // Scanning the promoter code fills in the source and promoter details before the form is
        // sent.
        scan(add, "8200000501");
        waitUntil(() -> add.findViewById(R.id.id_huiyuan_add_layout_csrmsinfo).isShown());
        assertTrue(texts(add.findViewById(R.id.id_huiyuan_add_layout_csrmsinfo)).startsWith("抖音 ~ 小美推荐 王美丽"));
        // Months count from 0, so month 4 shows as 05 in the row: 1995-05-20.
        pickBirthday(add, 1995, 4, 20);
        add.findViewById(R.id.id_huiyuan_add_tv_sure).performClick();

        waitUntil(() -> "会员添加成功".equals(snackText(add)));
        // The new member is first in the list, and the row ends with the source 抖音.
        waitUntil(() -> rows(list).get(0).startsWith("王美丽 13900000501 女 1995-05-20"));
        assertTrue(rows(list).get(0).endsWith("抖音"));
        // The add screen is finishing by 600 ms after the success message.
        advance(600);
        assertTrue(add.isFinishing());

        ((TextView) main.findViewById(R.id.id_et_huiyuan_search_key)).setText("王美丽");
        main.findViewById(R.id.id_btn_huiyuan_search).performClick();
        waitUntil(() -> rows(list).size() == 1 && rows(list).get(0).startsWith("王美丽 13900000501"));
    }

    @Test
    public void theMemberFormRefusesAnEmptyOrWrongPhone() throws Exception {
        MainActivity main = ready(loginAsBoss());
        openTab(main, R.id.id_view_layout_action_main_titlebar_layout_huiyuans);
        main.findViewById(R.id.id_btn_huiyuan_add).performClick();
        HuiyuanAddActivity add = open(main, HuiyuanAddActivity.class);
        ((TextView) add.findViewById(R.id.id_huiyuan_add_et_username)).setText("吴先生");
        // A name alone is refused because the phone is missing.
        add.findViewById(R.id.id_huiyuan_add_tv_sure).performClick();
        idle();
        assertEquals("请输入会员手机号", snackText(add));
        advance(2000);

        ((TextView) add.findViewById(R.id.id_huiyuan_add_et_userphone)).setText("1380000");
        pickBirthday(add, 1990, 0, 1);
        ((TextView) add.findViewById(R.id.id_huiyuan_add_et_useraddress)).setText("杭州市");
        add.findViewById(R.id.id_huiyuan_add_tv_sure).performClick();
        waitUntil(() -> "请输入正确的手机号".equals(snackText(add)));
        advance(600);
        assertFalse(add.isFinishing());
    }

    /** Taps the birthday field and picks the date in the date dialog (month from 0). */
    private static void pickBirthday(HuiyuanAddActivity add, int year, int month, int day) {
        add.findViewById(R.id.id_huiyuan_add_et_barthday).performClick();
        // The tap opens a DatePickerDialog, taken as the latest dialog; its positive button sets
        // the field.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
