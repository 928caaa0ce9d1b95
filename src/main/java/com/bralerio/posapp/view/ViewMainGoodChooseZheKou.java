/*
 * Shows a full-size panel where a cashier types a whole-number discount for one goods SKU on a
 * digit keypad. It previews the discounted price, then either applies the discount through a
 * callback or asks the server for approval. setGoodSkuBean must be called first: it stores the
 * SKU, resets the input and shows the panel. The keypad and backspace edit the input text and
 * re-run the preview. The confirm button checks the value against the SKU's own discount and the
 * staff member's minimum discount. A value below that minimum starts an approval request, which a
 * Timer polls every 3000 ms until the server passes or rejects it.
 */
package com.bralerio.posapp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bralerio.posapp.R;
import com.bralerio.posapp.base.APPDialogUitl;
import com.bralerio.posapp.base.SnackBarUtil;
import com.bralerio.posapp.base.WordUtil;
import com.bralerio.posapp.bean.ApprovalBean;
import com.bralerio.posapp.bean.GoodSkuBean;
import com.bralerio.posapp.bean.StaffBean;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;
import com.bralerio.posapp.util.APPLoginUtil;
import com.bralerio.posapp.util.PosOrderCalculateHelper;

import java.util.Timer;
import java.util.TimerTask;

public class ViewMainGoodChooseZheKou extends RelativeLayout {

    /**
     * Root of the inflated layout; findView searches only inside it, so it must be set before
     * main() runs.
     */
    private View view;

    /**
     * SKU being edited, set by setGoodSkuBean. An applied discount is written onto this same
     * instance before it is handed to the callback.
     */
    private GoodSkuBean goodBean;
    TextView id_view_layout_main_good_choose_zhekou_tv_name;
    TextView id_view_layout_main_good_choose_zhekou_tv_color;
    TextView id_view_layout_main_good_choose_zhekou_tv_size;
    TextView id_view_layout_main_good_choose_zhekou_tv_price;
    DiscountView id_view_layout_main_good_choose_zhekou_tv_zhekou;
    TextView id_view_layout_main_good_choose_zhekou_tv_zhekou_price;
    RoundImageView id_view_layout_main_good_choose_zhekou_img_thumb;
    /**
     * Timer and task that poll the approval status. Both are null whenever no poll is running, and
     * the approval-passed branch relies on that to drop late replies.
     */
    private Timer animTimer = null;
    private TimerTask animTimerTask = null;

    private TextView id_view_layout_main_good_choose_zhekou_tv_input_zhekou;
    private TextView id_view_layout_main_good_choose_zhekou_tv_title;
    private TextView id_view_layout_main_good_choose_zhekou_tv_input_tips;

    private LinearLayout id_view_layout_main_good_choose_zhekou_layout_input_zhekou;
    private RelativeLayout id_view_layout_main_good_choose_zhekou_layout_req_approval;

    private Button num0,num1,num2,num3,num4,num5,num6,num7,num8,num9;//0-9数字键
    private Button numDelete;//回退键

    /**
     * Receiver of the chosen SKU. When it is null, a discount is still written to goodBean but the
     * panel is never hidden.
     */
    private ViewMainGoodChooseZheKouCallBack viewMainGoodChooseZheKouCallBack;


    public ViewMainGoodChooseZheKou(Context context) {
        super(context);
        initView(context, null);
    }


    public ViewMainGoodChooseZheKou(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public boolean isStrEmpty(String str) {
        return str == null || TextUtils.isEmpty(str);
    }

    /**
     * Unchecked cast: a wrong target type for an id only fails with ClassCastException where the
     * result is assigned.
     */
    public <T extends View> T findView(int idRes) {
        return (T) view.findViewById(idRes);
    }

    /**
     * Posts to the UI thread, so the Timer thread and the HTTP callbacks can call it. The host
     * context must be an Activity or the cast throws.
     */
    public void showSnackToast(String text) {
        ((Activity) getContext()).runOnUiThread(() -> {
            SnackBarUtil.show((Activity) getContext(), text);
        });
    }


    private View onCreateView() {
        // The empty listener makes the panel clickable, so taps that no child handles stop here
        // instead of reaching views behind it.
        setOnClickListener(v -> {
        });
        // Inflating with a null parent drops the layout's own root params; initView supplies
        // MATCH_PARENT instead.
        view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        main();
        return view;
    }

    private void initView(Context context, AttributeSet attrs) {
        addView(onCreateView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Binds the widgets and wires the buttons. The close and cancel lambdas read the two layout
     * fields only when clicked, so assigning those fields at the end is enough.
     */
    private void main() {

        id_view_layout_main_good_choose_zhekou_tv_title = (TextView) findView(R.id.id_view_layout_main_good_choose_zhekou_tv_title);

        findView(R.id.id_view_main_layout_choose_zhekou_btn_sure).setOnClickListener(v -> {
            actionZheKouPrice();
        });


        id_view_layout_main_good_choose_zhekou_img_thumb = (RoundImageView) findView(R.id.id_view_layout_main_good_choose_zhekou_img_thumb);
        id_view_layout_main_good_choose_zhekou_tv_name = (TextView) findView(R.id.id_view_layout_main_good_choose_zhekou_tv_name);
        id_view_layout_main_good_choose_zhekou_tv_color = (TextView) findView(R.id.id_view_layout_main_good_choose_zhekou_tv_color);
        id_view_layout_main_good_choose_zhekou_tv_size = (TextView) findView(R.id.id_view_layout_main_good_choose_zhekou_tv_size);
        id_view_layout_main_good_choose_zhekou_tv_price = (TextView) findView(R.id.id_view_layout_main_good_choose_zhekou_tv_price);
        id_view_layout_main_good_choose_zhekou_tv_zhekou = (DiscountView) findView(R.id.id_view_layout_main_good_choose_zhekou_tv_zhekou);
        id_view_layout_main_good_choose_zhekou_tv_zhekou_price = (TextView) findView(R.id.id_view_layout_main_good_choose_zhekou_tv_zhekou_price);
        id_view_layout_main_good_choose_zhekou_tv_input_tips = (TextView) findView(R.id.id_view_layout_main_good_choose_zhekou_tv_input_tips);

        id_view_layout_main_good_choose_zhekou_tv_input_zhekou = (TextView) findView(R.id.id_view_layout_main_good_choose_zhekou_tv_input_zhekou);

        num1 = findView(R.id.btn_num1);
        num2 = findView(R.id.btn_num2);
        num3 = findView(R.id.btn_num3);
        num4 = findView(R.id.btn_num4);
        num5 = findView(R.id.btn_num5);
        num6 = findView(R.id.btn_num6);
        num7 = findView(R.id.btn_num7);
        num8 = findView(R.id.btn_num8);
        num9 = findView(R.id.btn_num9);
        num0 = findView(R.id.btn_num0);
        numDelete = findView(R.id.btn_numDel);

        num0.setOnClickListener(v -> actionBtnNums(0));
        num1.setOnClickListener(v -> actionBtnNums(1));
        num2.setOnClickListener(v -> actionBtnNums(2));
        num3.setOnClickListener(v -> actionBtnNums(3));
        num4.setOnClickListener(v -> actionBtnNums(4));
        num5.setOnClickListener(v -> actionBtnNums(5));
        num6.setOnClickListener(v -> actionBtnNums(6));
        num7.setOnClickListener(v -> actionBtnNums(7));
        num8.setOnClickListener(v -> actionBtnNums(8));
        num9.setOnClickListener(v -> actionBtnNums(9));
        numDelete.setOnClickListener(v -> actionBtnDelete());


        // Closing stops polling before the panel hides. A pending approval is cancelled on the
        // server, and the reference is cleared only when that call succeeds.
        findView(R.id.id_view_layout_main_good_choose_zhekou_img_close).setOnClickListener(v -> {
            stopTime();
            if (goodZheKouActionBean != null){
                HttpUtil.approval_cancelApproval(goodZheKouActionBean.getId(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        goodZheKouActionBean = null;
                    }
                });
            }
            setVisibility(GONE);
        });

        // Returns from the waiting screen to the keypad and withdraws the pending request.
        // Stopping the timer first keeps a poll from firing during the cancel.
        findView(R.id.id_view_layout_main_good_choose_zhekou_tv_action_cancel).setOnClickListener(v -> {
            stopTime();
            id_view_layout_main_good_choose_zhekou_layout_req_approval.setVisibility(GONE);
            id_view_layout_main_good_choose_zhekou_layout_input_zhekou.setVisibility(VISIBLE);
            HttpUtil.approval_cancelApproval(goodZheKouActionBean.getId(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    goodZheKouActionBean = null;
                }
            });
        });

        id_view_layout_main_good_choose_zhekou_layout_input_zhekou = (LinearLayout) findView(R.id.id_view_layout_main_good_choose_zhekou_layout_input_zhekou);
        id_view_layout_main_good_choose_zhekou_layout_req_approval = (RelativeLayout) findView(R.id.id_view_layout_main_good_choose_zhekou_layout_req_approval);


    }

    /**
     * 点击数字键
     *
     * @param num 数字键（0-9）
     */
    private void actionBtnNums(int num) {
        // Appends the digit only if the resulting number stays at or below 100. For example, "10"
        // then 5 gives 105, which is refused, while "" then 7 gives "7".
        String input = id_view_layout_main_good_choose_zhekou_tv_input_zhekou.getText().toString();
        // The check runs on the parsed value, so leading zeros stay in the text: "0" then 5 gives
        // the text "05" and the value 5.
        if (Integer.parseInt(input + num) > 100) {
            showSnackToast(WordUtil.getString(R.string.str_view_layout_main_good_choose_zhekou_max_num));
            // Refreshes the preview even on refusal, so the price shown always matches the
            // unchanged input.
            updateZheKouPrice();
            return;
        }
        id_view_layout_main_good_choose_zhekou_tv_input_zhekou.setText(input + num);
        updateZheKouPrice();
    }

    /**
     * Confirm handler. With the SKU's own discount at 70 and a staff minimum of 80, 65 is refused,
     * 75 opens the approval dialog and 85 is applied at once.
     */
    private void actionZheKouPrice() {

        String input = id_view_layout_main_good_choose_zhekou_tv_input_zhekou.getText().toString();
        if (goodBean == null) {
            return;
        }

        // Empty input confirms the SKU unchanged and forgets any approval reference.
        if (isStrEmpty(input)) {
            goodZheKouActionBean = null;
            if (viewMainGoodChooseZheKouCallBack != null) {
                viewMainGoodChooseZheKouCallBack.chooseZhekouGood(goodBean);
                setVisibility(GONE);
            }
            return;
        }

        // Values below the SKU's own discount are only toasted; nothing is applied.
        if (Integer.parseInt(input) < goodBean.getGoodZhekou()) {
            showSnackToast(WordUtil.getString(R.string.str_view_layout_main_good_choose_zhekou_num_excess));
            return;
        }

        // When the staff minimum is 0 the confirm does nothing; updateZheKouPrice already shows
        // the excess tip for this case.
        if (APPLoginUtil.getInstance().getNowLoginStaffBean().getMinimumDiscount() == 0) {
            return;
        }

        // Below the staff minimum, nothing is applied until the user confirms the dialog and the
        // server approves the request.
        if (Integer.parseInt(input) < APPLoginUtil.getInstance().getNowLoginStaffBean().getMinimumDiscount()) {
            //超出最小折扣
            new APPDialogUitl.Builder(getContext())
                    .setTitle(WordUtil.getString(R.string.app_name))
                    .setContent(WordUtil.getString(R.string.str_view_layout_main_good_choose_zhekou_num_excess_tips_dialog))
                    .setConfrimString(WordUtil.getString(R.string.str_sure))
                    .setCancelString(WordUtil.getString(R.string.str_cancel))
                    .setBackgroundDimEnabled(false)
                    .setCancelable(true)
                    .setCanClickMiss(true)
                    .setClickCallback(new APPDialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            // Sends the SKU id and the typed value. The server's message is
                            // toasted whatever the code is.
                            HttpUtil.reqApproval("" + goodBean.getId(), input, new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String[] info) {
                                    showSnackToast("" + msg);
                                    if (code == 0) {
                                        // The first info element is the new approval record. It
                                        // switches the panel to the waiting layout and starts the
                                        // poll, which keeps using this record's id.
                                        goodZheKouActionBean = JSON.parseObject(info[0], ApprovalBean.class);
                                        if (goodZheKouActionBean != null) {
                                            id_view_layout_main_good_choose_zhekou_layout_req_approval.setVisibility(VISIBLE);
                                            id_view_layout_main_good_choose_zhekou_layout_input_zhekou.setVisibility(GONE);
                                            goTime();
                                        } else {
                                            showSnackToast(WordUtil.getString(R.string.str_view_layout_main_good_choose_zhekou_req_fail));
                                        }
                                    }
                                }
                            });
                        }
                    })
                    .build().show();
        } else {
            // The value is within the staff member's allowance, so it is stored on the SKU
            // directly.
            goodBean.setGoodZhekouStaff(Integer.parseInt(input));
            goodZheKouActionBean = null;
            if (viewMainGoodChooseZheKouCallBack != null) {
                viewMainGoodChooseZheKouCallBack.chooseZhekouGood(goodBean);
                setVisibility(GONE);
            }
        }
    }

    /**
     * Keeps the preview in step with the input text, checking the same rules in the same order as
     * actionZheKouPrice. Only a value at or above both limits, or one below the staff minimum with
     * a warning tip, shows the discount badge and the computed price.
     */
    private void updateZheKouPrice() {
        String input = id_view_layout_main_good_choose_zhekou_tv_input_zhekou.getText().toString();
        if (isStrEmpty(input)) {
            id_view_layout_main_good_choose_zhekou_tv_input_tips.setVisibility(View.GONE);
            id_view_layout_main_good_choose_zhekou_tv_zhekou.setVisibility(GONE);
            id_view_layout_main_good_choose_zhekou_tv_zhekou_price.setText("");
            id_view_layout_main_good_choose_zhekou_tv_price.setTextColor(getResources().getColor(R.color.app_main_color));
            return;
        }

        // Uses goodBean without a null check, so it relies on setGoodSkuBean having run before any
        // key press.
        if (Integer.parseInt(input) < goodBean.getGoodZhekou()) {
            id_view_layout_main_good_choose_zhekou_tv_input_tips.setVisibility(View.VISIBLE);
            id_view_layout_main_good_choose_zhekou_tv_input_tips.setText(WordUtil.getString(R.string.str_view_layout_main_good_choose_zhekou_num_excess));
            id_view_layout_main_good_choose_zhekou_tv_zhekou.setVisibility(GONE);
            id_view_layout_main_good_choose_zhekou_tv_zhekou_price.setText("");
            id_view_layout_main_good_choose_zhekou_tv_price.setTextColor(getResources().getColor(R.color.app_main_color));
            return;
        }

        // A minimum of 0 is shown with the same tip as a value below the SKU's own discount.
        if (APPLoginUtil.getInstance().getNowLoginStaffBean().getMinimumDiscount() == 0) {
            id_view_layout_main_good_choose_zhekou_tv_input_tips.setVisibility(View.VISIBLE);
            id_view_layout_main_good_choose_zhekou_tv_input_tips.setText(WordUtil.getString(R.string.str_view_layout_main_good_choose_zhekou_num_excess));
            id_view_layout_main_good_choose_zhekou_tv_zhekou.setVisibility(GONE);
            id_view_layout_main_good_choose_zhekou_tv_zhekou_price.setText("");
            id_view_layout_main_good_choose_zhekou_tv_price.setTextColor(getResources().getColor(R.color.app_main_color));
            return;
        }

        // Below the minimum, the price is still previewed, but a tip says approval will be needed.
        if (Integer.parseInt(input) < APPLoginUtil.getInstance().getNowLoginStaffBean().getMinimumDiscount()) {
            //超出最小折扣
            id_view_layout_main_good_choose_zhekou_tv_input_tips.setText(WordUtil.getString(R.string.str_view_layout_main_good_choose_zhekou_num_excess_tips));
            id_view_layout_main_good_choose_zhekou_tv_input_tips.setVisibility(View.VISIBLE);
        } else {
            id_view_layout_main_good_choose_zhekou_tv_input_tips.setVisibility(View.GONE);
        }
        // The badge shows the raw digits with a 折 suffix. The helper receives the list price and
        // the integer input.
        id_view_layout_main_good_choose_zhekou_tv_zhekou.setVisibility(VISIBLE);
        id_view_layout_main_good_choose_zhekou_tv_zhekou.setDiscount(input + "折");
        id_view_layout_main_good_choose_zhekou_tv_price.setTextColor(getResources().getColor(R.color.text_line));
        id_view_layout_main_good_choose_zhekou_tv_zhekou_price.setText("¥" + PosOrderCalculateHelper.calculateDiscountedPriceAndRound(goodBean.getGoodPrice(), Integer.parseInt(input)));
    }

    /**
     * Resetting through updateZheKouPrice also clears the badge, the tip and the discounted price.
     */
    private void actionBtnClear() {
        id_view_layout_main_good_choose_zhekou_tv_input_zhekou.setText("");
        updateZheKouPrice();
    }

    /**
     * 点击回退键
     */
    private void actionBtnDelete() {
        String input = id_view_layout_main_good_choose_zhekou_tv_input_zhekou.getText().toString();
        // Backspace on empty input leaves it empty and only refreshes the preview.
        if (input != null && input.length() >= 1) {
            input = input.substring(0, input.length() - 1);
        }
        id_view_layout_main_good_choose_zhekou_tv_input_zhekou.setText(input);
        updateZheKouPrice();
    }


    /**
     * Prepares the panel for a new SKU and shows it. Any discount already stored on the SKU is
     * displayed as the starting state, but the input field starts empty.
     */
    public void setGoodSkuBean(GoodSkuBean bean) {
        goodBean = bean;

        if (goodBean.getGoodZhekou() > 0) {
            id_view_layout_main_good_choose_zhekou_tv_title.setText(WordUtil.getString(R.string.str_view_layout_main_good_choose_zhekou_content_tips));
        }
        // Runs before the price branch below, whose text colour then overrides the one this reset
        // sets.
        actionBtnClear();
        id_view_layout_main_good_choose_zhekou_layout_req_approval.setVisibility(GONE);
        id_view_layout_main_good_choose_zhekou_layout_input_zhekou.setVisibility(VISIBLE);

        id_view_layout_main_good_choose_zhekou_tv_name.setText("" + bean.getSpecText());

        if (bean.getSkuImg() != null && !TextUtils.isEmpty(bean.getSkuImg())) {
            Glide.with(getContext())
                    .load(bean.getSkuImg())
                    .into(id_view_layout_main_good_choose_zhekou_img_thumb);
        } else {
            id_view_layout_main_good_choose_zhekou_img_thumb.setImageResource(R.mipmap.ic_no_img_b);
        }

        // A staff discount already on the SKU shows the list price struck through via HTML
        // <strike>, with the computed price beside it.
        if (bean.getGoodZhekouStaff() > 0) {
            String oldPrice = "¥" + "<strike>" + bean.getGoodPrice() + "</strike>";
            id_view_layout_main_good_choose_zhekou_tv_price.setText(Html.fromHtml(oldPrice));
            double newStr = PosOrderCalculateHelper.calculateDiscountedPriceAndRound(bean.getGoodPrice(), bean.getGoodZhekouStaff());
            id_view_layout_main_good_choose_zhekou_tv_zhekou_price.setText("¥" + newStr);
            id_view_layout_main_good_choose_zhekou_tv_price.setTextColor(getContext().getResources().getColor(R.color.text_line));
        } else {
            id_view_layout_main_good_choose_zhekou_tv_price.setTextColor(getContext().getResources().getColor(R.color.btn_blue_click));
            id_view_layout_main_good_choose_zhekou_tv_zhekou_price.setText("");
            id_view_layout_main_good_choose_zhekou_tv_price.setText("¥" + bean.getGoodPrice());
        }

        id_view_layout_main_good_choose_zhekou_tv_zhekou.setDiscount(bean.getGoodZhekouStaff() + "折");
        // The badge is hidden when no staff discount is stored, although its text is set either
        // way.
        id_view_layout_main_good_choose_zhekou_tv_zhekou.setVisibility(bean.getGoodZhekouStaff() == 0 ? View.GONE : View.VISIBLE);

        setVisibility(VISIBLE);

        // Refreshes the cached staff minimum in the background. Key presses made before the reply
        // arrives are checked against the old value.
        HttpUtil.getStaffInfo(APPLoginUtil.getInstance().getNowLoginStaffBean().getStaffId(), APPLoginUtil.getInstance().getNowLoginStaffBean().getPhone(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    StaffBean staffBeanNew = JSON.parseObject(info[0], StaffBean.class);
                    if (staffBeanNew != null) {
                        APPLoginUtil.getInstance().updateNowLoginStaffBeanMinimumDiscount(staffBeanNew.getMinimumDiscount());
                    }
                }
            }
        });
    }

    /**
     * Cancels and nulls both parts, so later calls are harmless and the approval-passed branch can
     * tell that polling has ended.
     */
    private void stopTime() {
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
     * Cancels an earlier poll before starting a new one, so repeated approval requests never leave
     * two timers running.
     */
    private void goTime() {
        if (animTimer != null) {
            animTimer.cancel();
            animTimerTask.cancel();
        }
        animTimer = new Timer();
        animTimerTask = new TimerTask() {
            @Override
            public void run() {
                checkReqApprovelStatus();
            }
        };
        // The first check runs immediately and then every 3000 ms, on the Timer's own thread
        // rather than the UI thread.
        animTimer.schedule(animTimerTask, 0, 3000);
    }


    /**
     * Receives the same GoodSkuBean given to setGoodSkuBean, with any accepted discount already
     * stored on it.
     */
    public interface ViewMainGoodChooseZheKouCallBack {
        void chooseZhekouGood(GoodSkuBean goodSkuBean);
    }

    /**
     * Approval record of the outstanding request. It is cleared when a discount is applied
     * directly, on empty input and after a successful cancel; a passed approval leaves it set for
     * getGoodZheKouActionBean.
     */
    ApprovalBean goodZheKouActionBean;

    public ApprovalBean getGoodZheKouActionBean() {
        return goodZheKouActionBean;
    }

    /**
     * Each tick fetches the approval by id. Status 1 applies the discount, status 2 returns to the
     * keypad, and any other status leaves polling running.
     */
    private void checkReqApprovelStatus() {
        if (goodZheKouActionBean == null) {
            return;
        }

        HttpUtil.approval_getApprovalDetail(goodZheKouActionBean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    ApprovalBean goodZheKouActionBeanNew = JSON.parseObject(info[0], ApprovalBean.class);
                    if (goodZheKouActionBeanNew != null) {
                        if (goodZheKouActionBeanNew.getStatus() == 1) {
                            //折扣审批通过
                            ((Activity) getContext()).runOnUiThread(() -> {
                                // A reply that arrives after close or cancel stopped polling is dropped.
                                if (animTimer == null) return;
                                stopTime();
                                showSnackToast("折扣审批通过");
                                // The discount is read back from the input field, the same text
                                // that was sent with the approval request.
                                String input = id_view_layout_main_good_choose_zhekou_tv_input_zhekou.getText().toString();
                                goodBean.setGoodZhekouStaff(Integer.parseInt(input));
                                if (viewMainGoodChooseZheKouCallBack != null) {
                                    viewMainGoodChooseZheKouCallBack.chooseZhekouGood(goodBean);
                                }
                                id_view_layout_main_good_choose_zhekou_layout_req_approval.setVisibility(GONE);
                                id_view_layout_main_good_choose_zhekou_layout_input_zhekou.setVisibility(VISIBLE);
                                setVisibility(View.GONE);
                            });
                        } else if (goodZheKouActionBeanNew.getStatus() == 2) {
                            //折扣审批被驳回
                            stopTime();
                            showSnackToast("拒绝折扣审批");
                            // After a rejection the keypad comes back with the requested value
                            // still in the input, so the user can edit it or confirm again.
                            id_view_layout_main_good_choose_zhekou_layout_req_approval.setVisibility(GONE);
                            id_view_layout_main_good_choose_zhekou_layout_input_zhekou.setVisibility(VISIBLE);
                        }
                    }

                }
            }
        });

    }

    /**
     * May be set at any time; it is read only when a discount is confirmed or an approval passes.
     */
    public void setViewMainGoodChooseZheKouCallBack(ViewMainGoodChooseZheKouCallBack viewMainGoodChooseZheKouCallBack) {
        this.viewMainGoodChooseZheKouCallBack = viewMainGoodChooseZheKouCallBack;
    }


    /**
     * Subclasses may swap the layout, but it must contain every id that main() looks up.
     */
    protected int getLayoutId() {
        return R.layout.view_layout_main_good_choose_zhekou;
    }


}
