/*
 * Panel listing the saved guadan entries held by CTZHGuadanUtil, with the goods of the selected
 * entry shown in a second list. showData() reloads both lists from storage and selects the first
 * entry, and tapping a row changes the selection. The print button passes the selected entry's
 * goods to chooseGuadan. Both the print and delete buttons remove that entry and write the
 * remaining list back as Gson JSON. Every change to the two list fields is followed by
 * setStaffOrdersAdapter or setGoodsAdapter, which notify the adapters built over them.
 */
package com.bralerio.posapp.frag.action;

import android.widget.ListView;

import com.google.gson.Gson;
import com.bralerio.posapp.R;
import com.bralerio.posapp.adapter.AdapterGuadanBean;
import com.bralerio.posapp.adapter.AdapterTradeGoods;
import com.bralerio.posapp.base.ABSFragment;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.base.WordUtil;
import com.bralerio.posapp.bean.GoodSkuBean;
import com.bralerio.posapp.bean.GuadanBean;
import com.bralerio.posapp.util.CTZHGuadanUtil;

import java.util.ArrayList;

public class FragActionGoodsGuadan extends ABSFragment {

    private FragActionGoodsGuadanCallBack fragActionGoodsGuadanCallBack;
    private ListView id_frag_action_layout_main_goods_guadan_lv_orders;
    private ListView id_frag_action_layout_main_goods_guadan_lv_goods;
    private AdapterGuadanBean adapterGuadanBean;
    private ArrayList<GuadanBean> guadanBeanArrayList = new ArrayList<>();
    /**
     * Index into guadanBeanArrayList of the selected entry. It is -1 until showData finds entries
     * or a row is tapped, and it is not reset when a reload finds nothing.
     */
    private int nowChooseIndex = -1;
    private AdapterTradeGoods adapterTradeGoods;
    private ArrayList<GoodSkuBean> goodBeans = new ArrayList<>();

    @Override
    protected void main() {
        super.main();
        findView(R.id.id_frag_action_layout_main_goods_guadan_img_close).setOnClickListener(v -> {
            if (fragActionGoodsGuadanCallBack != null) {
                fragActionGoodsGuadanCallBack.guadanClose();
            }
        });

        // Both adapters are created here, before any data exists, so showData and the row clicks
        // only need to fill the lists and notify.
        setGoodsAdapter();
        setStaffOrdersAdapter();

        findView(R.id.id_frag_action_layout_main_goods_guadan_tv_print).setOnClickListener(v -> {
            if (nowChooseIndex == -1) {
                showSnackToast(WordUtil.getString(R.string.str_guadan_choose_nodata));
                return;
            }
            // A reload that found nothing leaves nowChooseIndex at its old value, so this empty
            // check keeps get and remove off an empty list and closes the panel instead.
            if (guadanBeanArrayList.size() <= 0) {
                if (fragActionGoodsGuadanCallBack != null) {
                    fragActionGoodsGuadanCallBack.guadanClose();
                }
                return;
            }

            // The goods go to the host before the entry is removed from the list.
            GuadanBean guadanBean = guadanBeanArrayList.get(nowChooseIndex);
            if (fragActionGoodsGuadanCallBack != null) {
                fragActionGoodsGuadanCallBack.chooseGuadan(guadanBean.getGoodSkuBeans());
            }

            // Storage is rewritten from the in-memory list: the key is first set empty, then set
            // to the JSON of the remaining entries, which is [] when none are left.
            guadanBeanArrayList.remove(nowChooseIndex);
            CTZHGuadanUtil.getInstance().setKEYS_CTZH_GOODS_GUADAN("");
            CTZHGuadanUtil.getInstance().setKEYS_CTZH_GOODS_GUADAN(new Gson().toJson(guadanBeanArrayList));

            if (fragActionGoodsGuadanCallBack != null) {
                fragActionGoodsGuadanCallBack.guadanClose();
            }
        });

        findView(R.id.id_frag_action_layout_main_goods_guadan_tv_delete).setOnClickListener(v -> {
            if (nowChooseIndex == -1) {
                showSnackToast(WordUtil.getString(R.string.str_guadan_choose_nodata));
                return;
            }
            if (guadanBeanArrayList.size() <= 0) {
                if (fragActionGoodsGuadanCallBack != null) {
                    fragActionGoodsGuadanCallBack.guadanClose();
                }
                return;
            }

            // Same removal and rewrite as the print button, but the panel stays open and showData
            // reloads from storage so the lists and the selection match what was saved.
            guadanBeanArrayList.remove(nowChooseIndex);
            CTZHGuadanUtil.getInstance().setKEYS_CTZH_GOODS_GUADAN("");
            CTZHGuadanUtil.getInstance().setKEYS_CTZH_GOODS_GUADAN(new Gson().toJson(guadanBeanArrayList));

            showData();
        });
    }

    /**
     * Clears both lists and notifies first, so stale rows disappear even when storage is empty.
     * When entries exist, it sets nowChooseIndex to 0, highlights the first row and shows that
     * entry's goods. The adapter setters call findView, so the view must already exist.
     */
    public void showData() {
        L.e("挂单页面--Frag请求数据--");
        guadanBeanArrayList.clear();
        setStaffOrdersAdapter();

        goodBeans.clear();
        setGoodsAdapter();

        ArrayList<GuadanBean> localGuadans = CTZHGuadanUtil.getInstance().getGuadanList();
        if (localGuadans != null && localGuadans.size() > 0) {
            L.e("当前挂单数据：集合" + guadanBeanArrayList.size() + " 个 ,本地" + localGuadans.size() + "个");
            guadanBeanArrayList.addAll(localGuadans);
            setStaffOrdersAdapter();

            nowChooseIndex = 0;
            adapterGuadanBean.setNowSelect(0);
            setOrderBean(guadanBeanArrayList.get(0).getGoodSkuBeans());
        }
    }

    /**
     * Builds the entry adapter and the row listener once; later calls only notify. A row tap
     * copies the position into nowChooseIndex and the adapter highlight, then shows that entry's
     * goods.
     */
    private void setStaffOrdersAdapter() {
        if (adapterGuadanBean == null) {
            id_frag_action_layout_main_goods_guadan_lv_orders = findView(R.id.id_frag_action_layout_main_goods_guadan_lv_orders);
            id_frag_action_layout_main_goods_guadan_lv_orders.setOnItemClickListener((parent, view, position, id) -> {
                nowChooseIndex = position;
                adapterGuadanBean.setNowSelect(position);
                setOrderBean(guadanBeanArrayList.get(position).getGoodSkuBeans());
            });
            adapterGuadanBean = new AdapterGuadanBean(getContext(), guadanBeanArrayList);
            id_frag_action_layout_main_goods_guadan_lv_orders.setAdapter(adapterGuadanBean);
        } else {
            adapterGuadanBean.notifyDataSetChanged();
        }
    }

    private void setGoodsAdapter() {
        if (adapterTradeGoods == null) {
            id_frag_action_layout_main_goods_guadan_lv_goods = findView(R.id.id_frag_action_layout_main_goods_guadan_lv_goods);
            adapterTradeGoods = new AdapterTradeGoods(getContext(), goodBeans);
            id_frag_action_layout_main_goods_guadan_lv_goods.setAdapter(adapterTradeGoods);
        } else {
            adapterTradeGoods.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the contents of goodBeans rather than the list object, then notifies the goods
     * adapter.
     */
    private void setOrderBean(ArrayList<GoodSkuBean> goodBeansList) {
        goodBeans.clear();
        goodBeans.addAll(goodBeansList);
        setGoodsAdapter();
    }

    public void setFragActionGoodsGuadanCallBack(FragActionGoodsGuadanCallBack fragActionGoodsGuadanCallBack) {
        this.fragActionGoodsGuadanCallBack = fragActionGoodsGuadanCallBack;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_layout_action_guadan;
    }

    /**
     * chooseGuadan receives the selected entry's goods. guadanClose is called by the close icon,
     * after a print, and when print or delete finds the list empty.
     */
    public interface FragActionGoodsGuadanCallBack {
        void chooseGuadan(ArrayList<GoodSkuBean> goodBeans);

        void guadanClose();
    }
}
