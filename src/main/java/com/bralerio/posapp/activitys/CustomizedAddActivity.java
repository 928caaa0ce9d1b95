/*
 * Drives a screen that creates a customized order: an embedded form fragment collects the product
 * details, and this activity tracks the chosen member, gifts and payment type. Product, member and
 * gift choices arrive as EventBus events. Product and member events trigger a detail fetch that
 * fills shared fields and the header chips. When the fragment hands over a ready payload through
 * its callback, the payment panel opens. Picking a type and confirming posts the merged JSON to
 * create the order, and a loading panel then waits for staff to confirm payment. That confirmation
 * updates the order status, prints the order, posts a refresh event and closes the screen.
 */
package com.bralerio.posapp.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.bralerio.posapp.R;
import com.bralerio.posapp.base.AbsActivity;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.base.WordUtil;
import com.bralerio.posapp.bean.CustomizedBean;
import com.bralerio.posapp.bean.EventBean;
import com.bralerio.posapp.bean.GiftSkuBean;
import com.bralerio.posapp.bean.GoodSpuBean;
import com.bralerio.posapp.bean.HuiyuanBean;
import com.bralerio.posapp.bean.http.InfoParamJB;
import com.bralerio.posapp.frag.customized.FragCustomizedAdd;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;
import com.bralerio.posapp.util.APPUtils;
import com.bralerio.posapp.util.CTZHGiftsUtil;
import com.bralerio.posapp.util.print.CTZHPrintOrderByESCPOSUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CustomizedAddActivity extends AbsActivity {


    /**
     * The single form fragment, created once in changeFragment; the title bar confirm button
     * delegates to it.
     */
    private FragCustomizedAdd fragCustomizedAdd;

    private LinearLayout id_customized_add_layout_huiyuan;
    private ImageView id_customized_add_img_huiyuan;
    private TextView id_customized_add_tv_huiyuan;
    private LinearLayout id_customized_add_layout_gift;
    private ImageView id_customized_add_img_gift;
    private TextView id_customized_add_tv_gift;
    private LinearLayout id_customized_add_layout_csrm;
    private ImageView id_customized_add_img_csrm;
    private TextView id_customized_add_tv_csrm;


    /**
     * Set only from a successful product-detail fetch. Gift selection is blocked while it is null,
     * because its id is passed to the gift picker.
     */
    private GoodSpuBean chooseGoodSpuBean;

    //已选择的赠品
    private List<GiftSkuBean> chooseGifts;
    //已选择的会员
    private HuiyuanBean huiyuanBean;
    //付款类型
    private RelativeLayout id_activity_customized_add_layout_choosepay;
    private RelativeLayout id_activity_customized_add_layout_pay_loading;
    private TextView id_activity_customized_add_tv_order_needprice;
    private LinearLayout id_activity_customized_add_layout_pay_online;
    private LinearLayout id_activity_customized_add_layout_pay_xianjin;
    private TextView id_activity_customized_add_tv_pay_cancel;
    private TextView id_activity_customized_add_tv_pay_success;
    private TextView id_activity_customized_add_tv_order_sure;

    /**
     * -1 means no payment type is picked, 0 is online and 1 is cash, matching the two buttons.
     * actinBtnMakeOrder refuses to submit while it is -1.
     */
    private int payType = -1;

    /**
     * The order returned by the create call; actionBtnPaySuccess uses its id to update the status
     * and prints it.
     */
    private CustomizedBean customizedOrderBean;


    /**
     * Request payload built by the fragment and handed over in openPayChoose. actinBtnMakeOrder
     * adds payment, member and gift keys to it before sending, and cancelling sets it back to
     * null.
     */
    private JSONObject jbm;

    /**
     * Blocks a second submit while the create request is in flight. It is reset in both callbacks
     * and whenever the fragment reopens the payment panel.
     */
    private boolean isOrderSubmitting;

    @Override
    protected boolean isStatusBarWhite() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customized_add;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(WordUtil.getString(R.string.str_customized_add));
        //标题栏按钮
        setRightTvTextWithCallBcak(WordUtil.getString(R.string.str_sure), new AbsCallBackRightTv() {
            @Override
            public void onClick() {
                // The fragment handles the confirm action and opens the payment panel through
                // openPayChoose, so the title button sends nothing itself.
                fragCustomizedAdd.actionBtnSure();
            }
        });
        //1.选择会员
        id_customized_add_layout_huiyuan = (LinearLayout) findViewById(R.id.id_customized_add_layout_huiyuan);
        id_customized_add_img_huiyuan = (ImageView) findViewById(R.id.id_customized_add_img_huiyuan);
        id_customized_add_tv_huiyuan = (TextView) findViewById(R.id.id_customized_add_tv_huiyuan);
        // No result comes back to this listener; eventBusAction handles EVENT_TYPE_HUIYUAN_CHOOSE
        // to fill in the member.
        id_customized_add_layout_huiyuan.setOnClickListener(v -> {
            goActivity(ChooseHuiyuanActivity.class);
        });

        //2.选择赠品
        id_customized_add_layout_gift = (LinearLayout) findViewById(R.id.id_customized_add_layout_gift);
        id_customized_add_img_gift = (ImageView) findViewById(R.id.id_customized_add_img_gift);
        id_customized_add_tv_gift = (TextView) findViewById(R.id.id_customized_add_tv_gift);
        id_customized_add_layout_gift.setOnClickListener(v -> {
            // Gifts depend on the product, so the picker receives the product id as a string; for
            // example, id 42 becomes "42".
            if (chooseGoodSpuBean == null) {
                showSnackToast(R.string.str_customized_add_hint_gname);
                return;
            }

            int id1 = chooseGoodSpuBean.getId();
            goActivityWithStringParms(ChooseGiftActivity.class, "" + id1);
        });

        //3.
        id_customized_add_layout_csrm = (LinearLayout) findViewById(R.id.id_customized_add_layout_csrm);
        id_customized_add_img_csrm = (ImageView) findViewById(R.id.id_customized_add_img_csrm);
        id_customized_add_tv_csrm = (TextView) findViewById(R.id.id_customized_add_tv_csrm);
        id_customized_add_layout_csrm.setOnClickListener(v -> {

        });
        //支付选择Layout
        id_activity_customized_add_layout_choosepay = (RelativeLayout) findViewById(R.id.id_activity_customized_add_layout_choosepay);
        id_activity_customized_add_layout_pay_loading = (RelativeLayout) findViewById(R.id.id_activity_customized_add_layout_pay_loading);
        // The empty listeners make the overlay panels clickable, so taps on them are consumed
        // instead of reaching the form underneath.
        id_activity_customized_add_layout_choosepay.setOnClickListener(v -> {
        });
        id_activity_customized_add_layout_pay_loading.setOnClickListener(v -> {
        });
        //应收
        id_activity_customized_add_tv_order_needprice = (TextView) findViewById(R.id.id_activity_customized_add_tv_order_needprice);
        //线上付款
        id_activity_customized_add_layout_pay_online = (LinearLayout) findViewById(R.id.id_activity_customized_add_layout_pay_online);
        // Online is 0 and cash is 1, the same codes stored in payType and sent as "paytype".
        id_activity_customized_add_layout_pay_online.setOnClickListener(v -> {
            actionBtnPayType(0);
        });
        //现金付款
        id_activity_customized_add_layout_pay_xianjin = (LinearLayout) findViewById(R.id.id_activity_customized_add_layout_pay_xianjin);
        id_activity_customized_add_layout_pay_xianjin.setOnClickListener(v -> {
            actionBtnPayType(1);
        });
        //应收金额
        id_activity_customized_add_tv_order_needprice = (TextView) findViewById(R.id.id_activity_customized_add_tv_order_needprice);
        id_activity_customized_add_layout_pay_loading.setOnClickListener(v -> {
        });
        //取消支付
        id_activity_customized_add_tv_pay_cancel = (TextView) findViewById(R.id.id_activity_customized_add_tv_pay_cancel);
        id_activity_customized_add_tv_pay_cancel.setOnClickListener(v -> {
            actionBtnPayCancel();
        });
        //付款成功
        id_activity_customized_add_tv_pay_success = (TextView) findViewById(R.id.id_activity_customized_add_tv_pay_success);
        id_activity_customized_add_tv_pay_success.setOnClickListener(v -> {
            actionBtnPaySuccess();
        });
        //完成订单
        id_activity_customized_add_tv_order_sure = (TextView) findViewById(R.id.id_activity_customized_add_tv_order_sure);
        id_activity_customized_add_tv_order_sure.setOnClickListener(v -> {
            actinBtnMakeOrder();
        });
        // Closing the panel only hides it; unlike actionBtnPayCancel, it keeps payType and jbm as
        // they were.
        findViewById(R.id.id_activity_customized_add_img_paychoose_close).setOnClickListener(v -> {
            id_activity_customized_add_layout_choosepay.setVisibility(View.GONE);
        });
        // The position argument is not read; the call only creates or shows the one fragment.
        changeFragment(0);
    }


    @Override
    public void eventBusAction(EventBean bean) {
        super.eventBusAction(bean);
        // A product choice carries an id in desStr. The full details are fetched and stored both
        // here and in the fragment, so the gift picker and the form share the same product.
        if (bean.getType() == EventBean.EVENT_TYPE_GOOD_CHOOSE) {
            HttpUtil.good_getGoodSpuDetail(bean.getDesStr(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        GoodSpuBean spuBean = JSON.parseObject(info[0], GoodSpuBean.class);
                        if (spuBean != null) {
                            chooseGoodSpuBean = spuBean;
                            fragCustomizedAdd.setGoodSpuBean(spuBean);
                        }
                    } else {
                        showSnackToast("" + msg);
                    }
                }
            });
        } else if (bean.getType() == EventBean.EVENT_TYPE_HUIYUAN_CHOOSE) {
            HttpUtil.huiyuan_getHuiyuanDetail(bean.getDesStr(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        HuiyuanBean huiyuanBeanInfo = JSON.parseObject(info[0], HuiyuanBean.class);
                        if (huiyuanBeanInfo != null) {
                            huiyuanBean = huiyuanBeanInfo;

                            id_customized_add_img_huiyuan.setImageResource(R.mipmap.ic_customized_huiyuan_b);
                            // Only the first character of the member name is shown in the chip; a
                            // name "Lina" displays "L".
                            String hyNameSub = huiyuanBean.getName().substring(0, 1);
                            id_customized_add_tv_huiyuan.setText("" + hyNameSub);
                            id_customized_add_tv_huiyuan.setTextColor(getResources().getColor(R.color.app_main_color));
                        }
                    } else {
                        showSnackToast("" + msg);
                    }
                }
            });
        } else if (bean.getType() == EventBean.EVENT_TYPE_GIFT_CHOOSE) {
            // Gift choices are read from the CTZHGiftsUtil singleton rather than from the event.
            // The chip shows the count, so three chosen gifts show "3", and an empty list leaves
            // the chip unchanged.
            chooseGifts = CTZHGiftsUtil.getInstance().getChooseGifts();
            L.e("接收选择赠品事件 " + chooseGifts.size() + "个");
            if (chooseGifts != null && chooseGifts.size() > 0) {
                id_customized_add_img_gift.setImageResource(R.mipmap.ic_customized_gift_b);
                id_customized_add_tv_gift.setText("" + chooseGifts.size());
                id_customized_add_tv_gift.setTextColor(getResources().getColor(R.color.app_main_color));
            }
        }
    }

    /**
     * 选择支付方式
     */
    private void actionBtnPayType(int type) {
        // Gives the chosen button the lined background and resets the other. Passing -1 resets
        // both, since neither comparison matches.
        this.payType = type;
        APPUtils.setBackgroundResourceWithPadding(id_activity_customized_add_layout_pay_online, payType == 0 ? R.drawable.btn_bg_with_line : R.drawable.btn_bg);
        APPUtils.setBackgroundResourceWithPadding(id_activity_customized_add_layout_pay_xianjin, payType == 1 ? R.drawable.btn_bg_with_line : R.drawable.btn_bg);
    }

    /**
     * 取消支付
     */
    private void actionBtnPayCancel() {
        showSnackToast("取消支付");
        // Resetting to -1 forces a new payment choice. Clearing jbm drops the payload, so a fresh
        // one must come from the fragment.
        actionBtnPayType(-1);

        jbm = null;
        id_activity_customized_add_layout_pay_loading.setVisibility(View.GONE);
        id_activity_customized_add_layout_choosepay.setVisibility(View.GONE);
    }

    /**
     * 点击确认
     */
    private void actionBtnPaySuccess() {
        L.e("点击确认：" + new Gson().toJson(customizedOrderBean));
        // Runs once the create call has succeeded and the loading panel is showing, which is when
        // customizedOrderBean has been set.
        HttpUtil.customized_updateCustomizedStatus(customizedOrderBean.getOrderId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    showSnackToast("订单创建完成");
                    //打印
                    CTZHPrintOrderByESCPOSUtil.getInstance().printCustomized(customizedOrderBean);

                    // The half-second delay lets the toast show before the refresh event is posted
                    // and the activity finishes.
                    absHandler.postDelayed(() -> {
                        EventBus.getDefault().post(new EventBean(EventBean.EVENT_TYPE_CUSTOMIZED_REFUSH, ""));
                        finish();
                    }, 500);
                } else {
                    showSnackToast("" + msg);
                }
            }
        });
    }

    /**
     * 提交定制
     */
    private void actinBtnMakeOrder() {
        if (isOrderSubmitting) {
            return;
        }
        if (payType == -1) {
            showSnackToast("请选择支付方式");
            return;
        }
        //拼接json
        jbm.put("paytype", payType);
        if (huiyuanBean != null) {
            jbm.put("huiyuan_id", huiyuanBean.getId());
            jbm.put("huiyuan_name", huiyuanBean.getName());
        }

        if (chooseGifts != null && chooseGifts.size() > 0) {
            // gift_nums counts distinct gift entries, not the sum of quantities. Each entry
            // becomes InfoParamJB(sku id, staff gift count, 0), and the list is sent as a JSON
            // string under "gifts". For example, sku 5 ×1 and sku 9 ×2 give gift_nums "2".
            jbm.put("gift_nums", "" + chooseGifts.size());
            List<InfoParamJB> goodInfos = new ArrayList<>();
            for (int j = 0; j < chooseGifts.size(); j++) {
                String skuId = "" + chooseGifts.get(j).getId();
                int giftNums = chooseGifts.get(j).getGiftNumsStaff();
                InfoParamJB paramJB = new InfoParamJB(skuId, giftNums, 0);
                goodInfos.add(paramJB);
            }
            String giftsJsonStr = new Gson().toJson(goodInfos);
            L.e("构造定制商品参数： 赠品-》" + giftsJsonStr);
            jbm.put("gifts", giftsJsonStr);
        }
        isOrderSubmitting = true;
        HttpUtil.customized_makeCustomized(jbm.toJSONString(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                isOrderSubmitting = false;
                // msg is shown for success and failure alike. Only code 0 with a parsable order
                // opens the loading panel, which then waits for payment confirmation.
                showSnackToast("" + msg);
                if (code == 0) {
                    String orderJsonStr = info[0];
                    customizedOrderBean = JSON.parseObject(orderJsonStr, CustomizedBean.class);

                    if (customizedOrderBean != null) {
                        id_activity_customized_add_layout_pay_loading.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError() {
                isOrderSubmitting = false;
            }
        });
    }

    /**
     * The first call creates the fragment, wires its callback and adds it to the container; later
     * calls only show it again.
     */
    private void changeFragment(int mPosition) {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        if (fragCustomizedAdd == null) {
            fragCustomizedAdd = new FragCustomizedAdd();
            fragCustomizedAdd.setFragCustomizedAddTypeCallBack(new FragCustomizedAdd.FragCustomizedAddTypeCallBack() {
                @Override
                public void openPayChoose(JSONObject cb, String cPrice) {
                    //提交定制内容
                    jbm = cb;
                    // A new payload resets the submitting flag so a fresh order can be sent. The
                    // amount text wraps cPrice, so "88" gives "需支付：¥ 88元".
                    isOrderSubmitting = false;
                    id_activity_customized_add_layout_choosepay.setVisibility(View.VISIBLE);
                    id_activity_customized_add_tv_order_needprice.setText("需支付：¥ " + cPrice + "元");
                }
            });
            beginTransaction.add(R.id.id_customized_add_layout_frag, fragCustomizedAdd);
        } else {
            beginTransaction.show(fragCustomizedAdd);
        }
        beginTransaction.commit();
    }

    /**
     * Hides the fragment within the given transaction when it exists and leaves the commit to the
     * caller.
     */
    private void hiddenFrag(FragmentTransaction beginTransaction) {
        if (fragCustomizedAdd != null) {
            beginTransaction.hide(fragCustomizedAdd);
        }
    }


    /**
     * These AbsActivity hooks allow back navigation, turn off double-press back and keep the
     * keyboard from being hidden automatically.
     */
    @Override
    public boolean canDoBack() {
        return true;
    }

    @Override
    public boolean canDoDoubleBack() {
        return false;
    }

    @Override
    public boolean canHideKeyBoard() {
        return false;
    }


}
