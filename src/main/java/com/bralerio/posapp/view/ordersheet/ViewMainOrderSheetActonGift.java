/*
 * A gift panel for the order sheet with two linked lists: a grid of the gifts the server allows
 * for the current goods, and a list of gift SKUs the staff member has picked, each with a
 * quantity. goActionStart (many goods) and setGoodSkuBean (one good) both replace the goods, drop
 * earlier results and, if the staff member's gift permission is 0, ask the server for gifts.
 * Tapping a grid item adds its first SKU to chooseGiftSkuBeans with quantity 1. The chosen-list
 * adapter's callback then raises, lowers or removes entries. Confirm reports the number of
 * distinct chosen entries, and clearData resets both lists.
 */
package com.bralerio.posapp.view.ordersheet;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.bralerio.posapp.R;
import com.bralerio.posapp.adapter.AdapterGiftChooseBean;
import com.bralerio.posapp.adapter.AdapterGiftSpuBean;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.base.SnackBarUtil;
import com.bralerio.posapp.base.WordUtil;
import com.bralerio.posapp.bean.GiftSkuBean;
import com.bralerio.posapp.bean.GiftSpuBean;
import com.bralerio.posapp.bean.GoodSkuBean;
import com.bralerio.posapp.bean.http.InfoParamJB;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;
import com.bralerio.posapp.util.APPLoginUtil;
import com.bralerio.posapp.util.APPThemeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单操作之赠品页面
 */
public class ViewMainOrderSheetActonGift extends LinearLayout {

    private View view;
    private TextView id_view_layout_order_action_gift_tv_sure;
    private GridView id_view_layout_order_action_gift_gv;
    private ListView id_view_layout_order_action_gift_lv;
    /**
     * Grid adapter, bound to giftBeansList.
     */
    private AdapterGiftSpuBean adapterGiftSkuBean;
    /**
     * Chosen-list adapter, bound to chooseGiftSkuBeans.
     */
    private AdapterGiftChooseBean adapterGiftChooseBean;

    private ArrayList<GoodSkuBean> goodBeans = new ArrayList<>();
    private List<GiftSpuBean> giftBeansList = new ArrayList<>();
    // Raised each time giftBeansList is cleared, so replies to earlier lookups are ignored.
    private volatile int giftRequestSeq;
    /**
     * Chosen gifts, at most one entry per SKU id, each holding its own count; the adapter and the
     * getter share this instance, so it is only changed in place.
     */
    private List<GiftSkuBean> chooseGiftSkuBeans = new ArrayList<>();

    /**
     * 动态布局
     */
    public <T extends View> T findView(int viewId) {return (T) view.findViewById(viewId);}
    /**
     * The context must be an Activity for this cast; the snackbar is posted to the UI thread.
     */
    public void showSnackToast(String str) {((Activity) getContext()).runOnUiThread(() -> SnackBarUtil.show((Activity) getContext(),str));}
    public ViewMainOrderSheetActonGift(Context context) {
        super(context);
        initView(context, null);
    }

    public ViewMainOrderSheetActonGift(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private View onCreateView() {
        view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        // Makes the container clickable so taps on blank panel space do not pass through.
        setOnClickListener(v -> { });
        // main needs view already assigned, since findView searches it.
        main();
        return view;
    }

    private void initView(Context context, AttributeSet attrs) {
        //布局
        addView(onCreateView(), new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
    }

    private void main() {
        id_view_layout_order_action_gift_tv_sure = findView(R.id.id_view_layout_order_action_gift_tv_sure);
        APPThemeUtil.setViewStyle(id_view_layout_order_action_gift_tv_sure);
        id_view_layout_order_action_gift_tv_sure.setOnClickListener(view -> {
            //完成点击，赠品选择多少种
            if (viewMainOrderSheetActonGiftCallBack!=null) viewMainOrderSheetActonGiftCallBack.giftsChoose(chooseGiftSkuBeans.size());
        });
        setGifsAdapter();
        // Creates both adapters once, bound to their still-empty lists.
        setGifsChooseAdapter();
    }

    //开启有多个商品，取出所有赠品
    public void goActionStart(List<GoodSkuBean> goodBeans) {
        // Copies the caller's items; the chosen gifts are kept, and only clearData empties them.
        this.goodBeans.clear();
        this.goodBeans.addAll(goodBeans);
        giftBeansList.clear();
        // Raising the counter makes any reply still in flight for earlier goods fail its check.
        giftRequestSeq++;
        setGifsAdapter();
        // Only a permission value of 0 sends the request; any other value shows a message and
        // leaves the grid empty.
        if (APPLoginUtil.getInstance().getNowLoginStaffBean().getGiftPermission()==0){
            giftGetSupportList(goodBeans);
        }else showSnackToast(WordUtil.getString(R.string.str_gift_no_permission));
    }
    private void giftGetSupportList(List<GoodSkuBean> goodBeans) {
        // Null or empty goods send no request.
        if (goodBeans==null||goodBeans.size()<=0) return;
        ArrayList<InfoParamJB> spbs = new ArrayList<>();
        for (int i = 0; i <goodBeans.size() ; i++) {
            InfoParamJB infoParamJB = new InfoParamJB(goodBeans.get(i).getId()+"",goodBeans.get(i).getGoodZhekouStaff(),0);
            spbs.add(infoParamJB);
        }
        L.e("构造商品参数：员工" + APPLoginUtil.getInstance().getNowLoginStaffBean().getId());
        // The goods array is serialized to a string and stored as a string value, so it travels as
        // escaped JSON inside the outer request body.
        String goodsInfoList = new Gson().toJson(spbs);
        L.e("构造商品参数1：" + goodsInfoList);
        JSONObject requestPar = new JSONObject();
        requestPar.put("goods", goodsInfoList);
        requestPar.put("sid", APPLoginUtil.getInstance().getNowLoginStaffBean().getId());
        requestPar.put("stoken", APPLoginUtil.getInstance().getNowLoginStaffBean().getToken());
        final int requestSeq = giftRequestSeq;
        HttpUtil.gift_giftGetSupportList(requestPar.toJSONString(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Replies are appended; a reply to an earlier lookup is dropped.
                // Non-zero codes are dropped without a message.
                if (code == 0 && requestSeq == giftRequestSeq) {
                    // info[0] is parsed as a JSON array of gift SPUs.
                    List<GiftSpuBean> giftSpuBeans = JSONArray.parseArray(info[0], GiftSpuBean.class);
                    giftBeansList.addAll(giftSpuBeans);
                    setGifsAdapter();
                }
            }
        });
    }

    //单个商品赠品显示
    public void setGoodSkuBean(GoodSkuBean gb) {
        goodBeans.clear();
        goodBeans.add(gb);
        giftBeansList.clear();
        giftRequestSeq++;
        setGifsAdapter();
        if (APPLoginUtil.getInstance().getNowLoginStaffBean().getGiftPermission()==0){
            giftGetSupportList(goodBeans);
        }else showSnackToast(WordUtil.getString(R.string.str_gift_no_permission));
    }

    private void setGifsAdapter() {
        if (adapterGiftSkuBean == null) {
            id_view_layout_order_action_gift_gv = findView(R.id.id_view_layout_order_action_gift_gv);
            id_view_layout_order_action_gift_gv.setOnItemClickListener((adapterView, view, i, l) -> {
                // 选中赠品（取第一个规格），已选过的不重复添加，数量用 +/- 调整
                GiftSkuBean giftSkuBean = giftBeansList.get(i).getSkuList().get(0).copy();
                // Entries are matched by getId() with equals, so tapping the same gift twice
                // leaves one entry at quantity 1; the + button raises it instead.
                for (GiftSkuBean chosen : chooseGiftSkuBeans) if (chosen.getId().equals(giftSkuBean.getId())) return;
                giftSkuBean.setGiftSpuName(giftBeansList.get(i).getGiftName());
                // Every newly added gift starts at quantity 1.
                giftSkuBean.setGiftNumsStaff(1);
                // Added to the shared list, which the chosen-list adapter displays after the
                // refresh below.
                chooseGiftSkuBeans.add(giftSkuBean);
                setGifsChooseAdapter();
            });
            adapterGiftSkuBean = new AdapterGiftSpuBean(getContext(),giftBeansList);
            id_view_layout_order_action_gift_gv.setAdapter(adapterGiftSkuBean);
        }else adapterGiftSkuBean.notifyDataSetChanged();
    }



    public List<GiftSkuBean> getChooseGiftSkuBeans() {
        return chooseGiftSkuBeans;
    }

    private void setGifsChooseAdapter() {
        if (adapterGiftChooseBean == null) {
            id_view_layout_order_action_gift_lv = findView(R.id.id_view_layout_order_action_gift_lv);
            adapterGiftChooseBean = new AdapterGiftChooseBean(getContext(),chooseGiftSkuBeans);
            // type 0 lowers by one and removes the entry when it reaches 1, type 1 raises by one,
            // type 2 removes outright. For example, at quantity 2 two presses of type 0 go 2 to 1
            // and then remove it; a quantity below 1 is left unchanged by type 0.
            adapterGiftChooseBean.setAdapterGiftChooseBeanCallBack((type,pos) -> {
                if (type==0){
                    GiftSkuBean giftSkuBean = chooseGiftSkuBeans.get(pos);
                    if (giftSkuBean.getGiftNumsStaff()>1){
                        giftSkuBean.setGiftNumsStaff(giftSkuBean.getGiftNumsStaff()-1);
                    }else if (giftSkuBean.getGiftNumsStaff()==1){
                        chooseGiftSkuBeans.remove(pos);
                    }
                }else if (type==1){
                    GiftSkuBean giftSkuBean = chooseGiftSkuBeans.get(pos);
                    giftSkuBean.setGiftNumsStaff(giftSkuBean.getGiftNumsStaff()+1);
                }else if (type==2){
                    chooseGiftSkuBeans.remove(pos);
                }
                // Calls back into this method, which now only notifies the existing adapter.
                setGifsChooseAdapter();
            });
            id_view_layout_order_action_gift_lv.setAdapter(adapterGiftChooseBean);
        }else adapterGiftChooseBean.notifyDataSetChanged();
    }

    /**
     * Unlike goActionStart, this also empties the chosen gifts and refreshes both lists, and it
     * raises the counter so pending replies are dropped.
     */
    public void clearData() {
        goodBeans.clear();
        giftBeansList.clear();
        giftRequestSeq++;
        setGifsAdapter();
        chooseGiftSkuBeans.clear();
        setGifsChooseAdapter();
    }

    protected int getLayoutId() { return R.layout.view_layout_order_sheet_action_gift; }

    private ViewMainOrderSheetActonGiftCallBack viewMainOrderSheetActonGiftCallBack;
    public void setViewMainOrderSheetActonGiftCallBack(ViewMainOrderSheetActonGiftCallBack viewMainOrderSheetActonGiftCallBack) {
        this.viewMainOrderSheetActonGiftCallBack = viewMainOrderSheetActonGiftCallBack;
    }
    /**
     * Receives the number of distinct chosen gift entries when confirm is pressed.
     */
    public interface ViewMainOrderSheetActonGiftCallBack {
        void giftsChoose(int size);
    }

}
