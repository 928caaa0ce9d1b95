/*
 * Runs the checkout sheet of a point-of-sale order. A caller hands in a goods list through
 * setGoodSkuBeanArrayList, and the sheet keeps an untouched copy of it plus a working copy. A left
 * tab strip decides which one of nine right-hand panels is visible: order summary, member, gift,
 * coupon, promoter, joint staff, discount, verification or price change. Each panel's callback
 * updates badges and shared fields such as the member, reward, discount approval code and price
 * change. updateOrderInfoPrice then turns the working list plus those fields into four totals,
 * which go to the order panel and the second screen. Submitting passes the panels' selections to
 * PosCarToCartForOrderUtil; a created order opens a pay overlay whose cancel or success button
 * reports the status, prints on success, resets the sheet and notifies the registered callback.
 */
package com.bralerio.posapp.frag.action;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bralerio.posapp.MainActivity;
import com.bralerio.posapp.R;
import com.bralerio.posapp.base.ABSFragment;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.base.WordUtil;
import com.bralerio.posapp.bean.CouponsBean;
import com.bralerio.posapp.bean.CsrmBean;
import com.bralerio.posapp.bean.GiftSkuBean;
import com.bralerio.posapp.bean.GoodSkuBean;
import com.bralerio.posapp.bean.HuiyuanBean;
import com.bralerio.posapp.bean.OrderBean;
import com.bralerio.posapp.bean.OrderVerifyBean;
import com.bralerio.posapp.bean.ShareGiftUserRewardBean;
import com.bralerio.posapp.bean.ShopSetting;
import com.bralerio.posapp.bean.StaffBean;
import com.bralerio.posapp.bean.poscar.PosBusinessConstant;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;
import com.bralerio.posapp.util.APPLoginUtil;
import com.bralerio.posapp.util.APPUSBUtil;
import com.bralerio.posapp.util.PosCarToCartForOrderUtil;
import com.bralerio.posapp.util.PosOrderCalculateHelper;
import com.bralerio.posapp.util.print.CTZHPrintOrderByESCPOSUtil;
import com.bralerio.posapp.util.secondscreen.AppSecondScreenUtil;
import com.bralerio.posapp.view.ViewMainOrderSheetLeftItems;
import com.bralerio.posapp.view.ordersheet.ViewMainOrderSheetActionOrder;
import com.bralerio.posapp.view.ordersheet.ViewMainOrderSheetActonCoupons;
import com.bralerio.posapp.view.ordersheet.ViewMainOrderSheetActonCsrm;
import com.bralerio.posapp.view.ordersheet.ViewMainOrderSheetActonGift;
import com.bralerio.posapp.view.ordersheet.ViewMainOrderSheetActonHuiyuan;
import com.bralerio.posapp.view.ordersheet.ViewMainOrderSheetActonJoint;
import com.bralerio.posapp.view.ordersheet.ViewMainOrderSheetActonPriceUpdate;
import com.bralerio.posapp.view.ordersheet.ViewMainOrderSheetActonVerify;
import com.bralerio.posapp.view.ordersheet.ViewMainOrderSheetActonZheKou;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The view fields below are only assigned in main(), so the public setters that reach into panels
 * (setCsrmBean, setHuiyuanPhone, setVerifyCode, setGoodSkuBeanArrayList) need main() to have run
 * first.
 */
public class FragActionOrderSheet extends ABSFragment {

    private ImageView id_frag_action_layout_order_sheet_img_close;
    private ViewMainOrderSheetLeftItems id_frag_action_layout_order_sheet_left_items;

    /**
     * Right-hand panels, of which updateActionStatus keeps at most one visible; index 0 is the
     * order panel and 8 the price change panel, with the others in between in the order that
     * method lists them.
     */
    private ViewMainOrderSheetActionOrder id_frag_action_layout_order_sheet_layout_right_order;
    private ViewMainOrderSheetActonPriceUpdate id_frag_action_layout_order_sheet_layout_right_price_update;
    private ViewMainOrderSheetActonHuiyuan id_frag_action_layout_order_sheet_layout_right_huiyuan;
    private ViewMainOrderSheetActonGift id_frag_action_layout_order_sheet_layout_right_gift;
    private ViewMainOrderSheetActonCoupons id_frag_action_layout_order_sheet_layout_right_coupons;
    private ViewMainOrderSheetActonCsrm id_frag_action_layout_order_sheet_layout_right_csrm;
    private ViewMainOrderSheetActonJoint id_frag_action_layout_order_sheet_layout_right_joint;
    private ViewMainOrderSheetActonZheKou id_frag_action_layout_order_sheet_layout_right_zhekou;
    private ViewMainOrderSheetActonVerify id_frag_action_layout_order_sheet_layout_right_verify;


    /**
     * Pay overlay shown after an order is created; while it is visible only its cancel and success
     * buttons act on the order.
     */
    private FrameLayout id_frag_action_layout_order_sheet_layout_pay_loading;
    private TextView id_frag_action_layout_order_sheet_tv_pay_cancel;
    private TextView id_frag_action_layout_order_sheet_tv_pay_success;

    //订单结果回调
    private FragActionOrderSheetCallBack fragActionOrderSheetCallBack;

    //加入购物车辅助类
    private PosCarToCartForOrderUtil posCarToCartForOrderUtil;
    //主订单信息
    private OrderBean orderBean;

    //原始订单商品数据列表
    private ArrayList<GoodSkuBean> goodBeansOriginal;
    //预生成订单的基础商品数据列表
    private ArrayList<GoodSkuBean> skuBeanActionLists;

    //会员
    private HuiyuanBean huiyuanBean;

    /**
     * Invite reward accepted from the verification panel, kept only when the discounted total
     * reached its order amount; a money-type reward is subtracted in updateOrderInfoPrice.
     */
    private ShareGiftUserRewardBean shareGiftUserRewardBean;


    //已应用的商家配置
    private ShopSetting shopSetting;


    //原价
    private BigDecimal orderInfoPriceOriginal;
    //折后价
    private BigDecimal orderInfoPriceZhekou;
    //应收价
    private BigDecimal orderInfoPriceYingshou;
    //实收价
    private BigDecimal orderInfoPriceShishou;

    /**
     * Amount a cashier takes off the receivable total; it is applied only while isAdjustPrice is
     * ORDER_PRICE_ADJUST_YES and is reset to zero whenever discounts or rewards change the base
     * price.
     */
    private BigDecimal orderInfoPriceUpdate;

    //折扣上传的审批编码
    private String approvlezhekoucode;

    /**
     * Approval code sent with a price change, set together with orderInfoPriceUpdate by the price
     * change panel callback.
     */
    private String approvlepriceupdatecode;

    /**
     * Holds ORDER_PRICE_ADJUST_NO or ORDER_PRICE_ADJUST_YES and is sent as the order's
     * adjust-price type.
     */
    private int isAdjustPrice;


    /**
     * Verification entries sent with the order; in this class they are only cleared and submitted,
     * never filled.
     */
    private ArrayList<OrderVerifyBean> orderVerifyBeans;
    /**
     * Pay method read from the order panel at submit time; PAY_TYPE_NOCHOOSE blocks submission.
     */
    private int payType;

    /**
     * Starts with empty lists, zero totals, empty approval codes, no price change and no pay
     * method, the same state clearOtherData later restores.
     */
    public FragActionOrderSheet() {
        goodBeansOriginal = new ArrayList<>();
        skuBeanActionLists = new ArrayList<>();
        huiyuanBean = null;
        orderVerifyBeans = new ArrayList<>();
        orderInfoPriceOriginal = BigDecimal.ZERO;
        orderInfoPriceZhekou = BigDecimal.ZERO;
        orderInfoPriceYingshou = BigDecimal.ZERO;
        orderInfoPriceShishou = BigDecimal.ZERO;
        orderInfoPriceUpdate = BigDecimal.ZERO;
        approvlezhekoucode = "";
        approvlepriceupdatecode = "";
        isAdjustPrice = ORDER_PRICE_ADJUST_NO;
        payType = PosBusinessConstant.PAY_TYPE_NOCHOOSE;
    }

    /**
     * Fetches shop settings, then reruns goGoodOrderAction so the totals are recomputed with the
     * shop's rounding rules, because clearOtherData nulled shopSetting and the first calculation
     * ran without it. It also refreshes the logged-in staff member's minimum discount.
     */
    private void loadData() {
        //查询商户信息
        HttpUtil.setting_getSettingShopInfo(new HttpCallback() {
            @Override
            public void onSuccess(int i, String s, String[] strings) {
                if (i == 0) {
                    // Only the first element of the reply is parsed; a non-zero code leaves
                    // shopSetting null, so totals stay unrounded until the next successful load.
                    shopSetting = JSON.parseObject(strings[0], ShopSetting.class);
                    //初始化数据
                    goGoodOrderAction();
                } else {
                    showSnackToast("商户信息加载失败，请检查网络");
                }
            }
        });

        // Skipped when no staff member is logged in; on success only the minimum discount of the
        // stored login is updated.
        StaffBean nowLoginStaffBean = APPLoginUtil.getInstance().getNowLoginStaffBean();
        if (null != nowLoginStaffBean) {
            HttpUtil.getStaffInfo(nowLoginStaffBean.getStaffId(), nowLoginStaffBean.getPhone(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] data) {
                    if (code == 0 && null != data && data.length > 0) {
                        String jsonStaffBean = data[0];
                        StaffBean nowStaffBean = JSON.parseObject(jsonStaffBean, StaffBean.class);
                        if (null != nowStaffBean) {
                            APPLoginUtil.getInstance().updateNowLoginStaffBeanMinimumDiscount(nowStaffBean.getMinimumDiscount());
                        }
                    }
                }
            });
        }
    }

    /**
     * Values of isAdjustPrice; they are also sent as-is to the order submit call.
     */
    private static final int ORDER_PRICE_ADJUST_NO = 0;
    private static final int ORDER_PRICE_ADJUST_YES = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_layout_action_order_sheet;
    }

    /**
     * Binds the close button, pay overlay buttons, right panels and left tabs, wires the order
     * helper's callbacks and loads shop settings once at setup.
     */
    @Override
    protected void main() {
        super.main();
        id_frag_action_layout_order_sheet_img_close = (ImageView) findView(R.id.id_frag_action_layout_order_sheet_img_close);
        id_frag_action_layout_order_sheet_img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first means the caller's callback sees an emptied sheet; isPayed is
                // false because closing never completes a payment.
                clearOtherData();
                if (null != fragActionOrderSheetCallBack) {
                    fragActionOrderSheetCallBack.orderResponse(true, false);
                }
                //切换到店铺信息
                AppSecondScreenUtil.getInstance().showMode(AppSecondScreenUtil.SecondScreenShowMode.SHOPINFO);
            }
        });
        // The empty click listener makes the overlay consume touches so the views under it cannot
        // be clicked while payment is pending.
        id_frag_action_layout_order_sheet_layout_pay_loading = (FrameLayout) findView(R.id.id_frag_action_layout_order_sheet_layout_pay_loading);
        //拦截点击，防止穿透
        id_frag_action_layout_order_sheet_layout_pay_loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        id_frag_action_layout_order_sheet_tv_pay_cancel = (TextView) findView(R.id.id_frag_action_layout_order_sheet_tv_pay_cancel);
        id_frag_action_layout_order_sheet_tv_pay_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionBtnPayCancel();
            }
        });
        id_frag_action_layout_order_sheet_tv_pay_success = (TextView) findView(R.id.id_frag_action_layout_order_sheet_tv_pay_success);
        id_frag_action_layout_order_sheet_tv_pay_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionBtnPaySuccess();
            }
        });
        initRightActionView();
        id_frag_action_layout_order_sheet_left_items = (ViewMainOrderSheetLeftItems) findView(R.id.id_frag_action_layout_order_sheet_left_items);
        id_frag_action_layout_order_sheet_left_items.setOnTabItemClickListener(new ViewMainOrderSheetLeftItems.OnTabItemClickListener() {
            @Override
            public void onTabClick(ViewMainOrderSheetLeftItems.TabIndex index, int position) {
                L.e("左侧列表切换Item：" + position);
                updateActionStatus(position);
                switch (index) {
                    case TAB_HUIYUAN:
                        id_frag_action_layout_order_sheet_layout_right_huiyuan.goActionStart();
                        break;
                    case TAB_GIFT:
                        id_frag_action_layout_order_sheet_layout_right_gift.goActionStart(skuBeanActionLists);
                        break;
                    case TAB_COUPONS:
                        id_frag_action_layout_order_sheet_layout_right_coupons.goActionStart(skuBeanActionLists);
                        break;
                    case TAB_JOINT:
                        id_frag_action_layout_order_sheet_layout_right_joint.goActionStart();
                        break;
                    case TAB_ZHEKOU:
                        id_frag_action_layout_order_sheet_layout_right_zhekou.goActionStart(skuBeanActionLists, huiyuanBean);
                        break;
                    default:
                        break;
                }
            }
        });

        //初始化快速下单控制辅助类
        posCarToCartForOrderUtil = new PosCarToCartForOrderUtil();
        //设置回调，统一处理下单返回
        posCarToCartForOrderUtil.setOrderCartCallback(new PosCarToCartForOrderUtil.OrderCartCallback() {

            @Override
            public void showToast(String msg) {

                hideLoading();

                // getContext() is cast to MainActivity, so this fragment must be hosted by that
                // activity.
                MainActivity mainActivity = (MainActivity) getContext();
                mainActivity.showSnackToast(msg);
            }

            @Override
            public void onOrderSuccess(String orderInfo) {
                hideLoading();

                // An unparsable order reply is treated as a cancel when an order is stored.
                try {
                    // A parsed order is stored and the pay overlay shown; a parse failure toasts,
                    // and if an order from an earlier run is still stored it is cancelled so the
                    // sheet does not stay stuck on it.
                    OrderBean orderBean = JSON.parseObject(orderInfo, OrderBean.class);
                    //保存当前订单
                    orderMakeFinished(orderBean);
                } catch (Exception e) {
                    MainActivity mainActivity = (MainActivity) getContext();
                    mainActivity.showSnackToast("订单数据解析异常");
                    if (null != FragActionOrderSheet.this.orderBean) {
                        actionBtnPayCancel();
                    }
                }
            }

            @Override
            public void onOrderFail(int code, String errorMsg) {
                hideLoading();

                MainActivity mainActivity = (MainActivity) getContext();
                mainActivity.showSnackToast("下单失败：" + errorMsg);
            }
        });


        //查询商户信息
        HttpUtil.setting_getSettingShopInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] data) {
                if (0 == code) {
                    shopSetting = JSON.parseObject(data[0], ShopSetting.class);
                } else {
                    showSnackToast("商户信息加载失败，请检查网络");
                }
            }
        });
    }


    private void initRightActionView() {
        //订单记录
        id_frag_action_layout_order_sheet_layout_right_order = (ViewMainOrderSheetActionOrder) findView(R.id.id_frag_action_layout_order_sheet_layout_right_order);
        id_frag_action_layout_order_sheet_layout_right_order.setViewMainOrderSheetActionOrderCallBack(new ViewMainOrderSheetActionOrder.ViewMainOrderSheetActionOrderCallBack() {
            @Override
            public void clickAction(int actionId) {
                // Action id 0 submits the order, 1 opens price change; other ids are ignored.
                if (0 == actionId) {
                    actinBtnMakeOrder();
                } else if (1 == actionId) {
                    actionBtnPriceUpdate();
                }
            }
        });

        //订单改价
        id_frag_action_layout_order_sheet_layout_right_price_update = (ViewMainOrderSheetActonPriceUpdate) findView(R.id.id_frag_action_layout_order_sheet_layout_right_price_update);
        id_frag_action_layout_order_sheet_layout_right_price_update.setViewMainOrderSheetActonPriceUpdateCallBack(new ViewMainOrderSheetActonPriceUpdate.ViewMainOrderSheetActonPriceUpdateCallBack() {
            @Override
            public void choosePriceUpdate(BigDecimal priceUpdate, String approvlepriceupdatecode) {
                L.e("改价回调：" + String.valueOf(priceUpdate));
                if ((new BigDecimal("0")).compareTo(priceUpdate) == 0) {
                    //如果为0 相当于没改价格
                    L.e("改价回调：金额等于0，priceUpdate=" + String.valueOf(priceUpdate));
                    isAdjustPrice = ORDER_PRICE_ADJUST_NO;
                } else {
                    L.e("改价回调：金额不等于0，priceUpdate=" + String.valueOf(priceUpdate));
                    orderInfoPriceUpdate = priceUpdate;
                    FragActionOrderSheet.this.approvlepriceupdatecode = approvlepriceupdatecode;
                    isAdjustPrice = ORDER_PRICE_ADJUST_YES;
                }
                updateActionStatus(0);
                updateOrderInfoPrice(skuBeanActionLists);
            }
        });


        //会员
        id_frag_action_layout_order_sheet_layout_right_huiyuan = (ViewMainOrderSheetActonHuiyuan) findView(R.id.id_frag_action_layout_order_sheet_layout_right_huiyuan);
        id_frag_action_layout_order_sheet_layout_right_huiyuan.setViewMainOrderSheetActonHuiyuanCallBack(new ViewMainOrderSheetActonHuiyuan.ViewMainOrderSheetActonHuiyuanCallBack() {
            @Override
            public void huiyuanChoose(HuiyuanBean huiyuanBean) {
                L.e("会员回调：" + String.valueOf(huiyuanBean));
                id_frag_action_layout_order_sheet_left_items.setHuiyuanDataStatus(huiyuanBean != null);
                String showMemberNameFirst = "";
                if (null != huiyuanBean) {
                    if (!isStrEmpty(huiyuanBean.getName())) {
                        showMemberNameFirst = huiyuanBean.getName();
                    } else {
                        showMemberNameFirst = huiyuanBean.getNickname();
                    }
                }
                // Only the first character is shown as the badge; an empty or null name gives an
                // empty badge.
                showMemberNameFirst = isStrEmpty(showMemberNameFirst) ? "" : showMemberNameFirst.substring(0, 1);
                id_frag_action_layout_order_sheet_left_items.setHuiyuanBadge(showMemberNameFirst);
                // With a member the sheet returns to the order panel; with null it stays on the
                // member panel so the cashier can try again.
                updateActionStatus(huiyuanBean != null ? 0 : 1);
                // A member with a non-zero csrm id preselects that promoter on the promoter panel.
                if (null != huiyuanBean && 0 != huiyuanBean.getCsrmid()) {
                    //会员绑定了促销人员
                    id_frag_action_layout_order_sheet_layout_right_csrm.setCsrmIdOfHuiyuan(huiyuanBean.getCsrmid() + "");
                }
                //会员变化后绑定新的会员
                if (null != huiyuanBean && (!isStrEmpty(huiyuanBean.getName()) || !isStrEmpty(huiyuanBean.getNickname()))) {
                    //保存已确认的会员信息
                    FragActionOrderSheet.this.huiyuanBean = huiyuanBean;
                } else {
                    //会员被清空
                    if (null != FragActionOrderSheet.this.huiyuanBean) {
                        // Replacing or clearing a stored member restarts the sheet from the
                        // original goods, which drops discounts and selections tied to the
                        // previous member.
                        showSnackToast("会员信息变化，请重新确认信息");
                        setGoodSkuBeanArrayList(goodBeansOriginal);
                    }
                }
                //更新第二屏显示登录的会员
                AppSecondScreenUtil.getInstance().setOrderHuiyuan(huiyuanBean);
            }
        });

        //赠品
        id_frag_action_layout_order_sheet_layout_right_gift = (ViewMainOrderSheetActonGift) findView(R.id.id_frag_action_layout_order_sheet_layout_right_gift);
        id_frag_action_layout_order_sheet_layout_right_gift.setViewMainOrderSheetActonGiftCallBack(new ViewMainOrderSheetActonGift.ViewMainOrderSheetActonGiftCallBack() {
            @Override
            public void giftsChoose(int chooseGiftCount) {
                // The badge shows the chosen gift count, e.g. 2 gifts gives "2", and the tab is
                // marked active only when the count is above zero.
                id_frag_action_layout_order_sheet_left_items.setGiftBadge("" + chooseGiftCount);
                id_frag_action_layout_order_sheet_left_items.setGiftDataStatus(chooseGiftCount > 0);
                updateActionStatus(2);
            }
        });

        //优惠券
        id_frag_action_layout_order_sheet_layout_right_coupons = (ViewMainOrderSheetActonCoupons) findView(R.id.id_frag_action_layout_order_sheet_layout_right_coupons);
        id_frag_action_layout_order_sheet_layout_right_coupons.setViewMainOrderSheetActonCouponsCallBack(new ViewMainOrderSheetActonCoupons.ViewMainOrderSheetActonCouponsCallBack() {
            @Override
            public void couponsChoose(int chooseCouponsCount) {
                id_frag_action_layout_order_sheet_left_items.setCouponsBadge("" + chooseCouponsCount);
                id_frag_action_layout_order_sheet_left_items.setCouponsDataStatus(chooseCouponsCount > 0);
                updateActionStatus(3);
            }
        });

        //促销人员
        id_frag_action_layout_order_sheet_layout_right_csrm = (ViewMainOrderSheetActonCsrm) findView(R.id.id_frag_action_layout_order_sheet_layout_right_csrm);
        id_frag_action_layout_order_sheet_layout_right_csrm.setViewMainOrderSheetActonCsrmCallBack(new ViewMainOrderSheetActonCsrm.ViewMainOrderSheetActonCsrmCallBack() {
            @Override
            public void csrmChoose(CsrmBean csrmBean) {
                // The badge is the first character of the promoter's username, or empty when the
                // promoter is cleared.
                id_frag_action_layout_order_sheet_left_items.setCsrmBadge(csrmBean == null ? "" : csrmBean.getUsername().substring(0, 1));
                id_frag_action_layout_order_sheet_left_items.setCsrmDataStatus(csrmBean != null);
                updateActionStatus(4);
            }
        });

        //联合营销
        id_frag_action_layout_order_sheet_layout_right_joint = (ViewMainOrderSheetActonJoint) findView(R.id.id_frag_action_layout_order_sheet_layout_right_joint);
        id_frag_action_layout_order_sheet_layout_right_joint.setViewMainOrderSheetActonJointCallBack(new ViewMainOrderSheetActonJoint.ViewMainOrderSheetActonJointCallBack() {
            @Override
            public void jointsChoose(List<StaffBean> listChoose) {
                // With at least one staff member the badge shows the count and the order panel
                // returns; with none the badge shows its default text and the joint panel stays
                // open.
                id_frag_action_layout_order_sheet_left_items.setJointBadge(listChoose != null && listChoose.size() > 0 ? listChoose.size() + "" : "合");
                id_frag_action_layout_order_sheet_left_items.setJointDataStatus(listChoose != null && listChoose.size() > 0);
                updateActionStatus(listChoose == null || listChoose.size() <= 0 ? 5 : 0);
            }
        });

        //折扣
        id_frag_action_layout_order_sheet_layout_right_zhekou = (ViewMainOrderSheetActonZheKou) findView(R.id.id_frag_action_layout_order_sheet_layout_right_zhekou);
        id_frag_action_layout_order_sheet_layout_right_zhekou.setViewMainOrderSheetActonZheKouCallBack(new ViewMainOrderSheetActonZheKou.ViewMainOrderSheetActonZheKouCallBack() {
            @Override
            public void chooseZhekou(ArrayList<GoodSkuBean> sourceBeans, String err) {
                // The discount panel returns the repriced goods and, despite the parameter name,
                // the value passed on is stored as the discount approval code.
                rightZheKouReqAction(sourceBeans, err);
            }
        });

        //核销
        id_frag_action_layout_order_sheet_layout_right_verify = (ViewMainOrderSheetActonVerify) findView(R.id.id_frag_action_layout_order_sheet_layout_right_verify);
        id_frag_action_layout_order_sheet_layout_right_verify.setViewMainOrderSheetActonVerifyCallBack(new ViewMainOrderSheetActonVerify.ViewMainOrderSheetActonVerifyCallBack() {
            @Override
            public void onActionRegSuccess(int type, Serializable data) {
                // Only invite-type verifications with data are handled; the reward is accepted
                // when the discounted total is at least its order amount, e.g. 150.00 against
                // 100.00 passes while 80.00 fails with a toast.
                if (PosBusinessConstant.VERIFY_TYPE_INVITE == type && null != data) {
                    ShareGiftUserRewardBean shareGiftUserReward = (ShareGiftUserRewardBean) data;
                    //判断当前折扣金额是否已经满足奖励条件
                    boolean isArriveMoney = PosOrderCalculateHelper.isGreaterOrEqual(orderInfoPriceZhekou, shareGiftUserReward.getOrderAmount());
                    if (isArriveMoney) {
                        // Storing the reward changes the receivable total, so
                        // actionCheckAllowPriceUpdate then drops any earlier price change and
                        // recomputes.
                        shareGiftUserRewardBean = shareGiftUserReward;
                        L.e("核销页面选择了核销奖励：邀请有礼：" + shareGiftUserRewardBean.getRewardMoney().doubleValue());
                        id_frag_action_layout_order_sheet_left_items.setVerifyBadge(data != null ? "核" : "");
                        id_frag_action_layout_order_sheet_left_items.setVerifyDataStatus(data != null);
                        //需要校验改价
                        actionCheckAllowPriceUpdate();
                    } else {
                        showSnackToast("订单金额不满足使用条件");
                    }
                }
            }
        });

    }

    /**
     * Runs after the base price changes through a discount or reward. A price change entered
     * earlier was sized against the old total, so it is reset with a toast before the totals are
     * recomputed and the order tab is reselected.
     */
    private void actionCheckAllowPriceUpdate() {
        L.e("检查是否改价：" + (ORDER_PRICE_ADJUST_YES == isAdjustPrice));
        if (ORDER_PRICE_ADJUST_YES == isAdjustPrice) {
            //计价改变了，需要重新计算
            showSnackToast("计价变化，请重新核算实收金额");
            //重置数据
            isAdjustPrice = ORDER_PRICE_ADJUST_NO;
            orderInfoPriceUpdate = BigDecimal.ZERO;
        }
        //更新基础售价
        updateOrderInfoPrice(skuBeanActionLists);
        updateActionStatus(0);
        id_frag_action_layout_order_sheet_left_items.selectTab(ViewMainOrderSheetLeftItems.TabIndex.TAB_ORDER);
    }

    /**
     * Stores the approval code and marks the discount tab when any line has a real discount. It
     * then replaces the working list with the panel's goods, refreshes the order panel and
     * recomputes the totals through actionCheckAllowPriceUpdate.
     */
    private void rightZheKouReqAction(ArrayList<GoodSkuBean> sourceBeans, String approvlezhekoucode) {
        L.e("处理折扣业务： 审批ID：" + approvlezhekoucode);
        this.approvlezhekoucode = approvlezhekoucode;

        // Evaluated before the working list is replaced, so it reflects the goods handed back by
        // the discount panel.
        boolean isModify = isGoodsDiscountModified(sourceBeans);

        id_frag_action_layout_order_sheet_left_items.setZhekouBadge(isModify ? "折" : "");
        id_frag_action_layout_order_sheet_left_items.setZhekouDataStatus(isModify);
        updateActionStatus(0);
        id_frag_action_layout_order_sheet_left_items.selectTab(ViewMainOrderSheetLeftItems.TabIndex.TAB_ORDER);

        //全部添加的商品列表
        skuBeanActionLists.clear();
        // The returned items are added as they are, without copying, so later edits by the
        // discount panel to those objects reach the working list.
        skuBeanActionLists.addAll(sourceBeans);
        id_frag_action_layout_order_sheet_layout_right_order.goActionStart(skuBeanActionLists);
        L.e("折扣操作回调" + approvlezhekoucode + "   " + isModify + "    订单商品列表：" + skuBeanActionLists.size() + "    " + sourceBeans.size());
        // Also resets any manual price change, because the discounted base it was based on has
        // changed.
        actionCheckAllowPriceUpdate();

    }

    /**
     * A line counts as discounted when its staff discount is neither 0 nor 100, so 0 and 100 both
     * mean no discount. Example: values 100 and 90 return true at the second line, while an empty
     * or null list returns false.
     */
    private boolean isGoodsDiscountModified(ArrayList<GoodSkuBean> sourceBeans) {
        if (null == sourceBeans || sourceBeans.size() == 0) {
            return false;
        } else {
            for (int index = 0, size = sourceBeans.size(); index < size; index++) {
                GoodSkuBean goodSkuBean = sourceBeans.get(index);
                int goodZhekouStaff = goodSkuBean.getGoodZhekouStaff();
                if (goodZhekouStaff == 0 || goodZhekouStaff == 100) {
                    continue;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    //主动下单支付方式 并且提交
    private void actinBtnMakeOrder() {
        // Checks run in order: pay method first, then a non-empty goods list; either failure
        // toasts and nothing is submitted.
        payType = id_frag_action_layout_order_sheet_layout_right_order.getPayType();
        if (payType == PosBusinessConstant.PAY_TYPE_NOCHOOSE) {
            MainActivity mainActivity = (MainActivity) getContext();
            mainActivity.showSnackToast("请选择支付方式");
            return;
        }

        if (null == skuBeanActionLists || skuBeanActionLists.isEmpty()) {
            MainActivity mainActivity = (MainActivity) getContext();
            mainActivity.showSnackToast("订单商品不能为空");
            return;
        }
        // Each non-null line is copied before submit, so the request holds its own objects rather
        // than the working list's; the same loop sets the order-level discount flag.
        List<GoodSkuBean> submitGoodsBeanList = new ArrayList<>();
        ArrayList<GoodSkuBean> goodBeans = skuBeanActionLists;
        //判断是否有折扣商品
        boolean isGoodZhekou = false;
        for (GoodSkuBean item : goodBeans) {
            if (null == item) {
                continue;
            }
            GoodSkuBean item1 = item.copy();
            submitGoodsBeanList.add(item1);
            //折扣不为0且不为100即为折扣商品
            if (item1.getGoodZhekouStaff() != 0 && item1.getGoodZhekouStaff() != 100) {
                isGoodZhekou = true;
            }
        }
        //赠品
        List<GiftSkuBean> giftSkuBeans = id_frag_action_layout_order_sheet_layout_right_gift.getChooseGiftSkuBeans();
        //促销人员
        CsrmBean chooseCsrmBean = id_frag_action_layout_order_sheet_layout_right_csrm.getCsrmBean();
        //优惠券
        List<CouponsBean> couponsBeans = id_frag_action_layout_order_sheet_layout_right_coupons.getchooseCouponsBeans();
        //会员
        HuiyuanBean huiyuanBean = id_frag_action_layout_order_sheet_layout_right_huiyuan.getHuiyuanBean();

        //联合营销员工列表
        List<StaffBean> staffBeanList = id_frag_action_layout_order_sheet_layout_right_joint.getChooseStaffsBeans();

        //分享用户获取奖励
        ShareGiftUserRewardBean shareGiftUserRewardBeanSubmit = shareGiftUserRewardBean;

        //订单核销列表
        ArrayList<OrderVerifyBean> orderVerifyBeansSubmit = orderVerifyBeans;
        // Approval codes and the adjust flag are read from the fields as last set by the panel
        // callbacks.
        int adjustPriceType = isAdjustPrice;
        String zhekouCode = approvlezhekoucode;
        String updateCode = approvlepriceupdatecode;


        // The change amount is sent only when adjustment is on, so a stale amount left by a zero
        // change is sent as zero.
        BigDecimal priceUpdate = isAdjustPrice == ORDER_PRICE_ADJUST_YES ? orderInfoPriceUpdate : BigDecimal.ZERO;
        // Profit is always submitted as zero from here.
        BigDecimal profit = BigDecimal.ZERO;
        BigDecimal priceOriginal = orderInfoPriceOriginal;
        BigDecimal priceZhekou = orderInfoPriceZhekou;
        BigDecimal priceYingshou = orderInfoPriceYingshou;
        BigDecimal priceShishou = orderInfoPriceShishou;
        // Assumes a staff member is logged in, since the shop id is read from that staff bean.
        int shopId = APPLoginUtil.getInstance().getNowLoginStaffBean().getShopId();
        int payType = this.payType;
        // The loading view is hidden again by each of the helper's three callbacks: toast, success
        // or failure.
        showLoading();
        posCarToCartForOrderUtil.submitOrder(shopId, payType, priceOriginal, priceZhekou, priceYingshou, priceShishou, adjustPriceType, priceUpdate, profit, isGoodZhekou ? 1 : 0,//商品折扣（0：没有，1：有）
                zhekouCode, updateCode, huiyuanBean, chooseCsrmBean, shareGiftUserRewardBeanSubmit, submitGoodsBeanList, giftSkuBeans, couponsBeans, staffBeanList, orderVerifyBeansSubmit);
    }

    /**
     * 订单制作完成,切换UI状态
     *
     * @param orderBean 订单实体
     */
    public void orderMakeFinished(OrderBean orderBean) {
        // Keeps the created order for the pay buttons, whose handlers read its id, and shows the
        // pay overlay.
        this.orderBean = orderBean;
        id_frag_action_layout_order_sheet_layout_pay_loading.setVisibility(View.VISIBLE);
    }

    private void actionBtnPriceUpdate() {
        // The price-change panel receives the current totals, so it reflects the last run of
        // updateOrderInfoPrice. Its amount is the one before any price change, which the new
        // change replaces.
        updateActionStatus(8);
        id_frag_action_layout_order_sheet_layout_right_price_update.goActionStart(skuBeanActionLists, orderInfoPriceOriginal, orderInfoPriceZhekou, isAdjustPrice == ORDER_PRICE_ADJUST_YES ? orderInfoPriceShishou.add(orderInfoPriceUpdate) : orderInfoPriceShishou);
    }


    /**
     * 订单支付取消
     */
    private void actionBtnPayCancel() {
        actionBtnPayAction(0);
    }

    /**
     * 订单支付成功
     */
    private void actionBtnPaySuccess() {
        actionBtnPayAction(1);
    }


    /**
     * Sends 0 for cancel or 1 for success as the new status of the stored order; only a zero reply
     * code moves on to actionOrderResponse, otherwise the server message is toasted and the
     * overlay stays.
     */
    private void actionBtnPayAction(int payAction) {
        HttpUtil.order_updateOrderStatus(orderBean.getOrderId(), payAction, new HttpCallback() {
            @Override
            public void onSuccess(int i, String s, String[] strings) {
                if (0 == i) {
                    //修改成功
                    actionOrderResponse(payAction);
                } else {
                    showSnackToast(s);
                }
            }
        });
    }


    /**
     * 订单状态修改成功 做后续动作
     */
    private void actionOrderResponse(int payAction) {
        //加载订单数据用来打印
        HttpUtil.order_getOrdersDetail(orderBean.getOrderId(), new HttpCallback() {
            // The order id was read when the detail request was built, so clearing orderBean below
            // does not affect it; the fetched details are printed only for a successful payment,
            // after the sheet has already been reset.
            @Override
            public void onSuccess(int i, String s, String[] strings) {
                if (0 == i) {
                    OrderBean orderBeanResponse = JSON.parseObject(strings[0], OrderBean.class);
                    if (payAction == 1) {
                        //打印小票
                        printOrder(orderBeanResponse);
                    }
                }
            }
        });
        // The reset runs right away without waiting for the detail request, so the overlay closes
        // and the caller is told even if that request fails.
        showSnackToast(payAction == 0 ? "取消支付" : "支付成功");
        id_frag_action_layout_order_sheet_layout_right_huiyuan.clearData();
        //隐藏界面数据
        id_frag_action_layout_order_sheet_layout_pay_loading.setVisibility(View.GONE);
        //清空当前缓存的数据，关闭当前界面
        orderBean = null;
        // isHaveOrder is always true here, and isPayed is true only for pay action 1.
        if (null != fragActionOrderSheetCallBack) {
            fragActionOrderSheetCallBack.orderResponse(true, payAction == 1);
        }
        //切换到店铺信息
        AppSecondScreenUtil.getInstance().showMode(AppSecondScreenUtil.SecondScreenShowMode.SHOPINFO);
    }


    /**
     * Printing needs both the USB printer to be found and the ESC/POS printer to be connected;
     * either missing toasts its message and prints nothing.
     */
    private void printOrder(OrderBean orderBean) {
        if (!APPUSBUtil.getInstance().isPrintOrderFind()) {
            showSnackToast(WordUtil.getString(R.string.str_print_order_device_notfind));
            return;
        }
        if (!CTZHPrintOrderByESCPOSUtil.getInstance().isPrintOrderConnect()) {
            showSnackToast(WordUtil.getString(R.string.str_print_order_device_notconnect));
            return;
        }
        //打印小票
        CTZHPrintOrderByESCPOSUtil.getInstance().printOrder(orderBean, true);
        // The order is printed twice, once with each flag value.
        CTZHPrintOrderByESCPOSUtil.getInstance().printOrder(orderBean, false);

    }


    //深拷贝原始商品数据
    private void setGoodSkuBeansOriginal(ArrayList<GoodSkuBean> goodBeans) {
        // Cleared before copying, so passing null or an empty list leaves no original goods; null
        // items are skipped and the rest are copied one by one.
        goodBeansOriginal.clear();
        if (null == goodBeans || goodBeans.isEmpty()) {
            L.e("深拷贝原始商品列表出错 数据空值");
        } else {
            for (GoodSkuBean item : goodBeans) {
                if (null == item) {
                    continue;
                }
                GoodSkuBean item1 = item.copy();
                goodBeansOriginal.add(item1);
            }
        }
    }


    //设置需要处理的商品数据 深拷贝，防止修改原始数据
    private void setSkuBeanActionLists(ArrayList<GoodSkuBean> goodBeanList) {
        // Rebuilds the working list from copies so panel edits never change the source list; null
        // items are logged and skipped.
        skuBeanActionLists.clear();
        if (null == goodBeanList || goodBeanList.isEmpty()) {
            L.e("\u64cd\u4f5c\u539f\u59cb\u5546\u54c1\u5217\u8868\u51fa\u9519\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
        } else {
            for (GoodSkuBean sourceBean : goodBeanList) {
                if (null == sourceBean) {
                    L.e("\u64cd\u4f5c\u539f\u59cb\u5546\u54c1\u5217\u8868\u51fa\u9519\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01sourceBean \u4e3a\u7a7a\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
                    continue;
                }
                GoodSkuBean item1 = sourceBean.copy();
                skuBeanActionLists.add(item1);
            }
        }
    }

    /**
     * Starts a new order from the given goods. The input is first copied into a new list, because
     * setGoodSkuBeansOriginal clears goodBeansOriginal before copying and huiyuanChoose passes
     * goodBeansOriginal itself; without the copy that list would empty itself.
     */
    public void setGoodSkuBeanArrayList(ArrayList<GoodSkuBean> goodBeans) {
        ArrayList<GoodSkuBean> emptySourceDebug = new ArrayList<>();
        if (goodBeans != null) {
            emptySourceDebug.addAll(goodBeans);
        }
        // Order matters: clearOtherData empties skuBeanActionLists, so the working list is only
        // built after the clear.
        this.setGoodSkuBeansOriginal(emptySourceDebug);
        //清空其他数据
        clearOtherData();
        setSkuBeanActionLists(emptySourceDebug);
        //加载必要数据
        loadData();
        //开始处理订单
        goGoodOrderAction();
    }

    /**
     * Pushes the working list to the second screen and the order panel, recomputes totals and
     * shows the order panel. It runs once from setGoodSkuBeanArrayList and again when loadData's
     * shop settings arrive.
     */
    private void goGoodOrderAction() {
        L.e("进入处理订单业务：" + skuBeanActionLists.size());
        //同步第二屏数据
        AppSecondScreenUtil.getInstance().setOrderInfoGoods(skuBeanActionLists);

        //更新订单显示信息
        id_frag_action_layout_order_sheet_layout_right_order.goActionStart(skuBeanActionLists);
        L.e("开始处理订单业务：" + skuBeanActionLists.size());
        updateOrderInfoPrice(skuBeanActionLists);

        //默认展示订单主动操作
        updateActionStatus(0);
    }

    /**
     * The helper passes count, original total and discounted total to the lambda. From them it
     * derives the receivable amount (discounted minus a money reward, floored at 0) and the actual
     * amount (receivable after optional shop rounding, then minus a valid price change, floored at
     * 0). Example with no rounding: discounted 100.00, reward 10 gives receivable 90.00; a change
     * of 5 gives actual 85.00, while a change of 95 exceeds 90.00 and is ignored.
     */
    private void updateOrderInfoPrice(ArrayList<GoodSkuBean> goodSkuBeans) {
        PosOrderCalculateHelper.calculatePrice(goodSkuBeans, (goodsCount, originalPriceB, zhekouPriceB) -> {
            //判断是否使用了邀请有奖
            boolean isUseShareReward = false;
            //邀请有奖 从折后金额中扣除的奖励金
            BigDecimal isMinusPriceMaterial = BigDecimal.ZERO;
            //应收金额 默认为折后金额
            BigDecimal yingshouPriceOriginalBx = zhekouPriceB;
            // Only a money-type reward lowers the amount; other reward types leave the receivable
            // equal to the discounted total.
            if (null != shareGiftUserRewardBean && ShareGiftUserRewardBean.SHAREGIFT_REWARD_TYPE_MONEY.equals(shareGiftUserRewardBean.getRewardType())) {
                isUseShareReward = true;
                isMinusPriceMaterial = shareGiftUserRewardBean.getRewardMoney() == null ? BigDecimal.ZERO : shareGiftUserRewardBean.getRewardMoney();
                //这个实际应收金额
                yingshouPriceOriginalBx = PosOrderCalculateHelper.subtract(yingshouPriceOriginalBx, isMinusPriceMaterial);
                //如果减完小于0 则等于0
                yingshouPriceOriginalBx = PosOrderCalculateHelper.isLessThan(yingshouPriceOriginalBx, BigDecimal.ZERO) ? BigDecimal.ZERO : yingshouPriceOriginalBx;
                L.e("扣除邀请奖励金：奖励金=" + isMinusPriceMaterial + "，应收原值(未取整)=" + yingshouPriceOriginalBx);
            }

            //创建基准数据 后续四舍五入等都基于它计算
            BigDecimal yingshouPriceOriginal = new BigDecimal(yingshouPriceOriginalBx.toString());

            // Both rounding steps act only on the actual amount; the receivable value kept in
            // yingshouPriceOriginalBx stays unrounded and is what gets submitted as the receivable
            // price.
            if (null != shopSetting) {
                //先判断商家是否有四舍五入
                if (shopSetting.getIsOpenRound() == 1) {
                    //四舍五入
                    yingshouPriceOriginal = PosOrderCalculateHelper.roundIntScale2(yingshouPriceOriginal);
                    L.e("商户开启四舍五入：" + yingshouPriceOriginal);
                }
                //四七尾数减一
                if (shopSetting.getIsOpenFsone() == 1) {
                    // Runs after rounding when both settings are on, so it works on the already
                    // rounded value.
                    yingshouPriceOriginal = PosOrderCalculateHelper.fasoneInt(yingshouPriceOriginal);
                    L.e("商户开启四七减一：" + yingshouPriceOriginal);
                }
            } else {
                L.e("商户四七减一检查失败");
            }

            L.e("金额计算后实收：" + yingshouPriceOriginal);

            // This local shadows the field with a boolean form of isAdjustPrice for the check
            // below and the panel display.
            boolean isAdjustPrice = this.isAdjustPrice == ORDER_PRICE_ADJUST_YES;

            // The change is checked against the unrounded receivable amount: a negative change or
            // one larger than it is skipped, while the displayed change amount is still passed to
            // the panel.
            BigDecimal priceUpdateFinal = orderInfoPriceUpdate == null ? BigDecimal.ZERO : orderInfoPriceUpdate;

            //改价金额为负数或者大于应收时 不扣减
            if (isAdjustPrice && !(PosOrderCalculateHelper.isLessThan(priceUpdateFinal, BigDecimal.ZERO) || PosOrderCalculateHelper.isGreaterThan(priceUpdateFinal, yingshouPriceOriginalBx))) {
                //改价后的金额
                yingshouPriceOriginal = PosOrderCalculateHelper.subtract(yingshouPriceOriginal, priceUpdateFinal);
                L.e("收银改价后金额：" + yingshouPriceOriginal);
                if (PosOrderCalculateHelper.isLessThan(yingshouPriceOriginal, BigDecimal.ZERO)) {
                    //如果金额小0 则为0
                    yingshouPriceOriginal = BigDecimal.ZERO;
                }
            }

            // These four fields are what actinBtnMakeOrder submits and what actionBtnPriceUpdate
            // passes on, so they always reflect the last run of this calculation.
            orderInfoPriceOriginal = originalPriceB;
            orderInfoPriceZhekou = zhekouPriceB;
            //扣除邀请奖励后的应收金额
            orderInfoPriceYingshou = yingshouPriceOriginalBx;
            orderInfoPriceShishou = yingshouPriceOriginal;
            L.e("【金额汇总】原始金额=" + orderInfoPriceOriginal + "，折后金额=" + orderInfoPriceZhekou
                    + "，应收金额(传给后端)=" + orderInfoPriceYingshou + "，实收金额=" + orderInfoPriceShishou);
            //同步UI数据展示
            id_frag_action_layout_order_sheet_layout_right_order.setPriceInfoShow(orderInfoPriceOriginal, orderInfoPriceZhekou, orderInfoPriceYingshou, orderInfoPriceShishou, isUseShareReward, isMinusPriceMaterial, isAdjustPrice, priceUpdateFinal);

            // Only the actual amount is sent to the second screen, as text.
            AppSecondScreenUtil.getInstance().setOrderPriceShiji(orderInfoPriceShishou + "");

        });
    }


    /**
     * Forwards a promoter chosen elsewhere to the promoter panel, whose own callback then updates
     * the badge.
     */
    public void setCsrmBean(CsrmBean csrmBean) {
        id_frag_action_layout_order_sheet_layout_right_csrm.setCsrmBean(csrmBean);
    }

    /**
     * Passes a phone number to the member panel, which handles the member lookup itself.
     */
    public void setHuiyuanPhone(String phone) {
        id_frag_action_layout_order_sheet_layout_right_huiyuan.setHuiyuanPhone(phone);
    }


    /**
     * Switches to the verification tab and panel (index 7) before passing the code on, so the
     * result appears on a visible panel.
     */
    public void setVerifyCode(String orderinfo) {
        id_frag_action_layout_order_sheet_left_items.selectTab(ViewMainOrderSheetLeftItems.TabIndex.TAB_VERIFY);
        updateActionStatus(7);
        id_frag_action_layout_order_sheet_layout_right_verify.setVerifyCode(orderinfo);
    }

    //更新动作显示状态 防止多个重叠显示
    private void updateActionStatus(int index) {
        // Index 0 to 8 shows one panel and hides the rest; any other value hides all of them.
        id_frag_action_layout_order_sheet_layout_right_order.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        id_frag_action_layout_order_sheet_layout_right_huiyuan.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        id_frag_action_layout_order_sheet_layout_right_gift.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        id_frag_action_layout_order_sheet_layout_right_coupons.setVisibility(index == 3 ? View.VISIBLE : View.GONE);
        id_frag_action_layout_order_sheet_layout_right_csrm.setVisibility(index == 4 ? View.VISIBLE : View.GONE);
        id_frag_action_layout_order_sheet_layout_right_joint.setVisibility(index == 5 ? View.VISIBLE : View.GONE);
        id_frag_action_layout_order_sheet_layout_right_zhekou.setVisibility(index == 6 ? View.VISIBLE : View.GONE);
        id_frag_action_layout_order_sheet_layout_right_verify.setVisibility(index == 7 ? View.VISIBLE : View.GONE);
        id_frag_action_layout_order_sheet_layout_right_price_update.setVisibility(index == 8 ? View.VISIBLE : View.GONE);

        // The second screen returns to order info and member screen checking stops, except when
        // the member panel opens with no member confirmed, where the second screen stays as it is.
        if (1 != index || huiyuanBean != null) {
            //如果不是会员界面 或者会员已确认则切换回订单显示
            AppSecondScreenUtil.getInstance().showMode(AppSecondScreenUtil.SecondScreenShowMode.ORDERINFO);
            id_frag_action_layout_order_sheet_layout_right_huiyuan.stopCheckScreenRegHuiyuan();
        }
    }


    //    清空其他相关数据
    private void clearOtherData() {
        // Resets order state to the constructor's values and also drops the shop settings, so the
        // next calculation is unrounded until loadData fetches them again; goodBeansOriginal is
        // left as it is.
        huiyuanBean = null;
        orderBean = null;
        shareGiftUserRewardBean = null;
        shopSetting = null;
        orderInfoPriceOriginal = BigDecimal.ZERO;
        orderInfoPriceZhekou = BigDecimal.ZERO;
        orderInfoPriceYingshou = BigDecimal.ZERO;
        orderInfoPriceShishou = BigDecimal.ZERO;
        orderInfoPriceUpdate = BigDecimal.ZERO;
        this.approvlezhekoucode = "";
        this.approvlepriceupdatecode = "";
        isAdjustPrice = ORDER_PRICE_ADJUST_NO;
        // The verification list object is kept and emptied rather than replaced.
        orderVerifyBeans.clear();
        //每个操作需要的本地数据
        skuBeanActionLists.clear();


        //清空数据状态
        id_frag_action_layout_order_sheet_left_items.resetAll();
        id_frag_action_layout_order_sheet_layout_right_order.clearData();
        id_frag_action_layout_order_sheet_layout_right_csrm.setCsrmBean(null);
        id_frag_action_layout_order_sheet_layout_right_huiyuan.clearData();
        id_frag_action_layout_order_sheet_layout_right_coupons.clearData();
        id_frag_action_layout_order_sheet_layout_right_gift.clearData();
        id_frag_action_layout_order_sheet_layout_right_joint.clearData();
        id_frag_action_layout_order_sheet_layout_right_zhekou.clearData();
        id_frag_action_layout_order_sheet_layout_right_verify.clearData();
        id_frag_action_layout_order_sheet_layout_right_price_update.clearData();

        //改变第二屏幕数据
        AppSecondScreenUtil.getInstance().showMode(AppSecondScreenUtil.SecondScreenShowMode.SHOPINFO);
    }

    /**
     * Only the first callback registered is kept; later calls with another callback are ignored.
     */
    public void setFragActionOrderSheetCallBack(FragActionOrderSheetCallBack fragActionOrderSheetCallBack) {
        if (null != this.fragActionOrderSheetCallBack) return;
        this.fragActionOrderSheetCallBack = fragActionOrderSheetCallBack;
    }

    /**
     * isHaveOrder is true on both close and pay completion; isPayed is true only after the success
     * button's status update is accepted.
     */
    public interface FragActionOrderSheetCallBack {
        //返回订单处理结果 是否已支付
        void orderResponse(boolean isHaveOrder, boolean isPayed);
    }
}
