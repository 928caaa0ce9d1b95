/*
 * Robolectric tests on a landscape 1280×800 screen for the goods tab, basket, scan input, parked
 * baskets, label printing and lease reminder of the main screen. The helpers read the UI by
 * walking the texts of laid-out child views (texts, names, basket, rows) and act by clicking
 * whichever view shows a given text (clickText, clickItem, rowButton). until keeps advancing the
 * app's clock in 200 ms steps with short real sleeps until a condition holds, and fails after 15
 * s; settle advances the clock by a fixed 300 ms. The local store is checked through APPDBUtil
 * queries, and tag printing through a file in the app's files directory that is decoded as GBK.
 */
package com.bralerio.posapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.hardware.usb.UsbDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bralerio.posapp.bean.GoodSkuBean;
import com.bralerio.posapp.util.APPDBUtil;
import com.bralerio.posapp.util.print.CTZHPrintTagUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Goods tab, basket, scan gun, parked baskets, price tags and the lease reminder icon of the main screen. */
@Config(qualifiers = "w1280dp-h800dp-land")
public class GoodsTest extends AppTestBase {

    @Test
    public void goodsLoadIntoTheLocalStoreAndShowPerClass() throws Exception {
        MainActivity main = mainWithGoods();
        assertEquals(List.of("碎花连衣裙", "缎面晚礼服"), names(main, R.id.id_view_goods_list_gv_goods));
        // Store writes finish off the main thread, so the class count is polled rather than read
        // once.
        until(() -> APPDBUtil.getInstance().goodSpuBean_QueryOfAllByGoodClassId(3).size() == 1);
        assertEquals(6, APPDBUtil.getInstance().goodSpuBean_QueryOfAllByGoodClassId(1).get(0).getSkuList().size());

        clickText(main.findViewById(R.id.id_view_goods_list_rv_goodsclass), "上衣");
        // Choosing another class replaces the grid's contents rather than adding to them.
        until(() -> names(main, R.id.id_view_goods_list_gv_goods).equals(List.of("白色衬衫")));
    }

    @Test
    public void searchShowsMatchingGoodsAndABlankSearchIsRefused() throws Exception {
        MainActivity main = mainWithGoods();
        main.findViewById(R.id.id_view_goods_list_lv_search).performClick();
        main.findViewById(R.id.id_view_goods_list_img_search).performClick();
        settle();
        // Searching with an empty box shows only a message and starts no search.
        assertEquals("请输入搜索内容", snackText(main));

        ((TextView) main.findViewById(R.id.id_view_goods_list_et_search)).setText("衬衫");
        main.findViewById(R.id.id_view_goods_list_img_search).performClick();
        until(() -> names(main, R.id.id_view_goods_list_gv_searchs).equals(List.of("白色衬衫")));
        // While results are shown, the goods grid is hidden; names therefore returns an empty list
        // for it.
        assertEquals(View.GONE, main.findViewById(R.id.id_view_goods_list_gv_goods).getVisibility());

        clickItem(main.findViewById(R.id.id_view_goods_list_gv_searchs), "白色衬衫");
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_frag_goods_view_choose_sku).getVisibility());
        // Picking a result opens the SKU picker and brings back the normal goods grid.
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_view_goods_list_gv_goods).getVisibility());
    }

    @Test
    public void fullReloadAsksFirstThenRebuildsTheLocalStore() throws Exception {
        MainActivity main = mainWithGoods();
        until(() -> APPDBUtil.getInstance().goodSkuBeanQueryById("skuArtid", "23001011") != null);
        // The local id is recorded so that a rebuild can be detected: a rebuilt store gives the
        // same SKU a new id.
        int before = APPDBUtil.getInstance().goodSkuBeanQueryById("skuArtid", "23001011").getLocalId();

        main.findViewById(R.id.id_view_goods_list_img_refush).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("刷新将会清除本地旧数据，该操作可能耗时较长", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        // Declining the dialog leaves the store untouched, so the id is unchanged.
        assertEquals(before, APPDBUtil.getInstance().goodSkuBeanQueryById("skuArtid", "23001011").getLocalId());

        main.findViewById(R.id.id_view_goods_list_img_refush).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_view_loading).getVisibility());
        until(() -> {
            GoodSkuBean sku = APPDBUtil.getInstance().goodSkuBeanQueryById("skuArtid", "23001011");
            return sku != null && sku.getLocalId() != before;
        });
        // The grid is compared only after the loading layer has gone, so the rebuilt goods are the
        // ones being read.
        until(() -> main.findViewById(R.id.id_view_loading).getVisibility() == View.GONE);
        assertEquals(List.of("碎花连衣裙", "缎面晚礼服"), names(main, R.id.id_view_goods_list_gv_goods));
    }

    @Test
    public void basketTakesSingleAndMultiSkuGoodsWithQuantitiesAndTotals() throws Exception {
        MainActivity main = mainWithGoods();
        addGood(main, "配饰", "真丝围巾");
        // A good with a single SKU goes straight into the basket with the spec 默认 and a count of
        // 1.
        assertEquals(List.of("真丝围巾 默认 1"), basket(main));

        clickText(main.findViewById(R.id.id_view_goods_list_rv_goodsclass), "连衣裙");
        until(() -> names(main, R.id.id_view_goods_list_gv_goods).contains("碎花连衣裙"));
        clickItem(main.findViewById(R.id.id_view_goods_list_gv_goods), "碎花连衣裙");
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_frag_goods_view_choose_sku).getVisibility());
        clickText(main.findViewById(R.id.id_view_good_choose_sku_item_ll_sku_tag), "蓝色 / M");
        main.findViewById(R.id.id_view_good_choose_sku_item_tv_sure).performClick();
        settle();
        // Confirming a SKU closes the picker and appends the chosen variant as a new row.
        assertEquals(View.GONE, main.findViewById(R.id.id_frag_goods_view_choose_sku).getVisibility());
        assertEquals(List.of("真丝围巾 默认 1", "碎花连衣裙 蓝色 / M 1"), basket(main));

        rowButton(main, "碎花连衣裙", R.id.id_item_trade_goods_img_add);
        rowButton(main, "碎花连衣裙", R.id.id_item_trade_goods_img_add);
        rowButton(main, "碎花连衣裙", R.id.id_item_trade_goods_img_jian);
        // The dress count goes 1 → 2 → 3 → 2, and the scarf row is left alone.
        assertEquals(List.of("真丝围巾 默认 1", "碎花连衣裙 蓝色 / M 2"), basket(main));
        assertEquals("总数: 3 件", text(main, R.id.id_view_layout_action_trade_goods_nums));
        // 927.00 matches 129 for the scarf plus 2 × 399 for the dress, the prices that the label
        // test prints; the total count is 1 + 2 = 3.
        assertEquals("总计: ¥ 927.00", text(main, R.id.id_view_layout_action_trade_goods_sale_prices));

        rowButton(main, "碎花连衣裙", R.id.id_item_trade_goods_img_delete);
        assertEquals(List.of("真丝围巾 默认 1"), basket(main));
        rowButton(main, "真丝围巾", R.id.id_item_trade_goods_img_jian);
        // Pressing minus on a row whose count is 1 removes the row rather than leaving it at 0.
        assertEquals(List.of(), basket(main));
        assertEquals("总数: 0 件", text(main, R.id.id_view_layout_action_trade_goods_nums));
    }

    @Test
    public void theSkuPickerShowsEachKeyWithItsOwnValuesWhateverGoodCameBefore() throws Exception {
        MainActivity main = mainWithGoods();
        ViewGroup specs = main.findViewById(R.id.id_view_good_choose_sku_item_ll_spec_wrap);
        // Alternating the goods checks that the spec list is rebuilt for each good and not added
        // to the spec rows of the good shown before.
        for (String[] good : new String[][]{{"上衣", "白色衬衫"}, {"连衣裙", "碎花连衣裙"}, {"上衣", "白色衬衫"}}) {
            clickText(main.findViewById(R.id.id_view_goods_list_rv_goodsclass), good[0]);
            until(() -> names(main, R.id.id_view_goods_list_gv_goods).contains(good[1]));
            clickItem(main.findViewById(R.id.id_view_goods_list_gv_goods), good[1]);
            settle();
            assertEquals(good[1].equals("白色衬衫") ? List.of("尺码：", "M", "L") : List.of("颜色：", "红色", "蓝色", "尺码：", "S", "M", "L"), texts(specs));
            // The picker is cancelled each time, so every pass starts with it closed.
            main.findViewById(R.id.id_view_good_choose_sku_item_tv_cancel).performClick();
        }
    }

    @Test
    public void orderModeKeepsQuantitiesWithinStock() throws Exception {
        MainActivity main = mainWithGoods();
        // Order mode is selected by the text of its button, which switches stock checking on.
        clickText(main.findViewById(R.id.id_view_layout_action_trade_switchbtn), "出单模式");
        addGood(main, "连衣裙", "缎面晚礼服");
        rowButton(main, "缎面晚礼服", R.id.id_item_trade_goods_img_add);
        rowButton(main, "缎面晚礼服", R.id.id_item_trade_goods_img_add);
        rowButton(main, "缎面晚礼服", R.id.id_item_trade_goods_img_add);
        // The row starts at 1; two adds reach 3, and the third add is refused with the stock
        // message, so this SKU's stock in the seed data is 3.
        assertEquals("商品库存不足", snackText(main));
        assertEquals(List.of("缎面晚礼服 M 3"), basket(main));
        // Cancel clears the whole basket.
        main.findViewById(R.id.id_view_layout_action_trade_cancel).performClick();
        settle();
        assertEquals(List.of(), basket(main));
    }

    @Test
    public void aScannedCodeAddsItsSkuAndAnUnknownCodeSaysSo() throws Exception {
        MainActivity main = mainWithGoods();
        until(() -> APPDBUtil.getInstance().goodSkuBeanQueryById("skuArtid", "23001032") != null);
        scan(main, "23001032");
        settle();
        // A known code adds its SKU as a new basket row with a count of 1.
        assertEquals(List.of("白色衬衫 L 1"), basket(main));

        scan(main, "23009999");
        until(() -> "未查询到商品".equals(snackText(main)));
        // An unknown code shows a message and leaves the basket as it was.
        assertEquals(List.of("白色衬衫 L 1"), basket(main));
    }

    @Test
    public void aCodeScannedBeforeTheGoodsAreStoredIsAskedOfTheServer() throws Exception {
        // Unlike mainWithGoods, this does not wait for the goods to reach the store, so the
        // scanned code cannot be found locally when it arrives.
        MainActivity main = openMainAsBoss();
        scan(main, "23001025");
        until(() -> basket(main).equals(List.of("碎花连衣裙 蓝色 / M 1")));
    }

    @Test
    public void aParkedBasketComesBackWithItsGoods() throws Exception {
        MainActivity main = mainWithGoods();
        addGood(main, "配饰", "真丝围巾");
        scan(main, "23001026");
        until(() -> basket(main).size() == 2);
        // The scarf is raised to 2 so the restored basket can be checked for its counts and not
        // just its rows.
        rowButton(main, "真丝围巾", R.id.id_item_trade_goods_img_add);

        main.findViewById(R.id.id_view_layout_action_trade_guadan).performClick();
        settle();
        assertEquals("挂单成功", snackText(main));
        assertEquals(List.of(), basket(main));
        // Parking empties the basket, and the badge shows how many baskets are parked.
        assertEquals("1", text(main, R.id.id_view_layout_action_trade_tv_guadan_status));

        // With the basket now empty, the same button opens the list of parked baskets instead of
        // parking again.
        main.findViewById(R.id.id_view_layout_action_trade_guadan).performClick();
        settle();
        assertEquals(List.of("真丝围巾 默认 2", "碎花连衣裙 蓝色 / L 1"),
                rows(main.findViewById(R.id.id_frag_action_layout_main_goods_guadan_lv_goods)));
        main.findViewById(R.id.id_frag_action_layout_main_goods_guadan_tv_print).performClick();
        settle();
        // Restoring brings the parked rows and counts back into the basket, and the badge is
        // hidden again.
        assertEquals(List.of("真丝围巾 默认 2", "碎花连衣裙 蓝色 / L 1"), basket(main));
        assertEquals("总数: 3 件", text(main, R.id.id_view_layout_action_trade_goods_nums));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.id_view_layout_action_trade_tv_guadan_status).getVisibility());
    }

    @Test
    public void parkingNeedsGoodsAndAParkedBasketCanBeDeleted() throws Exception {
        MainActivity main = mainWithGoods();
        main.findViewById(R.id.id_view_layout_action_trade_guadan).performClick();
        settle();
        assertEquals("暂无商品，无法挂单", snackText(main));

        scan(main, "23001011");
        until(() -> basket(main).size() == 1);
        main.findViewById(R.id.id_view_layout_action_trade_guadan).performClick();
        // The first tap parks the basket and the second opens the parked list, because the basket
        // is empty by then.
        main.findViewById(R.id.id_view_layout_action_trade_guadan).performClick();
        settle();
        AdapterView<?> parked = main.findViewById(R.id.id_frag_action_layout_main_goods_guadan_lv_orders);
        // Counts laid-out rows of the parked list, which is enough here since at most one basket
        // is parked.
        assertEquals(1, parked.getChildCount());
        main.findViewById(R.id.id_frag_action_layout_main_goods_guadan_tv_delete).performClick();
        settle();
        assertEquals(0, parked.getChildCount());
        main.findViewById(R.id.id_frag_action_layout_main_goods_guadan_img_close).performClick();
        settle();
        main.findViewById(R.id.id_view_layout_action_trade_guadan).performClick();
        settle();
        // After the only parked basket is deleted and the list is closed, the basket is still
        // empty, so parking is refused again.
        assertEquals("暂无商品，无法挂单", snackText(main));
    }

    @Test
    public void tagsOfTheBasketPrintOnTheLabelPrinter() throws Exception {
        // The label print service is bound and the device attached before login, and the test then
        // waits for the binder before granting USB permission.
        bindLabelPrinterService();
        UsbDevice printer = plugInPrinter("/dev/bus/usb/001/002", "BAR PRINTER");
        MainActivity main = mainWithGoods();
        until(() -> CTZHPrintTagUtil.myBinderTagPrint != null);
        // The person at the till allows the app to use the printer.
        grantUsbPermission(printer);
        until(() -> CTZHPrintTagUtil.getInstance().isPrintTagConnect());

        addGood(main, "配饰", "真丝围巾");
        scan(main, "23001021");
        until(() -> basket(main).size() == 2);
        main.findViewById(R.id.id_view_layout_action_trade_sure).performClick();
        File bin = new File(RuntimeEnvironment.getApplication().getFilesDir(), "posprinter_PrintSaiXiangTagService.bin");
        // Splitting with limit -1 gives one more part than there are matches, so 3 parts mean two
        // "PRINT 1" commands, one for each basket row.
        until(() -> printed(bin).split("PRINT 1", -1).length == 3);
        String tags = printed(bin);
        assertTrue(tags, tags.contains("\"真丝围巾\"") && tags.contains("规格:默认") && tags.contains("价格:129.0元")
                && tags.contains("\"23001011\"") && tags.contains("花间衣橱"));
        assertTrue(tags, tags.contains("\"碎花连衣裙\"") && tags.contains("规格:红色 / S") && tags.contains("价格:399.0元") && tags.contains("\"23001021\""));
    }

    @Test
    public void tagPrintingNeedsGoodsAndAPrinter() throws Exception {
        MainActivity main = mainWithGoods();
        main.findViewById(R.id.id_view_layout_action_trade_sure).performClick();
        settle();
        // The checks come in a fixed order: an empty basket is refused before the printer is
        // looked for.
        assertEquals("未选择商品", snackText(main));
        addGood(main, "配饰", "真丝围巾");
        main.findViewById(R.id.id_view_layout_action_trade_sure).performClick();
        settle();
        // With goods in the basket but no label printer attached or bound, the print is refused.
        assertEquals("未找到吊牌打印机", snackText(main));
    }

    @Test
    public void theReminderIconShowsTheLeasesDueAndATapHidesThem() throws Exception {
        MainActivity main = mainWithGoods();
        View banner = main.findViewById(R.id.id_main_view_lease_toast);
        // The banner stays hidden until the reminder icon is tapped.
        assertEquals(View.GONE, banner.getVisibility());
        main.findViewById(R.id.id_main_img_toast).performClick();
        until(() -> banner.getVisibility() == View.VISIBLE);
        // The banner text joins four counts, each followed by two spaces, the last one included.
        assertEquals("1个即将归还  1个超时未归还  1个即将取货  1个超时未取货  ", text(main, R.id.id_view_toast_lease_content));
        banner.performClick();
        assertEquals(View.GONE, banner.getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    private static MainActivity mainWithGoods() throws Exception {
        MainActivity main = loginAsBoss();
        // Waits both for goods in the grid and for the loading layer to go, so no test starts
        // while the first load is still running.
        until(() -> !names(main, R.id.id_view_goods_list_gv_goods).isEmpty()
                && main.findViewById(R.id.id_view_loading).getVisibility() == View.GONE);
        return main;
    }

    /** Advances the app's clock until the condition holds (HTTP replies and store writes come from other threads). */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        // The 15 s limit is measured in real time, not on the app's clock that advance moves.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 15 s");
            }
            advance(200);
            // The short real sleep gives background threads (HTTP replies, store writes) time to
            // post their results before the next check.
            Thread.sleep(20);
        }
    }

    private static void settle() {
        advance(300);
    }

    private static void scan(Activity activity, String code) {
        // Turns the code plus a newline into the key events of the virtual keyboard and sends them
        // to the activity, the way a scan gun types a code and then Enter.
        for (KeyEvent e : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents((code + "\n").toCharArray())) {
            activity.dispatchKeyEvent(e);
        }
    }

    private static void addGood(MainActivity main, String className, String goodName) throws Exception {
        clickText(main.findViewById(R.id.id_view_goods_list_rv_goodsclass), className);
        until(() -> names(main, R.id.id_view_goods_list_gv_goods).contains(goodName));
        // The row count is taken before the tap, so the wait ends once a new row appears; a good
        // whose tap opens the SKU picker instead (such as 碎花连衣裙) leaves the count unchanged, and
        // until fails after 15 s.
        int rows = basket(main).size();
        clickItem(main.findViewById(R.id.id_view_goods_list_gv_goods), goodName);
        until(() -> basket(main).size() > rows);
    }

    /** The first text of each shown item of a grid (the good's name). */
    private static List<String> names(Activity activity, int gridId) {
        List<String> out = new ArrayList<>();
        ViewGroup grid = activity.findViewById(gridId);
        // A hidden grid yields an empty list, which is how the goods grid reads while search
        // results are shown.
        if (grid.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                // get(0) throws if an item shows no visible text.
                out.add(texts(grid.getChildAt(i)).get(0));
            }
        }
        return out;
    }

    /** Basket rows as "name spec count". */
    private static List<String> basket(Activity activity) {
        return rows(activity.findViewById(R.id.id_view_layout_action_trade_lv));
    }

    private static List<String> rows(ViewGroup list) {
        List<String> out = new ArrayList<>();
        // Only laid-out children are read, so rows scrolled out of view are not included.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.add(((TextView) row.findViewById(R.id.id_item_trade_goods_tv_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.id_item_trade_goods_tv_spec)).getText() + " "
                    + ((TextView) row.findViewById(R.id.id_item_trade_goods_tv_goodnumsstaff)).getText());
        }
        return out;
    }

    private static void rowButton(Activity activity, String name, int buttonId) {
        ViewGroup list = activity.findViewById(R.id.id_view_layout_action_trade_lv);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Acts on the first row whose name matches, then settles so the basket and totals are
            // updated before the caller reads them.
            if (((TextView) row.findViewById(R.id.id_item_trade_goods_tv_name)).getText().toString().equals(name)) {
                row.findViewById(buttonId).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no basket row " + name);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Hidden subtrees are skipped and empty texts are dropped, so the list holds only what a
        // user could read, in depth-first order.
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** Clicks the child of the container that shows the text. */
    private static void clickText(ViewGroup container, String text) {
        // Settles first so that views posted by the previous step are laid out before they are
        // searched.
        settle();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (texts(child).contains(text)) {
                child.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    private static void clickItem(AdapterView<?> grid, String text) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (texts(child).contains(text)) {
                // Child indexes count from the first visible item, so the adapter position adds
                // getFirstVisiblePosition.
                int position = grid.getFirstVisiblePosition() + i;
                grid.performItemClick(child, position, grid.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("no item shows " + text);
    }

    private static String printed(File file) {
        try {
            // A missing file reads as an empty string, so until keeps polling until the print
            // service has written it; the bytes are decoded as GBK.
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), Charset.forName("GBK")) : "";
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
