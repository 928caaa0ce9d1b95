/*
 * Full-screen overlay that lists goods needing discount approval, submits an approval request for
 * them and polls the server until it is approved or rejected. Callers first hand over the goods
 * and the required shop minimum through goAction. The request button then posts a JSON payload,
 * and a successful reply stores the returned ApprovalBean and starts a Timer that fetches its
 * detail every three seconds. isHttpRequesting blocks a second submit while one is in flight, and
 * reqApprovalSeq marks replies to a cancelled request so they are undone. Approval hides the
 * overlay and notifies the callback; rejection or cancel hides it and stops polling.
 */
package com.bralerio.posapp.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bralerio.posapp.R;
import com.bralerio.posapp.adapter.RvAdapterTradeGoods;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.base.SnackBarUtil;
import com.bralerio.posapp.base.WordUtil;
import com.bralerio.posapp.bean.ApprovalBean;
import com.bralerio.posapp.bean.GoodSkuBean;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;
import com.bralerio.posapp.util.APPLoginUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 折扣审批覆盖层：展示需要审批的商品，发起审批并轮询审批结果
 */
public class ViewActionZheKouApproval extends FrameLayout {
    /**
     * Poll period in milliseconds; the first poll runs with no delay.
     */
    private static final long APPROVAL_POLL_INTERVAL = 3000L;

    private View view;
    private FrameLayout id_view_action_zhekou_approval_layout_req_approval, id_view_action_zhekou_approval_layout_wait_approval;
    private TextView id_view_action_zhekou_approval_tv_action_request;
    private TextView id_view_action_zhekou_approval_tv_action_request_cancel;
    private TextView id_view_action_zhekou_approval_tv_action_cancel;
    private RecyclerView id_view_action_zhekou_approval_lv;

    private RvAdapterTradeGoods adapterTradeGoodsCustom;
    /**
     * True from a submit until its reply or error arrives, or until cancel or stopAction clears
     * it; while true, further taps send nothing.
     */
    private boolean isHttpRequesting = false;
    /**
     * Raised on each submit and on cancel. A reply whose captured seq differs belongs to an
     * abandoned request: submit gives seq 1, cancel raises the counter to 2, so the late reply for
     * 1 is treated as stale.
     */
    private int reqApprovalSeq = 0;
    /**
     * The view's own copy of the goods; it is both the adapter's data and the source of the
     * request payload.
     */
    private ArrayList<GoodSkuBean> mCanZhekouList = new ArrayList<>();
    private ViewActionZheKouApprovalCallBack viewActionZheKouApprovalCallBack;

    private Timer animTimer;
    private TimerTask animTimerTask;
    /**
     * 要求的店铺底价,随折扣审批请求一起提交
     */
    private int reqShopMinimum = 0;
    /**
     * Set from a successful submit reply and read by polling and by cancel; non-null means a
     * server-side approval may exist.
     */
    ApprovalBean approvalBean;

    /**
     * 设置控件背景资源后控件的padding会丢失,此方法先备份padding,设置背景后再还原
     *
     * @param relativeLayout
     * @param id
     */
    public void setBackgroundResourceWithPadding(View relativeLayout, int id) {

        int bottom = relativeLayout.getPaddingBottom();
        int top = relativeLayout.getPaddingTop();
        int right = relativeLayout.getPaddingRight();
        int left = relativeLayout.getPaddingLeft();

        relativeLayout.setBackgroundResource(id);

        relativeLayout.setPadding(left, top, right, bottom);
    }

    public boolean isStrEmpty(String str) {
        // True for null or zero-length strings.
        return !(null != str && !TextUtils.isEmpty(str));
    }

    public <T extends View> T findView(int id) {
        return view.findViewById(id);
    }

    public void showSnackToast(final String msg) {
        ((Activity) getContext()).runOnUiThread(() -> {
            SnackBarUtil.show((Activity) getContext(), msg);
        });
    }

    public void showSnackToast(final int strId) {
        ((Activity) getContext()).runOnUiThread(() -> {
            SnackBarUtil.show((Activity) getContext(), WordUtil.getString(strId));
        });
    }

    private View onCreateView() {
        // Inflated without a parent, so the layout root's own params are ignored and initView
        // supplies them.
        this.view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        // An empty listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching views underneath.
        setOnClickListener(v -> {

        });
        main();
        return this.view;
    }

    public ViewActionZheKouApproval(Context context) {
        super(context);
        initView(context, null);
    }

    public ViewActionZheKouApproval(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // -1 is MATCH_PARENT for width and height, so the inflated content fills this FrameLayout.
        addView(onCreateView(), new LinearLayout.LayoutParams(-1, -1));

    }

    protected int getLayoutId() {
        return R.layout.view_layout_action_zhekou_approval;
    }

    private void main() {
        id_view_action_zhekou_approval_layout_req_approval = (FrameLayout) findView(R.id.id_view_action_zhekou_approval_layout_req_approval);
        // Empty listeners make these panels consume taps as well.
        id_view_action_zhekou_approval_layout_req_approval.setOnClickListener(v -> {

        });

        id_view_action_zhekou_approval_layout_wait_approval = (FrameLayout) findView(R.id.id_view_action_zhekou_approval_layout_wait_approval);
        id_view_action_zhekou_approval_layout_wait_approval.setOnClickListener(v -> {

        });

        id_view_action_zhekou_approval_tv_action_request = (TextView) findView(R.id.id_view_action_zhekou_approval_tv_action_request);
        id_view_action_zhekou_approval_tv_action_request.setOnClickListener(v -> {
            goToReqApproval();
        });

        id_view_action_zhekou_approval_tv_action_request_cancel = (TextView) findView(R.id.id_view_action_zhekou_approval_tv_action_request_cancel);
        id_view_action_zhekou_approval_tv_action_request_cancel.setOnClickListener(v -> {
            // Closing before a submit only hides the overlay; no request or polling state changes.
            setVisibility(GONE);
        });

        id_view_action_zhekou_approval_tv_action_cancel = (TextView) findView(R.id.id_view_action_zhekou_approval_tv_action_cancel);
        id_view_action_zhekou_approval_tv_action_cancel.setOnClickListener(v -> {
            // Polling stops first, then the seq bump below makes any in-flight submit reply stale,
            // so that reply withdraws its approval instead of starting polling.
            stopTime();
            id_view_action_zhekou_approval_layout_wait_approval.setVisibility(GONE);
            setVisibility(GONE);
            isHttpRequesting = false;
            reqApprovalSeq++;
            // An approval that already exists on the server is withdrawn; the field is cleared
            // only when that cancel call succeeds.
            if (approvalBean != null) {
                HttpUtil.approval_cancelApproval(approvalBean.getId(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        approvalBean = null;
                    }
                });
            }
        });

        id_view_action_zhekou_approval_lv = (RecyclerView) findView(R.id.id_view_action_zhekou_approval_lv);
        setGoodsAdapter();
    }

    private void setGoodsAdapter() {
        // The adapter is created and configured once; later calls only refresh its data from
        // mCanZhekouList.
        if (adapterTradeGoodsCustom == null) {
            adapterTradeGoodsCustom = new RvAdapterTradeGoods(getContext());
            adapterTradeGoodsCustom.setTypeOrder(true);
            adapterTradeGoodsCustom.setShowActionsBtn(false);
            adapterTradeGoodsCustom.setSmall(false);
            id_view_action_zhekou_approval_lv.setAdapter(adapterTradeGoodsCustom);
            id_view_action_zhekou_approval_lv.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        adapterTradeGoodsCustom.setData(mCanZhekouList);
    }

    private void stopTime() {
        // Both are cancelled and nulled; a null animTimer is how a late approval reply knows
        // polling has stopped.
        if (animTimer != null) {
            animTimer.cancel();
            animTimer = null;
        }
        if (animTimerTask != null) {
            animTimerTask.cancel();
            animTimerTask = null;
        }
    }

    /**
     * 折扣审批的轮询
     */
    private void goTime() {
        // Stopping first keeps at most one polling timer alive.
        stopTime();
        animTimer = new Timer();
        animTimerTask = new TimerTask() {
            @Override
            public void run() {
                // An exception escaping a TimerTask would end the Timer's thread and all later
                // polls, so it is caught and logged here.
                try {
                    checkReqApprovalStatus();
                } catch (Exception e) {
                    L.e("【折扣】审批轮询发生异常，继续下一轮：" + e.getMessage());
                    e.printStackTrace();
                }
            }
        };
        // Delay 0 and period 3000 ms: the first check runs at once, then one runs every 3 s until
        // stopTime.
        animTimer.schedule(animTimerTask, 0, APPROVAL_POLL_INTERVAL);
    }

    private void checkReqApprovalStatus() {
        // There is nothing to poll until a submit reply stores a bean, or after a rejection or
        // cancel clears it.
        if (approvalBean == null) {
            return;
        }
        L.e("【折扣】执行检查审批情况轮训: " + approvalBean.getApprovalNo());
        HttpUtil.approval_getApprovalDetail(approvalBean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // This local shadows the field. The field keeps the bean from the submit
                    // reply, while the callback receives this freshly fetched one.
                    ApprovalBean approvalBean = JSON.parseObject(info[0], ApprovalBean.class);
                    ((Activity) getContext()).runOnUiThread(() -> {
                        int approval_status = approvalBean.getStatus();//申请单状态 1审批通过 2拒绝
                        // Any status other than 1 or 2 changes nothing, so polling continues.
                        if (approval_status == 1) {
                            // A reply that arrives after cancel or stopAction stopped polling is dropped.
                            if (animTimer == null) return;
                            //审批通过了,立刻关闭轮询,关闭UI
                            stopTime();
                            showSnackToast("折扣审批通过");
                            id_view_action_zhekou_approval_layout_wait_approval.setVisibility(GONE);
                            setVisibility(GONE);
                            if (viewActionZheKouApprovalCallBack != null) {
                                // This is the callback's only call site, and it always passes
                                // true.
                                viewActionZheKouApprovalCallBack.approvalActionResponse(true, approvalBean);
                            }
                        } else if (approval_status == 2) {
                            showSnackToast("拒绝折扣审批");
                            ViewActionZheKouApproval.this.id_view_action_zhekou_approval_layout_wait_approval.setVisibility(GONE);
                            ViewActionZheKouApproval.this.setVisibility(GONE);
                            // Polling stops and the bean is cleared.
                            stopTime();
                            ViewActionZheKouApproval.this.approvalBean = null;
                        }
                    });
                }
            }

            @Override
            public void onError() {
                super.onError();
                L.e("【折扣】检查审批报错");
            }
        });
    }

    /**
     * 显示或隐藏当前折扣审批控件
     *
     * @param show
     */
    public void setShow(boolean show) {
        // Changes only visibility; the goods list, request flags and polling are left as they are.
        setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * 停止轮询
     */
    public void stopAction() {
        // Unlike the cancel button, this leaves approvalBean and reqApprovalSeq unchanged and
        // neither hides the overlay nor withdraws the server approval.
        isHttpRequesting = false;
        stopTime();
    }

    /**
     * 显示需要折扣审批的商品列表,并记录要求的店铺底价
     *
     * @param canZhekouList
     */
    public void goAction(ArrayList<GoodSkuBean> canZhekouList, int req_shop_minimum) {
        // The elements are copied into the view's own list, so later changes to the caller's list
        // don't reach the adapter; a null argument throws.
        mCanZhekouList.clear();
        mCanZhekouList.addAll(canZhekouList);
        setGoodsAdapter();
        setShow(true);
        // Stored for the next submit, where it is sent as req_shop_minimum.
        this.reqShopMinimum = req_shop_minimum;
        L.e("预备发起折扣审批：" + canZhekouList.size());
    }

    private void goToReqApproval() {
        // The waiting panel is shown before the duplicate check, so a repeated tap keeps it
        // visible while the first request continues.
        id_view_action_zhekou_approval_layout_wait_approval.setVisibility(VISIBLE);
        if (isHttpRequesting) {
            L.e("当前已经有正在发起的审批");
            return;
        }
        isHttpRequesting = true;
        // This request's seq is captured here and compared in both reply handlers.
        final int seq = ++reqApprovalSeq;
        Map<String, Object> skusParam = new HashMap<>();
        // Requires a logged-in staff bean; its id and token are sent as sid and stoken.
        skusParam.put("sid", APPLoginUtil.getInstance().getNowLoginStaffBean().getId());
        skusParam.put("stoken", APPLoginUtil.getInstance().getNowLoginStaffBean().getToken());
        ArrayList<SkusApprovalParam> skus = new ArrayList<>();
        for (GoodSkuBean sku : mCanZhekouList) {
            SkusApprovalParam skusApprovalParam = new SkusApprovalParam();
            // The id is sent as a string, e.g. 1024 becomes "1024".
            skusApprovalParam.setGoodSkuId(sku.getId() + "");
            skusApprovalParam.setGoodNumsStaff(sku.getGoodNumsStaff());
            skusApprovalParam.setGoodZhekou(sku.getGoodZhekou());
            skusApprovalParam.setIsCustomZhekou(sku.getIsCustomZhekou());
            skusApprovalParam.setGoodZhekouStaff(sku.getGoodZhekouStaff());
            skus.add(skusApprovalParam);
        }
        skusParam.put("skus", skus);
        skusParam.put("req_shop_minimum", this.reqShopMinimum);
        String skusJSON = JSON.toJSONString(skusParam);
        // 日志中不输出登录令牌
        L.e("提交发起审批完整参数：" + JSON.toJSONString(skus));
        HttpUtil.approval_reqApprovalV3(skusJSON, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (seq != reqApprovalSeq) {
                    // 用户已取消该请求：撤回服务端已创建的审批，不启动轮询
                    if (code == 0) {
                        // If the stale request did create an approval, it is withdrawn on the
                        // server; the result of that cancel call is ignored.
                        ApprovalBean staleBean = JSON.parseObject(info[0], ApprovalBean.class);
                        if (staleBean != null) {
                            HttpUtil.approval_cancelApproval(staleBean.getId(), new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String[] info) {
                                }
                            });
                        }
                    }
                    return;
                }
                // The flag is cleared on both the code 0 and the failure branch, and in
                // onError.
                isHttpRequesting = false;
                if (code == 0) {
                    // A code 0 reply whose bean parses to null is handled as a failure, and no
                    // polling starts.
                    approvalBean = JSON.parseObject(info[0], ApprovalBean.class);
                    if (approvalBean == null) {
                        showSnackToast(WordUtil.getString(R.string.str_view_layout_main_good_choose_zhekou_req_fail));
                        id_view_action_zhekou_approval_layout_wait_approval.setVisibility(GONE);
                    } else {
                        showSnackToast(msg);
                        L.e("【折扣】启动折扣审批轮训");
                        // goTime's first poll runs immediately after this.
                        goTime();
                    }
                } else {
                    id_view_action_zhekou_approval_layout_wait_approval.setVisibility(GONE);
                    showSnackToast(WordUtil.getString(R.string.str_view_layout_main_good_choose_zhekou_req_fail));
                }
            }

            @Override
            public void onError() {
                super.onError();
                // A stale error changes nothing, since cancel has already reset the flag and
                // hidden the panels.
                if (seq != reqApprovalSeq) {
                    return;
                }
                isHttpRequesting = false;
                id_view_action_zhekou_approval_layout_wait_approval.setVisibility(GONE);
                showSnackToast(WordUtil.getString(R.string.str_view_layout_main_good_choose_zhekou_req_fail));
            }
        });
    }

    public void setViewActionZheKouApprovalCallBack(ViewActionZheKouApprovalCallBack viewActionZheKouApprovalCallBack) {
        this.viewActionZheKouApprovalCallBack = viewActionZheKouApprovalCallBack;
    }

    /**
     * Set by the host through setViewActionZheKouApprovalCallBack to learn the approval outcome.
     */
    public interface ViewActionZheKouApprovalCallBack {

        /**
         * 折扣审批回调
         *
         * @param approval_pass
         */
        void approvalActionResponse(boolean approval_pass, ApprovalBean approvalBean);
    }

    /**
     * 发起折扣审批时提交的单个商品参数
     */
    private class SkusApprovalParam {
        /**
         * fastjson serializes this class through the getters below, so each skus entry has the
         * keys goodSkuId, goodNumsStaff, isCustomZhekou, goodZhekou and goodZhekouStaff, with
         * values copied straight from the GoodSkuBean.
         */
        String goodSkuId;
        int goodNumsStaff;
        int isCustomZhekou;
        int goodZhekou;
        int goodZhekouStaff;


        public String getGoodSkuId() {
            return goodSkuId;
        }

        public void setGoodSkuId(String goodSkuId) {
            this.goodSkuId = goodSkuId;
        }

        public int getGoodNumsStaff() {
            return goodNumsStaff;
        }

        public void setGoodNumsStaff(int goodNumsStaff) {
            this.goodNumsStaff = goodNumsStaff;
        }

        public int getIsCustomZhekou() {
            return isCustomZhekou;
        }

        public void setIsCustomZhekou(int isCustomZhekou) {
            this.isCustomZhekou = isCustomZhekou;
        }

        public int getGoodZhekou() {
            return goodZhekou;
        }

        public void setGoodZhekou(int goodZhekou) {
            this.goodZhekou = goodZhekou;
        }

        public int getGoodZhekouStaff() {
            return goodZhekouStaff;
        }

        public void setGoodZhekouStaff(int goodZhekouStaff) {
            this.goodZhekouStaff = goodZhekouStaff;
        }


    }
}
