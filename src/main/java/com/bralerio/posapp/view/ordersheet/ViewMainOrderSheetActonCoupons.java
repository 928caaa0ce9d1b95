/*
 * A coupon panel for the order sheet that lists the coupons the server allows for a set of goods
 * and reports how many the staff member picked. goActionStart stores the goods, discards any
 * earlier result and asks the server for coupons if the logged-in staff member's coupon permission
 * is 0. The reply fills CouponsBeansList, which the grid adapter displays. The adapter pushes
 * every selection change into chooseCouponsBeans. The confirm button reports only the size of that
 * list, and clearData resets goods, results and selection together.
 */
package com.bralerio.posapp.view.ordersheet;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.bralerio.posapp.R;
import com.bralerio.posapp.adapter.AdapterCouponsBean;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.base.SnackBarUtil;
import com.bralerio.posapp.base.WordUtil;
import com.bralerio.posapp.bean.CouponsBean;
import com.bralerio.posapp.bean.GoodSkuBean;
import com.bralerio.posapp.bean.http.InfoParamJB;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;
import com.bralerio.posapp.util.APPLoginUtil;
import com.bralerio.posapp.util.APPThemeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单操作之优惠券
 */
public class ViewMainOrderSheetActonCoupons extends LinearLayout{

    /**
     * Root of the inflated layout; findView searches inside it, so findView works only after
     * onCreateView has assigned it.
     */
    private View view;
    private GridView id_view_layout_order_action_coupons_gv;
    private TextView id_view_layout_order_action_coupons_tv_sure;
    private AdapterCouponsBean adapterCouponsBean;

    private ArrayList<GoodSkuBean> goodBeans = new ArrayList<>();
    /**
     * Refilled by the adapter callback on each selection change; the getter hands out this same
     * instance, so callers see later changes.
     */
    private List<CouponsBean> chooseCouponsBeans = new ArrayList<>();;
    /**
     * The grid adapter holds this exact list, so it is always cleared and refilled in place;
     * assigning a new list would leave the grid showing the old one.
     */
    private List<CouponsBean> CouponsBeansList = new ArrayList<>();;
    /**
     * Raised by goActionStart and clearData; each request keeps the value current when it was
     * sent, and its reply is applied only if nothing has raised it since.
     */
    private int couponsRequestSeq = 0;

    /**
     * 动态布局
     */
    public  <T extends View> T findView(int viewId) {return (T) view.findViewById(viewId);}
    /**
     * The context must be an Activity or the cast throws; the snackbar is posted to the UI thread,
     * so this can be called from a network callback.
     */
    public void showSnackToast(String str) {((Activity) getContext()).runOnUiThread(() -> SnackBarUtil.show((Activity) getContext(),str));}
    public ViewMainOrderSheetActonCoupons(Context context) {
        super(context);
        initView(context, null);
    }

    public ViewMainOrderSheetActonCoupons(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private View onCreateView() {
        view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        // Setting a click listener makes the container clickable, so taps on empty panel areas are
        // consumed instead of reaching views behind it.
        setOnClickListener(v -> { });
        // Must run after view is assigned, because every findView call in main reads it.
        main();
        return view;
    }

    private void initView(Context context, AttributeSet attrs) {
        //布局
        addView(onCreateView(), new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
    }

    private void main() {
        id_view_layout_order_action_coupons_tv_sure = findView(R.id.id_view_layout_order_action_coupons_tv_sure);
        APPThemeUtil.setViewStyle(id_view_layout_order_action_coupons_tv_sure);
        id_view_layout_order_action_coupons_tv_sure.setOnClickListener(view -> {
            //完成点击，优惠券选择多少张
            if (viewMainOrderSheetActonCouponsCallBack!=null) viewMainOrderSheetActonCouponsCallBack.couponsChoose(chooseCouponsBeans.size());
        });
        // Creates the grid adapter once, bound to the still-empty coupon list.
        setCouponsAdapter();
    }

    //开启全部
    public void goActionStart(List<GoodSkuBean> goodBeans) {
        // Copies the caller's items instead of keeping the caller's list.
        this.goodBeans.clear();
        this.goodBeans.addAll(goodBeans);
        // Raising the counter before clearing means a reply still in flight for the previous goods
        // fails its check and cannot add old coupons.
        couponsRequestSeq++;
        CouponsBeansList.clear();
        // Empties the grid at once, while the new request is pending.
        setCouponsAdapter();
        // Only a permission value of 0 sends the request; any other value shows a message and
        // leaves the grid empty. The chosen coupons are not cleared here, only in clearData.
        if (APPLoginUtil.getInstance().getNowLoginStaffBean().getCouponsPermission()==0){
            couponsGetSupportList(goodBeans);
        }else showSnackToast(WordUtil.getString(R.string.str_coupons_no_permission));
    }
    private void couponsGetSupportList(List<GoodSkuBean> goodBeans) {
        // Null or empty goods send no request, so the grid stays empty.
        if (goodBeans==null||goodBeans.size()<=0) return;
        ArrayList<InfoParamJB> spbs = new ArrayList<>();
        for (int i = 0; i <goodBeans.size() ; i++) {
            InfoParamJB infoParamJB = new InfoParamJB(goodBeans.get(i).getId()+"",goodBeans.get(i).getGoodZhekouStaff(),0);
            spbs.add(infoParamJB);
        }
        L.e("构造商品参数：员工" + APPLoginUtil.getInstance().getNowLoginStaffBean().getId());
        // The goods array is serialized to a string first and then stored as a string value, so
        // the body carries it as an escaped JSON string inside the outer object; for example, two
        // goods give a two-element array inside that string.
        String goodsInfoList = new Gson().toJson(spbs);
        L.e("构造商品参数1：" + goodsInfoList);
        JSONObject requestPar = new JSONObject();
        requestPar.put("goods", goodsInfoList);
        requestPar.put("sid", APPLoginUtil.getInstance().getNowLoginStaffBean().getId());
        requestPar.put("stoken", APPLoginUtil.getInstance().getNowLoginStaffBean().getToken());
        final int seq = couponsRequestSeq;
        HttpUtil.coupons_couponsGetSupportList(requestPar.toJSONString(),new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only the reply to the latest request is appended, onto the list goActionStart
                // cleared first. Non-zero codes are dropped without a message.
                if (code == 0 && seq == couponsRequestSeq) {
                    // info[0] is parsed as a JSON array of coupons.
                    List<CouponsBean> couponsDiscountLists = JSONArray.parseArray(info[0], CouponsBean.class);
                    CouponsBeansList.addAll(couponsDiscountLists);
                    setCouponsAdapter();
                }
            }
        });
    }

    public List<CouponsBean> getchooseCouponsBeans() {
        return chooseCouponsBeans;
    }

    private void setCouponsAdapter() {
        if (adapterCouponsBean == null) {
            id_view_layout_order_action_coupons_gv = findView(R.id.id_view_layout_order_action_coupons_gv);
            id_view_layout_order_action_coupons_gv.setOnItemClickListener((adapterView, view, i, l) -> {});
            adapterCouponsBean = new AdapterCouponsBean(getContext(),CouponsBeansList);
            // Replaces the whole selection with the adapter's current one rather than adding to
            // it.
            adapterCouponsBean.setAdapterCouponsBeanCallBack(couponsBeans -> {chooseCouponsBeans.clear();chooseCouponsBeans.addAll(couponsBeans);});
            id_view_layout_order_action_coupons_gv.setAdapter(adapterCouponsBean);
        }else adapterCouponsBean.notifyDataSetChanged();
    }

    /**
     * Resets the panel completely: the counter is raised so pending replies are dropped, and the
     * selection is emptied both here and inside the adapter.
     */
    public void clearData() {
        goodBeans.clear();
        couponsRequestSeq++;
        CouponsBeansList.clear();
        setCouponsAdapter();
        chooseCouponsBeans.clear();
        // The adapter exists by now because the constructor created it through main.
        adapterCouponsBean.clearChoose();
    }

    protected int getLayoutId() { return R.layout.view_layout_order_sheet_action_coupons; }
    private ViewMainOrderSheetActonCouponsCallBack viewMainOrderSheetActonCouponsCallBack;
    public void setViewMainOrderSheetActonCouponsCallBack(ViewMainOrderSheetActonCouponsCallBack viewMainOrderSheetActonCouponsCallBack) {
        this.viewMainOrderSheetActonCouponsCallBack = viewMainOrderSheetActonCouponsCallBack;
    }
    /**
     * Receives the number of chosen coupons when the confirm button is pressed.
     */
    public interface ViewMainOrderSheetActonCouponsCallBack {
        void couponsChoose(int size);
    }

}
