/*
 * Tests the login screen and login state. It covers the on-screen keypad filling the staff id,
 * phone and password fields; refusals with their messages; a remembered staff member filling the
 * form; a same-day login skipping the screen at the next start; and a rejected token sending the
 * user back to log in. Each test starts the app, follows it to LoginActivity or MainActivity, and
 * checks views, the APPLoginUtil staff bean and SpUtil preferences.
 */
package com.bralerio.posapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bralerio.posapp.base.SpUtil;
import com.bralerio.posapp.http.OkHttpBuilder;
import com.bralerio.posapp.util.APPLoginUtil;
import com.bralerio.posapp.util.APPThemeUtil;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import apiserver.StandInApiServer;

public class LoginTest extends AppTestBase {

    /** Presses the keypad's keys for the given digits. */
    private static void keys(LoginActivity login, String digits) {
        // Each character maps to the view id named btn_num plus that character, looked up by name
        // at run time.
        for (char c : digits.toCharArray()) {
            int id = login.getResources().getIdentifier("btn_num" + c, "id", login.getPackageName());
            login.findViewById(id).performClick();
        }
    }

    private static String text(LoginActivity login, int id) {
        return ((TextView) login.findViewById(id)).getText().toString();
    }

    @Test
    public void keypadFillsTheFieldsAndARightLoginOpensMain() throws Exception {
        LoginActivity login = follow(startApp(), LoginActivity.class);
        View keypad = login.findViewById(R.id.id_login_input_keysnumber_view);
        // The keypad stays hidden until a field is tapped.
        assertEquals(View.GONE, keypad.getVisibility());

        login.findViewById(R.id.id_login_et_staffid).performClick();
        assertEquals(View.VISIBLE, keypad.getVisibility());
        // Typing 80019 and then pressing btn_numDel removes the last digit, leaving 8001.
        keys(login, "80019");
        login.findViewById(R.id.btn_numDel).performClick();
        // Tapping another field sends the keypad's keys to that field.
        login.findViewById(R.id.id_login_et_phone).performClick();
        keys(login, "13800000001");
        login.findViewById(R.id.id_login_et_psd).performClick();
        keys(login, "888888");
        assertEquals("8001", text(login, R.id.id_login_et_staffid));
        assertEquals("13800000001", text(login, R.id.id_login_et_phone));
        assertEquals("888888", text(login, R.id.id_login_et_psd));

        // btn_numOK submits the form; on success the login activity finishes and MainActivity
        // follows.
        login.findViewById(R.id.btn_numOK).performClick();
        waitUntil(login::isFinishing);
        MainActivity main = follow(login, MainActivity.class);
        // The staff bar shows the staff name followed by the id in brackets.
        assertEquals("周老板 [ 8001 ]", ((TextView) main.findViewById(R.id.id_main_tv_staff)).getText().toString());
        assertEquals("8001", APPLoginUtil.getInstance().getNowLoginStaffBean().getStaffId());
        assertFalse(APPLoginUtil.getInstance().getNowLoginStaffBean().getToken().isEmpty());
        // A successful login also saves the theme colour preference.
        assertEquals("3b8dc3", SpUtil.getInstance().getStringValue(APPThemeUtil.APP_THEME_COLOR));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        LoginActivity login = follow(startApp(), LoginActivity.class);
        submitLogin(login, "8001", "13800000001", "111111");
        waitUntil(() -> snackText(login) != null);
        // The message comes from the server's reply, and no staff member is recorded as logged in.
        assertEquals("工号、手机号或密码错误", snackText(login));
        assertFalse(login.isFinishing());
        assertNull(APPLoginUtil.getInstance().getNowLoginStaffBean());
    }

    @Test
    public void shortOrEmptyFieldsAreRefusedWithTheirMessage() {
        LoginActivity login = follow(startApp(), LoginActivity.class);
        // Each case is staff id, phone, password and expected message: an empty and a one-digit
        // staff id, a ten-digit phone and a one-digit password.
        String[][] cases = {
                {"", "13800000001", "888888", "请输入正确的工号"},
                {"8", "13800000001", "888888", "请输入正确的工号"},
                {"8001", "1380000000", "888888", "请输入正确的手机号"},
                {"8001", "13800000001", "8", "请输入正确的密码"},
        };
        for (String[] c : cases) {
            // The same activity takes every case, since each refusal leaves it open.
            submitLogin(login, c[0], c[1], c[2]);
            idle();
            assertEquals(c[3], snackText(login));
        }
        assertFalse(login.isFinishing());
    }

    @Test
    public void aRememberedStaffsPhoneAndPasswordAreFilledInFromTheStaffId() throws Exception {
        LoginActivity first = follow(startApp(), LoginActivity.class);
        ((CheckBox) first.findViewById(R.id.id_login_ccb_remember_psd)).setChecked(true);
        submitLogin(first, "8001", "13800000001", "888888");
        waitUntil(first::isFinishing);
        // The second login runs in a new LoginActivity with remember left as it starts.
        LoginActivity second = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submitLogin(second, "8003", "13800000003", "333333");
        waitUntil(second::isFinishing);
        // the password of a staff who is not remembered is kept nowhere
        assertFalse(SpUtil.getInstance().getStringValue("KEYS_STAFF_LIST_INFO").contains("333333"));
        assertFalse(SpUtil.getInstance().getStringValue("KEYS_STAFF_INFO").contains("333333"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        CheckBox remember = login.findViewById(R.id.id_login_ccb_remember_psd);
        login.findViewById(R.id.id_login_et_staffid).performClick();
        keys(login, "8003");
        // Typing a staff id that was not remembered fills nothing and leaves remember unchecked.
        assertEquals("", text(login, R.id.id_login_et_phone));
        assertFalse(remember.isChecked());
        // btn_numclear empties the staff id before the remembered one is typed.
        login.findViewById(R.id.btn_numclear).performClick();
        keys(login, "8001");
        // The remembered 8001 fills its phone and password and ticks remember.
        assertEquals("13800000001", text(login, R.id.id_login_et_phone));
        assertEquals("888888", text(login, R.id.id_login_et_psd));
        assertTrue(remember.isChecked());
    }

    @Test
    public void aLoginRecordedTodaySkipsTheLoginScreenAtTheNextStart() throws Exception {
        LoginActivity login = follow(startApp(), LoginActivity.class);
        submitLogin(login, "8001", "13800000001", "888888");
        waitUntil(login::isFinishing);
        resetSingletons(); // the next start: a new process, only the preferences kept
        // With today's login saved, the start goes straight to MainActivity.
        MainActivity main = follow(startApp(), MainActivity.class);
        assertEquals("周老板 [ 8001 ]", ((TextView) main.findViewById(R.id.id_main_tv_staff)).getText().toString());

        // the same login, recorded a day earlier
        SpUtil.getInstance().setLongValue("CTKK_KEYS_STAFF_LAST_LOGIN_TIME", System.currentTimeMillis() - 86400000L);
        // 86400000 ms is 24 hours; once the recorded login is a day old, the start lands on
        // LoginActivity again.
        follow(startApp(), LoginActivity.class);
    }

    @Test
    public void anInvalidTokenBringsTheReloginDialogAndThenTheLoginScreen() throws Exception {
        MainActivity main = loginAsBoss();
        // the stand-in keeps its tokens in memory: started again, it knows none of them
        server.stop();
        server = new StandInApiServer();
        // Port 0 lets the new server take a free port, which start returns; the system property
        // points the app's requests at that port.
        System.setProperty(OkHttpBuilder.KEY_API_HOST, "http://127.0.0.1:" + server.start(0));

        // Any request with the old token now fails, and tapping the toast image sends one.
        main.findViewById(R.id.id_main_img_toast).performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("LoginInvalidDialog") != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("LoginInvalidDialog")).getDialog();
        assertTrue(dialog.isShowing());
        assertEquals("登录已失效，请重新登录", shadowOf(dialog).getMessage().toString());
        // The dialog's positive button leads to LoginActivity, after which useLoginPos reports
        // true.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        follow(main, LoginActivity.class);
        assertTrue(APPLoginUtil.getInstance().useLoginPos());
    }
}
