/*
 * Goods sales screen that combines a goods list, a trade area and an SKU picker, with product
 * classes, products and search results loaded through the CTZHGoodsUtil singleton. Picking a
 * product adds its only SKU straight to the trade area or opens the picker when it has several; an
 * article id is looked up in the local database first and the server second. The trade area
 * reports tag-print or order actions and item changes, which are checked here and forwarded
 * through FragmentGoodsCallBack, which the host sets. main() registers this fragment's data
 * callback on the singleton, starts the first load two seconds later, and onDestroy destroys the
 * singleton.
 */
package com.bralerio.posapp.frag;

import android.app.Dialog;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.bralerio.posapp.R;
import com.bralerio.posapp.base.ABSFragment;
import com.bralerio.posapp.base.APPDialogUitl;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.base.WordUtil;
import com.bralerio.posapp.bean.GoodClassBean;
import com.bralerio.posapp.bean.GoodSkuBean;
import com.bralerio.posapp.bean.GoodSpuBean;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;
import com.bralerio.posapp.util.APPDBUtil;
import com.bralerio.posapp.util.APPUSBUtil;
import com.bralerio.posapp.util.CTZHGoodsUtil;
import com.bralerio.posapp.util.print.CTZHPrintTagUtil;
import com.bralerio.posapp.view.ViewGoodsList;
import com.bralerio.posapp.view.trade.ViewGoodChooseSkuItem;
import com.bralerio.posapp.view.trade.ViewMainGoodsTrade;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表页面
 */
public class FragmentGoods extends ABSFragment {

    /**
     * Set by the host through setFragmentGoodsCallBack; it may be null, so every forward checks it
     * first.
     */
    private FragmentGoodsCallBack fragmentGoodsCallBack;                                                                            // 商品事件回调接口
    private FragmentGoodsSearchCallBack fragmentGoodsSearchCallBack;

    private ViewGoodsList id_frag_goods_list;                                                                                       // 商品LIST
    private ViewMainGoodsTrade id_frag_goods_trade;                                                                                 // 交易区域
    private ViewGoodChooseSkuItem id_frag_goods_view_choose_sku;                                                                    // 商品SKU的选择框（多SKU时候）

    @Override
    protected int getLayoutId() {
        return R.layout.frag_layout_goods;                                          // goods主视图
    }

    @Override
    protected void main() {
        super.main();


        id_frag_goods_trade = findView(R.id.id_frag_goods_trade);
        // 设置交易区域的回调
        id_frag_goods_trade.setViewMainGoodsTradeCallBack(new ViewMainGoodsTrade.ViewMainGoodsTradeCallBack() {

            // 开单事件
            @Override
            public void chooseGoods(int chooseType, ArrayList<GoodSkuBean> goodSkuBeans) {      // chooseType 区分是      0：打印标  1：开单

                // An empty selection stops both the print and the order path before any device or
                // host call.
                if (goodSkuBeans.size() <= 0) {
                    showSnackToast("未选择商品");
                    return;
                }

                // count totals the per-SKU quantities only for the log; e.g. two SKUs with
                // quantities 2 and 3 log 2 SKUs and a total of 5.
                int count=0;
                for(GoodSkuBean bean:goodSkuBeans)
                {
                    count+=bean.getGoodNumsStaff();
                }
                L.e("选择的类型："+chooseType+"    商品SKU总数："+goodSkuBeans.size()+"  整单总数："+count);

                // A chooseType other than 0 or 1 falls through and does nothing.
                if (chooseType == 0) {
                    // Printing needs two checks in order: the tag printer must be found over USB,
                    // then it must be connected; either failure shows its own message and stops.
                    if (!APPUSBUtil.getInstance().isPrintTagFind()) {
                        showSnackToast(WordUtil.getString(R.string.str_print_tag_device_notfind));
                        return;
                    }
                    if (!CTZHPrintTagUtil.getInstance().isPrintTagConnect()) {
                        showSnackToast(WordUtil.getString(R.string.str_print_tag_device_notconnect));
                        return;
                    }
                    CTZHPrintTagUtil.getInstance().printGoods(goodSkuBeans);                                // 打印吊牌
                } else if (chooseType == 1) {
                    // 告知外部页面开单
                    if (fragmentGoodsCallBack != null) {
                        // The host receives the same list the trade area passed in.
                        fragmentGoodsCallBack.chooseGoodSkusSuccss( goodSkuBeans);
                    }
                }
            }

            // 移除item
            @Override
            public void removeItemGood(GoodSkuBean gb) {
                L.e("出单模式：移除一个商品 : "+gb.getSpuGoodName() );
                if (fragmentGoodsCallBack != null) {
                    fragmentGoodsCallBack.removeItemGood(gb);
                }
            }

            //清空item
            @Override
            public void removeAllGood() {
                L.e("出单模式：移除全部商品");
                if (fragmentGoodsCallBack != null) {
                    fragmentGoodsCallBack.removeAllGood();
                }
            }

            //添加item
            @Override
            public void addItemGood(GoodSkuBean gb) {
                L.e("出单模式：添加一个商品");
                if (fragmentGoodsCallBack != null) {
                    fragmentGoodsCallBack.addItemGood(gb);
                }
            }

            @Override
            public void chooseGuadan() {
                L.e("打开挂单");
                if (fragmentGoodsCallBack != null) {
                    fragmentGoodsCallBack.chooseGuadan();
                }
            }
        });

        id_frag_goods_view_choose_sku = findView(R.id.id_frag_goods_view_choose_sku);
        // The picker's third argument is dropped; only the product and the chosen SKU are used.
        id_frag_goods_view_choose_sku.setOnSelectSkuListener((bean, bean1, i) -> actionChooseSkuGood(bean, bean1));

        id_frag_goods_list = findView(R.id.id_frag_goods_list);
        id_frag_goods_list.setViewGoodsListCallBack(new ViewGoodsList.ViewGoodsListCallBack() {
            @Override
            public void goodSpuSearch(String searchText) {
                actionSearchBtn(searchText);
            }

            @Override
            public void chooseGoodRefush() {
                refushGoods(true);
            }

            @Override
            public void chooseGoodClass(int nowSelectClassId) {
                // Switching class replaces the shown products with the data CTZHGoodsUtil holds
                // for that class id, without a new request.
                id_frag_goods_list.setGoodSpuBeanList(CTZHGoodsUtil.getInstance().getGoodSpusData(nowSelectClassId));
            }

            @Override
            public void chooseGoodSpuBean(GoodSpuBean goodSpuBean) {
                actionChooseGoodSpuBean(goodSpuBean);
            }
        });

        // 设置商品数据的回调
        CTZHGoodsUtil.getInstance().setCtzhGoodsCallBack(new CTZHGoodsUtil.CTZHGoodsCallBack() {
            @Override
            public void noGoodClassData() {
                //该事件，当前无需处理
            }

            @Override
            public void noGoodSpuData(int targetClassId) {
                //该事件，当前无需处理
            }

            @Override
            public void actionGoodClassSuccess() {
                List<GoodClassBean> Lists = CTZHGoodsUtil.getInstance().getGoodClassData();
                L.e("CTZHGoodsUtil标记可以拉取分类数据了"+new Gson().toJson(Lists.get(0)));
                id_frag_goods_list.setClassList(Lists);
            }

            @Override
            public void actionGoodSpusSuccess() {
                L.e("CTZHGoodsUtil标记可以拉取商品数据了");
                // After a two-second delay on absHandler, the products of the first class are
                // shown, so the list opens on that class.
                absHandler.postDelayed(() -> {
                    List<GoodClassBean> Lists = CTZHGoodsUtil.getInstance().getGoodClassData();
                    List<GoodSpuBean> spus = CTZHGoodsUtil.getInstance().getGoodSpusData(Lists.get(0).getId());       //获取第一个分类下的spu
                    id_frag_goods_list.setGoodSpuBeanList(spus);
                }, 2000);                           // 2秒后执行
            }

            @Override
            public void searchGoodSpusSuccess(List<GoodSpuBean> searchLists) {
                id_frag_goods_list.setGoodSpuBeanSearchList(searchLists);
            }
        });

        // 初始化商品列表数据
        absHandler.postDelayed(() -> CTZHGoodsUtil.getInstance().loadAllData(false), 2000);            // 2秒后执行

    }

    private void actionSearchBtn(String searchText) {
        CTZHGoodsUtil.getInstance().searchGoodSpusData(searchText);
    }

    public void updateData() {
        id_frag_goods_list.goAction();
    }


    public void setArtId(String artId) {
        //先去查询数据库，找到相应的SKU
        GoodSkuBean skubean = APPDBUtil.getInstance().goodSkuBeanQueryById("skuArtid", artId);
        if (skubean != null) {
            // 商品SKU添加到交易区域
            id_frag_goods_trade.addGoodSkuBean(skubean);
        } else {
            // 从服务器查询

            HttpUtil.good_getGoodSkuDetail(1, artId, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        // Only a non-null parsed SKU is added; a non-zero code shows the server
                        // message instead.
                        GoodSkuBean bean = JSON.parseObject(info[0], GoodSkuBean.class);
                        if (bean != null) {
                            // 商品SKU添加到交易区域
                            id_frag_goods_trade.addGoodSkuBean(bean);
                        }
                    } else {
                        showSnackToast("" + msg);
                    }

                }
            });
        }

    }


    /**
     * 事件方法：选中了商品
     */
    private void actionChooseGoodSpuBean(GoodSpuBean goodSpuBean) {
        // 单SKU的直接添加，否则弹框选择SKU
        if (goodSpuBean.getSkuList().size() == 1) {
            GoodSkuBean gskb = goodSpuBean.getSkuList().get(0).copy();
            gskb.setSpuGoodName(goodSpuBean.getGoodName());
            // 商品SKU添加到交易区域
            id_frag_goods_trade.addGoodSkuBean(gskb);
        } else {
            id_frag_goods_view_choose_sku.setData(goodSpuBean);
            id_frag_goods_view_choose_sku.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 事件方法：选中了商品SKU
     */
    private void actionChooseSkuGood(GoodSpuBean goodSpuBean, GoodSkuBean goodSkuBean) {
        // SKU没有图片时使用SPU的图片
        if (isStrEmpty(goodSkuBean.getSkuImg())) {
            if (!isStrEmpty(goodSpuBean.getGoodImg())) {
                goodSkuBean.setSkuImg(goodSpuBean.getGoodImg());
            }
        }
        // 商品SKU添加到交易区域
        id_frag_goods_trade.addGoodSkuBean(goodSkuBean);
    }

    public void setGuadanGoods(ArrayList<GoodSkuBean> gbs) {
        id_frag_goods_trade.setGuadanGoods(gbs);
    }

    public void refushGuadan() {
        id_frag_goods_trade.refushGuadan();
    }


    public void clearData() {
        id_frag_goods_trade.clearData();
    }

    /**
     * 事件方法：刷新商品
     */
    public void refushGoods(boolean needToast) {
        // Both branches run the same reload; with needToast it runs only after the user confirms
        // the dialog.
        if (needToast) {
            // 弹框提示

            new APPDialogUitl.Builder(getActivity())
                    .setTitle("提示")
                    .setContent("刷新将会清除本地旧数据，该操作可能耗时较长")
                    .setConfrimString("刷新")
                    .setCancelString("取消")
                    .setBackgroundDimEnabled(false)
                    .setCancelable(true)
                    .setCanClickMiss(true)
                    .setClickCallback(new APPDialogUitl.SimpleCallback() {

                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            // The class selection is reset to 0 before reloading so the list does
                            // not stay on a class that the reload replaces.
                            id_frag_goods_list.setNowSelectClassId(0);
                            id_frag_goods_list.goAction();
                            CTZHGoodsUtil.getInstance().loadAllData(true);
                        }
                    })
                    .build()
                    .show();

        } else {
            // 重新拉取数据
            id_frag_goods_list.setNowSelectClassId(0);
            id_frag_goods_list.goAction();
            CTZHGoodsUtil.getInstance().loadAllData(true);
        }
    }

    /*----------------------------------------------------------------------------------------*/

    public void setZheKouGood(GoodSkuBean gb) {
        // A discount item is added to the trade area the same way as any chosen SKU.
        L.e("成功选择折扣：" + new Gson().toJson(gb));
        id_frag_goods_trade.addGoodSkuBean(gb);
    }


    /*
     * set方法
     * */
    public void setFragmentGoodsCallBack(FragmentGoodsCallBack fragmentGoodsCallBack) {
        this.fragmentGoodsCallBack = fragmentGoodsCallBack;
    }


    private interface FragmentGoodsSearchCallBack {
        void searchsFinish(ArrayList<GoodSpuBean> spuBeans);
    }


    public interface FragmentGoodsCallBack {

        void chooseGoodSkusSuccss(ArrayList<GoodSkuBean> gss);

        void removeItemGood(GoodSkuBean gb);

        void removeAllGood();

        void addItemGood(GoodSkuBean gb);

        void chooseGuadan();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Destroying the singleton here ends its hold on this fragment's data callback, which
        // refers to this fragment's views.
        CTZHGoodsUtil.getInstance().destroy();
    }

}
