/*
 * Collects a new member's details from a form and submits them with HttpUtil.huiyuan_addHuiyuan;
 * on success it posts an EventBus event carrying the returned phone and closes 500 ms later.
 * main() binds the views, wires a date picker that stores the birthday as epoch seconds, sets up
 * the sex radio buttons and reads the logged-in staff. Scanner input arrives as key events:
 * dispatchKeyEvent buffers key codes until ENTER or a repeat, handleKeyCodes turns them into text,
 * and codes starting with "82" are looked up with csrmGetDetail. A found record fills the info
 * panel, prefills empty inputs and supplies the csrm id and channel sent with the submission.
 */
package com.bralerio.posapp.activitys;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bralerio.posapp.R;
import com.bralerio.posapp.base.AbsActivity;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.base.WordUtil;
import com.bralerio.posapp.bean.CsrmBean;
import com.bralerio.posapp.bean.EventBean;
import com.bralerio.posapp.bean.HuiyuanBean;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;
import com.bralerio.posapp.util.APPLoginUtil;
import com.bralerio.posapp.util.APPThemeUtil;
import com.bralerio.posapp.util.APPUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：添加会员信息
 */
public class HuiyuanAddActivity extends AbsActivity {
    /**
     * Filled from the current login in loadData.
     */
    private String huiyuan_p_staff_id = "";
    private String huiyuan_p_staff_staffid = "";
    private String huiyuan_p_staff_name = "";
    private String huiyuan_p_username = "";
    /**
     * "1" for man and "2" for woman when set by the radio listeners; a scanned record stores its
     * own getUsersex() value here.
     */
    private String huiyuan_p_usersex = "";
    private String huiyuan_p_userphone = "";
    TextView id_huiyuan_add_et_barthday;
    /**
     * Birthday as Unix seconds in text form; stays "" until a date is picked, which actionBtnSure
     * rejects, while the clear button stores "0", which passes that check.
     */
    String huiyuan_p_birthday = "";
    private String huiyuan_p_useraddress = "";
    private String huiyuan_p_tips = "";

    private EditText id_huiyuan_add_et_username, id_huiyuan_add_et_userphone, id_huiyuan_add_et_useraddress,id_huiyuan_add_et_tips;
    private RadioButton id_huiyuan_add_rb_usersex_man, id_huiyuan_add_rb_usersex_weman;
    private TextView id_huiyuan_add_tv_channel, id_huiyuan_add_tv_username, id_huiyuan_add_tv_usersex, id_huiyuan_add_tv_userphone, id_huiyuan_add_tv_useraddress;
    private LinearLayout id_huiyuan_add_layout_csrmsinfo;
    private RelativeLayout id_huiyuan_add_layout_csrmscan;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_huiyuan_add;
    }

    @Override
    protected boolean isStatusBarWhite() {
        return true;
    }

    @Override
    public boolean canDoBack() {
        return true;
    }

    @Override
    public boolean canDoDoubleBack() {
        return false;
    }

    @Override
    protected void main() {
        super.main();

        setTitle(WordUtil.getString(R.string.str_huiyuan_add));

        id_huiyuan_add_et_username = findViewById(R.id.id_huiyuan_add_et_username);
        id_huiyuan_add_et_userphone = findViewById(R.id.id_huiyuan_add_et_userphone);
        id_huiyuan_add_et_barthday = findViewById(R.id.id_huiyuan_add_et_barthday);
        id_huiyuan_add_et_barthday.setOnClickListener(view -> {
            //以当前日期作为初始值
            Calendar cal = Calendar.getInstance(Locale.CHINA);
            DatePickerDialog dad = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker dp, final int year, final int month, final int dayOfMonth) {
                    Calendar cal = Calendar.getInstance(Locale.CHINA);
                    // DatePicker months are zero-based, as Calendar.set expects, so the month
                    // passes through unchanged; the time is forced to 00:00:00.
                    cal.set(year, month, dayOfMonth, 0, 0, 0);
                    // getInstance carries the current milliseconds; zeroing them makes the stored
                    // instant exactly the start of the picked day.
                    cal.set(Calendar.MILLISECOND, 0);
                    // Midnight of the picked day in the device time zone, in milliseconds, divided
                    // by 1000 to get seconds.
                    huiyuan_p_birthday = "".concat( String.valueOf(cal.getTimeInMillis() / 1000L));
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    id_huiyuan_add_et_barthday.setText(formatter.format(cal.getTime()));
                }
                //传入参数
            }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
            // Cancel only dismisses, so any birthday picked earlier is kept.
            dad.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (dialog, which) -> dialog.dismiss());

            // Clear empties the shown date and stores "0" rather than "".
            dad.setButton(DialogInterface.BUTTON_NEUTRAL, "清空", (dialog, which) -> {
                huiyuan_p_birthday="0";
                id_huiyuan_add_et_barthday.setText("");
                dialog.dismiss();
            });

            dad.show();
        });

        id_huiyuan_add_et_useraddress = findViewById(R.id.id_huiyuan_add_et_useraddress);
        id_huiyuan_add_et_tips = findViewById(R.id.id_huiyuan_add_et_tips);

        id_huiyuan_add_rb_usersex_man = findViewById(R.id.id_huiyuan_add_rb_usersex_man);
        id_huiyuan_add_rb_usersex_weman = findViewById(R.id.id_huiyuan_add_rb_usersex_weman);
        // Default before any radio change; each listener acts only when its button becomes
        // checked, so the unchecking partner's callback changes nothing.
        huiyuan_p_usersex = "2";
        id_huiyuan_add_rb_usersex_man.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                huiyuan_p_usersex = "1";
            }
        });
        id_huiyuan_add_rb_usersex_weman.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                huiyuan_p_usersex = "2";
            }
        });

        findViewById(R.id.id_huiyuan_add_tv_sure).setOnClickListener(view -> actionBtnSure());

        id_huiyuan_add_layout_csrmscan = findViewById(R.id.id_huiyuan_add_layout_csrmscan);
        id_huiyuan_add_layout_csrmsinfo = findViewById(R.id.id_huiyuan_add_layout_csrmsinfo);

        id_huiyuan_add_tv_channel = findViewById(R.id.id_huiyuan_add_tv_channel);
        id_huiyuan_add_tv_username = findViewById(R.id.id_huiyuan_add_tv_username);
        id_huiyuan_add_tv_usersex = findViewById(R.id.id_huiyuan_add_tv_usersex);
        id_huiyuan_add_tv_userphone = findViewById(R.id.id_huiyuan_add_tv_userphone);
        id_huiyuan_add_tv_useraddress = findViewById(R.id.id_huiyuan_add_tv_useraddress);

        // Reads the staff from APPLoginUtil; getNowLoginStaffBean is called once per field.
        loadData();
    }

    private void loadData() {
        huiyuan_p_staff_id = APPLoginUtil.getInstance().getNowLoginStaffBean().getId();
        huiyuan_p_staff_staffid = APPLoginUtil.getInstance().getNowLoginStaffBean().getStaffId();
        huiyuan_p_staff_name = APPLoginUtil.getInstance().getNowLoginStaffBean().getName();
    }

    /**
     * Checks name, phone, birthday and address in that order, stopping at the first empty one with
     * its hint; tips are optional. The csrm id and channel stay "" unless a scan lookup succeeded.
     */
    private void actionBtnSure() {
        huiyuan_p_username = id_huiyuan_add_et_username.getText().toString();
        if (isStrEmpty(huiyuan_p_username)) {
            showSnackToast(R.string.str_huiyuan_name_hint);
            return;
        }
        huiyuan_p_userphone = id_huiyuan_add_et_userphone.getText().toString();
        if (isStrEmpty(huiyuan_p_userphone)) {
            showSnackToast(R.string.str_huiyuan_phone_hint);
            return;
        }
        if(isStrEmpty(huiyuan_p_birthday)){
            showSnackToast(R.string.str_huiyuan_barthday_hint);
            return;
        }
        huiyuan_p_useraddress = id_huiyuan_add_et_useraddress.getText().toString();
        if (isStrEmpty(huiyuan_p_useraddress)) {
            showSnackToast(R.string.str_huiyuan_address_hint);
            return;
        }
        huiyuan_p_tips = id_huiyuan_add_et_tips.getText().toString();
        HttpUtil.huiyuan_addHuiyuan(huiyuan_p_username, huiyuan_p_usersex, huiyuan_p_userphone, huiyuan_p_birthday, huiyuan_p_useraddress, huiyuan_p_tips, huiyuan_p_csrmid,huiyuan_p_csrmchannel, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The server message is shown for every response, whatever the code.
                showSnackToast("" + msg);
                if (code == 0) {
                    // On code 0 the first info entry is parsed; the event carries the new member's
                    // phone, and finish runs 500 ms later through absHandler.
                    HuiyuanBean hybean = JSON.parseObject(info[0], HuiyuanBean.class);
                    if (hybean != null) {
                        EventBus.getDefault().post(new EventBean(EventBean.EVENT_TYPE_HUIYUAN_ADD, hybean.getPhone()));
                        absHandler.postDelayed(() -> finish(), 500L);
                    }
                }
            }
        });
    }

    /**
     * Key codes from key-down events since the last ENTER or repeat.
     */
    ArrayList<Integer> scannedCodes = new ArrayList<>();
    /**
     * Last scanned record; null means the scan prompt layout is shown instead of the info panel.
     */
    private CsrmBean csrmBean;

    public CsrmBean getCsrmBean() {
        return csrmBean;
    }

    /**
     * A null record shows the scan layout and blanks the info texts; a record shows the info
     * panel, with the channel text built as channel, " ~ ", nickname. Only inputs that are still
     * empty get record values, so typed text wins; tips receive the channel. The sex radios and
     * huiyuan_p_usersex always follow the record.
     */
    public void setCsrmBean(CsrmBean csrmBean) {
        this.csrmBean = csrmBean;
        id_huiyuan_add_layout_csrmsinfo.setVisibility(csrmBean==null?View.GONE:View.VISIBLE);
        id_huiyuan_add_layout_csrmscan.setVisibility(csrmBean==null?View.VISIBLE:View.GONE);
        id_huiyuan_add_tv_channel.setText(csrmBean==null?"":csrmBean.getChannel()+" ~ "+csrmBean.getNickname());
        id_huiyuan_add_tv_username.setText(csrmBean==null?"":csrmBean.getUsername());
        // Null gives "", usersex 1 gives 男, any other value gives 女.
        id_huiyuan_add_tv_usersex.setText(csrmBean==null?"":csrmBean.getUsersex()==1?"男":"女");
        id_huiyuan_add_tv_useraddress.setText(csrmBean==null?"":csrmBean.getUseraddress());
        id_huiyuan_add_tv_userphone.setText(csrmBean==null?"":csrmBean.getUserphone());
        if (csrmBean == null) return;
        // Read here only to test emptiness; actionBtnSure reads the inputs again on submit.
        huiyuan_p_username = id_huiyuan_add_et_username.getText().toString();
        if (isStrEmpty(huiyuan_p_username)) {
            id_huiyuan_add_et_username.setText(""+csrmBean.getUsername());
        }
        huiyuan_p_userphone = id_huiyuan_add_et_userphone.getText().toString();
        if (isStrEmpty(huiyuan_p_userphone)) {
            id_huiyuan_add_et_userphone.setText(""+csrmBean.getUserphone());
        }
        huiyuan_p_useraddress = id_huiyuan_add_et_useraddress.getText().toString();
        if (isStrEmpty(huiyuan_p_useraddress)) {
            id_huiyuan_add_et_useraddress.setText(""+csrmBean.getUseraddress());
        }
        huiyuan_p_tips = id_huiyuan_add_et_tips.getText().toString();
        if (isStrEmpty(huiyuan_p_tips)) {
            id_huiyuan_add_et_tips.setText(""+csrmBean.getChannel());
        }

        id_huiyuan_add_rb_usersex_man.setChecked(csrmBean.getUsersex()==1);
        // Any usersex other than 1 checks the woman button.
        id_huiyuan_add_rb_usersex_weman.setChecked(csrmBean.getUsersex()!=1);
        huiyuan_p_usersex ="".concat(String.valueOf(csrmBean.getUsersex()));
    }

    //检测扫描枪事件
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only non-UP events are examined. ENTER or an auto-repeated key flushes the buffer and is
        // not passed to super, so focused views do not receive it; other key-downs are recorded
        // and still dispatched normally.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getRepeatCount() != 0) {
                handleKeyCodes();
                return false;
            }
            scannedCodes.add(event.getKeyCode());
        }
        return super.dispatchKeyEvent(event);
    }

    //释放扫描枪扫码
    private void handleKeyCodes() {
        // Each code is converted with symbol true when the code just before it was
        // KEYCODE_SHIFT_LEFT; e.g. SHIFT_LEFT then A converts A with symbol true.
        String result = "";
        boolean symbol = false;
        for (Integer code : scannedCodes) {
            result += APPUtils.getInstance().keyCodeToChar(code, symbol);
            symbol = code == KeyEvent.KEYCODE_SHIFT_LEFT;
        }
        L.e("添加会员页面扫码枪扫描数据：" + result);
        actionScanGunCode(result);
        // Cleared after the lookup starts so the next scan begins empty.
        scannedCodes.clear();
    }

    /**
     * Set only by a successful scan lookup and sent with the add request.
     */
    private String huiyuan_p_csrmid = "";
    private String huiyuan_p_csrmchannel = "";

    private void actionScanGunCode(String code) {
        // Codes not starting with "82" are ignored without any message.
        if (code.startsWith("82")) {
            HttpUtil.csrmGetDetail(code, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // The callback's int code shadows the scanned string here; on 0 the id and
                    // channel are stored before setCsrmBean updates the UI, otherwise a no-data
                    // message is shown.
                    if(code==0){
                        CsrmBean csrmBean = JSON.parseObject(info[0], CsrmBean.class);
                        huiyuan_p_csrmchannel="".concat(String.valueOf(csrmBean.getChannel()));
                        huiyuan_p_csrmid="".concat(String.valueOf(csrmBean.getId()));
                        setCsrmBean(csrmBean);
                    }else
                        showSnackToast(WordUtil.getString(R.string.str_csrm_nodata));
                }
            });
        }
    }

    @Override
    public void updateSunTheme() {
        super.updateSunTheme();
        // After the base theme update, the title bar takes the app theme color.
        setTitleBarBackGroundColor16(APPThemeUtil.getInstance().getAppThemeColorInt());
    }
}
