/*
 * Shows a member lookup panel inside an order sheet, where the operator types a phone number on an
 * on-screen keypad. The search button fetches that member's details through HttpUtil, fastjson
 * parses them into a HuiyuanBean, and setHuiyuanBean draws them on the panel. OK passes the stored
 * bean to the registered callback, and clear resets the panel and passes null. When a second
 * display exists and no member is chosen, a Timer polls the server every 3 seconds with the second
 * screen's registration code. If a member has registered there, the panel fills with that member
 * and polling stops. The huiyuanBean field decides both the OK result and whether polling runs.
 */
package com.bralerio.posapp.view.ordersheet;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bralerio.posapp.MainActivity;
import com.bralerio.posapp.R;
import com.bralerio.posapp.activitys.HuiyuanAddActivity;
import com.bralerio.posapp.base.AbsActivity;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.base.SnackBarUtil;
import com.bralerio.posapp.base.WordUtil;
import com.bralerio.posapp.bean.HuiyuanBean;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;
import com.bralerio.posapp.util.APPThemeUtil;
import com.bralerio.posapp.util.APPVibrateUtil;
import com.bralerio.posapp.util.TimeUtil;
import com.bralerio.posapp.util.secondscreen.AppSecondScreenUtil;
import com.bralerio.posapp.view.RoundImageView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The layout is inflated and every listener is wired inside the constructor, so the context passed
 * in must be an Activity. Search casts that context to MainActivity and add casts it to
 * AbsActivity.
 */
public class ViewMainOrderSheetActonHuiyuan extends LinearLayout {
    private Context mContext;
    private View view;
    private TextView id_view_main_order_sheet_tv_huiyuan_input;
    private TextView id_item_huiyuans_tv_huiyuan_name;
    private TextView id_item_huiyuans_tv_huiyuan_phone;
    private TextView id_item_huiyuans_tv_huiyuan_sex;
    private TextView id_item_huiyuans_tv_huiyuan_birthday;
    private TextView id_item_huiyuans_tv_huiuan_jifen;
    private TextView id_view_main_order_sheet_tv_huiyuan_input_sure;
    private TextView id_view_main_order_sheet_tv_huiyuan_input_add;
    /**
     * The member currently shown, or null when none is chosen. It decides whether OK forwards a
     * member or shows a tip, and whether second-screen polling starts.
     */
    private HuiyuanBean huiyuanBean;
    private RoundImageView id_item_huiyuans_img_avatar;
    private TextView id_item_huiyuans_tv_nickname;
    private TextView id_item_huiyuans_tv_consume_money;
    private TextView id_item_huiyuans_tv_balance;
    private TextView id_item_huiyuans_tv_channel;
    private TextView id_item_huiyuans_tv_staffname;
    //新增用户
    private boolean isNewHuiyuan = false;
    //键盘
    private Button num1, num2, num3, num4, num5, num6, num7, num8, num9, num0, numDelete, btn_numok;
    private ImageView numClear;
    //定时器
    private Timer animTimer;
    private TimerTask animTimerTask;
    protected int getLayoutId() {
        return R.layout.view_layout_order_sheet_action_huiyuan;
    }

    /**
     * Searches the inflated child rather than this LinearLayout, so it works only after
     * onCreateView has assigned view.
     */
    public <T extends View> T findView(int id) {
        return view.findViewById(id);
    }

    /**
     * Posts to the UI thread so callers on any thread can show the message, which requires
     * mContext to be an Activity.
     */
    public void showSnackToast(String message) {
        ((Activity) mContext).runOnUiThread(() -> SnackBarUtil.show((Activity) mContext,message));
    }

    public void showSnackToast(int message) {
        ((Activity) mContext).runOnUiThread(() -> SnackBarUtil.show((Activity) mContext,WordUtil.getString(message)));
    }
    private View onCreateView() {
        // Inflated without a parent, so the layout's own root params are not applied. initView
        // supplies MATCH_PARENT params when it adds the view.
        view = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        // An empty listener makes this container clickable, so taps on blank areas are consumed
        // here instead of reaching views behind it.
        setOnClickListener(view -> {
        });
        // main() must run after view is assigned, because bindViews resolves every id through
        // findView.
        main();
        return view;
    }
    public ViewMainOrderSheetActonHuiyuan(Context context) {
        super(context);
        mContext = context;
        initView(context, null);
    }

    public ViewMainOrderSheetActonHuiyuan(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        addView(onCreateView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
    private void main() {
        // Binding must come first, since setClickListeners uses the fields that bindViews fills.
        bindViews();
        setClickListeners();
    }
    private void bindViews() {
        //输入框
        id_view_main_order_sheet_tv_huiyuan_input = findView(R.id.id_view_main_order_sheet_tv_huiyuan_input);
        id_item_huiyuans_tv_huiyuan_name = findView(R.id.id_item_huiyuans_tv_huiyuan_name);
        id_item_huiyuans_tv_huiyuan_phone = findView(R.id.id_item_huiyuans_tv_huiyuan_phone);
        id_item_huiyuans_tv_huiyuan_sex = findView(R.id.id_item_huiyuans_tv_huiyuan_sex);
        id_item_huiyuans_tv_huiyuan_birthday = findView(R.id.id_item_huiyuans_tv_huiyuan_birthday);
        id_item_huiyuans_tv_huiuan_jifen = findView(R.id.id_item_huiyuans_tv_huiuan_jifen);
        id_view_main_order_sheet_tv_huiyuan_input_sure = findView(R.id.id_view_main_order_sheet_tv_huiyuan_input_sure);
        APPThemeUtil.setViewStyle(id_view_main_order_sheet_tv_huiyuan_input_sure);
        //键盘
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
        numClear = findView(R.id.btn_numClear);
        btn_numok = findView(R.id.btn_numok);
        //图像--昵称--余额--消费金额--渠道--建档员工
        id_item_huiyuans_img_avatar = findView(R.id.id_item_huiyuans_img_avatar);//图像
        id_item_huiyuans_tv_nickname = findView(R.id.id_item_huiyuans_tv_nickname);//昵称
        id_item_huiyuans_tv_consume_money = findView(R.id.id_item_huiyuans_tv_consume_money);//消费金额
        id_item_huiyuans_tv_balance = findView(R.id.id_item_huiyuans_tv_balance);//余额
        id_item_huiyuans_tv_channel = findView(R.id.id_item_huiyuans_tv_channel);//渠道
        id_item_huiyuans_tv_staffname = findView(R.id.id_item_huiyuans_tv_staffname);//建档员工
    }
    private void setClickListeners() {
        id_view_main_order_sheet_tv_huiyuan_input_sure.setOnClickListener(view -> actionBtnSearch());
        // The add button is resolved here rather than in bindViews, so its field is set only once
        // this method has run.
        id_view_main_order_sheet_tv_huiyuan_input_add = findView(R.id.id_view_main_order_sheet_tv_huiyuan_input_add);
        APPThemeUtil.setViewStyle(id_view_main_order_sheet_tv_huiyuan_input_add);
        id_view_main_order_sheet_tv_huiyuan_input_add.setOnClickListener(view -> actionBtnAdd());
        num0.setOnClickListener(view -> actionBtnNums(0));
        num1.setOnClickListener(view -> actionBtnNums(1));
        num2.setOnClickListener(view -> actionBtnNums(2));
        num3.setOnClickListener(view -> actionBtnNums(3));
        num4.setOnClickListener(view -> actionBtnNums(4));
        num5.setOnClickListener(view -> actionBtnNums(5));
        num6.setOnClickListener(view -> actionBtnNums(6));
        num7.setOnClickListener(view -> actionBtnNums(7));
        num8.setOnClickListener(view -> actionBtnNums(8));
        num9.setOnClickListener(view -> actionBtnNums(9));
        numDelete.setOnClickListener(view -> actionBtnDelete());
        numClear.setOnClickListener(view -> actionBtnClear());
        btn_numok.setOnClickListener(view -> actionBtnOk());
    }

    /**
     * Requires the hosting context to be an AbsActivity.
     */
    private void actionBtnAdd() {
        ((AbsActivity) mContext).goActivity(HuiyuanAddActivity.class);
    }
    //会员搜索
    private void actionBtnSearch() {
        // The keypad digits are sent as the phone query. Empty input shows a prompt and makes no
        // request.
        String huiyuanPhone = id_view_main_order_sheet_tv_huiyuan_input.getText().toString();
        if (huiyuanPhone == null || TextUtils.isEmpty(huiyuanPhone)) {
            ((MainActivity)mContext).showSnackToast("请输入会员手机号");
            return;
        }
        HttpUtil.huiyuan_getHuiyuanDetail(huiyuanPhone, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Code 0 means success, and info[0] holds the member JSON that is parsed and
                // drawn. Any other code only shows the server message and leaves the current
                // member in place.
                if (code == 0) {
                    HuiyuanBean bean = JSON.parseObject(info[0], HuiyuanBean.class);
                    setHuiyuanBean(bean);
                } else {
                    ((MainActivity)mContext).showSnackToast(""+msg);
                }
            }
        });
    }
    /**
     * Runs the same lookup as the search button, but for a phone supplied by the caller. It has no
     * empty check and does not touch the input field.
     */
    public void setHuiyuanPhone(String huiyuanPhone) {
        HttpUtil.huiyuan_getHuiyuanDetail(huiyuanPhone, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    HuiyuanBean bean = JSON.parseObject(info[0], HuiyuanBean.class);
                    setHuiyuanBean(bean);
                } else {
                    ((MainActivity)mContext).showSnackToast(""+msg);
                }
            }
        });
    }
    private boolean isStrEmpty(String s) {
        return s == null || TextUtils.isEmpty(s);
    }
    /**
     * Stores the bean and redraws every field. Passing null resets each label to a blank or
     * default value, which is how clearData empties the panel.
     */
    private void setHuiyuanBean(HuiyuanBean bean) {
        huiyuanBean = bean;
        if (bean == null || isStrEmpty(bean.getAvatar())) {
            id_item_huiyuans_img_avatar.setImageResource(R.drawable.icon_default_avatar);
        } else {
            // Glide's placeholder and error images keep the default avatar visible while loading
            // and when the load fails.
            Glide.with(mContext)
                    .load(bean.getAvatar())
                    .placeholder(R.drawable.icon_default_avatar)
                    .error(R.drawable.icon_default_avatar)
                    .into(id_item_huiyuans_img_avatar);
        }
        String name = "";
        if (bean != null) {
            // An empty real name falls back to the nickname.
            if (!isStrEmpty(bean.getName())) {
                name = bean.getName();
            } else {
                name = bean.getNickname();
            }
        }
        id_item_huiyuans_tv_huiyuan_name.setText("姓名：" + name);
        String phone = "";
        if (bean != null && !isStrEmpty(bean.getPhone())) {
            phone = bean.getPhone();
        }
        // phoneIs feeds only the log line below. The displayed number comes from phone.
        String phoneIs="无";
        if(bean!=null){
            if(isStrEmpty(bean.getPhone())){
                phoneIs="没有";
            }else{
                phoneIs=bean.getPhone();
            }
        }
        L.e("手机号判断："+phoneIs+"   "+phone);
        id_item_huiyuans_tv_huiyuan_phone.setText("手机：" + phone);
        String sex = "";
        if (bean != null) {
            // Gender 1 and 2 map to the two labels, and any other value maps to the unknown label.
            switch (bean.getGender()) {
                case 1:
                    sex = "男";
                    break;
                case 2:
                    sex = "女";
                    break;
                default:
                    sex = "未知";
                    break;
            }
        }
        id_item_huiyuans_tv_huiyuan_sex.setText("性别：" + sex);
        String birthday = bean != null ? TimeUtil.getOldDataByLong(bean.getBirthday()) : "";
        id_item_huiyuans_tv_huiyuan_birthday.setText("生日：" + birthday);
        // Numbers are printed through doubleValue, so a reward point value of 12 shows as 12.0,
        // while the empty panel shows 0. With a non-null bean, these getters must return non-null
        // numbers.
        String rewardpoint = bean != null ? "" + bean.getRewardpoint().doubleValue() : "0";
        id_item_huiyuans_tv_huiuan_jifen.setText("积分：" + rewardpoint);
        String nikeName = bean != null ? bean.getNickname() : "";
        id_item_huiyuans_tv_nickname.setText("昵称：" + nikeName);
        String amount = bean != null ? "" + bean.getAmount().doubleValue() : "0.00";
        id_item_huiyuans_tv_consume_money.setText("消费：" + amount);
        String balance = bean != null ? "" + bean.getBalance().doubleValue() : "0.00";
        id_item_huiyuans_tv_balance.setText("糖果：" + balance);
        String channel = bean != null ? bean.getChannel() : "未知";
        id_item_huiyuans_tv_channel.setText("渠道：" + channel);
        // Defaults to the "none" label when the bean is null or the staff name is empty.
        String staffname = "无";
        if (bean != null && !isStrEmpty(bean.getStaffname())) {
            staffname = bean.getStaffname();
        }
        id_item_huiyuans_tv_staffname.setText("建档：" + staffname);
    }
    /**
     * Empties the input, resets the panel and stops any polling. It does not notify the callback.
     */
    public void clearData() {
        isNewHuiyuan = false;
        id_view_main_order_sheet_tv_huiyuan_input.setText("");
        setHuiyuanBean(null);
        stopCheckScreenRegHuiyuan();
    }
    //新刷新
    private void actionBtnHuiyuanRefush() {
        if (viewMainOrderSheetActonHuiyuanCallBack != null) {
            viewMainOrderSheetActonHuiyuanCallBack.huiyuanChoose(null);
        }
    }
    /**
     * Appends the digit to the current text, so 13 plus 8 gives 138. No length limit is applied
     * here.
     */
    private void actionBtnNums(int num) {
        String input = id_view_main_order_sheet_tv_huiyuan_input.getText().toString();
        id_view_main_order_sheet_tv_huiyuan_input.setText(input + num);
        APPVibrateUtil.getInstance().vibrate();
    }
    /**
     * The order matters. clearData stops the old timer and nulls huiyuanBean, so
     * goCheckScreenRegHuiyuan then sees no member and starts a fresh poll while the second screen
     * shows the member QR code. The listener is told last.
     */
    private void actionBtnClear() {
        APPVibrateUtil.getInstance().vibrate();
        clearData();
        AppSecondScreenUtil.getInstance().showMode(AppSecondScreenUtil.SecondScreenShowMode.SHOWHUIYUANQRCODE);
        goCheckScreenRegHuiyuan();
        actionBtnHuiyuanRefush();
    }
    private void actionBtnOk() {
        APPVibrateUtil.getInstance().vibrate();
        // Only a found member is forwarded. Without one, a tip is shown and the listener is not
        // called.
        if (huiyuanBean != null) {
            if (viewMainOrderSheetActonHuiyuanCallBack != null) {
                viewMainOrderSheetActonHuiyuanCallBack.huiyuanChoose(huiyuanBean);
            }
        } else {
            showSnackToast(R.string.str_huiyuan_tips_no_search);
        }
    }

    private void actionBtnDelete() {
        String temp = id_view_main_order_sheet_tv_huiyuan_input.getText().toString();
        // Drops the last character, so 138 becomes 13. Empty text stays empty.
        if (temp != null && temp.length() >= 1) {
            temp = temp.substring(0, temp.length() - 1);
        }
        id_view_main_order_sheet_tv_huiyuan_input.setText(temp);
    }

    public HuiyuanBean getHuiyuanBean() {
        return huiyuanBean;
    }

    public boolean isNewHuiyuan() {
        return isNewHuiyuan;
    }
    /**
     * Receives the chosen member from OK, or null after clear.
     */
    public interface ViewMainOrderSheetActonHuiyuanCallBack {
        void huiyuanChoose(HuiyuanBean bean);
    }
    private ViewMainOrderSheetActonHuiyuanCallBack viewMainOrderSheetActonHuiyuanCallBack;
    public void setViewMainOrderSheetActonHuiyuanCallBack(ViewMainOrderSheetActonHuiyuanCallBack viewMainOrderSheetActonHuiyuanCallBack) {
        this.viewMainOrderSheetActonHuiyuanCallBack = viewMainOrderSheetActonHuiyuanCallBack;
    }
    //启动时的动作
    public void goActionStart(){
        // Acts only when no member is chosen: it switches the second screen to the member QR code
        // and starts polling. With a member already set, it does nothing.
        if(huiyuanBean==null){//没有会员
            AppSecondScreenUtil.getInstance().showMode(AppSecondScreenUtil.SecondScreenShowMode.SHOWHUIYUANQRCODE);//默认显示会员码
            goCheckScreenRegHuiyuan();
        }
    }
    //slave screen检测--huiyuan registed
    public void goCheckScreenRegHuiyuan(){
        // Without a second display, no poll starts. Otherwise polling runs only while no member is
        // chosen, and an existing member stops it.
        if (!AppSecondScreenUtil.getInstance().hasSecondDisplay()) {//无副屏
            //不需要
            L.e("没有副屏-不执行");
            return;
        }
        if(huiyuanBean==null){
            goTime();
        }else{
            stopTime();
        }
    }
    //停止检测
    public void stopCheckScreenRegHuiyuan(){
        stopTime();
    }

    /**
     * Runs on the Timer's background thread at each tick. While the second screen has no
     * registration code, no request is sent.
     */
    private void checkScreenRegHuiyuan() {
        if(isStrEmpty(AppSecondScreenUtil.getInstance().getRegCode())){
            return;
        }
        HttpUtil.huiyuan_getScreenRegHuiyuan(AppSecondScreenUtil.getInstance().getRegCode(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // On success, the registered member fills the panel and polling stops. Any other
                // code leaves the timer running for the next tick.
                if (code == 0) {
                    HuiyuanBean bean = JSON.parseObject(info[0], HuiyuanBean.class);
                    setHuiyuanBean(bean);
                    stopTime();//停止检测
                }
            }
        });
    }
    private void stopTime(){
        // Cancels and nulls both the timer and its task. Calling this when nothing is scheduled
        // does nothing.
        if(animTimer!=null){
            animTimer.cancel();
            animTimer=null;
        }
        if(animTimerTask!=null){
            animTimerTask.cancel();
            animTimerTask=null;
        }
    }
    private void goTime(){
        // Cancels a running timer first, so only the new timer keeps scheduling checks.
        if(animTimer!=null){
            animTimer.cancel();
            animTimerTask.cancel();
        }
        animTimer=new Timer();
        animTimerTask=new TimerTask() {
            @Override
            public void run() {
                checkScreenRegHuiyuan();
            }
        };
        // Zero delay with a 3000 ms period gives one check right away, then one every 3 seconds
        // until stopTime is called.
        animTimer.schedule(animTimerTask,0, 3000);
    }
}
