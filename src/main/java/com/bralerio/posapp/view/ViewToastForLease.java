/*
 * Inflates a lease-notice layout into this view and, on each checkLeaseInfo call, sends one
 * lease-order query per status code in searchIndex, storing the size of each returned list in the
 * matching counter. Every reply of the current round goes to showToast, which counts replies in
 * nowIndex and, after the fourth, builds the notice text and tells the registered callback whether
 * any count is above zero. roundId tags each batch so that replies from an older batch are
 * dropped. Tapping the view hides it.
 */
package com.bralerio.posapp.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bralerio.posapp.R;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.base.SnackBarUtil;
import com.bralerio.posapp.bean.LeaseBean;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;

import java.util.List;

public class ViewToastForLease extends LinearLayout {

    /**
     * The queried status codes; showToast waits for exactly 4 replies, matching this length, and
     * the switch in checkLeaseInfo has one case per code.
     */
    private static final int[] searchIndex = new int[]{
            80,
            81,
            83,
            84
    };

    /**
     * Counts for codes 80, 81, 83 and 84 in that order; reset each round, so a failed reply leaves
     * its count at 0.
     */
    private int num_get_in = 0;
    private int num_get_in_timeout = 0;
    private int num_get_out = 0;
    private int num_get_out_timeout = 0;

    private TextView id_view_toast_lease_content;

    public ViewToastForLease(Context context) {
        super(context);
        initView(context, null);
    }

    public ViewToastForLease(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private View onCreateView() {
        View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        main(view);
        return view;
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = onCreateView();
        // The inflated layout fills the width and is only as tall as its content.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected void main(View root_view) {
        id_view_toast_lease_content = (TextView) root_view.findViewById(R.id.id_view_toast_lease_content);
        // A tap on the whole view hides it.
        this.setOnClickListener((v) -> {
            this.setVisibility(GONE);
        });
    }

    /**
     * Replies received in the current round, compared with 4 in showToast.
     */
    private int nowIndex = 0;

    /**
     * Raised on each call and captured as finalRoundId, so each reply can tell which batch it
     * belongs to.
     */
    private int roundId = 0;

    /**
     * 查询各租借状态的订单数量
     */
    public void checkLeaseInfo() {

        num_get_in = 0;
        num_get_in_timeout = 0;
        num_get_out = 0;
        num_get_out_timeout = 0;
        nowIndex = 0;
        // Example: a first call sets roundId to 1 and a second to 2; a late reply from the first
        // batch sees 1 != 2 and returns before touching any counter.
        roundId += 1;
        final int finalRoundId = roundId;

        for (int i = 0; i < searchIndex.length; i++) {

            final int finalI = i;
            HttpUtil.getLeaseOrders(searchIndex[i], new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] body) {

                    // Replies that belong to an earlier call are ignored.
                    if (finalRoundId != roundId) return;

                    // A nonzero code skips parsing but still reaches showToast, so the reply count
                    // can reach 4; on success body[0] is parsed as a JSON array.
                    if (code == 0) {
                        switch (searchIndex[finalI]) {
                            case 80: {
                                List<LeaseBean> list = JSON.parseArray(body[0], LeaseBean.class);
                                if (list != null) {
                                    num_get_in = list.size();

                                }
                            }
                            break;
                            case 81: {
                                List<LeaseBean> list = JSON.parseArray(body[0], LeaseBean.class);
                                if (list != null) {
                                    num_get_in_timeout = list.size();
                                }
                            }
                            break;
                            case 83: {
                                List<LeaseBean> list = JSON.parseArray(body[0], LeaseBean.class);
                                if (list != null) {

                                    num_get_out = list.size();
                                }
                            }
                            break;
                            case 84: {
                                List<LeaseBean> list = JSON.parseArray(body[0], LeaseBean.class);
                                if (list != null) {
                                    num_get_out_timeout = list.size();
                                }
                            }
                            break;
                        }
                    }

                    // Runs for every reply of the current round, in whatever order the four
                    // replies arrive.
                    showToast();
                }
            });

        }

    }

    private void showToast() {
        nowIndex+=1;
        L.e("当前执行："+nowIndex+"次");

        // Replies one to three only raise the count; only the fourth builds the text.
        if (nowIndex!=4)return;
        // Example: num_get_in 2 and num_get_out_timeout 1 give "2个即将归还  1个超时未取货  ", while all
        // zeros give empty text and haveToast(false).
        String content = "";
        if (num_get_in > 0) {
            content+=(num_get_in) + "个即将归还  ";

        }
        if (num_get_in_timeout > 0) {
            content+=(num_get_in_timeout) + "个超时未归还  ";
        }
        if (num_get_out > 0) {
            content+=(num_get_out) + "个即将取货  ";
        }
        if (num_get_out_timeout > 0) {
            content+=(num_get_out_timeout) + "个超时未取货  ";
        }

        final String msg = content;
        id_view_toast_lease_content.setText(msg + "");

        if (viewToastLeaseCallBack!=null){
            viewToastLeaseCallBack.haveToast(num_get_in>0||num_get_in_timeout>0||num_get_out>0||num_get_out_timeout>0);
        }
    }

    /**
     * Posts to the UI thread; getContext() must be an Activity or the cast fails.
     */
    public void showSnackToast(String msg) {
        ((Activity) getContext()).runOnUiThread(() -> {
            SnackBarUtil.show((Activity) getContext(), msg);
        });
    }

    /**
     * Called during construction through onCreateView, so an override must not rely on subclass
     * fields being set.
     */
    protected int getLayoutId() {
        return R.layout.view_toast_lease;
    }

    private ViewToastLeaseCallBack viewToastLeaseCallBack;

    public void setViewToastLeaseCallBack(ViewToastLeaseCallBack viewToastLeaseCallBack) {
        this.viewToastLeaseCallBack = viewToastLeaseCallBack;
    }

    public interface ViewToastLeaseCallBack{

        /**
         * isShow is true when at least one of the four counts is above zero.
         */
        void haveToast(boolean isShow);
    }
}
