/*
 * Shows a member's share-gift rewards in a vertical list, filters them by status through a radio
 * group, and reports a chosen reward to a listener so it can be redeemed. Construction inflates
 * the layout and wires the list, pull-to-refresh and filter. setWXUserBean then stores the member
 * and calls loadData, which requests that member's rewards and, when the reply code is 0, parses
 * info[0] into rewardList. applyFilter then copies the matching entries into filteredRewardList,
 * which is the same list instance the adapter was built on, so both lists are only ever cleared
 * and refilled in place. clearData empties everything and drops the member, so a later refresh
 * stops at the missing-member check until setWXUserBean is called again.
 */
package com.bralerio.posapp.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.bralerio.posapp.R;
import com.bralerio.posapp.adapter.ShareGiftUserRewardChooseAdapter;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.base.SnackBarUtil;
import com.bralerio.posapp.bean.HuiyuanBean;
import com.bralerio.posapp.bean.ShareGiftUserRewardBean;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;
import com.bralerio.posapp.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示用户奖励列表，并支持选择奖励进行核销
 */
public class ViewVerifySharegiftChooseReward extends FrameLayout {
    /**
     * Called from an item tap with whatever the adapter reports as selected, and from
     * onConfirmClick with the confirmed reward.
     */
    public interface OnRewardSelectedListener {
        void onRewardSelected(ShareGiftUserRewardBean reward);
    }
    /**
     * Root of the inflated layout; findView searches only inside it, so it must be set before any
     * lookup.
     */
    private View view;
    private TextView id_activity_shop_client_sharegift_user_reward_list_choose_tv_tips;
    private RadioGroup id_activity_shop_client_sharegift_user_reward_list_choose_radio_group_status;
    private RecyclerView id_activity_shop_client_sharegift_user_reward_list_choose_recycler_view;
    private SwipeRefreshLayout id_activity_shop_client_sharegift_user_reward_list_choose_swipe_refresh;
    private LinearLayout id_view_layout_nodata;

    // 适配器
    private ShareGiftUserRewardChooseAdapter adapter;

    // 数据
    private List<ShareGiftUserRewardBean> rewardList = new ArrayList<>();
    /**
     * Handed to the adapter in initRecyclerView and read by it directly; replacing this reference
     * would leave the adapter showing a stale list.
     */
    private List<ShareGiftUserRewardBean> filteredRewardList = new ArrayList<>();

    // 筛选条件
    private int currentFilterStatus = -1; // -1=全部, 0=可用, 1=已使用, 2=已过期

    // 加载状态
    private boolean isDataLoaded = false;
    /**
     * Set before a request starts and cleared in onSuccess; while it is true, both the refresh
     * gesture and loadData return without sending another request.
     */
    private boolean isLoading = false;




    // 当前用户
    private HuiyuanBean wxUserBean;

    // 消息类型常量
    private static final int MSG_HIDE_LOADING = 1001;
    private static final int MSG_SHOW_LOADING = 1002;
    private static final int MSG_UPDATE_LIST = 1003;
    private static final int MSG_SHOW_EMPTY = 1004;
    private static final int MSG_SHOW_ERROR = 1005;
    private static final int MSG_UPDATE_SELECTION = 1006;

    // 回调接口
    private OnRewardSelectedListener onRewardSelectedListener;

    protected int getLayoutId() {
        return R.layout.view_verify_sharegift_choose_user_reward;
    }

    public ViewVerifySharegiftChooseReward(Context context) {
        super(context);
        initView(context, null);
    }

    public ViewVerifySharegiftChooseReward(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        view = onCreateView();
        // -1 is MATCH_PARENT for both width and height, so the inflated content fills this
        // FrameLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,-1);
        addView(view,params);
    }

    private View onCreateView() {
        // Inflating with a null parent drops the root's layout params from the XML, which is why
        // initView supplies its own when adding the view.
        view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        // main() runs before onCreateView returns, which works only because the view field was
        // assigned on the line above and findView reads it.
        main();
        return view;
    }

    private <T extends View> T findView(int id) {
        return view.findViewById(id);
    }

    private void main(){
        // findViews must run first, since the following init steps dereference the fields it
        // fills.
        findViews();
        initRecyclerView();
        initSwipeRefresh();
        initFilter();
    }

    private void findViews() {
        id_activity_shop_client_sharegift_user_reward_list_choose_tv_tips = findView(R.id.id_activity_shop_client_sharegift_user_reward_list_choose_tv_tips);
        id_activity_shop_client_sharegift_user_reward_list_choose_radio_group_status = findView(R.id.id_activity_shop_client_sharegift_user_reward_list_choose_radio_group_status);
        id_activity_shop_client_sharegift_user_reward_list_choose_recycler_view = findView(R.id.id_activity_shop_client_sharegift_user_reward_list_choose_recycler_view);
        id_activity_shop_client_sharegift_user_reward_list_choose_swipe_refresh = findView(R.id.id_activity_shop_client_sharegift_user_reward_list_choose_swipe_refresh);
        id_view_layout_nodata = findView(R.id.id_view_layout_nodata);
    }

    private void initRecyclerView() {
        // The adapter keeps this exact list, so later changes need only notifyDataSetChanged and
        // no new adapter.
        adapter = new ShareGiftUserRewardChooseAdapter(getContext(), filteredRewardList);
        adapter.setOnItemClickListener(new ShareGiftUserRewardChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ShareGiftUserRewardBean reward) {
                onRewardItemClick(position, reward);
            }

            @Override
            public void onItemLongClick(int position, ShareGiftUserRewardBean reward) {
                onRewardItemLongClick(position, reward);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        id_activity_shop_client_sharegift_user_reward_list_choose_recycler_view.setLayoutManager(layoutManager);
        id_activity_shop_client_sharegift_user_reward_list_choose_recycler_view.setAdapter(adapter);

    }

    private void initSwipeRefresh() {
        if (id_activity_shop_client_sharegift_user_reward_list_choose_swipe_refresh != null) {
            id_activity_shop_client_sharegift_user_reward_list_choose_swipe_refresh.setOnRefreshListener(() -> {
                // A pull while a request is pending only stops the spinner instead of starting a
                // second load.
                if (!isLoading) {
                    refreshData();
                } else {
                    id_activity_shop_client_sharegift_user_reward_list_choose_swipe_refresh.setRefreshing(false);
                }
            });

            id_activity_shop_client_sharegift_user_reward_list_choose_swipe_refresh.setColorSchemeResources(//ProgressBar颜色变化
                    android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light);
        }
    }
    private void initFilter() {
        if (id_activity_shop_client_sharegift_user_reward_list_choose_radio_group_status != null) {
            id_activity_shop_client_sharegift_user_reward_list_choose_radio_group_status.setOnCheckedChangeListener((group, checkedId) -> {
                onFilterStatusChanged(checkedId);
            });
        }
    }

    /**
     * Every call replaces the member and reloads, so calling it again with the same member acts as
     * a refresh.
     */
    public void setWXUserBean(HuiyuanBean huiyuanBean) {
        this.wxUserBean = huiyuanBean;
        loadData();
    }

    private void refreshData() {
        L.e("刷新数据");
        loadData();
    }

    public void setOnRewardSelectedListener(OnRewardSelectedListener listener) {
        this.onRewardSelectedListener = listener;
    }

    private void loadData() {
        L.e("开始加载数据，用户ID：" + (wxUserBean != null ? wxUserBean.getId() : "null"));

        // Without a member there is no id to query, so the spinner is stopped and nothing is
        // requested.
        if (wxUserBean == null) {
            showSnackToast("用户信息错误");
            id_activity_shop_client_sharegift_user_reward_list_choose_swipe_refresh.setRefreshing(false);
            return;
        }

        // 如果正在加载，直接返回
        if (isLoading) {
            L.e("数据正在加载中，跳过");
            id_activity_shop_client_sharegift_user_reward_list_choose_swipe_refresh.setRefreshing(false);
            return;
        }

        isLoading = true;

            // 使用核销专用的API
        HttpUtil.verify_shareGiftGetUserRewardsForVerification("" + wxUserBean.getId(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    L.e("获取用户奖励列表成功，code=" + code + ", msg=" + msg);
                    isLoading = false;
                    // The spinner is stopped for every reply code, including failures.
                    id_activity_shop_client_sharegift_user_reward_list_choose_swipe_refresh.setRefreshing(false);

                    // Any code other than 0 leaves both lists as they were, so the list keeps the
                    // previous results.
                    if (code == 0) {
                        // 使用FastJSON解析
                        List<ShareGiftUserRewardBean> list = JSON.parseArray(info[0], ShareGiftUserRewardBean.class);

                        // A null result leaves rewardList and filteredRewardList as they were.
                        if (list != null) {
                            L.e("获取到" + list.size() + "条奖励记录");
                            rewardList.clear();
                            rewardList.addAll(list);
                            isDataLoaded = true;

                            // 应用筛选
                            applyFilter();

                            // 在UI线程更新界面
                            ((Activity)getContext()).runOnUiThread(() -> {
                                // 关键：调用adapter的notifyDataSetChanged
                                adapter.notifyDataSetChanged();
                                // The count is taken from the filtered list, not the full one,
                                // e.g. 5 rewards with 2 usable under the "usable" filter reads
                                // 共有2个奖励.
                                String tipsStr = String.format("共有%d个奖励，请选择一个进行核销",filteredRewardList.size());
                                id_activity_shop_client_sharegift_user_reward_list_choose_tv_tips.setText(tipsStr);
                                // 添加调试信息
                                L.e("更新适配器： " + adapter.getDataCount());
                            });
                        }
                    }
                    // Runs for every reply code: the no-data view shows whenever the filtered list
                    // is empty.
                    id_view_layout_nodata.setVisibility(filteredRewardList.size()>0 ? View.GONE : View.VISIBLE);
                }

            });

    }

    /**
     * Maps the checked radio id to a filter code, and any unknown id falls back to -1. The new
     * value is applied at once by rebuilding filteredRewardList from rewardList.
     */
    private void onFilterStatusChanged(int checkedId) {
        L.e("筛选状态变更，checkedId=" + checkedId);

        if (checkedId == R.id.id_activity_shop_client_sharegift_user_reward_list_choose_rb_status_all) {
            currentFilterStatus = -1; // 全部
        } else if (checkedId == R.id.id_activity_shop_client_sharegift_user_reward_list_choose_rb_status_usable) {
            currentFilterStatus = 0; // 可用
        } else if (checkedId == R.id.id_activity_shop_client_sharegift_user_reward_list_choose_rb_status_used) {
            currentFilterStatus = 1; // 已使用
        } else if (checkedId == R.id.id_activity_shop_client_sharegift_user_reward_list_choose_rb_status_expired) {
            currentFilterStatus = 2; // 已过期
        } else {
            currentFilterStatus = -1; // 默认显示全部
        }

        applyFilter();
        // Needed because applyFilter changed the list the adapter reads without notifying it.
        adapter.notifyDataSetChanged();
        id_view_layout_nodata.setVisibility(filteredRewardList.size()>0 ? View.GONE : View.VISIBLE);
    }

    /** Rebuilds filteredRewardList from rewardList with the current filter. */
    private void applyFilter() {
        // Cleared and refilled in place rather than reassigned, so the adapter's reference stays
        // valid.
        filteredRewardList.clear();
        for (ShareGiftUserRewardBean reward : rewardList) {
            if (shouldShowReward(reward)) {
                filteredRewardList.add(reward);
            }
        }
    }

    /**
     * Null rewards and rewards with a null status are hidden under every filter, including "all".
     * E.g. statuses [0, 1, null, 0] with filter 0 keep two entries, and with filter -1 keep three.
     */
    private boolean shouldShowReward(ShareGiftUserRewardBean reward) {
        if (reward == null) return false;

        Integer status = reward.getStatus();
        if (status == null) return false;

        switch (currentFilterStatus) {
            case 0: // 只显示可用
                return status == 0;
            case 1: // 只显示已使用
                return status == 1;
            case 2: // 只显示已过期
                return status == 2;
            default: // 显示全部
                return true;
        }
    }

    /**
     * Uses the same filter codes as shouldShowReward and returns the matching empty-list message.
     */
    private String getEmptyMessageByFilter() {
        switch (currentFilterStatus) {
            case 0:  return "暂无可用奖励";
            case 1:  return "暂无已使用奖励";
            case 2:  return "暂无已过期奖励";
            default: return "暂无奖励记录";
        }
    }

    /**
     * Checks run in a fixed order: status, then expiry, then use count, and the first failure
     * shows a message and returns. A null status, null or non-positive expiry, or a missing limit
     * or count skips that check.
     */
    private void onRewardItemClick(int position, ShareGiftUserRewardBean reward) {
        L.e("点击奖励项，位置=" + position + "，奖励ID=" + reward.getId());

        if (reward == null) {
            L.e("奖励数据为空");
            return;
        }

        // 检查奖励状态
        Integer status = reward.getStatus();
        // Only status 0 may be chosen; 1 to 4 are named through getStatusText and any other code
        // shows as 未知.
        if (status != null && status != 0) { // 0=可用，1=已使用，2=已过期，3=已作废，4=已核销
            String statusText = getStatusText(status);
            showSnackToast("该奖励" + statusText + "，无法选择");
            return;
        }

        // 检查过期时间
        Integer expireTime = reward.getExpireTime();
        if (expireTime != null && expireTime > 0) {
            // Expiry is compared in seconds, so milliseconds are divided by 1000. E.g. expireTime
            // 1000 is past once the clock passes 1000 seconds.
            long currentTime = System.currentTimeMillis() / 1000;
            if (expireTime < currentTime) {
                showSnackToast("该奖励已过期，无法选择");
                return;
            }
        }

        // 检查使用限制
        Integer useLimit = reward.getUseLimit();
        Integer usedCount = reward.getUsedCount();
        if (useLimit != null && usedCount != null) {
            // Reaching the limit blocks selection, e.g. useLimit 3 with usedCount 3 fails, while
            // usedCount 2 passes.
            if (usedCount >= useLimit) {
                showSnackToast("该奖励使用次数已达上限，无法选择");
                return;
            }
        }

        L.e("LV-选中奖励：" + reward.getId() + "，类型：" + reward.getRewardType());
        L.e("Adapter返回奖励："+(adapter.getSelectedReward() == null?"未选中":reward.getId()+"，类型："+reward.getRewardType()));
        // 通知选中回调
        if (onRewardSelectedListener != null) {
            // The listener receives the adapter's current selection, not the reward argument, and
            // that value may be null if the adapter reports none.
            onRewardSelectedListener.onRewardSelected(adapter.getSelectedReward());
        }
    }

    private void onRewardItemLongClick(int position, ShareGiftUserRewardBean reward) {
        L.e("长按奖励项，位置=" + position + "，奖励ID=" + reward.getId());
        showRewardDetailDialog(reward);
    }

    /**
     * Repeats the item-tap checks on the adapter's selection, with wording about use instead of
     * selection, and passes that reward itself to the listener.
     */
    private void onConfirmClick() {
        L.e("点击确认按钮");

        if (adapter == null) {
            L.e("适配器为空");
            return;
        }

        ShareGiftUserRewardBean selectedReward = adapter.getSelectedReward();

        // Without a selection the user is prompted and no callback fires.
        if (selectedReward == null) {
            showSnackToast("请先选择一个奖励");
            return;
        }

        // 检查奖励状态
        Integer status = selectedReward.getStatus();
        if (status != null && status != 0) {
            String statusText = getStatusText(status);
            showSnackToast("该奖励" + statusText + "，无法使用");
            return;
        }

        // 检查过期时间
        Integer expireTime = selectedReward.getExpireTime();
        if (expireTime != null && expireTime > 0) {
            long currentTime = System.currentTimeMillis() / 1000;
            if (expireTime < currentTime) {
                showSnackToast("该奖励已过期，无法使用");
                return;
            }
        }

        // 检查使用限制
        Integer useLimit = selectedReward.getUseLimit();
        Integer usedCount = selectedReward.getUsedCount();
        if (useLimit != null && usedCount != null) {
            if (usedCount >= useLimit) {
                showSnackToast("该奖励使用次数已达上限，无法使用");
                return;
            }
        }

        L.e("确认选择奖励，奖励ID=" + selectedReward.getId() + "，类型=" + selectedReward.getRewardType());

        // 调用回调
        if (onRewardSelectedListener != null) {
            onRewardSelectedListener.onRewardSelected(selectedReward);
        }
    }

    /**
     * Empties both lists in place, resets the adapter's selected id and the tip text, and drops
     * the member. A later pull-to-refresh then reaches the missing-member branch in loadData and
     * shows 用户信息错误.
     */
    public void clearData(){
        rewardList.clear();
        adapter.setSelectedRewardId("");
        filteredRewardList.clear();
        adapter.notifyDataSetChanged();
        wxUserBean = null;
        id_view_layout_nodata.setVisibility(View.VISIBLE);
        id_activity_shop_client_sharegift_user_reward_list_choose_tv_tips.setText("请扫描核销码获取奖励列表");
    }


    /**
     * 显示奖励详细信息对话框
     */
    private void showRewardDetailDialog(ShareGiftUserRewardBean reward) {
        // Builds one text line per field and shows it in a dialog with a single button that only
        // closes it.
        if (reward == null) return;

        StringBuilder detailBuilder = new StringBuilder();
        detailBuilder.append("奖励编号：").append(reward.getRewardNo() != null ? reward.getRewardNo() : "无").append("\n");
        detailBuilder.append("奖励类型：").append(reward.getRewardTypeText()).append("\n");

        detailBuilder.append("奖励详情：").append(reward.getRewardDetail() != null ? reward.getRewardDetail() : "无").append("\n");

        Integer expireTime = reward.getExpireTime();
        // A null or non-positive expiry is shown as 长期有效, matching the click checks, which skip
        // expiry in the same cases.
        if (expireTime != null && expireTime > 0) {
            String expireDate = TimeUtil.timestampToString(expireTime,"yyyy-MM-dd HH:mm:ss");
            detailBuilder.append("过期时间：").append(expireDate).append("\n");
        } else {
            detailBuilder.append("过期时间：长期有效\n");
        }

        Integer useLimit = reward.getUseLimit();
        Integer usedCount = reward.getUsedCount();
        if (useLimit != null) {
            // A missing used count counts as 0, and the remainder never drops below 0. E.g. limit
            // 5 with 2 used shows 2/5（剩余3次）, and 7 used shows 剩余0次.
            int remaining = Math.max(0, useLimit - (usedCount != null ? usedCount : 0));
            detailBuilder.append("使用限制：").append(usedCount != null ? usedCount : 0).append("/").append(useLimit)
                    .append("（剩余").append(remaining).append("次）\n");
        }

        // A null status is displayed as code 0, i.e. 未使用.
        String statusText = getStatusText(reward.getStatus() != null ? reward.getStatus() : 0);
        detailBuilder.append("奖励状态：").append(statusText).append("\n");

        // 核销信息
        Integer verificationId = reward.getVerificationId();
        Integer verificationTime = reward.getVerificationTime();
        String orderNo = reward.getOrderNo();

        // The verification lines appear only for a positive verification id. Within them, the time
        // needs a positive value and the order number a non-blank string.
        if (verificationId != null && verificationId > 0) {
            detailBuilder.append("核销状态：已核销\n");

            if (verificationTime != null && verificationTime > 0) {
                String verifyDate = TimeUtil.timestampToString(verificationTime,"yyyy-MM-dd HH:mm:ss");
                detailBuilder.append("核销时间：").append(verifyDate).append("\n");
            }

            if (!isStrEmpty(orderNo)) {
                detailBuilder.append("关联订单：").append(orderNo).append("\n");
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("奖励详情");
        builder.setMessage(detailBuilder.toString());
        builder.setPositiveButton("确定", null);
        builder.show();
    }

    /**
     * Whitespace-only strings count as empty, so a blank order number is not shown.
     */
    private boolean isStrEmpty(String str) {
        return str == null || str.trim().isEmpty();
    }

    /**
     * Returns null only when no adapter exists. Otherwise it delegates to the adapter without
     * running the checks in onConfirmClick.
     */
    public ShareGiftUserRewardBean getSelectedReward() {
        if (adapter != null) {
            return adapter.getSelectedReward();
        }
        return null;
    }

    /**
     * Covers codes 0 to 4, a wider set than the filter codes 0 to 2. Any other value, including
     * negatives, becomes 未知.
     */
    private String getStatusText(int status) {
        switch (status) {
            case 0:
                return "未使用";
            case 1:
                return "已使用";
            case 2:
                return "已过期";
            case 3:
                return "已作废";
            case 4:
                return "已核销";
            default:
                return "未知";
        }
    }

    /**
     * The view's Context must be an Activity, because the cast throws ClassCastException
     * otherwise. The snackbar is posted through runOnUiThread, so this can be called from any
     * thread.
     */
    private void showSnackToast(String message) {
        ((Activity)getContext()).runOnUiThread(() -> {
            SnackBarUtil.show((Activity)getContext(), message);
        });
    }
}
