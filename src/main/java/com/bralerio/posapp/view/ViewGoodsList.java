/*
 * Shows a goods picker made of a horizontal strip of categories, a grid of goods, and a search
 * mode with its own grid. All data loading is left to the host through ViewGoodsListCallBack. The
 * host pushes categories, goods and search results in through the public setters; each setter
 * refills a backing list in place and refreshes the matching adapter, which main created once.
 * Taps on a category, a goods item, the refresh icon or the search icon are forwarded to the
 * callback, and picking any goods item first leaves search mode. The keyboard handling casts the
 * context to AbsActivity, so the view must be hosted in one.
 */
package com.bralerio.posapp.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralerio.posapp.R;
import com.bralerio.posapp.adapter.AdapterGoodSpuBean;
import com.bralerio.posapp.adapter.ClassAdapter;
import com.bralerio.posapp.base.AbsActivity;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.base.SnackBarUtil;
import com.bralerio.posapp.base.WordUtil;
import com.bralerio.posapp.bean.GoodClassBean;
import com.bralerio.posapp.bean.GoodSpuBean;

import java.util.ArrayList;
import java.util.List;

public class ViewGoodsList extends LinearLayout {

    private View view;
    private Context context;
    /**
     * Stays -1 until a category is tapped or the host sets one.
     */
    private int nowSelectClassId = -1;

    public ViewGoodsList(Context context) {
        super(context);
        initView(context, null);
    }

    public ViewGoodsList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * The padding is saved before setBackgroundResource and restored afterwards, because a
     * background drawable with its own padding can replace the view's padding.
     */
    public void setBackgroundResourceWithPadding(View v ,int resID){
        int bb = v.getPaddingBottom();
        int bt = v.getPaddingTop();
        int br = v.getPaddingRight();
        int bl = v.getPaddingLeft();
        v.setBackgroundResource(resID);
        v.setPadding(bl, bt, br, bb);
    }

    /**
     * Whitespace-only text is not treated as empty, so a search for "  " is still sent.
     */
    public boolean isStrEmpty(String str){
        return str==null|| TextUtils.isEmpty(str);
    }

    public <T extends View> T findView(int id) {
        return (T) view.findViewById(id);
    }

    public void showSnackToast(String str) {
        ((Activity) getContext()).runOnUiThread(() -> {
            SnackBarUtil.show((Activity) getContext(), str);
        });
    }
    /**
     * Resolves the string resource through WordUtil, then shows it on the UI thread like the
     * String overload.
     */
    public void showSnackToast(int str) {
        ((Activity) getContext()).runOnUiThread(() -> {
            SnackBarUtil.show((Activity) getContext(), WordUtil.getString(str));
        });
    }

    private View onCreateView() {
        view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        // The context is cached before main runs, because the adapters and the AbsActivity casts
        // read this field.
        context = getContext();
        // An empty listener makes the view clickable so taps do not fall through to views behind
        // it.
        setOnClickListener((v) -> { });
        main();
        return view;
    }
    private void initView(Context context, AttributeSet attributeSet) {
        addView(onCreateView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    //页面逻辑方法
    private RecyclerView id_view_goods_list_rv_goodsclass ;
    private GridView id_view_goods_list_gv_goods,id_view_goods_list_gv_searchs;
    private EditText id_view_goods_list_et_search;
    private FrameLayout id_view_goods_list_lv_search;
    private TextView id_view_goods_list_tv_search;
    private ClassAdapter classAdapter;
    private AdapterGoodSpuBean adapterGoodSpuBean, adapterSearchsGoodSpuBean;
    private ViewLoading viewLoading;
    private LinearLayout id_view_layout_nodata;
    public interface ViewGoodsListCallBack{
        //点击分类
        void chooseGoodClass(int classId);
        //点击了商品
        void chooseGoodSpuBean(GoodSpuBean item);
        //点击刷新
        void chooseGoodRefush();
        void goodSpuSearch(String searchKey);
    }
    private ViewGoodsListCallBack viewGoodsListCallBack;
    private void main() {
        id_view_layout_nodata = (LinearLayout)findView(R.id.id_view_layout_nodata);
        id_view_goods_list_lv_search = (FrameLayout)findView(R.id.id_view_goods_list_lv_search);
        id_view_goods_list_tv_search = (TextView)findView(R.id.id_view_goods_list_tv_search);
        id_view_goods_list_et_search = (EditText)findView(R.id.id_view_goods_list_et_search);
        viewLoading = (ViewLoading) findView(R.id.id_view_loading);
        viewLoading.setBackgroundColorWhite();
        findView(R.id.id_view_goods_list_img_refush).setOnClickListener((v)->{
            if(viewGoodsListCallBack!=null) {
                viewGoodsListCallBack.chooseGoodRefush();
            }
        });

        // Tapping the search area swaps the label for an empty edit text and opens the keyboard.
        // Focus is requested on the container, not on the edit text itself.
        id_view_goods_list_lv_search.setOnClickListener((v)->{
            id_view_goods_list_et_search.setVisibility(View.VISIBLE);
            id_view_goods_list_tv_search.setVisibility(View.GONE);

            id_view_goods_list_et_search.setText("");
            id_view_goods_list_lv_search.requestFocus();

            ((AbsActivity)context).showKeyboard(id_view_goods_list_et_search);
        });
        findView(R.id.id_view_goods_list_img_clear).setOnClickListener((v)-> {
            actionBtnClear();
        });
        // Empty text shows a message and skips the callback. Results are expected back through
        // setGoodSpuBeanSearchList.
        findView(R.id.id_view_goods_list_img_search).setOnClickListener((v)->{
            String searchKey = id_view_goods_list_et_search.getText().toString();
            if(isStrEmpty(searchKey)){
                showSnackToast(R.string.str_goods_search_notext);
                return;
            }
            if (viewGoodsListCallBack != null) {
                viewGoodsListCallBack.goodSpuSearch(searchKey);
            }
        });

        setClassAdapter();
        setGoodsAdapter();
        setSearchsGoodsAdapter();
    }
    /**
     * Returns to browsing mode: the label and main grid are shown, the edit text and search grid
     * are hidden, and the keyboard is closed. Focus moves to the clear icon. The clear icon and
     * both goods grids call this, and it relies on setGoodsAdapter and setSearchsGoodsAdapter
     * having looked up both grids in main.
     */
    private void actionBtnClear(){
        id_view_goods_list_et_search.setText("");
        id_view_goods_list_et_search.setVisibility(View.GONE);
        id_view_goods_list_tv_search.setVisibility(View.VISIBLE);

        id_view_goods_list_gv_goods.setVisibility(View.VISIBLE);
        id_view_goods_list_gv_searchs.setVisibility(View.GONE);

        ((AbsActivity)context).hideKeyboard(id_view_goods_list_et_search);
        id_view_goods_list_et_search.clearFocus();
        findView(R.id.id_view_goods_list_img_clear).requestFocus();
    }

    private ArrayList<GoodClassBean> classList = new ArrayList<>();
    private void setClassAdapter(){
        if(classAdapter==null){
            this.id_view_goods_list_rv_goodsclass = (RecyclerView)findView(R.id.id_view_goods_list_rv_goodsclass);
            LinearLayoutManager ms = new LinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL, false);
            this.id_view_goods_list_rv_goodsclass.setLayoutManager(ms);
            this.classAdapter = new ClassAdapter(context, classList);
            id_view_goods_list_rv_goodsclass.setAdapter(classAdapter);
            // On a category tap, the position is marked as selected, the category id is read from
            // classList at that position, stored, and passed to the host.
            classAdapter.Choose((position, selectId, type) -> {
                logClassChosen();
                classAdapter.isSelect(position);
                 int nowClassId = classList.get(position).getId();
                 nowSelectClassId = nowClassId;
                 if (viewGoodsListCallBack != null) {
                    viewGoodsListCallBack.chooseGoodClass(nowClassId);
                }
            });
        }else{
            classAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the id and, once the class adapter exists, passes it to isSelect. No callback is
     * fired.
     */
    public void setNowSelectClassId(int nowSelectClassId) {
        this.nowSelectClassId = nowSelectClassId;

        if(classAdapter!=null) {
            classAdapter.isSelect(nowSelectClassId);
        }
    }

    private ArrayList<GoodSpuBean> goodSpuBeanList = new ArrayList<>();
    private void setGoodsAdapter(){
        if(adapterGoodSpuBean==null) {
            this.id_view_goods_list_gv_goods = (GridView)findView(R.id.id_view_goods_list_gv_goods);
            // A goods tap first leaves search mode, then hands the host the result of copy() on
            // the tapped entry.
            id_view_goods_list_gv_goods.setOnItemClickListener((parent, view, position, id) -> {
               actionBtnClear();
                GoodSpuBean good = goodSpuBeanList.get(position).copy();
                if(viewGoodsListCallBack!=null) {
                    viewGoodsListCallBack.chooseGoodSpuBean(good);
                }
            });
            this.adapterGoodSpuBean = new AdapterGoodSpuBean(context, goodSpuBeanList);
            id_view_goods_list_gv_goods.setAdapter(adapterGoodSpuBean);
        }else{
            adapterGoodSpuBean.notifyDataSetChanged();
        }
    }

    private void setSearchsGoodsAdapter(){
        if(adapterSearchsGoodSpuBean==null) {
            this.id_view_goods_list_gv_searchs = (GridView)findView(R.id.id_view_goods_list_gv_searchs);
            id_view_goods_list_gv_searchs.setOnItemClickListener((parent, view, position, id) -> {
                actionBtnClear();

                GoodSpuBean good = goodSpuBeanSearchList.get(position).copy();
                if(viewGoodsListCallBack!=null) {
                    viewGoodsListCallBack.chooseGoodSpuBean(good);
                }
            });

            this.adapterSearchsGoodSpuBean = new AdapterGoodSpuBean(context, goodSpuBeanSearchList);
            id_view_goods_list_gv_searchs.setAdapter(adapterSearchsGoodSpuBean);
        }else{
            adapterSearchsGoodSpuBean.notifyDataSetChanged();
        }
    }

    /**
     * The loading overlay shown here is hidden again by refaushDataUI.
     */
    public void goAction(){
        viewLoading.showLoading();
    }
    /**
     * classList is refilled immediately, while the adapter refresh is queued through post on this
     * view's message queue.
     */
    public void setClassList(List<GoodClassBean> classBeanList){
        classList.clear();
        classList.addAll(classBeanList);
        post(()->{
            setClassAdapter();
        });
    }

    /**
     * A null argument is treated as an empty list. The grid refresh is posted, and 500 ms later
     * refaushDataUI updates the empty state. For example, an empty list shows the no-data layout,
     * hides the grid and removes the loading overlay.
     */
    public void setGoodSpuBeanList(List<GoodSpuBean> goodSpuBeans){
        goodSpuBeanList.clear();
        if(goodSpuBeans!=null) {
            goodSpuBeanList.addAll(goodSpuBeans);
        }
        post(()->{
            setGoodsAdapter();
        });
        postDelayed(()->{
            refaushDataUI();
        },500);
    }

    /**
     * Called both by the delayed task above and, being public, directly by the host. It always
     * hides the loading overlay.
     */
    public void refaushDataUI(){
        id_view_layout_nodata.setVisibility(goodSpuBeanList.size()>0?GONE:VISIBLE);
        id_view_goods_list_gv_goods.setVisibility(goodSpuBeanList.size()>0?VISIBLE:GONE);
        viewLoading.hideLoading();
    }

    private ArrayList<GoodSpuBean> goodSpuBeanSearchList = new ArrayList<>();
    /**
     * Unlike setGoodSpuBeanList, this refreshes synchronously without post and expects a non-null
     * list. For example, three results hide the main grid and show the search grid. An empty
     * result keeps the main grid visible and the search grid hidden.
     */
    public void setGoodSpuBeanSearchList(List<GoodSpuBean> goodSpuBeans){
        goodSpuBeanSearchList.clear();
        goodSpuBeanSearchList.addAll(goodSpuBeans);
        setSearchsGoodsAdapter();

        id_view_goods_list_gv_goods.setVisibility(goodSpuBeans.size()>0?GONE:VISIBLE);
        id_view_goods_list_gv_searchs.setVisibility(goodSpuBeans.size()>0?VISIBLE:GONE);
    }
    public void setViewGoodsListCallBack(ViewGoodsListCallBack viewGoodsListCallBack) {
        this.viewGoodsListCallBack = viewGoodsListCallBack;
    }

    /**
     * An override must supply a layout that still contains every id that main looks up.
     */
    protected int getLayoutId() {
        return R.layout.view_goods_list;
    }




    /**
     * Runs on every category tap, before the selection changes.
     */
    private void logClassChosen() {
        L.e("选择商品分类");
    }
}
