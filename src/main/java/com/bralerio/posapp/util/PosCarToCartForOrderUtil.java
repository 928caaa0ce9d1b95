/*
 * Turns a cart checkout into a create-order request. submitOrder first checks that the cart has
 * items, then fills a PosOrderSubmitBean with the prices, member, approval and list data it is
 * given, and wraps it in a JSON map with the logged-in staff id and token. gohttpRequest posts
 * that JSON and passes the asynchronous reply to the OrderCartCallback held in mCallback. The
 * callback is read only when the reply arrives, so set it before calling submitOrder; while it is
 * null every outcome, including the empty-cart toast, is dropped.
 */
package com.bralerio.posapp.util;

import com.alibaba.fastjson.JSON;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.bean.CouponsBean;
import com.bralerio.posapp.bean.CsrmBean;
import com.bralerio.posapp.bean.GiftSkuBean;
import com.bralerio.posapp.bean.GoodSkuBean;
import com.bralerio.posapp.bean.HuiyuanBean;
import com.bralerio.posapp.bean.OrderVerifyBean;
import com.bralerio.posapp.bean.ShareGiftUserRewardBean;
import com.bralerio.posapp.bean.StaffBean;
import com.bralerio.posapp.bean.poscar.PosOrderSubmitBean;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建订单专用工具类
 */
public class PosCarToCartForOrderUtil {

    /**
     * Receives the outcome. onOrderSuccess gets the first value of a code-0 reply, onOrderFail
     * gets the server code and message or -999 on a network error, and showToast is used only for
     * the empty-cart check.
     */
    public interface OrderCartCallback{
        //成功
        void onOrderSuccess(String string);

        //失败
        void onOrderFail(int code, String msg);

        void showToast(String msg);
    }

    /**
     * Outlives the request and is read when the reply comes back, so replacing it before then
     * sends that result to the new callback.
     */
    private OrderCartCallback mCallback;

    public void setOrderCartCallback(OrderCartCallback carCallback) {
        mCallback = carCallback;
    }


    public void submitOrder(
            int shopId,
            int payType,
            BigDecimal priceOriginal,
            BigDecimal originalwithzhekou,
            BigDecimal priceYingshou,
            BigDecimal priceShishou,
            int isAdjustPrice,
            BigDecimal adjustMoney,
            BigDecimal eraseMoney,
            int reqZhekou,
            String zhekouApprove,
            String priceApprove,
            HuiyuanBean huiyuanBean,
            CsrmBean csrmBean,
            ShareGiftUserRewardBean shareGiftUserRewardBean,
            List<GoodSkuBean> goodSkuBeans,//订单SKU列表对象
            List<GiftSkuBean> giftSkuBeanList,//订单赠品列表对象
            List<CouponsBean> couponsBeans,//订单使用优惠券列表
            List<StaffBean> jointStaffList,//订单业绩分配列表
            List<OrderVerifyBean> orderVerifyList //订单拆卡信息列表
    ) {
        // goodSkuBeans must be non-null; an empty cart stops here, before any bean is built or any
        // request is sent.
        if(goodSkuBeans.isEmpty()){
            if(mCallback != null){
                mCallback.showToast("购物车暂无商品，无法下单");
            }
            return;
        }


        PosOrderSubmitBean orderSubmitBean = new PosOrderSubmitBean();
        orderSubmitBean.setOrderRemark("收银系统订单");
        orderSubmitBean.setShopId(shopId);
        orderSubmitBean.setSkuBeanList(goodSkuBeans);
        orderSubmitBean.setPayType(payType);
        orderSubmitBean.setPriceOriginal(priceOriginal);
        orderSubmitBean.setPriceZhekou(originalwithzhekou);
        orderSubmitBean.setPriceYingshou(priceYingshou);
        orderSubmitBean.setPriceShishou(priceShishou);
        orderSubmitBean.setOrderChannel(1);
        orderSubmitBean.setIsAdjustPrice(isAdjustPrice);
        orderSubmitBean.setAdjustMoney(adjustMoney);
        orderSubmitBean.setEraseMoney(eraseMoney);
        orderSubmitBean.setReqZhekou(reqZhekou);
        // Null approval codes become empty strings and null lists become empty lists, so the
        // serialized order always carries these fields with a value.
        orderSubmitBean.setZhekouApproveCode( zhekouApprove == null ?"":zhekouApprove);
        orderSubmitBean.setPriceApproveCode( priceApprove == null ?"":priceApprove);
        orderSubmitBean.setHuiyuanBean(huiyuanBean);
        orderSubmitBean.setCsrmBean(csrmBean);
        orderSubmitBean.setGiftBeanList( giftSkuBeanList== null? new ArrayList<GiftSkuBean>():giftSkuBeanList);
        orderSubmitBean.setCouponsBeanList( couponsBeans== null? new ArrayList<CouponsBean>(): couponsBeans);
        orderSubmitBean.setJointStaffList( jointStaffList== null? new ArrayList<StaffBean>():jointStaffList);
        orderSubmitBean.setShareGiftUserRewardBean(shareGiftUserRewardBean);
        orderSubmitBean.setVerifyBeanList( orderVerifyList== null? new ArrayList<OrderVerifyBean>():orderVerifyList );//null时传空集合

        //请求服务器逻辑
        StaffBean staffBean = APPLoginUtil.getInstance().getNowLoginStaffBean();//当前登陆人员
        // Requires a logged-in staff member; the id and token authenticate the request as sid and
        // stoken.
        String sid = staffBean.getId();
        String stoken = staffBean.getToken();//登录token

        //组装JSON
        Map<String,Object> requestMap = new HashMap<>();
        requestMap.put("sid",sid);
        requestMap.put("stoken",stoken);
        requestMap.put("orderbean",orderSubmitBean);
        // The request JSON is serialized before the log copy is made and is the only string sent.
        String jsonstring =   JSON.toJSONString(requestMap);
        //日志中不输出登录token
        Map<String,Object> logMap = new HashMap<>(requestMap);
        // logMap is a shallow copy, so masking stoken changes only the logged JSON and leaves
        // requestMap and jsonstring intact.
        logMap.put("stoken","***");
        L.e("【创建订单最终请求JSON】"+JSON.toJSONString(logMap));

        gohttpRequest(jsonstring);
    }

    private void gohttpRequest(String jsonstring){
        HttpUtil.order_makeOrder(jsonstring, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] values) {
                // Only code 0 counts as success, and values[0] is passed on as the payload, so a
                // successful reply must carry at least one value.
                if( code == 0 ){
                    if(null != mCallback){
                        mCallback.onOrderSuccess(values[0]);
                    }
                }else{
                    if(null != mCallback){
                        mCallback.onOrderFail(code,msg);
                    }
                }
            }

            @Override
            public void onError() {
                if(null != mCallback){
                    // -999 marks a transport failure, kept apart from the server codes passed
                    // through onOrderFail above.
                    mCallback.onOrderFail(-999,"网络异常，创建订单失败");
                }
            }
        });
    }


}
