/*
 * Provides a gift-picking panel for an order. The caller passes in the goods, and the panel asks
 * the server which gifts those goods support and shows them in a grid. Tapping a grid entry adds
 * it to a separate list of chosen gifts, whose quantities are adjusted in a list below. The same
 * list objects are handed to both adapters and later refreshed only through notifyDataSetChanged,
 * so all changes are made to those lists in place. A sequence counter ties each server reply to
 * the goods that were current when the request was sent. The sure button publishes the chosen
 * gifts to the shared CTZHGiftsUtil instance and reports their count through the registered
 * callback.
 */
package com.bralerio.posapp.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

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
import com.bralerio.posapp.util.CTZHGiftsUtil;

import java.util.ArrayList;
import java.util.List;

public class ViewChooseGift extends RelativeLayout {

    private View view;
    private ArrayList<GoodSkuBean> goodBeans = new ArrayList<>();
    private List<GiftSpuBean> giftBeansList = new ArrayList<>();
    /**
     * Holds at most one entry per gift sku id, because the grid click handler rejects repeats; the
     * quantity lives in giftNumsStaff.
     */
    private List<GiftSkuBean> chooseGiftBeans =new ArrayList<>();
    // Bumped whenever the goods change, so replies for earlier goods are ignored.
    private int giftRequestSeq = 0;

    public ViewChooseGift(Context context) {
        super(context);
        initView(context, null);
    }

    public ViewChooseGift(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * This is an unchecked cast to whatever type the caller assigns. It only works after
     * onCreateView has set view.
     */
    public <T extends View> T findView(int id) {
        return (T) view.findViewById(id);
    }


    /**
     * The context is cast to Activity, so this view must be created with an Activity context.
     * Posting to the UI thread lets HTTP callbacks call this.
     */
    public void showSnackToast(String str) {
        ((Activity) getContext()).runOnUiThread(() -> {
            SnackBarUtil.show((Activity) getContext(), str);
        });
    }
    private View onCreateView() {
        // Inflating with a null root drops the XML root's layout params, so initView supplies
        // MATCH_PARENT params when adding the view.
        view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        // An empty listener makes the panel clickable, so taps are consumed here instead of
        // reaching views behind it.
        setOnClickListener((v) -> {
        });
        // main has to run after view is assigned, because every findView call reads it.
        main();
        return view;
    }
    private void initView(Context context, AttributeSet attributeSet) {
        addView(onCreateView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    //页面逻辑方法
    private GridView id_view_layout_order_action_gift_gv;
    private AdapterGiftSpuBean adapterGiftBean;
    private ViewChooseGiftCallBack viewChooseGiftCallBack;
    public interface ViewChooseGiftCallBack{
        void giftsChoose(int sum);
    }
    private void main() {

        //确认按钮
        findView(R.id.id_view_layout_order_action_gift_tv_sure).setOnClickListener((v) -> {
            // With nothing chosen, the shared util keeps its previous gifts, but the callback
            // still receives 0.
            if(chooseGiftBeans.size()>0) {
                CTZHGiftsUtil.getInstance().setChooseGifts(chooseGiftBeans);
            }
            if(viewChooseGiftCallBack!=null){
                viewChooseGiftCallBack.giftsChoose(chooseGiftBeans.size());
            }
        });

        setGifsAdapter();
        setGifsChooseAdapter();
    }

    /**
     * Replaces the goods and bumps the sequence so a pending reply for the old goods is dropped.
     * It also empties the offered grid at once, while already chosen gifts are kept. The request
     * is sent only when getGiftPermission() is 0; any other value shows the no-permission message
     * instead.
     */
    public void setGoodSkuBeans(List<GoodSkuBean> goodSkuBeans){
        goodBeans.clear();
        goodBeans.addAll(goodSkuBeans);
        giftRequestSeq++;
        giftBeansList.clear();
        setGifsAdapter();

        //获取赠品可用列表
        if(APPLoginUtil.getInstance().getNowLoginStaffBean().getGiftPermission()==0){
            giftGetSupportList(goodSkuBeans);
        }else{
            showSnackToast(WordUtil.getString(R.string.str_gift_no_permission));
        }
    }
    /**
     * Builds one InfoParamJB per good from its id as a string, its staff discount and 0. Gson
     * turns this list into a JSON string, which is stored as a string value under "goods" in the
     * outer fastjson object. A null or empty list sends nothing, so the grid stays empty.
     */
    private void giftGetSupportList(List<GoodSkuBean> goodBeans){
        if(goodBeans!=null&&goodBeans.size()>0){
            ArrayList<InfoParamJB> datas = new ArrayList<>();
            for(int i = 0;i<goodBeans.size();i++){
                datas.add(new InfoParamJB(goodBeans.get(i).getId()+"",goodBeans.get(i).getGoodZhekouStaff(),0));
            }
            L.e("构造商品参数："+"员工" +APPLoginUtil.getInstance().getNowLoginStaffBean().getId());
            String sku = new Gson().toJson(datas);
            L.e("构造商品参数1："+sku);

            JSONObject json = new JSONObject();
            json.put("goods",sku);
            json.put("sid", APPLoginUtil.getInstance().getNowLoginStaffBean().getId());
            json.put("stoken",APPLoginUtil.getInstance().getNowLoginStaffBean().getToken());

            // For example, goods A are sent with seq 1, then goods B are set and giftRequestSeq
            // becomes 2. When A's reply arrives, its seq 1 does not equal 2, so the reply is
            // ignored.
            final int seq = giftRequestSeq;
            HttpUtil.gift_giftGetSupportList(json.toJSONString(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String returnMsg, String[] info) {
                    // Replies are appended rather than replacing the list, which relies on the
                    // setters having cleared giftBeansList. A non-zero code leaves the grid empty.
                    if(code==0 && seq==giftRequestSeq){
                        List<GiftSpuBean> giftSpuBeans = JSONArray.parseArray(info[0],GiftSpuBean.class);
                        giftBeansList.addAll(giftSpuBeans);
                        setGifsAdapter();
                    }
                }
            });
        }
    }

    /**
     * Does the same as setGoodSkuBeans for a single good, and sends the request with the goodBeans
     * field.
     */
    public void setGoodSkuBean(GoodSkuBean goodSkuBeans){
        goodBeans.clear();
        goodBeans.add(goodSkuBeans);
        giftRequestSeq++;
        giftBeansList.clear();
        setGifsAdapter();

        //获取赠品可用列表
        if(APPLoginUtil.getInstance().getNowLoginStaffBean().getGiftPermission()==0){
            giftGetSupportList(goodBeans);
        }else{
            showSnackToast(WordUtil.getString(R.string.str_gift_no_permission));
        }
    }

    /**
     * The first call finds the grid, installs the tap handler and creates the adapter. Later calls
     * only refresh it.
     */
    private void setGifsAdapter(){
        if(adapterGiftBean==null) {
            this.id_view_layout_order_action_gift_gv = (GridView) findView(R.id.id_view_layout_order_action_gift_gv);
            this.id_view_layout_order_action_gift_gv.setOnItemClickListener((parent, view, position, id) -> {
                // 选中赠品（取第一个规格），已选过的不重复添加，数量用 +/- 调整
                GiftSkuBean giftBean = giftBeansList.get(position).getSkuList().get(0).copy();
                // A sku id that is already chosen makes the tap do nothing, so repeated taps never
                // add a second row.
                for (GiftSkuBean chosen : chooseGiftBeans) if (chosen.getId().equals(giftBean.getId())) return;
                giftBean.setGiftSpuName(giftBeansList.get(position).getGiftName());
                giftBean.setGiftNumsStaff(1);
                chooseGiftBeans.add(giftBean);
                setGifsChooseAdapter();
            });

            this.adapterGiftBean = new AdapterGiftSpuBean(getContext(), giftBeansList);
            id_view_layout_order_action_gift_gv.setAdapter(adapterGiftBean);
        }else{
            adapterGiftBean.notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, so a caller that changes it also changes what the panel shows and
     * what the sure button publishes.
     */
    public List<GiftSkuBean> getChooseGiftBeans(){
        return chooseGiftBeans;
    }

    //管理已经选择的赠品
    private ListView id_view_layout_order_action_gift_lv;
    private AdapterGiftChooseBean adapterGiftChooseBean ;
    private void setGifsChooseAdapter(){
        if(adapterGiftChooseBean==null) {
            this.id_view_layout_order_action_gift_lv =  findView(R.id.id_view_layout_order_action_gift_lv);
            adapterGiftChooseBean =  new AdapterGiftChooseBean(getContext(), chooseGiftBeans);
            // Code 0 lowers the quantity and removes the row once it would drop below 1. For
            // example, a quantity of 2 becomes 1 on the first tap and the row is removed on the
            // second. Code 1 adds one, and code 2 removes the row outright. Any other code only
            // triggers the refresh.
            adapterGiftChooseBean.setAdapterGiftChooseBeanCallBack((int code , int position)->{
                if(code==0){//取消选择1
                    GiftSkuBean giftBean = chooseGiftBeans.get(position);
                    if(giftBean.getGiftNumsStaff()>1){
                        giftBean.setGiftNumsStaff(giftBean.getGiftNumsStaff()-1);
                    }else if(giftBean.getGiftNumsStaff()==1){
                        chooseGiftBeans.remove(position);
                    }
                }else if(code==1){//添加数量
                    GiftSkuBean giftBean = chooseGiftBeans.get(position);
                    giftBean.setGiftNumsStaff(giftBean.getGiftNumsStaff() + 1);
                }else if(code==2){//删除
                    chooseGiftBeans.remove(position);
                }
                setGifsChooseAdapter();
            });
            id_view_layout_order_action_gift_lv.setAdapter(adapterGiftChooseBean);
        }else{
            adapterGiftChooseBean.notifyDataSetChanged();
        }

    }

    /**
     * Unlike the goods setters, this also empties the chosen gifts.
     */
    public void clearData(){
        goodBeans.clear();
        giftBeansList.clear();
        setGifsAdapter();

        chooseGiftBeans.clear();
        setGifsChooseAdapter();
    }

    public void setViewChooseGiftCallBack(ViewChooseGiftCallBack viewChooseGiftCallBack) {
        this.viewChooseGiftCallBack = viewChooseGiftCallBack;
    }

    /**
     * An override can swap the layout, but that layout must still contain every id that main and
     * the adapter setup look up.
     */
    protected int getLayoutId() {
        return R.layout.view_choose_gift;
    }
}
