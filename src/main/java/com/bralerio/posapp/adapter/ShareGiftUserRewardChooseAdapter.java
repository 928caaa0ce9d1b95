/*
 * Shows a list of share-gift user rewards and lets the user select at most one of them, tracked by
 * reward id. The whole selection state is the single id string selectedRewardId. Row and checkbox
 * taps both go through setSelectedRewardId. It clears the selection when the same id is tapped
 * again; otherwise it moves the selection and redraws only the old and new rows through
 * notifyItemChanged. onBindViewHolder reads that id to set the checkbox and card background, then
 * hands the bean to ViewHolder.bindData, which fills in the type, status, validity, threshold,
 * remaining uses and verification details. setData replaces the list and drops the selection, and
 * getSelectedReward finds the selected bean again by id.
 */
package com.bralerio.posapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralerio.posapp.R;
import com.bralerio.posapp.bean.ShareGiftUserRewardBean;
import com.bralerio.posapp.util.TimeUtil;
import com.bralerio.posapp.view.CustomColorCheckBox;

import java.math.BigDecimal;
import java.util.List;

public class ShareGiftUserRewardChooseAdapter extends RecyclerView.Adapter<ShareGiftUserRewardChooseAdapter.ViewHolder> {
    /**
     * Used only to inflate item layouts in onCreateViewHolder.
     */
    private Context context;
    /**
     * Held by reference, not copied, and may be null; getItemCount then reports 0 and
     * findPositionById returns -1.
     */
    private List<ShareGiftUserRewardBean> dataList;
    /**
     * Optional; while it is null, taps still change the selection but no callback fires.
     */
    private OnItemClickListener itemClickListener;

    // 已选中的奖励ID
    private String selectedRewardId = null;

    /**
     * The list passed here is shown as is, with no selection until setSelectedRewardId or
     * selectRewardById is called.
     */
    public ShareGiftUserRewardChooseAdapter(Context context, List<ShareGiftUserRewardBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * 设置数据
     */
    public void setData(List<ShareGiftUserRewardBean> dataList) {
        this.dataList = dataList;
        // Cleared so an id chosen in the old list does not show as selected if the new list
        // happens to contain a bean with the same id.
        this.selectedRewardId = null; // 重置选中
        notifyDataSetChanged();
    }

    /**
     * Linear scan by id. It returns null when nothing is selected or when the selected id matches
     * no bean in the current list, so callers must handle null.
     */
    public ShareGiftUserRewardBean getSelectedReward(){
        if (selectedRewardId == null){
            return null;
        }else {
            for (ShareGiftUserRewardBean s : dataList){
                if (s!=null&&s.getId()!=null&&s.getId().equals(selectedRewardId)){
                    return s;
                }
            }
        }
        return null;
    }


    /**
     * 设置选中的奖励ID
     */
    public void setSelectedRewardId(String rewardId) {
        // Toggle rule: passing the id that is already selected clears it. For example, with "7"
        // selected, tapping "7" unselects it, while tapping "9" redraws row "7" unchecked and row
        // "9" checked.
        if (rewardId!=null&&rewardId.equals(selectedRewardId)){//曾今选过,取消
            clearSelection();
            return;
        }
        // The previous id is saved before it is overwritten so its row can be redrawn without the
        // highlight.
        String oldSelectedId = selectedRewardId;
        selectedRewardId = rewardId;

        if (oldSelectedId != null) {
            // Positions are looked up by id at call time rather than passed in. A position of -1,
            // meaning the id is not in the list, skips the notify.
            int oldPosition = findPositionById(oldSelectedId);
            if (oldPosition >= 0) {
                notifyItemChanged(oldPosition);
            }
        }
        // Passing null also works as a clear: the old row is refreshed and no new row is notified.
        if (rewardId != null) {
            int newPosition = findPositionById(rewardId);
            if (newPosition >= 0) {
                notifyItemChanged(newPosition);
            }
        }

    }

    /**
     * 清除选中
     */
    public void clearSelection() {
        // Only the previously selected row is redrawn. Calling this with nothing selected changes
        // nothing and notifies nothing.
        String oldSelectedId = selectedRewardId;
        selectedRewardId = null;
        if (oldSelectedId != null) {
            int oldPosition = findPositionById(oldSelectedId);
            if (oldPosition >= 0) {
                notifyItemChanged(oldPosition);
            }
        }
    }

    /**
     * 根据ID查找位置
     */
    private int findPositionById(String rewardId) {
        // Returns the first index whose bean id matches, so with duplicate ids only the first such
        // row is refreshed.
        if (dataList == null || rewardId == null) return -1;
        for (int i = 0; i < dataList.size(); i++) {
            ShareGiftUserRewardBean shareGiftUserRewardBean = dataList.get(i);
            if (shareGiftUserRewardBean != null && rewardId.equals(shareGiftUserRewardBean.getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 是否被选中
     */
    private boolean isRewardSelected(ShareGiftUserRewardBean reward) {
        // Beans without an id can never show as selected, and nothing shows as selected while
        // selectedRewardId is null.
        if (reward == null || reward.getId() == null || selectedRewardId == null) {
            return false;
        }
        return reward.getId().equals(selectedRewardId);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sharegift_user_reward_choose, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Guards against a null list or a position past its end; the recycled view is then left as
        // it was.
        if (dataList == null || position >= dataList.size()) {
            return;
        }
        ShareGiftUserRewardBean shareGiftUserRewardBean = dataList.get(position);
        if (shareGiftUserRewardBean == null) {
            return;
        }

        // Selection is recomputed on every bind because views are recycled. Both branches below
        // set a background, so a reused view never keeps the previous row's highlight.
        boolean isSelected = isRewardSelected(shareGiftUserRewardBean);

        // The checkbox's checked state comes only from selectedRewardId; it is rewritten on each
        // rebind after the notifyItemChanged calls.
        holder.id_item_sharegift_user_reward_choose_iv_select.setChecked(isSelected);
        if (isSelected){
            holder.id_item_sharegift_user_reward_choose_layout_main.setBackgroundResource(R.drawable.bg_white_round_8_select);
        }else {
            holder.id_item_sharegift_user_reward_choose_layout_main.setBackgroundResource(R.drawable.bg_card);
        }

        holder.bindData(shareGiftUserRewardBean);
        // 设置点击事件
        holder.itemView.setOnClickListener(v -> handleItemClick(shareGiftUserRewardBean, holder, position));

        // The checkbox tap is routed through the same selection logic as a row tap, so both follow
        // the same toggle rule.
        holder.id_item_sharegift_user_reward_choose_iv_select.setOnClickListener(v -> handleCheckboxClick(shareGiftUserRewardBean, holder, position));
        // Returning true consumes the long press, so the normal click listener does not also fire
        // after it.
        holder.itemView.setOnLongClickListener(v -> {
            if (itemClickListener != null) {
                // position is the value captured when this row was last bound, not looked up again
                // at the time of the long press.
                itemClickListener.onItemLongClick(position, shareGiftUserRewardBean);
            }
            return true;
        });
    }

    // 处理列表项点击
    private void handleItemClick(ShareGiftUserRewardBean shareGiftUserRewardBean, ViewHolder holder, int position) {
       // A bean with a null id leaves the selection unchanged, but the listener is still notified.
       if (shareGiftUserRewardBean.getId() != null) {
            setSelectedRewardId(shareGiftUserRewardBean.getId());
        }
        // The listener runs after the selection is updated, so getSelectedReward inside the
        // callback already reflects the tap, including null after a toggle-off.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, shareGiftUserRewardBean);
        }
    }

    // 处理勾选点击

    private void handleCheckboxClick(ShareGiftUserRewardBean shareGiftUserRewardBean, ViewHolder holder, int position) {
        // Same behaviour as handleItemClick: update the selection first, then notify onItemClick.
        if (shareGiftUserRewardBean.getId() != null) {
            setSelectedRewardId(shareGiftUserRewardBean.getId());
        }
        // 也触发item点击事件
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, shareGiftUserRewardBean);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView shows no rows and does not call
        // onBindViewHolder.
        return dataList != null ? dataList.size() : 0;
    }


    /**
     * 获取数据数量
     */
    public int getDataCount() {
        // Returns the same value as getItemCount.
        return getItemCount();
    }

    /**
     * 通过ID选中奖励
     */
    public boolean selectRewardById(String rewardId) {
        // Returns true only when some bean in the list has this id. If that id is already
        // selected, the toggle in setSelectedRewardId clears it, yet this still returns true.
        if (rewardId == null || dataList == null) return false;

        for (ShareGiftUserRewardBean shareGiftUserRewardBean : dataList) {
            if (shareGiftUserRewardBean != null && rewardId.equals(shareGiftUserRewardBean.getId())) {
                setSelectedRewardId(rewardId);
                return true;
            }
        }
        return false;
    }

    public boolean isStrEmpty(String str) {
        // True for null or an empty string; whitespace-only text counts as not empty.
        return str == null || TextUtils.isEmpty(str);
    }

    /**
     * Looks up every child view once in the constructor, so binding never calls findViewById
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout id_item_sharegift_user_reward_choose_layout_main;
        public ImageView id_item_sharegift_user_reward_choose_iv_type;
        public CustomColorCheckBox id_item_sharegift_user_reward_choose_iv_select;
        public TextView id_item_sharegift_user_reward_choose_tv_reward_type;
        public TextView id_item_sharegift_user_reward_choose_tv_status;
        public TextView id_item_sharegift_user_reward_choose_tv_expire_time;
        public TextView id_item_sharegift_user_reward_choose_tv_reward_detail;
        public TextView id_item_sharegift_user_reward_choose_tv_condition;
        public TextView id_item_sharegift_user_reward_choose_tv_remaining;
        public LinearLayout id_item_sharegift_user_reward_choose_layout_verify_info;
        public TextView id_item_sharegift_user_reward_choose_tv_verify_time;
        public TextView id_item_sharegift_user_reward_choose_tv_verify_order;

        public ViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View v) {
            id_item_sharegift_user_reward_choose_layout_main = v.findViewById(R.id.id_item_sharegift_user_reward_choose_layout_main);
            id_item_sharegift_user_reward_choose_iv_type = v.findViewById(R.id.id_item_sharegift_user_reward_choose_iv_type);
            id_item_sharegift_user_reward_choose_iv_select = v.findViewById(R.id.id_item_sharegift_user_reward_choose_iv_select);
            id_item_sharegift_user_reward_choose_tv_reward_type = v.findViewById(R.id.id_item_sharegift_user_reward_choose_tv_reward_type);
            id_item_sharegift_user_reward_choose_tv_status = v.findViewById(R.id.id_item_sharegift_user_reward_choose_tv_status);
            id_item_sharegift_user_reward_choose_tv_expire_time = v.findViewById(R.id.id_item_sharegift_user_reward_choose_tv_expire_time);
            id_item_sharegift_user_reward_choose_tv_reward_detail = v.findViewById(R.id.id_item_sharegift_user_reward_choose_tv_reward_detail);
            id_item_sharegift_user_reward_choose_tv_condition = v.findViewById(R.id.id_item_sharegift_user_reward_choose_tv_condition);
            id_item_sharegift_user_reward_choose_tv_remaining = v.findViewById(R.id.id_item_sharegift_user_reward_choose_tv_remaining);
            id_item_sharegift_user_reward_choose_layout_verify_info = v.findViewById(R.id.id_item_sharegift_user_reward_choose_layout_verify_info);
            id_item_sharegift_user_reward_choose_tv_verify_time = v.findViewById(R.id.id_item_sharegift_user_reward_choose_tv_verify_time);
            id_item_sharegift_user_reward_choose_tv_verify_order = v.findViewById(R.id.id_item_sharegift_user_reward_choose_tv_verify_order);
        }

        /**
         * Every field below is written in both branches of its check, so a recycled row never
         * keeps text or visibility left from an earlier bean.
         */
        public void bindData(ShareGiftUserRewardBean shareGiftUserRewardBean) {
            if (shareGiftUserRewardBean == null) {
                return;
            }
            // 奖励类型
            String rewardType = shareGiftUserRewardBean.getRewardType();
            String typeText = getRewardTypeText(rewardType);
            id_item_sharegift_user_reward_choose_tv_reward_type.setText(typeText);
            setRewardTypeIcon(rewardType);

            // 状态
            int status = (shareGiftUserRewardBean.getStatus() != null) ? shareGiftUserRewardBean.getStatus() : 0;
            // A null status is treated as 0, so it shows the available label in green.
            String statusText = getStatusText(status);
            int statusColor = getStatusColor(status);
            id_item_sharegift_user_reward_choose_tv_status.setText(statusText);
            id_item_sharegift_user_reward_choose_tv_status.setTextColor(statusColor);

            // 有效期
            Integer expireTime = shareGiftUserRewardBean.getExpireTime();
            // A null or non-positive expire time shows the long-term-valid label instead of a
            // date; the value is passed to TimeUtil unchanged.
            if (expireTime != null && expireTime > 0) {
                String dateStr = TimeUtil.timestampToString(expireTime, "yyyy-MM-dd");
                String validityText = "有效期：" + dateStr;
                id_item_sharegift_user_reward_choose_tv_expire_time.setText(validityText);
                id_item_sharegift_user_reward_choose_tv_expire_time.setVisibility(View.VISIBLE);
            } else {
                id_item_sharegift_user_reward_choose_tv_expire_time.setText("长期有效");
                // Visibility is set again here because the view may be recycled; this label is
                // shown in both cases.
                id_item_sharegift_user_reward_choose_tv_expire_time.setVisibility(View.VISIBLE);
            }


            // 面额/折扣/奖品名称
            // 奖励详情描述
            String rewardDetailTextDes = shareGiftUserRewardBean.getrewardDetailTextDes();
            // The detail line is hidden when the description is null or empty.
            if (!isStrEmpty(rewardDetailTextDes)) {
                id_item_sharegift_user_reward_choose_tv_reward_detail.setText(rewardDetailTextDes);
                id_item_sharegift_user_reward_choose_tv_reward_detail.setVisibility(View.VISIBLE);
            } else {
                id_item_sharegift_user_reward_choose_tv_reward_detail.setVisibility(View.GONE);
            }

            // 使用条件
            BigDecimal minConsumeAmount = shareGiftUserRewardBean.getMinConsumeAmount();
            // Only a strictly positive minimum shows a threshold; zero, negative or null shows the
            // no-threshold label. BigDecimal's own string is used, so 10.00 renders as
            // "满10.00元可用".
            if (minConsumeAmount != null && minConsumeAmount.compareTo(BigDecimal.ZERO) > 0) {
                String conditionText = "满" + minConsumeAmount + "元可用";
                id_item_sharegift_user_reward_choose_tv_condition.setText(conditionText);
            } else {
                id_item_sharegift_user_reward_choose_tv_condition.setText("无使用门槛");
            }
            // 使用次数
            Integer useLimit = shareGiftUserRewardBean.getUseLimit();
            Integer usedCount = shareGiftUserRewardBean.getUsedCount();
            if (useLimit != null && usedCount != null) {
                // Clamped at zero. A limit of 5 with 2 used shows 3, and a limit of 3 with 5 used
                // shows 0 rather than -2. If either value is null, the unlimited label is shown.
                int remaining = Math.max(0, useLimit - usedCount);
                String remainingText = "剩余：" + remaining + "次";
                id_item_sharegift_user_reward_choose_tv_remaining.setText(remainingText);
            } else {
                id_item_sharegift_user_reward_choose_tv_remaining.setText("剩余：不限次数");
            }

            // 核销信息
            Integer verificationId = shareGiftUserRewardBean.getVerificationId();
            Integer verificationTime = shareGiftUserRewardBean.getVerificationTime();
            String orderNo = shareGiftUserRewardBean.getOrderNo();
            // The verification block appears only when the verification id is positive. Inside it,
            // the missing time or order number is set to "" so a recycled row does not show
            // another reward's details.
            if (verificationId != null && verificationId > 0) {
                id_item_sharegift_user_reward_choose_layout_verify_info.setVisibility(View.VISIBLE);
                if (verificationTime != null && verificationTime > 0) {
                    String timeText = "核销时间：" + TimeUtil.timestampToString(verificationTime, "yyyy-MM-dd HH:mm");
                    id_item_sharegift_user_reward_choose_tv_verify_time.setText(timeText);
                } else {
                    id_item_sharegift_user_reward_choose_tv_verify_time.setText("");
                }

                if (!isStrEmpty(orderNo)) {
                    String orderText = "订单号：" + orderNo;
                    id_item_sharegift_user_reward_choose_tv_verify_order.setText(orderText);
                } else {
                    id_item_sharegift_user_reward_choose_tv_verify_order.setText("");
                }
            } else {
                id_item_sharegift_user_reward_choose_layout_verify_info.setVisibility(View.GONE);
            }
        }




        public boolean isStrEmpty(String str) {
            return str == null || TextUtils.isEmpty(str);
        }

        private void setRewardTypeIcon(String rewardType) {
            // Starts with the money icon, so a type that matches none of the three constants gets
            // the money icon while its text reads "未知".
            int iconRes = R.mipmap.ic_reward_money;
            if (ShareGiftUserRewardBean.SHAREGIFT_REWARD_TYPE_MONEY.equals(rewardType)) {
                iconRes = R.mipmap.ic_reward_money;
            } else if (ShareGiftUserRewardBean.SHAREGIFT_REWARD_TYPE_DISCOUNT.equals(rewardType)) {
                iconRes = R.mipmap.ic_reward_discount;
            } else if (ShareGiftUserRewardBean.SHAREGIFT_REWARD_TYPE_PRIZE.equals(rewardType)) {
                iconRes = R.mipmap.ic_reward_gift;
            }
            id_item_sharegift_user_reward_choose_iv_type.setImageResource(iconRes);
        }

        /**
         * A reward type that matches none of the three constants, including null, falls through to
         * "未知".
         */
        private String getRewardTypeText(String rewardType) {
            if (ShareGiftUserRewardBean.SHAREGIFT_REWARD_TYPE_MONEY.equals(rewardType)) {
                return "抵扣金";
            } else if (ShareGiftUserRewardBean.SHAREGIFT_REWARD_TYPE_DISCOUNT.equals(rewardType)) {
                return "折扣券";
            } else if (ShareGiftUserRewardBean.SHAREGIFT_REWARD_TYPE_PRIZE.equals(rewardType)) {
                return "奖品";
            }
            return "未知";
        }

        /**
         * Maps status codes 0 to 4; any other code shows "未知".
         */
        private String getStatusText(int status) {
            switch (status) {
                case 0:
                    return "可用";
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
         * Colours come from the item view's context. Codes 1 and 4 share colorPrimary, and code 2
         * shares text999 with unknown codes.
         */
        private int getStatusColor(int status) {
            Context context = itemView.getContext();
            switch (status) {
                case 0:
                    return context.getResources().getColor(R.color.color_green);
                case 1:
                    return context.getResources().getColor(R.color.colorPrimary);
                case 2:
                    return context.getResources().getColor(R.color.text999);
                case 3:
                    return context.getResources().getColor(R.color.color_red);
                case 4:
                    return context.getResources().getColor(R.color.colorPrimary);
                default:
                    return context.getResources().getColor(R.color.text999);
            }
        }
    }

    /**
     * onItemClick fires for both row taps and checkbox taps, after the selection has been updated;
     * onItemLongClick fires on a long press and does not change the selection.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, ShareGiftUserRewardBean shareGiftUserRewardBean);

        void onItemLongClick(int position, ShareGiftUserRewardBean shareGiftUserRewardBean);
    }
}
