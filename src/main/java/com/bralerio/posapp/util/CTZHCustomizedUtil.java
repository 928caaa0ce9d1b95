/*
 * Builds the JSON body for a customized order and turns a numeric order status into a display
 * label, all from one lazily created shared instance. makeCustomizedOrderJsonStr copies each
 * caller value under a fixed key. It then adds the id, staff id, name and token of the staff
 * member currently logged in through APPLoginUtil, so it can only be called after a login. A gift
 * callback can also be registered and is kept in a field.
 */
package com.bralerio.posapp.util;

import com.alibaba.fastjson.JSONObject;
import com.bralerio.posapp.bean.GiftSpuBean;

import java.util.List;

/**
 * 负责处理顾客定制相关逻辑
 */
public class CTZHCustomizedUtil {

    /**
     * Created on the first getInstance call and never reset by the code shown here.
     */
    private static CTZHCustomizedUtil sInstance;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private CTZHCustomizedUtil() {}

    /**
     * Double-checked lazy creation. The outer test skips locking once the instance exists. The
     * inner test, under the class lock, stops two threads that both saw null from each creating an
     * instance.
     */
    public static CTZHCustomizedUtil getInstance() {
        if (sInstance == null) {
            synchronized (CTZHCustomizedUtil.class) {
                if (sInstance == null) {
                    sInstance = new CTZHCustomizedUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns a new JSONObject with one entry per parameter plus five staff entries. Strings are
     * stored as given, so null or empty values go in unchanged. The int arguments for customized
     * type, mail type and pay type stay numbers rather than strings.
     */
    public JSONObject makeCustomizedOrderJsonStr(int param_customized_type,
                                           String param_c_name,
                                           String param_c_nums,
                                           String param_c_price,
                                           String param_c_phone,
                                           String param_c_time,
                                           int param_c_mailtype,
                                           String param_c_mailaddress,
                                           String param_c_goodid,
                                           String param_c_goodname,
                                           String param_c_goodimg,
                                           String param_g_color,
                                           String param_g_huase,
                                           String param_g_size,
                                           String param_g_mianliao,
                                           String param_g_fuliao,
                                           String param_g_lalian,
                                           String param_g_lingxing,
                                           String param_g_xiuxing,
                                           String param_g_qunxing,
                                           String param_g_xiuhua,
                                           String param_g_glinggao,
                                           String param_g_gxiuchang,
                                           String param_g_gqunchang,
                                           String param_g_gchachang,
                                           String param_b_b1,
                                           String param_b_b2,
                                           String param_b_b3,
                                           String param_b_b4,
                                           String param_b_b5,
                                           String param_b_b6,
                                           String param_b_b7,
                                           String param_b_b8,
                                           String param_b_b9,
                                           String param_b_b10,
                                           String param_b_b11,
                                           String param_b_b12,
                                           String param_b_b13,
                                           String param_b_b14,
                                           String param_c_tips,
                                           int paytype,
                                           String huiyuan_id,
                                           String huiyuan_name,
                                           String csrm_id,
                                           String csrm_name)
    {
        JSONObject object = new JSONObject();

        // Most keys are the parameter name without its param_ prefix, but the value passed as
        // param_c_tips is stored under tips, without the c_ prefix.
        object.put("customized_type", param_customized_type);
        object.put("c_name", param_c_name);
        object.put("c_nums", param_c_nums);
        object.put("c_price", param_c_price);
        object.put("c_phone", param_c_phone);
        object.put("c_time", param_c_time);
        object.put("c_mailaddress", param_c_mailaddress);
        object.put("c_mailtype", param_c_mailtype);
        object.put("c_goodid", param_c_goodid);
        object.put("c_goodname", param_c_goodname);
        object.put("c_goodimg", param_c_goodimg);
        object.put("g_color", param_g_color);
        object.put("g_huase", param_g_huase);
        object.put("g_size", param_g_size);
        object.put("g_mianliao", param_g_mianliao);
        object.put("g_fuliao", param_g_fuliao);
        object.put("g_lalian", param_g_lalian);
        object.put("g_lingxing", param_g_lingxing);
        object.put("g_xiuxing", param_g_xiuxing);
        object.put("g_qunxing", param_g_qunxing);
        object.put("g_xiuhua", param_g_xiuhua);
        object.put("g_glinggao", param_g_glinggao);
        object.put("g_gxiuchang", param_g_gxiuchang);
        object.put("g_gqunchang", param_g_gqunchang);
        object.put("g_gchachang", param_g_gchachang);
        object.put("b_b1", param_b_b1);
        object.put("b_b2", param_b_b2);
        object.put("b_b3", param_b_b3);
        object.put("b_b4", param_b_b4);
        object.put("b_b5", param_b_b5);
        object.put("b_b6", param_b_b6);
        object.put("b_b7", param_b_b7);
        object.put("b_b8", param_b_b8);
        object.put("b_b9", param_b_b9);
        object.put("b_b10", param_b_b10);
        object.put("b_b11", param_b_b11);
        object.put("b_b12", param_b_b12);
        object.put("b_b13", param_b_b13);
        object.put("b_b14", param_b_b14);
        object.put("tips", param_c_tips);
        object.put("paytype", paytype);
        object.put("huiyuan_id", huiyuan_id);
        object.put("huiyuan_name", huiyuan_name);
        object.put("csrm_id", csrm_id);
        object.put("csrm_name", csrm_name);

        // Every staff field calls getNowLoginStaffBean again. If no staff member is logged in and
        // it returns null, the first of these lines throws a NullPointerException and no object is
        // returned.
        object.put("staff_id", APPLoginUtil.getInstance().getNowLoginStaffBean().getId());
        object.put("staff_staffid", APPLoginUtil.getInstance().getNowLoginStaffBean().getStaffId());
        object.put("staff_name", APPLoginUtil.getInstance().getNowLoginStaffBean().getName());
        object.put("sid", APPLoginUtil.getInstance().getNowLoginStaffBean().getId());
        object.put("stoken", APPLoginUtil.getInstance().getNowLoginStaffBean().getToken());

        return object;
    }

    /**
     * Replaces any callback set before; passing null clears it.
     */
    public void setFuxuanGiftsUtilCallBack(FuxuanGiftsUtilCallBack ctzhGiftsUtilCallBack) {
        this.ctzhGiftsUtilCallBack = ctzhGiftsUtilCallBack;
    }

    // 回调
    public interface FuxuanGiftsUtilCallBack {
        /**
         * Receives a result code, a message and the gift list.
         */
        void getGifts(int code, String tips, List<GiftSpuBean> giftBeans);
    }

    private FuxuanGiftsUtilCallBack ctzhGiftsUtilCallBack;

    /**
     * Status codes 1 to 5 each get their own label. Status 0 and any other value, such as -1 or 9,
     * fall through to the same label, so an unknown status displays exactly like status 0.
     */
    public String getStatusStr(int status) {
        switch (status) {
            case 1:
                return "已付款";
            case 2:
                return "已寄出";
            case 3:
                return "已完成";
            case 4:
                return "后期维护";
            case 5:
                return "退单";
            case 0:
            default:
                return "待付款";
        }
    }
}
