/*
 * Shows a member list that switches between two modes: paged browsing fed by CTZHHuiyuansUtil, and
 * a one-shot keyword search through HttpUtil. Pull-to-refresh, the clear icon and updateData
 * restart paging at page 1. Scrolling to the bottom requests the next page, and the search button
 * replaces the list with search results. Both result handlers write into the shared
 * huiyuanBeanArrayList and use isSearchMode to drop results from the mode that is no longer
 * active. Each then calls sethuiyuansAdapter to redraw the list or the no-data view.
 */
package com.bralerio.posapp.frag;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.bralerio.posapp.R;
import com.bralerio.posapp.activitys.HuiyuanAddActivity;
import com.bralerio.posapp.adapter.AdapterHuiyuanBean;
import com.bralerio.posapp.base.ABSFragment;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.bean.HuiyuanBean;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;
import com.bralerio.posapp.util.CTZHHuiyuansUtil;

import java.util.ArrayList;
import java.util.List;

public class FragmentHuiyuans extends ABSFragment {

    /**
     * 会员list列表
     */
    ArrayList<HuiyuanBean> huiyuanBeanArrayList = new ArrayList<HuiyuanBean>();
    SwipeRefreshLayout id_swipe_refresh_huiyuans;
    private ListView id_view_layout_action_huiyuans_lv;


    private final int DEFAULT_PAGE_NUM = 1;
    /**
     * Page of the last paged request. It is reset to DEFAULT_PAGE_NUM on refresh, clear or
     * updateData, raised by load-more, and lowered again if that page fails. The data callback
     * compares it with DEFAULT_PAGE_NUM to choose between replacing and appending.
     */
    private int currentPage = DEFAULT_PAGE_NUM;
    /**
     * Set when a load-more request goes out, so further idle-at-bottom scroll events do not
     * request the next page twice. Both result handlers reset it.
     */
    boolean isLoading = false;


    private AdapterHuiyuanBean adapterHuiyuanBean;

    public FragmentHuiyuans() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_layout_huiyuans;
    }

    private LinearLayout id_view_layout_nodata;

    private FragmentHuiyuansCallBack fragmentHuiyuansCallBack;
    private EditText id_et_huiyuan_search_key;
    private Button id_btn_huiyuan_search;
    private Button id_btn_huiyuan_add;
    private ImageView id_iv_search_clear;

    /**
     * Views must be bound by initView before any listener or adapter uses them. The adapter is
     * attached to the still-empty list here, so the no-data view shows until the first result
     * arrives.
     */
    @Override
    protected void main() {
        super.main();
        initView();
        setListViewItemClick();
        initSwipeRefresh();
        initListViewLoadMore();
        sethuiyuansAdapter();
        initHuiyuanDataCallback();
        initSearchAndAddClick();

    }


    private void initView() {
        id_view_layout_nodata = (LinearLayout) findViewById(R.id.id_view_layout_nodata);
        id_swipe_refresh_huiyuans = (SwipeRefreshLayout) findViewById(R.id.id_swipe_refresh_huiyuans);
        id_view_layout_action_huiyuans_lv = (ListView) findViewById(R.id.id_view_layout_action_huiyuans_lv);

        id_et_huiyuan_search_key = (EditText) findViewById(R.id.id_et_huiyuan_search_key);
        id_btn_huiyuan_search = (Button) findViewById(R.id.id_btn_huiyuan_search);
        id_btn_huiyuan_add = (Button) findViewById(R.id.id_btn_huiyuan_add);
        id_iv_search_clear = (ImageView) findViewById(R.id.id_iv_search_clear);
    }

    /**
     * 初始化搜索、添加会员、清除搜索
     */
    private void initSearchAndAddClick() {
        id_btn_huiyuan_add.setOnClickListener(v -> goActivity(HuiyuanAddActivity.class));

        // Search replaces paging: the list is emptied at once and currentPage reset. While
        // isSearchMode is true, the paging callback and load-more are ignored.
        id_btn_huiyuan_search.setOnClickListener(v -> {
            String searchKey = id_et_huiyuan_search_key.getText().toString().trim();
            // If isStrEmpty reports the trimmed key empty, a prompt is shown and the current list
            // and mode stay as they are.
            if (isStrEmpty(searchKey)) {
                showSnackToast("请输入关键词");
                return;
            }
            isSearchMode = true;
            huiyuanBeanArrayList.clear();
            adapterHuiyuanBean.notifyDataSetChanged();
            currentPage = 1;

            // 显示刷新条
            id_swipe_refresh_huiyuans.setRefreshing(true);

            // 调用搜索接口
            HttpUtil.huiyuan_searchHuiyuans(searchKey, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    id_swipe_refresh_huiyuans.setRefreshing(false);
                    isLoading = false;
                    // If the user refreshed or cleared the search before this response arrived,
                    // isSearchMode is false. The stale search result is then discarded so it
                    // cannot overwrite the paged list.
                    if (!isSearchMode) return;
                    if (code == 0) {
                        // info[0] is parsed as a JSON array of members. The whole search result
                        // comes from this one response, because no further pages are requested in
                        // search mode.
                        List<HuiyuanBean> resultList = JSONArray.parseArray(info[0], HuiyuanBean.class);
                        huiyuanBeanArrayList.clear();
                        huiyuanBeanArrayList.addAll(resultList);
                    } else {
                        showSnackToast(msg);
                    }
                    // This also runs on failure, so an error leaves the emptied list and shows the
                    // no-data view.
                    sethuiyuansAdapter();
                }
            });
        });

        // 清除搜索按钮
        id_iv_search_clear.setOnClickListener(v -> {
            // Emptying the text also hides the clear icon through the TextWatcher below. Page 1 is
            // then reloaded in normal mode.
            id_et_huiyuan_search_key.setText("");
            isSearchMode = false;
            currentPage = 1;
            CTZHHuiyuansUtil.getInstance().getHuiyuans(currentPage);
        });

        // 监听输入，动态显示/隐藏清除按钮
        id_et_huiyuan_search_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the field holds at least one character.
                if (s.length() > 0) {
                    id_iv_search_clear.setVisibility(View.VISIBLE);
                } else {
                    id_iv_search_clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    private void setListViewItemClick() {
        id_view_layout_action_huiyuans_lv.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes huiyuanBeanArrayList directly, which holds because the adapter was
            // built on this same list.
            HuiyuanBean huiyuanBean = huiyuanBeanArrayList.get(position);
            if (fragmentHuiyuansCallBack != null)
                fragmentHuiyuansCallBack.clickHuiyuan(huiyuanBean);
        });
    }

    private void initSwipeRefresh() {
        id_swipe_refresh_huiyuans.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_green_light
        );
        id_swipe_refresh_huiyuans.setOnRefreshListener(() -> {
            isSearchMode = false; // 切换回普通列表
            currentPage = DEFAULT_PAGE_NUM;
            isLoading = false;
            CTZHHuiyuansUtil.getInstance().getHuiyuans(currentPage);
            // 超时取消刷新
            mainHandler.postDelayed(() -> {
                if (id_swipe_refresh_huiyuans.isRefreshing()) {
                    id_swipe_refresh_huiyuans.setRefreshing(false);
                }
            }, 1000);
        });
    }

    private void initListViewLoadMore() {
        id_view_layout_action_huiyuans_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (isSearchMode) return; // 搜索模式不加载更多

                // Fires only when scrolling stops with the last row visible and no request
                // pending. For example, with 20 rows loaded, last visible position 19 equals
                // getCount() - 1, so currentPage goes from 1 to 2 and page 2 is requested.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        view.getLastVisiblePosition() == view.getCount() - 1
                        && !isLoading) {
                    isLoading = true;
                    currentPage++;
                    CTZHHuiyuansUtil.getInstance().getHuiyuans(currentPage);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void initHuiyuanDataCallback() {
        CTZHHuiyuansUtil.getInstance().setFuxuanHttpUtilHuiyuansGetCallBack(new CTZHHuiyuansUtil.FuxuanHttpUtilHuiyuansGetCallBack() {
            @Override
            public void getHuiyuans(int code, String msg, List<HuiyuanBean> huiyuanBeans) {
                // The spinner and loading flag are reset before the mode check, so they are
                // cleared even when the result is dropped.
                id_swipe_refresh_huiyuans.setRefreshing(false);
                isLoading = false;
                if (isSearchMode) return;

                if (code == 0) {
                    // 第一页刷新，清空旧数据
                    if (currentPage == DEFAULT_PAGE_NUM) {
                        huiyuanBeanArrayList.clear();
                    }
                    huiyuanBeanArrayList.addAll(huiyuanBeans);
                    sethuiyuansAdapter();

                } else {
                    // 加载失败，回退页码
                    if (currentPage > DEFAULT_PAGE_NUM) {
                        currentPage--;
                    }
                    showSnackToast(msg);
                }
            }
        });
    }

    /**
     * Reloads page 1 in normal mode without showing the spinner or clearing the list. Page 1
     * replaces the list when it arrives.
     */
    public void updateData(){
        L.e("会员Frag - > 更新数据");
        isSearchMode = false; // 切换回普通列表
        currentPage = DEFAULT_PAGE_NUM;

        CTZHHuiyuansUtil.getInstance().getHuiyuans(DEFAULT_PAGE_NUM);
    }

    /**
     * Creates the adapter on the first call and afterwards only notifies it, since it holds the
     * list by reference. A size of 0 shows the no-data layout and hides the list; any rows do the
     * reverse.
     */
    final void sethuiyuansAdapter() {
        if (adapterHuiyuanBean == null) {
            adapterHuiyuanBean = new AdapterHuiyuanBean(getContext(), huiyuanBeanArrayList);
            id_view_layout_action_huiyuans_lv.setAdapter(adapterHuiyuanBean);
        } else {
            adapterHuiyuanBean.notifyDataSetChanged();
        }

        // 空数据视图控制
        id_view_layout_nodata.setVisibility(huiyuanBeanArrayList.size() <= 0 ? View.VISIBLE : View.GONE);
        id_view_layout_action_huiyuans_lv.setVisibility(huiyuanBeanArrayList.size() <= 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Main-looper handler used for the delayed spinner hide.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True while the list shows search results. The search button sets it; refresh, the clear icon
     * and updateData clear it.
     */
    private boolean isSearchMode = false;

    public void setFragmentHuiyuansCallBack(FragmentHuiyuansCallBack fragmentHuiyuansCallBack) {
        this.fragmentHuiyuansCallBack = fragmentHuiyuansCallBack;
    }


    // 列表点击
    public interface FragmentHuiyuansCallBack {
        void clickHuiyuan(HuiyuanBean huiyuanBean);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending spinner-hide runnable so it cannot touch views after the fragment is
        // destroyed.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }
}
