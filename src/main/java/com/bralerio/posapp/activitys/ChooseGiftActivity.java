/*
 * Lets the user pick gifts for one goods item: the goods id comes from the launching intent, its
 * SKU detail is fetched over HTTP and handed to the gift view, and when that view reports a choice
 * an event goes out on the default EventBus and the screen closes. The view and its callback are
 * bound in main() before loadData() so the HTTP callback has a view to fill.
 */
package com.bralerio.posapp.activitys;

import com.alibaba.fastjson.JSON;
import com.bralerio.posapp.R;
import com.bralerio.posapp.base.AbsActivity;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.base.WordUtil;
import com.bralerio.posapp.bean.EventBean;
import com.bralerio.posapp.bean.GoodSkuBean;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;
import com.bralerio.posapp.view.ViewChooseGift;

import org.greenrobot.eventbus.EventBus;

/**
 * 赠品选择
 */
public class ChooseGiftActivity extends AbsActivity {

    private ViewChooseGift id_choose_gift_viewgift;

    @Override
    public boolean canDoBack() {
        return true;
    }

    @Override
    public boolean canDoDoubleBack() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_gift;
    }

    @Override
    protected boolean isStatusBarWhite() {
        return true;
    }

    private String goodId = "";

    @Override
    protected void main() {
        super.main();
        setTitle(WordUtil.getString(R.string.str_gift_choose));

        // Without a goods id there is nothing to look up, so the screen closes at once and neither
        // the view nor the request is set up.
        goodId = getIntentStringParams();
        if (isStrEmpty(goodId)) {
            finish();
            return;
        }

        id_choose_gift_viewgift =(ViewChooseGift) findViewById(R.id.id_choose_gift_viewgift);
        // The chosen count only reaches the log; the posted event carries an empty payload, so
        // subscribers learn that a choice was made but not its amount.
        id_choose_gift_viewgift.setViewChooseGiftCallBack(new ViewChooseGift.ViewChooseGiftCallBack() {
            @Override
            public void giftsChoose(int useAmount) {
                L.e("发送选择赠品事件 " + useAmount + "个");
                EventBus.getDefault().post(new EventBean(EventBean.EVENT_TYPE_GIFT_CHOOSE, ""));
                finish();
            }
        });
        loadData();
    }

    private void loadData() {
        // Requests the SKU detail with 0 as the first argument plus the goods id; on code 0 the
        // first info element is parsed as a single GoodSkuBean and given to the view, and any
        // other code is dropped without a message.
        HttpUtil.good_getGoodSkuDetail(0, goodId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    GoodSkuBean bean = JSON.parseObject(info[0], GoodSkuBean.class);
                    id_choose_gift_viewgift.setGoodSkuBean(bean);
                }
            }
        });
    }

    @Override
    public void eventBusAction(EventBean event) {
        super.eventBusAction(event);
        event.getType();
    }
}
