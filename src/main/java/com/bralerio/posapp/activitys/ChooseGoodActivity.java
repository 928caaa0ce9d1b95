/*
 * Lets the user pick one goods item, browsing by category or searching by name, and reports the
 * choice to other screens through EventBus. Startup loads the category list, selects the first
 * category and fetches its goods, and tapping another category fetches again. Search only filters
 * the goods already loaded for the current category, on a background thread, and swaps the goods
 * grid for a results grid. A tap in either grid sets chooseSpuBean, which the title-bar confirm
 * button posts before closing. The set*Adapter methods create adapters lazily and look up their
 * views on first call, so each view field is null until then.
 */
package com.bralerio.posapp.activitys;

import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.bralerio.posapp.R;
import com.bralerio.posapp.adapter.AdapterGoodChooseBean;
import com.bralerio.posapp.adapter.ClassAdapter;
import com.bralerio.posapp.base.AbsActivity;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.base.WordUtil;
import com.bralerio.posapp.bean.EventBean;
import com.bralerio.posapp.bean.GoodClassBean;
import com.bralerio.posapp.bean.GoodSpuBean;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品选择
 */
public class ChooseGoodActivity extends AbsActivity {

    private int page = 0;
    /**
     * Id of the category whose goods are shown, kept as a string because it is passed straight to
     * the goods request.
     */
    private String classid = "";//分类id
    private RecyclerView id_good_search_rv_goodsclass;//分类
    /**
     * Same list instance is handed to ClassAdapter, so it is only cleared and refilled in place
     * and then the adapter is notified.
     */
    private ArrayList<GoodClassBean> classList=new ArrayList<>();
    private ClassAdapter classAdapter;

    private GridView id_good_search_gv_goods;//商品
    /**
     * Goods of the current category; it backs the main grid and is also the only source that
     * search filters.
     */
    private ArrayList<GoodSpuBean> goodBeansList=new ArrayList<>();
    private AdapterGoodChooseBean adapterGoodBean;

    private GridView id_good_search_gv_searchs;//搜索
    /**
     * Search matches, backing the results grid; refilled in place like the other lists.
     */
    private ArrayList<GoodSpuBean> goodBeansSearchList=new ArrayList<>();
    private AdapterGoodChooseBean adapterSearchsGoodBean;

    private EditText id_good_search_et_search;

    @Override
    public boolean canDoBack() {
        return true;
    }

    @Override
    public boolean canDoDoubleBack() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_choose;
    }

    @Override
    protected boolean isStatusBarWhite() {
        return true;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(WordUtil.getString(R.string.str_goods_choose));
        setRightTvTextWithCallBcak(WordUtil.getString(R.string.str_sure), new AbsCallBackRightTv() {
            @Override
            public void onClick() {
                actionBtnSure();
            }
        });

        id_good_search_et_search = (EditText) findViewById(R.id.id_good_search_et_search);
        id_good_search_et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of code 66 starts a search; returning false still lets the
                // EditText handle the key itself.
                if (keyCode == 66 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(id_good_search_et_search.getApplicationWindowToken(), 0);
                    }
                    searchGood();
                }
                return false;
            }
        });

        loadData();
    }

    /**
     * Empty input shows a hint and leaves both grids as they are.
     */
    private void searchGood() {
        String search=id_good_search_et_search.getText().toString();
        if(isStrEmpty(search)){
            showSnackToast(R.string.str_goods_search_notext);
            return;
        }
        actionSearchBtn(search);
    }

    private void actionSearchBtn(String search) {
        // With no goods loaded there is nothing to filter. Clearing and refreshing the results
        // adapter first also creates the results grid on the first search, so searchGoods can
        // toggle its visibility.
        if(goodBeansList!=null && goodBeansList.size()>0 ){
            goodBeansSearchList.clear();
            setSearchsGoodsAdapter();
            searchGoods(search);
        }else {
            showSnackToast(R.string.str_goods_search_nodata);
        }
    }

    private void searchGoods(String search) {
        // The copy lets the background loop iterate without touching goodBeansList, which getData
        // may clear or refill on the UI thread meanwhile. Matching is a case-sensitive substring
        // test on the name: "tea" matches "green tea" but not "Tea set".
        List<GoodSpuBean> source = new ArrayList<>(goodBeansList);
        AsyncTask.execute(()->{
            List<GoodSpuBean> found = new ArrayList<>();
            for (GoodSpuBean goodSpuBean : source) {
                if (goodSpuBean.getGoodName().contains(search)){
                    found.add(goodSpuBean);
                }
            }
            // Results are applied on the UI thread because the lists back adapters and the grids
            // are views. With no match a toast appears and the category grid is shown again.
            runOnUiThread(()->{
                goodBeansSearchList.clear();
                goodBeansSearchList.addAll(found);
                if(goodBeansSearchList.size()>0){
                    setSearchsGoodsAdapter();
                    id_good_search_gv_goods.setVisibility(View.GONE);
                    id_good_search_gv_searchs.setVisibility(View.VISIBLE);
                }else {
                    showSnackToast(R.string.str_goods_search_nodata);
                    id_good_search_gv_goods.setVisibility(View.VISIBLE);
                    id_good_search_gv_searchs.setVisibility(View.GONE);
                }
            });
        });
    }

    /**
     * Last tapped item from either grid; changing category does not clear it, so an earlier pick
     * survives until another tap.
     */
    private GoodSpuBean chooseSpuBean;

    private void actionBtnSure() {
        // Confirming needs a selection; the event payload is the item's article id.
        if(chooseSpuBean==null){
            showSnackToast(R.string.str_goods_choose_tips_no_choose);
            return;
        }
        EventBus.getDefault().post(new EventBean(EventBean.EVENT_TYPE_GOOD_CHOOSE,chooseSpuBean.getGoodArtid()));
        L.e("发送事件：商品选择："+chooseSpuBean.getGoodName()+"    "+chooseSpuBean.getGoodName());
        finish();
    }

    private void loadData() {
        // Clearing and refreshing first also creates the category list view and adapter before the
        // request. On success the first category becomes current and its goods load; an empty list
        // or a non-zero code shows a no-data toast and no goods are requested.
        classList.clear();
        setClassAdapter();
        HttpUtil.goodclass_getGoodsClass(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if(code==0){
                    List<GoodClassBean> list = JSONArray.parseArray(info[0], GoodClassBean.class);
                    if(list!=null && list.size()>0){
                        classList.addAll(list);
                        setClassAdapter();
                        classid = "" +classList.get(0).getId();
                        getData();
                    }else {
                        showSnackToast("未查询到数据");
                    }
                }else {
                    showSnackToast("未查询到数据");
                }
            }
        });
    }

    private void getData() {
        // Old goods are cleared before the request so they do not linger while the new category
        // loads; setGoodsAdapter runs first so the goods grid is looked up before its visibility
        // is set. The results grid stays null until the first search, hence the check.
        goodBeansList.clear();
        setGoodsAdapter();
        id_good_search_gv_goods.setVisibility(View.VISIBLE);
        if(id_good_search_gv_searchs!=null){
            id_good_search_gv_searchs.setVisibility(View.GONE);
        }
        HttpUtil.good_getClassGoods(classid + "", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if(code==0){
                    List<GoodSpuBean> list = JSONArray.parseArray(info[0], GoodSpuBean.class);
                    if(list!=null && list.size()>0 ){
                        goodBeansList.addAll(list);
                        setGoodsAdapter();
                    }else {
                        showSnackToast("未查询到数据");
                    }
                }else {
                    // A non-zero code shows the server's own message here, unlike the category
                    // request.
                    showSnackToast(msg);
                }
            }
        });
    }

    private void setClassAdapter() {
        if(classAdapter==null){
            id_good_search_rv_goodsclass =(RecyclerView) findViewById(R.id.id_good_search_rv_goodsclass);
            // Categories scroll horizontally in one row.
            LinearLayoutManager manager = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
            id_good_search_rv_goodsclass.setLayoutManager(manager);

            classAdapter=new ClassAdapter(mContext, classList);

            id_good_search_rv_goodsclass.setAdapter(classAdapter);
            // The tapped row is highlighted and classid is read from classList by position, not
            // from the callback's own id argument, then the goods reload.
            classAdapter.Choose((position, itemClassid, classname) -> {
                L.e("点击了商品分类："+position);
                classAdapter.isSelect(position);
                ChooseGoodActivity.this.classid = ""+classList.get(position).getId();
                getData();
            });

        }else {
            classAdapter.notifyDataSetChanged();
        }
    }

    private void setGoodsAdapter() {
        if(adapterGoodBean==null){
            id_good_search_gv_goods=(GridView)findViewById(R.id.id_good_search_gv_goods);
            // The listener reads adapterGoodBean only when a tap happens, after it has been
            // assigned below.
            id_good_search_gv_goods.setOnItemClickListener((parent, view, position, id) -> {
                chooseSpuBean = goodBeansList.get(position);
                adapterGoodBean.setChooseIndex(position);
            });
            adapterGoodBean=new AdapterGoodChooseBean(mContext, goodBeansList,false);

            id_good_search_gv_goods.setAdapter(adapterGoodBean);
        }else{
            adapterGoodBean.notifyDataSetChanged();
        }
    }
    private void setSearchsGoodsAdapter() {
        if(adapterSearchsGoodBean==null){
            id_good_search_gv_searchs=(GridView)findViewById(R.id.id_good_search_gv_searchs);
            id_good_search_gv_searchs.setOnItemClickListener((parent, view, position, id) -> {
                chooseSpuBean = goodBeansSearchList.get(position);
                adapterSearchsGoodBean.setChooseIndex(position);
            });
            adapterSearchsGoodBean=new AdapterGoodChooseBean(mContext, goodBeansSearchList,false);

            id_good_search_gv_searchs.setAdapter(adapterSearchsGoodBean);
        }else{
            adapterSearchsGoodBean.notifyDataSetChanged();
        }
    }


    @Override
    public void eventBusAction(EventBean event) {
        super.eventBusAction(event);
        int type = event.getType();
        switch (type) {
            // Event type 9000 resets page and reloads the goods of the current category.
            case 9000:
                page = 0;
                getData();
                break;
        }
    }
}
