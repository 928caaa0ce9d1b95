/*
 * Singleton that fetches order lists and builds new orders from the cart, sending both over HTTP
 * and reporting back through registered callbacks. getOrders parses the reply into OrderBean
 * objects for the get callback. makeOrder flattens goods, gifts, coupons and joint staff into JSON
 * or comma-joined strings, adds the pricing fields and the logged-in staff's id and token, and
 * passes the parsed reply to the make callback. Each call returns at once, without a request, if
 * its callback is not set.
 */
package com.bralerio.posapp.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.bean.CouponsBean;
import com.bralerio.posapp.bean.CsrmBean;
import com.bralerio.posapp.bean.GiftSkuBean;
import com.bralerio.posapp.bean.GoodSkuBean;
import com.bralerio.posapp.bean.HuiyuanBean;
import com.bralerio.posapp.bean.OrderBean;
import com.bralerio.posapp.bean.StaffBean;
import com.bralerio.posapp.bean.http.InfoParamJB;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单 获取与构造 工具类
 */
public class CTZHOrdersUtil {

    private static CTZHOrdersUtil sInstance;

    private CTZHOrdersUtil() {
    }

    public static CTZHOrdersUtil getInstance() {
        if (sInstance == null) {
            synchronized (CTZHOrdersUtil.class){
                if (sInstance == null) {
                    sInstance = new CTZHOrdersUtil();
                }
            }
        }
        return sInstance;
    }

    private FuxuanOrdersUtilGetCallBack ctzhOrdersUtilGetCallBack;
    public interface FuxuanOrdersUtilGetCallBack{
        void getOrders(int code, String errmsg, List<OrderBean> orders);
    }

    public void setFuxuanOrdersUtilMakeCallBack(FuxuanOrdersUtilMakeCallBack ctzhOrdersUtilMakeCallBack){
        this.ctzhOrdersUtilMakeCallBack = ctzhOrdersUtilMakeCallBack;
    }

    private FuxuanOrdersUtilMakeCallBack ctzhOrdersUtilMakeCallBack;
    public interface FuxuanOrdersUtilMakeCallBack{
        void makeOrder(int code, String errmsg, OrderBean order);
    }

    public void setFuxuanOrdersUtilGetCallBack(FuxuanOrdersUtilGetCallBack ctzhOrdersUtilGetCallBack){
        this.ctzhOrdersUtilGetCallBack = ctzhOrdersUtilGetCallBack;
    }

    /**
     * 获取订单列表
     */
    public void getOrders(int type){
        if (ctzhOrdersUtilGetCallBack == null) {
            return;
        }
        HttpUtil.order_getOrders(type, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                List<OrderBean> orderBeans = null;
                // Only code 0 is parsed; any other code gives the callback a null list alongside
                // the server message.
                if (code == 0) {
                    orderBeans = JSONArray.parseArray(info[0], OrderBean.class);
                }
                ctzhOrdersUtilGetCallBack.getOrders(code, msg, orderBeans);
            }
        });
    }

    /**
     * 构造订单
     */
    public void makeOrder(
            ArrayList<GoodSkuBean> goodBeans, int payType, HuiyuanBean huiyuanBean,
            List<GiftSkuBean> giftBeans, List<CouponsBean> couponsBeans, CsrmBean csrmBean, List<StaffBean> jointsList,
            int reqZheKou, int adjustPrice, double shijiPrice, String approvlezhekoucode, String approvlepriceupdatecode
    ) {
        if (ctzhOrdersUtilMakeCallBack == null) {
            return;
        }
        // This line and the sid/stoken lines below call methods on the current staff bean, so
        // makeOrder needs a logged-in staff.
        L.e("构造商品参数：员工-》"+APPLoginUtil.getInstance().getNowLoginStaffBean().getId());
        L.e("构造商品参数：  开始商品构造-》j 员工给定商品折扣 、b 商品ID、 n 员工给定商品数量");
        ArrayList<InfoParamJB> params = new ArrayList<>();
        for (int i=0; i<goodBeans.size(); i++) {
            // Each goods entry carries the id as a string, then the staff-set discount and the
            // staff-set quantity.
            params.add(new InfoParamJB("" + goodBeans.get(i).getId(), goodBeans.get(i).getGoodZhekouStaff(), goodBeans.get(i).getGoodNumsStaff()));
        }
        String paramsGoodsString = new Gson().toJson(params);
        L.e("构造商品参数： 商品-》"+paramsGoodsString);
        String paramsGiftsString = "";
        if (giftBeans != null && giftBeans.size() > 0) {
            ArrayList<InfoParamJB> paramsGifts = new ArrayList();
            for (int i=0; i<giftBeans.size(); i++) {
                // Gifts reuse InfoParamJB with the gift quantity in the second slot and 0 in the
                // third; with no gifts the field is sent as an empty string rather than an empty
                // array.
                paramsGifts.add(new InfoParamJB("" + giftBeans.get(i).getId(), giftBeans.get(i).getGiftNumsStaff(), 0));
            }
            paramsGiftsString = new Gson().toJson(paramsGifts);
        }
        L.e("构造商品参数： 赠品-》"+paramsGiftsString);
        String paramsJointsStaffIdsString = "";
        String paramsJointsStaffStaffsString = "";
        String paramsJointsStaffNamesString = "";
        if (jointsList!=null && jointsList.size()>0) {
            ArrayList<InfoParamJB> jointsParams = new ArrayList();
            for (int i=0; i<jointsList.size(); i++) {
                // All three fields are joined in the same staff order, so position i in one
                // matches position i in the others; staff with ids 3 and 5 give "3,5,", trimmed to
                // "3,5" below.
                paramsJointsStaffIdsString = paramsJointsStaffIdsString+jointsList.get(i).getId()+",";
                paramsJointsStaffStaffsString = paramsJointsStaffStaffsString+jointsList.get(i).getStaffId()+",";
                paramsJointsStaffNamesString = paramsJointsStaffNamesString+jointsList.get(i).getName()+",";
            }
            paramsJointsStaffIdsString = removeLastComma(paramsJointsStaffIdsString);
            paramsJointsStaffStaffsString = removeLastComma(paramsJointsStaffStaffsString);
            paramsJointsStaffNamesString = removeLastComma(paramsJointsStaffNamesString);
        }
        L.e("构造商品参数： 合单-》"+paramsJointsStaffIdsString+"    "+paramsJointsStaffStaffsString+"    "+paramsJointsStaffNamesString);

        String paramsCouponsString = "";
        if (couponsBeans != null && couponsBeans.size() > 0) {
            ArrayList<InfoParamJB> paramsGifts = new ArrayList();
            for (int i=0; i<couponsBeans.size(); i++) {
                paramsGifts.add(new InfoParamJB(couponsBeans.get(i).getId(), couponsBeans.get(i).getCouponsNumStaff(), 0));
            }
            paramsCouponsString = new Gson().toJson(paramsGifts);
        }
        L.e("构造商品参数： 卡券-》"+paramsCouponsString);
        JSONObject param = new JSONObject();
        // goods, gifts and coupons are stored as JSON strings, so the final body nests them as
        // string values, not as arrays.
        param.put("goods", paramsGoodsString);
        param.put("gifts", paramsGiftsString);

        param.put("coupons", paramsCouponsString);
        param.put("reqzhekou", reqZheKou);
        param.put("isadjustprice", adjustPrice);
        param.put("shijiprice", shijiPrice);

        param.put("approvlezhekoucode", approvlezhekoucode);
        param.put("approvlepriceupdatecode", approvlepriceupdatecode);

        param.put("joint_staff_ids", paramsJointsStaffIdsString);
        param.put("joint_staff_staffids", paramsJointsStaffStaffsString);
        param.put("joint_staff_names", paramsJointsStaffNamesString);
        // A missing customer or member is sent as an empty string instead of the key being left
        // out.
        param.put("csrm_id", csrmBean != null ? csrmBean.getId():"");
        param.put("huiyuan_id", huiyuanBean != null ? huiyuanBean.getId():"");
        param.put("paytype", payType);
        param.put("sid", APPLoginUtil.getInstance().getNowLoginStaffBean().getId());
        param.put("stoken", APPLoginUtil.getInstance().getNowLoginStaffBean().getToken());
        // 日志中不输出登录令牌
        JSONObject logParam = (JSONObject) param.clone();
        logParam.put("stoken", "***");
        L.e("商品订单信息构造完毕："+logParam.toJSONString());
        HttpUtil.order_makeOrder(param.toJSONString(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                OrderBean orderBean = null;
                if (code == 0) {
                    // On code 0, info[0] is read as a single OrderBean; otherwise the make
                    // callback gets null along with the code and message.
                    orderBean = JSON.parseObject(info[0], OrderBean.class);
                }
                L.e("成功构造订单："+new Gson().toJson(orderBean));
                ctzhOrdersUtilMakeCallBack.makeOrder(code, msg, orderBean);
            }

            @Override
            public void onLoginInvalid() {
                // This override only hands off to the base class and does not notify the make
                // callback.
                super.onLoginInvalid();
            }
        });
    }

    /**
     * Strips at most one trailing comma: "a,b," becomes "a,b" and "a,," becomes "a,", while null
     * or empty input comes back unchanged.
     */
    public static String removeLastComma(String input) {
        if (input != null && !input.isEmpty() && input.endsWith(",")) {
            return input.substring(0, input.length() - 1);
        }
        return input;
    }

    /**
     * Rounds with Math.round, where halves go up, then lowers the result by one when its last
     * digit is 4 or 7. For example, 23.6 rounds to 24 and returns 23, 46.5 rounds to 47 and
     * returns 46, and 15.2 returns 15. For negative values the remainder is negative, so -14 comes
     * back unchanged.
     */
    public static double processDouble(double value) {
        long round = Math.round(value);
        int remainder = (int) (round % 10); // 取个位数
        if (remainder == 4 || remainder == 7) {
            return round - 1;
        } else {
            return round;
        }
    }
}
