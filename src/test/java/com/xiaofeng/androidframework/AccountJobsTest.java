/*
 * Robolectric tests drive registration, the login screen and the older login screen through clicks
 * and typed text, reaching the register screen from a guest's first launch and the home page's
 * login link. They check toasts, dialogs, the screens that open and the records the local
 * BackendServer holds. Each test starts from a cleared server that holds only the inviter account
 * setUp adds. SMS codes are read back from the server's "sms" records through AccountSteps, so a
 * code must be asked for before it is read. AppHost.follow and waitFor move the clock so replies
 * and screen changes land before each check.
 */
package com.xiaofeng.androidframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.xiaofeng.androidframework.AccountSteps.account;
import static com.xiaofeng.androidframework.AccountSteps.dialogText;
import static com.xiaofeng.androidframework.AccountSteps.loginScreen;
import static com.xiaofeng.androidframework.AccountSteps.smsCode;
import static com.xiaofeng.androidframework.AccountSteps.text;
import static com.xiaofeng.androidframework.AccountSteps.type;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.xiaofeng.androidframework.tools.AppHost;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.widget.captcha.Captcha;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.BackendServer;

/** Registering an account (SMS code, inviter, picture check) and the older login and inviter step. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The account setUp makes: it is a valid inviter, and in the refusal test it is the phone that
     * is already registered.
     */
    private static final String INVITER = "13800000009";
    /**
     * No account exists for this phone, so registering it can succeed.
     */
    private static final String NEW_PHONE = "13900000002";

    @Before
    public void setUp() {
        // Clearing first keeps records from earlier tests out, so the later count of 1 account
        // means only the inviter.
        BackendServer.startForApp().clear();
        AppHost.account(INVITER, "inviter9");
    }

    @Test
    public void registerWithAnInviterThenLogIn() {
        RegisterActivity register = registerScreen();
        fillRegister(register, "新用户", NEW_PHONE, "pass22");
        type(register, R.id.reg_yaoqing, INVITER);
        register.findViewById(R.id.reg_main_yaoqing).performClick();
        // Gives the inviter check's reply a second to arrive and show its dialog.
        AppHost.follow(register, 1000);
        assertEquals("校验正确", dialogText());
        register.findViewById(R.id.reg_main_btn_sure).performClick();

        // Polls in 100 ms steps, up to 80 of them (8 s), and stops as soon as the register screen
        // is finishing.
        for (int i = 0; i < 80 && !register.isFinishing(); i++) {
            AppHost.follow(register, 100);
        }
        // back on the login screen under it, which the register screen filled in
        LoginActivity login = LoginActivity.getInstance2();
        assertTrue(register.isFinishing());
        assertEquals("恭喜你注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(NEW_PHONE, text(login, R.id.editText1));
        assertEquals("pass22", text(login, R.id.editText2));
        // The new account's "pid" holds the inviter's phone, which shows the checked inviter was
        // stored with it.
        assertEquals(INVITER, account(NEW_PHONE).get("pid"));

        ((CheckBox) login.findViewById(R.id.cb_yinsi)).setChecked(true);
        // The privacy box was ticked on the line above because login needs it.
        login.findViewById(R.id.login_bt).performClick();
        assertNotNull(AppHost.waitFor(login, MainActivity.class, 8000));
    }

    @Test
    public void registerRefusesABadCodeNoConsentAndARegisteredPhone() {
        RegisterActivity register = registerScreen();
        // Sent with an empty form, the name is the check that answers first.
        register.findViewById(R.id.reg_main_btn_sure).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        // INVITER is already registered, so this form gets past the code and consent checks and is
        // refused only at the end.
        fillRegister(register, "新用户", INVITER, "pass22");
        // Prefixing "x" to the code the screen holds makes it differ from the SMS code.
        type(register, R.id.reg_code, "x" + text(register, R.id.reg_code));
        register.findViewById(R.id.reg_main_btn_sure).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // The right code goes back in and only consent is withdrawn, so the consent check is the
        // one that answers.
        type(register, R.id.reg_code, smsCode(INVITER));
        ((CheckBox) register.findViewById(R.id.cb_yinsi)).setChecked(false);
        register.findViewById(R.id.reg_main_btn_sure).performClick();
        assertEquals("请您同意隐私政策与用户协议,我们会非常注重您的隐私安全", ShadowToast.getTextOfLatestToast());
        register.findViewById(R.id.tv_yinsi).performClick();
        Activity privacy = AppHost.follow(register, 300);
        assertEquals("隐私政策与用户协议", text(privacy, R.id.text_title));

        ((CheckBox) register.findViewById(R.id.cb_yinsi)).setChecked(true);
        register.findViewById(R.id.reg_main_btn_sure).performClick();
        // With code and consent in order, the request reaches the server, which refuses the
        // registered phone.
        AppHost.follow(register, 1000);
        assertEquals("手机号已注册", ShadowToast.getTextOfLatestToast());
        // Still only the setUp account, so the refused registration wrote nothing.
        assertEquals(1, BackendServer.startForApp().records("account").size());
    }

    @Test
    public void anInviterTheServerRefusesBlocksRegister() {
        RegisterActivity register = registerScreen();
        fillRegister(register, "新用户", NEW_PHONE, "pass22");
        // No account was made for this number; the server's inviter check answers with the refusal
        // that the dialog shows.
        type(register, R.id.reg_yaoqing, "13700000000");
        register.findViewById(R.id.reg_main_yaoqing).performClick();
        AppHost.follow(register, 1000);
        assertEquals("该账户的会员级别不能作为您的上级", dialogText());
        // After a refused check, submitting stops at the inviter instead of registering.
        register.findViewById(R.id.reg_main_btn_sure).performClick();
        assertEquals("请填写正确邀请人", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondCodeAfterTheCountdownNeedsThePictureCheck() {
        RegisterActivity register = registerScreen();
        type(register, R.id.reg_main_etphone, NEW_PHONE);
        register.findViewById(R.id.reg_main_getchecknum).performClick();
        // After 1.5 s the button shows the countdown instead of its label.
        AppHost.follow(register, 1500);
        assertTrue(text(register, R.id.reg_main_getchecknum).startsWith("剩余时间"));
        // Another 59 s, 60.5 s in all, ends the countdown; the screen then on top is kept to wait
        // from.
        Activity top = AppHost.follow(register, 59000);
        assertEquals("获取验证码", text(register, R.id.reg_main_getchecknum));

        // A second request opens the picture check instead of sending an SMS.
        register.findViewById(R.id.reg_main_getchecknum).performClick();
        PictureVertifyActivity check = AppHost.waitFor(top, PictureVertifyActivity.class, 2000);
        assertEquals("图形验证", text(check, R.id.tv_top_title));
        // three slides that leave the piece at the start miss the hole
        for (int i = 0; i < 3; i++) {
            Captcha captcha = check.findViewById(R.id.captCha);
            // The slider is the Captcha's second child view.
            SeekBar bar = (SeekBar) captcha.getChildAt(1);
            slide(bar);
            // Runs 2.1 s of the main looper's delayed work after each miss before the next slide.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        }
        assertTrue(check.isFinishing());
        // After the third miss the picture check closes with result code 3.
        assertEquals(3, shadowOf(check).getResultCode());
        // The test hands the register screen that same result code itself.
        shadowOf(register).receiveResult(new Intent(register, PictureVertifyActivity.class), 3, null);
        assertEquals("验证次数过多,请重新进入", ShadowToast.getTextOfLatestToast());
        // Too many misses leave the code button disabled.
        assertFalse(register.findViewById(R.id.reg_main_getchecknum).isEnabled());
    }

    @Test
    public void olderLoginTakesTheInviterStepToRegister() {
        LoginsActivity logins = (LoginsActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginsActivity.class));
        logins.findViewById(R.id.regist_bt).performClick();
        RequestActivity request = AppHost.waitFor(logins, RequestActivity.class, 2000);
        type(request, R.id.reg_et_inviter, INVITER);
        // Pressing next before the inviter is checked is refused with an alert.
        request.findViewById(R.id.reg_btn_sure).performClick();
        assertEquals("请点击校验邀请人", alertText());
        request.findViewById(R.id.reg_check).performClick();
        AppHost.follow(request, 1000);
        assertEquals("校验正确，请点击下一步", alertText());
        request.findViewById(R.id.reg_btn_sure).performClick();
        RegisterActivity register = AppHost.waitFor(request, RegisterActivity.class, 2000);
        // The checked inviter's phone goes to the register screen as its "phone" extra.
        assertEquals(INVITER, register.getIntent().getStringExtra("phone"));
    }

    @Test
    public void olderLoginLogsIn() {
        // Clears the shared user phone so the older login starts with no user.
        StaticUser.userPhone = null;
        AppHost.account("13800000001", "secret1");
        LoginsActivity logins = (LoginsActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginsActivity.class));
        logins.findViewById(R.id.login_bt).performClick();
        // Both fields empty are refused before any request.
        assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
        type(logins, R.id.editText1, "13800000001");
        type(logins, R.id.editText2, "secret1");
        logins.findViewById(R.id.login_bt).performClick();
        assertNotNull(AppHost.waitFor(logins, MainActivity.class, 8000));
    }

    /** First launch as a guest, the home page's login link, then 注册. */
    private RegisterActivity registerScreen() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.regist_bt).performClick();
        return AppHost.waitFor(login, RegisterActivity.class, 2000);
    }

    /** Name, phone, an SMS code asked for and read, the password twice, the privacy box ticked. */
    private void fillRegister(RegisterActivity register, String name, String phone, String password) {
        type(register, R.id.reg_main_name, name);
        type(register, R.id.reg_main_etphone, phone);
        // Asking for the code writes the "sms" record that smsCode reads on the next line.
        register.findViewById(R.id.reg_main_getchecknum).performClick();
        type(register, R.id.reg_code, smsCode(phone));
        type(register, R.id.reg_main_etpass, password);
        type(register, R.id.reg_main_etpasstwo, password);
        ((CheckBox) register.findViewById(R.id.cb_yinsi)).setChecked(true);
    }

    /** A drag of the slider that lets go where it started. */
    private static void slide(SeekBar bar) {
        // Down and up at the same x of 1, 50 ms apart, halfway down the bar, so the slider ends
        // where it began.
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, y, 0));
    }

    private static String alertText() {
        // The older screens show AlertDialogs, so the text is the dialog's message instead of an
        // R.id.content view.
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }
}
