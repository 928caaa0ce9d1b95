/*
 * Runs the staff login screen, where three tap-only text fields (staff id, phone, password) are
 * filled from an on-screen number/letter keyboard, with input_status naming the field that
 * receives keys. Tapping a field highlights it and, if the keyboard is hidden, slides the logo and
 * input block up and fades the keyboard in. Tapping the root or submitting reverses the slide and
 * clears the selection once the fade ends. Typing a staff id of four or more characters looks it
 * up in the remembered staff list to prefill phone and password. Submitting validates the fields,
 * calls the login endpoint, stores the returned staff and theme, and moves to MainActivity.
 */
package com.bralerio.posapp;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.alibaba.fastjson.JSON;
import com.bralerio.posapp.base.APPVersionUtil;
import com.bralerio.posapp.base.AbsActivity;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.base.ViewAppUpdate;
import com.bralerio.posapp.bean.ShopSetting;
import com.bralerio.posapp.bean.StaffBean;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;
import com.bralerio.posapp.util.APPLoginUtil;
import com.bralerio.posapp.util.APPThemeUtil;
import com.bralerio.posapp.util.secondscreen.AppSecondScreenUtil;
import com.bralerio.posapp.view.ViewNumberLetterKeyboard;

import java.util.List;

public class LoginActivity extends AbsActivity {
    private TextView id_login_tv_version;
    /**
     * Field receiving keyboard input: 0 staff id, 1 phone, 2 password, -1 when none is selected;
     * set back to -1 when the keyboard fade-out finishes.
     */
    private int input_status = -1;


    /**
     * Read once when the activity is constructed; insertStaffPhone searches it to prefill fields
     * for a known staff id.
     */
    private List<StaffBean> staffBeanList = APPLoginUtil.getInstance().getStaffBeanOldList();

    private ImageView id_login_jinghui;
    private LinearLayout id_login_layout_input;
    /**
     * Target translationY values for the logo and input block while the keyboard is shown; the
     * hide animation subtracts them from the current offset, so a logo at -100 returns to 0.
     */
    private float animYImg = -100;
    private float animYLayout = -130;


    private TextView id_login_et_staffid;
    private TextView id_login_et_phone;
    private TextView id_login_et_psd;
    private AppCompatCheckBox id_login_ccb_remember_psd;

    private ViewNumberLetterKeyboard id_login_input_keysnumber_view;

    private ViewAppUpdate id_view_app_update;

    @Override
    protected void main() {
        super.main();

        id_login_tv_version = findViewById(R.id.id_login_tv_version);
        id_login_tv_version.setText("V" + APPVersionUtil.getVersion());
        id_view_app_update = findViewById(R.id.id_view_app_update);
        // A tap on the version label passes true to the version check; the delayed check at the
        // end of main passes false.
        id_login_tv_version.setOnClickListener(v -> {
            id_view_app_update.checkVersion(true);
        });

        //根布局，点击收起键盘
        findViewById(R.id.id_login_root_layout).setOnClickListener(v -> {
            // Only collapses when the keyboard is showing, so a tap on the root with it hidden
            // does not replay the reverse animation.
            if (id_login_input_keysnumber_view.getVisibility() == View.VISIBLE) {
                showOrZoomJinghuiImg(false);
            }
        });

        findViewById(R.id.id_login_btn_login).setOnClickListener(v -> submitLogin());

        id_login_jinghui = findViewById(R.id.id_login_jinghui);
        id_login_layout_input = findViewById(R.id.id_login_layout_input);


        id_login_et_staffid = findViewById(R.id.id_login_et_staffid);
        // Each field click selects that field and repaints the highlights, and opens the keyboard
        // only if it is gone, so switching fields while it is open does not slide the layout
        // again.
        id_login_et_staffid.setOnClickListener(v -> {
            input_status = 0;
            updateInputStatus();
            if (id_login_input_keysnumber_view.getVisibility() == View.GONE) {
                showOrZoomJinghuiImg(true);
            }
        });

        id_login_et_phone = findViewById(R.id.id_login_et_phone);
        id_login_et_phone.setOnClickListener(v -> {
            input_status = 1;
            updateInputStatus();
            if (id_login_input_keysnumber_view.getVisibility() == View.GONE) {
                showOrZoomJinghuiImg(true);
            }
        });

        id_login_et_psd = findViewById(R.id.id_login_et_psd);
        id_login_et_psd.setOnClickListener(v -> {
            input_status = 2;
            updateInputStatus();
            if (id_login_input_keysnumber_view.getVisibility() == View.GONE) {
                showOrZoomJinghuiImg(true);
            }
        });


        id_login_input_keysnumber_view = findViewById(R.id.id_login_input_keysnumber_view);
        id_login_input_keysnumber_view.setOnClickListener(new ViewNumberLetterKeyboard.ClickListener() {
            @Override
            public void onNumberClickListener(String text) {
                // Keys are appended to whichever field input_status names; with -1 nothing
                // changes.
                if (input_status == 0) {
                    String str = id_login_et_staffid.getText().toString();
                    id_login_et_staffid.setText(str + text);
                    // str is the text before this key, so the lookup first runs when the id
                    // reaches four characters, e.g. typing the 4 of 1234 looks up 1234; every
                    // later key repeats it.
                    if (str.length() >= 3) {
                        insertStaffPhone();
                    }
                } else if (input_status == 1) {
                    String str = id_login_et_phone.getText().toString();
                    id_login_et_phone.setText(str + text);
                }

                if (input_status == 2) {
                    String str = id_login_et_psd.getText().toString();
                    id_login_et_psd.setText(str + text);
                }
            }

            @Override
            public void onDelClickListener() {
                if (input_status == 0) {
                    String str = id_login_et_staffid.getText().toString();
                    // Deleting from an empty field leaves it empty instead of calling substring
                    // with -1.
                    if (str != null && str.length() >= 1) {
                        str = str.substring(0, str.length() - 1);
                    }
                    id_login_et_staffid.setText(str);
                } else if (input_status == 1) {
                    String str = id_login_et_phone.getText().toString();
                    if (str != null && str.length() >= 1) {
                        str = str.substring(0, str.length() - 1);
                    }
                    id_login_et_phone.setText(str);
                } else if (input_status == 2) {
                    String str = id_login_et_psd.getText().toString();
                    if (str != null && str.length() >= 1) {
                        str = str.substring(0, str.length() - 1);
                    }
                    id_login_et_psd.setText(str);
                }
            }

            @Override
            public void onClearClickListener() {
                if (input_status == 0) {
                    id_login_et_staffid.setText("");
                } else if (input_status == 1) {
                    id_login_et_phone.setText("");
                } else {
                    id_login_et_psd.setText("");
                }
            }

            @Override
            public void onEnterClickListener() {
                submitLogin();
            }
        });


        //记住密码选框
        id_login_ccb_remember_psd = findViewById(R.id.id_login_ccb_remember_psd);
        id_login_ccb_remember_psd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The toggle is saved immediately, separately from the per-staff remember flag written
            // into the bean at login.
            APPLoginUtil.getInstance().setKEYS_STAFF_REMEMBER_PSD(isChecked);
        });

        /**
         * 切换到第二屏显示
         */
        AppSecondScreenUtil.getInstance().showMode(AppSecondScreenUtil.SecondScreenShowMode.CHUNTANG);
        // Runs a version check 2000 ms after setup, passing false rather than the true used by the
        // version-label tap.
        absHandler.postDelayed(() -> {
            id_view_app_update.checkVersion(false);
        }, 2000);
    }

    /**
     * Exactly one field gets the red background, the one matching input_status; with -1 all three
     * get the plain line background.
     */
    private void updateInputStatus() {
        setBackgroundResourceWithPadding(id_login_et_staffid, input_status == 0 ? R.drawable.btn_bg_with_red : R.drawable.btn_bg_with_line_cc);
        setBackgroundResourceWithPadding(id_login_et_phone, input_status == 1 ? R.drawable.btn_bg_with_red : R.drawable.btn_bg_with_line_cc);
        setBackgroundResourceWithPadding(id_login_et_psd, input_status == 2 ? R.drawable.btn_bg_with_red : R.drawable.btn_bg_with_line_cc);
    }

    /**
     * 如果员工工号存在则填充手机号码
     */
    private void insertStaffPhone() {
        // The first entry whose id equals the typed id ends the search; phone, password and
        // checkbox are filled only if that entry had remember-password on, otherwise the fields
        // are left as they are.
        if (staffBeanList != null && staffBeanList.size() > 0) {
            String strStaffId = id_login_et_staffid.getText().toString();
            L.e("输入的员工账号：" + strStaffId);
            for (StaffBean beanOld : staffBeanList) {
                if (beanOld.getStaffId().equals(strStaffId)) {
                    if (beanOld.isRememberPsd()) {
                        id_login_et_phone.setText(beanOld.getPhone());
                        id_login_et_psd.setText(beanOld.getPassword());
                        id_login_ccb_remember_psd.setChecked(beanOld.isRememberPsd());
                    }

                    L.e("找到旧员工账号并填充：" + beanOld.getStaffId());
                    return;
                }
            }
        }
    }


    /**
     * Checks run in order and the first failure shows its message and stops: staff id needs at
     * least 2 characters, phone exactly 11, password at least 2.
     */
    private void submitLogin() {
        if (id_login_input_keysnumber_view.getVisibility() == View.VISIBLE) {
            showOrZoomJinghuiImg(false);
        }

        String strStaffId = id_login_et_staffid.getText().toString();
        if (isStrEmpty(strStaffId) || strStaffId.length() <= 1) {
            showSnackToast("请输入正确的工号");
            return;
        }

        String strPhone = id_login_et_phone.getText().toString();
        if (isStrEmpty(strPhone) || strPhone.length() != 11) {
            showSnackToast("请输入正确的手机号");
            return;
        }

        String psd = id_login_et_psd.getText().toString();
        if (isStrEmpty(psd) || psd.length() <= 1) {
            showSnackToast("请输入正确的密码");
            return;
        }


        showLoading();
        HttpUtil.login(strStaffId, strPhone, psd, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] data) {
                hideLoading();
                // Code 0 means success, with data[0] holding the staff JSON and data[1] the shop
                // settings JSON; any other code shows the server's msg. hideLoading runs first on
                // every path.
                if (code == 0) {
                    StaffBean bean = JSON.parseObject(data[0], StaffBean.class);
                    ShopSetting shopSetting = JSON.parseObject(data[1], ShopSetting.class);
                    if (bean != null) {
                        // The password is kept in the stored bean only when remember is checked;
                        // otherwise an empty string is saved.
                        bean.setPassword(id_login_ccb_remember_psd.isChecked() ? psd : "");
                        bean.setRememberPsd(id_login_ccb_remember_psd.isChecked());
                        APPLoginUtil.getInstance().setNowLoginStaffBean(bean);
                        // The theme color is applied only if shop settings parsed; login still
                        // proceeds to MainActivity without it.
                        if (shopSetting != null) {
                            APPThemeUtil.getInstance().setAppThemeColor(shopSetting.getShopThemeColor());
                        }
                        goActivityWithFinish(MainActivity.class);
                    } else {
                        showSnackToast("登陆失败");
                    }
                } else {
                    showSnackToast(msg);
                }
            }
        });
    }

    /**
     * Setting a drawable background can replace a view's padding with the drawable's own, so the
     * four values are saved first and reapplied, keeping the text in place when the highlight
     * toggles.
     */
    public void setBackgroundResourceWithPadding(View view, int resId) {
        // 保存当前的padding值
        int paddingBottom = view.getPaddingBottom();
        int paddingTop = view.getPaddingTop();
        int paddingRight = view.getPaddingRight();
        int paddingLeft = view.getPaddingLeft();

        // 设置新的背景
        view.setBackgroundResource(resId);

        // 重新设置padding值
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }


    /**
     * 输入框的动画效果
     */
    private void showOrZoomJinghuiImg(boolean isShow) {
        // Show path: all five animations run 500 ms and start together; the logo shrinks to half
        // size while logo and input block slide to their target offsets.
        if (isShow) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(id_login_jinghui, "scaleX", 1.0f, 0.5f);
            scaleX.setDuration(500);
            scaleX.start();

            ObjectAnimator scaleY = ObjectAnimator.ofFloat(id_login_jinghui, "scaleY", 1.0f, 0.5f);
            scaleY.setDuration(500);
            scaleY.start();


            ObjectAnimator translationY = ObjectAnimator.ofFloat(id_login_jinghui, "translationY", id_login_jinghui.getTranslationY(), animYImg);
            translationY.setDuration(500);
            // Each frame writes the animated value back to translationY directly, in addition to
            // the property the animator targets.
            translationY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    id_login_jinghui.setTranslationY(value);
                }
            });
            translationY.start();


            ObjectAnimator layoutTranslationY = ObjectAnimator.ofFloat(id_login_layout_input, "translationY", id_login_layout_input.getTranslationY(), animYLayout);
            layoutTranslationY.setDuration(500);
            layoutTranslationY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    id_login_layout_input.setTranslationY(value);
                }
            });
            layoutTranslationY.start();


            // The keyboard is made visible at alpha 0 before fading in, so it is laid out and
            // clickable during the fade.
            id_login_input_keysnumber_view.setVisibility(View.VISIBLE);
            id_login_input_keysnumber_view.setAlpha(0);
            ObjectAnimator input_alpha = ObjectAnimator.ofFloat(id_login_input_keysnumber_view, "alpha", 0f, 1f);
            input_alpha.setDuration(500);
            input_alpha.start();
        } else {
            // Hide path: scale starts from 0.4, not the 0.5 reached by the show path, so the logo
            // jumps slightly before growing back to full size.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(id_login_jinghui, "scaleX", 0.4f, 1.0f);
            scaleX.setDuration(500);
            scaleX.start();

            ObjectAnimator scaleY = ObjectAnimator.ofFloat(id_login_jinghui, "scaleY", 0.4f, 1.0f);
            scaleY.setDuration(500);
            scaleY.start();


            //top控件动画
            ObjectAnimator translationY = ObjectAnimator.ofFloat(id_login_jinghui, "translationY", id_login_jinghui.getTranslationY(), id_login_jinghui.getTranslationY() - animYImg);
            translationY.setDuration(500);
            translationY.start();

            ObjectAnimator layoutTranslationY = ObjectAnimator.ofFloat(id_login_layout_input, "translationY", id_login_layout_input.getTranslationY(), id_login_layout_input.getTranslationY() - animYLayout);
            layoutTranslationY.setDuration(500);
            layoutTranslationY.start();

            // The keyboard is set GONE and the selection cleared only when the fade ends, so the
            // highlighted field stays visible while fading.
            ObjectAnimator input_alpha = ObjectAnimator.ofFloat(id_login_input_keysnumber_view, "alpha", 1f, 0f);
            input_alpha.setDuration(500);
            input_alpha.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    id_login_input_keysnumber_view.setVisibility(View.GONE);
                    input_status = -1;
                    updateInputStatus();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            input_alpha.start();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }
}
