/*
 * Panel that shows goods in a grid with check boxes and reports the checked ones to the host,
 * tagged with the type given when the data was set. setGoodSkuBeansList() fills the grid, clears
 * earlier choices and sets the title and hint: type 0 gets the 可 wording and any other type gets
 * the 不可 wording. AdapterCheckBoxGoodSkuBean then calls back with the chosen goods, which are
 * forwarded to chooseRepairGoods together with chooseType.
 */
package com.bralerio.posapp.frag.action;

import android.widget.GridView;
import android.widget.TextView;

import com.bralerio.posapp.R;
import com.bralerio.posapp.adapter.AdapterCheckBoxGoodSkuBean;
import com.bralerio.posapp.base.ABSFragment;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.bean.GoodSkuBean;

import java.util.ArrayList;
import java.util.List;

public class FragActionLeaseChooseRepairGood extends ABSFragment {

    private FragActionLeaseChooseRepairGoodCallBack fragActionLeaseChooseRepairGoodCallBack;
    private GridView id_frag_action_layout_lease_choose_repair_goods_gv_goods;
    private AdapterCheckBoxGoodSkuBean adapterGoodSkuBean;
    private ArrayList<GoodSkuBean> goodBeansList = new ArrayList<>();
    private TextView id_frag_action_layout_lease_choose_repair_goods_tv_title;
    private TextView id_frag_action_layout_lease_choose_repair_goods_tv_tips;
    /**
     * Type from the last setGoodSkuBeansList call, -1 until then; the adapter callback forwards it
     * with the chosen goods.
     */
    private int chooseType = -1;

    @Override
    protected void main() {
        super.main();
        id_frag_action_layout_lease_choose_repair_goods_tv_title = findView(R.id.id_frag_action_layout_lease_choose_repair_goods_tv_title);
        findView(R.id.id_frag_action_layout_lease_choose_repair_goods_img_close).setOnClickListener(v -> {
            if (fragActionLeaseChooseRepairGoodCallBack != null) {
                fragActionLeaseChooseRepairGoodCallBack.closeFrag();
            }
        });
        id_frag_action_layout_lease_choose_repair_goods_tv_tips = findView(R.id.id_frag_action_layout_lease_choose_repair_goods_tv_tips);
        id_frag_action_layout_lease_choose_repair_goods_gv_goods = findView(R.id.id_frag_action_layout_lease_choose_repair_goods_gv_goods);
        // Creates the adapter as soon as the grid is bound, so later data loads only notify it.
        setGoodsAdapter();
    }

    private void setGoodsAdapter() {
        if (adapterGoodSkuBean == null) {
            adapterGoodSkuBean = new AdapterCheckBoxGoodSkuBean(getContext(), goodBeansList);
            adapterGoodSkuBean.setAdapterCheckBoxGoodSkuBeanCallBack(new AdapterCheckBoxGoodSkuBean.AdapterCheckBoxGoodSkuBeanCallBack() {
                @Override
                public void chooseRepairGoods(List<GoodSkuBean> goodBeans) {
                    // The field is read when the callback fires, so a host set after the adapter
                    // was created still receives the choices.
                    if (fragActionLeaseChooseRepairGoodCallBack != null) {
                        fragActionLeaseChooseRepairGoodCallBack.chooseRepairGoods(goodBeans, chooseType);
                    }
                }
            });
            id_frag_action_layout_lease_choose_repair_goods_gv_goods.setAdapter(adapterGoodSkuBean);
        } else {
            adapterGoodSkuBean.notifyDataSetChanged();
        }
    }

    /**
     * Must run after main(), because it uses the grid and text views bound there. It replaces the
     * list contents, notifies the adapter and calls clearChoose to drop checks left from the
     * previous data.
     */
    public void setGoodSkuBeansList(List<GoodSkuBean> goodBeans, int type) {
        L.e("售后页面设置数据");
        this.chooseType = type;
        goodBeansList.clear();
        goodBeansList.addAll(goodBeans);
        setGoodsAdapter();
        adapterGoodSkuBean.clearChoose();

        id_frag_action_layout_lease_choose_repair_goods_tv_title.setText((type == 0 ? "可" : "不可") + "修复商品确认");
        id_frag_action_layout_lease_choose_repair_goods_tv_tips.setText("请勾选需要选择的" + (type == 0 ? "可" : "不可") + "修复的商品");
    }

    public void setFragActionLeaseChooseRepairGoodCallBack(FragActionLeaseChooseRepairGoodCallBack fragActionLeaseChooseRepairGoodCallBack) {
        this.fragActionLeaseChooseRepairGoodCallBack = fragActionLeaseChooseRepairGoodCallBack;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_layout_action_lease_choose_repair_goods;
    }

    public interface FragActionLeaseChooseRepairGoodCallBack {
        void chooseRepairGoods(List<GoodSkuBean> goodBeans, int type);

        void closeFrag();
    }
}
