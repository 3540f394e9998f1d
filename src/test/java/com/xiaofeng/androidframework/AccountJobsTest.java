package com.xiaofeng.androidframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaofeng.androidframework.tools.AppHost;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.tools.AutoTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import app.constant.DictData;
import app.contacts.WebFragment;
import cn.sharesdk.onekeyshare.OnekeyShare;
import standin.BackendServer;

/** Jobs A3 (register), A4 (login and payment passwords) and A5 (user centre, about, customer service). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static final String INVITER = "13800000009";
    private static final String NEW_PHONE = "13900000002";

    @Before
    public void setUp() {
        BackendServer.startForApp().clear();
        AppHost.account(INVITER, "inviter9");
    }

    // ---- A3 register

    @Test
    public void registerWithAnInviterThenLogIn() {
        RegisterActivity register = registerScreen();
        fillRegister(register, "新用户", NEW_PHONE, "pass22");
        type(register, R.id.reg_yaoqing, INVITER);
        register.findViewById(R.id.reg_main_yaoqing).performClick();
        AppHost.follow(register, 1000);
        assertEquals("校验正确", dialogText());
        register.findViewById(R.id.reg_main_btn_sure).performClick();

        for (int i = 0; i < 80 && !register.isFinishing(); i++) {
            AppHost.follow(register, 100);
        }
        // back on the login screen under it, which the register screen filled in
        LoginActivity login = LoginActivity.getInstance2();
        assertTrue(register.isFinishing());
        assertEquals("恭喜你注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(NEW_PHONE, text(login, R.id.editText1));
        assertEquals("pass22", text(login, R.id.editText2));
        assertEquals(INVITER, account(NEW_PHONE).get("pid"));

        ((CheckBox) login.findViewById(R.id.cb_yinsi)).setChecked(true);
        login.findViewById(R.id.login_bt).performClick();
        assertNotNull(AppHost.waitFor(login, MainActivity.class, 8000));
    }

    @Test
    public void registerRefusesABadCodeAndARegisteredPhone() {
        RegisterActivity register = registerScreen();
        register.findViewById(R.id.reg_main_btn_sure).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        fillRegister(register, "新用户", INVITER, "pass22");
        type(register, R.id.reg_code, "x" + text(register, R.id.reg_code));
        register.findViewById(R.id.reg_main_btn_sure).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        type(register, R.id.reg_code, smsCode(INVITER));
        register.findViewById(R.id.reg_main_btn_sure).performClick();
        AppHost.follow(register, 1000);
        assertEquals("手机号已注册", ShadowToast.getTextOfLatestToast());
        assertEquals(1, BackendServer.startForApp().records("account").size());
    }

    @Test
    public void anInviterTheServerRefusesBlocksRegister() {
        RegisterActivity register = registerScreen();
        fillRegister(register, "新用户", NEW_PHONE, "pass22");
        type(register, R.id.reg_yaoqing, "13700000000");
        register.findViewById(R.id.reg_main_yaoqing).performClick();
        AppHost.follow(register, 1000);
        assertEquals("该账户的会员级别不能作为您的上级", dialogText());
        register.findViewById(R.id.reg_main_btn_sure).performClick();
        assertEquals("请填写正确邀请人", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondCodeAfterTheCountdownNeedsThePictureCheck() {
        RegisterActivity register = registerScreen();
        type(register, R.id.reg_main_etphone, NEW_PHONE);
        register.findViewById(R.id.reg_main_getchecknum).performClick();
        AppHost.follow(register, 1500);
        assertTrue(text(register, R.id.reg_main_getchecknum).startsWith("剩余时间"));
        Activity top = AppHost.follow(register, 59000);
        assertEquals("获取验证码", text(register, R.id.reg_main_getchecknum));

        register.findViewById(R.id.reg_main_getchecknum).performClick();
        PictureVertifyActivity check = AppHost.waitFor(top, PictureVertifyActivity.class, 2000);
        assertEquals("图形验证", text(check, R.id.tv_top_title));
        // three slides that leave the piece at the start miss the hole
        for (int i = 0; i < 3; i++) {
            com.xiaofeng.widget.captcha.Captcha captcha = check.findViewById(R.id.captCha);
            android.widget.SeekBar bar = (android.widget.SeekBar) captcha.getChildAt(1);
            slide(bar);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
        }
        assertTrue(check.isFinishing());
        assertEquals(3, shadowOf(check).getResultCode());
        shadowOf(register).receiveResult(new Intent(register, PictureVertifyActivity.class), 3, null);
        assertEquals("验证次数过多,请重新进入", ShadowToast.getTextOfLatestToast());
        assertFalse(register.findViewById(R.id.reg_main_getchecknum).isEnabled());
    }

    // ---- older login screen and inviter step (nothing in the build starts LoginsActivity)

    @Test
    public void olderLoginTakesTheInviterStepToRegister() {
        LoginsActivity logins = (LoginsActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginsActivity.class));
        logins.findViewById(R.id.regist_bt).performClick();
        RequestActivity request = AppHost.waitFor(logins, RequestActivity.class, 2000);
        type(request, R.id.reg_et_inviter, INVITER);
        request.findViewById(R.id.reg_btn_sure).performClick();
        assertEquals("请点击校验邀请人", alertText());
        request.findViewById(R.id.reg_check).performClick();
        AppHost.follow(request, 1000);
        assertEquals("校验正确，请点击下一步", alertText());
        request.findViewById(R.id.reg_btn_sure).performClick();
        RegisterActivity register = AppHost.waitFor(request, RegisterActivity.class, 2000);
        assertEquals(INVITER, register.getIntent().getStringExtra("phone"));
    }

    @Test
    public void olderLoginLogsIn() {
        StaticUser.userPhone = null;
        AppHost.account("13800000001", "secret1");
        LoginsActivity logins = (LoginsActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginsActivity.class));
        logins.findViewById(R.id.login_bt).performClick();
        assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
        type(logins, R.id.editText1, "13800000001");
        type(logins, R.id.editText2, "secret1");
        logins.findViewById(R.id.login_bt).performClick();
        assertNotNull(AppHost.waitFor(logins, MainActivity.class, 8000));
    }

    // ---- A4 passwords

    @Test
    public void changeTheLoginPasswordThenLogInAgain() {
        Activity home = AppHost.startLoggedIn("13800000001", "secret1");
        Activity safe = AppHost.start(new Intent(home, SafeCenterActivity.class));
        safe.findViewById(R.id.rl_password).performClick();
        PasswordActivity password = AppHost.waitFor(safe, PasswordActivity.class, 2000);
        passwords(password, "wrong", "secret2", "secret2");
        assertEquals("请输入正确的原始登录密码", ShadowToast.getTextOfLatestToast());
        passwords(password, "secret1", "secret2", "secret3");
        assertEquals("两次新密码输入不一致", ShadowToast.getTextOfLatestToast());
        passwords(password, "secret1", "abc", "abc");
        assertEquals("密码不能少于5位数字或字母", ShadowToast.getTextOfLatestToast());

        passwords(password, "secret1", "secret2", "secret2");
        assertNotNull(AppHost.waitFor(password, LoginActivity.class, 5000));
        assertEquals("密码修改成功，请重新登录！", ShadowToast.getTextOfLatestToast());
        assertEquals("secret2", account("13800000001").get("password"));
    }

    @Test
    public void setThePaymentPasswordFromTheWebPageThenChangeIt() {
        Activity home = AppHost.startLoggedIn("13800000001", "secret1");
        ((WebFragment) ((MainActivity) home).getSupportFragmentManager().findFragmentById(R.id.main_content)).setPaypsw();
        ValidateActicity validate = AppHost.waitFor(home, ValidateActicity.class, 2000);
        assertEquals("13800000001", text(validate, R.id.validate_phone));
        validate.findViewById(R.id.validate_get_code).performClick();
        validate(validate, smsCode("13800000001"), "12345", "12345");
        assertEquals("交易密码为6为数字组成", ShadowToast.getTextOfLatestToast());
        validate(validate, smsCode("13800000001"), "123456", "123456");
        AppHost.follow(validate, 1000);
        assertEquals("交易密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", account("13800000001").get("paymentCode"));

        Activity safe = AppHost.start(new Intent(home, SafeCenterActivity.class));
        assertEquals("已保护", text(safe, R.id.tx_r));
        safe.findViewById(R.id.rl_wordchange).performClick();
        PaymentActivity payment = AppHost.waitFor(safe, PaymentActivity.class, 2000);
        passwords(payment, "123456", "654321", "654320");
        assertEquals("两次新密码输入不一致", ShadowToast.getTextOfLatestToast());
        passwords(payment, "123456", "654321", "654321");
        AppHost.follow(payment, 1000);
        assertEquals("交易密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("654321", account("13800000001").get("paymentCode"));
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        AppHost.account("13800000001", "secret1");
        LoginActivity login = loginScreen();
        type(login, R.id.editText1, "13800000001");
        login.findViewById(R.id.tx_find_password).performClick();
        ValidateActicity validate = AppHost.waitFor(login, ValidateActicity.class, 2000);
        validate.findViewById(R.id.validate_get_code).performClick();
        String code = smsCode("13800000001");
        validate(validate, code + "0", "secret5", "secret5");
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        validate(validate, code, "secret5", "secret6");
        assertEquals("两次新密码输入不一致", ShadowToast.getTextOfLatestToast());
        validate(validate, code, "secret5", "secret5");
        assertNotNull(AppHost.waitFor(validate, LoginActivity.class, 5000));
        assertEquals("密码修改成功，请重新登录！", ShadowToast.getTextOfLatestToast());
        assertEquals("secret5", account("13800000001").get("password"));
    }

    @Test
    public void newPasswordScreensThatNothingStartsSetBothPasswords() {
        Activity home = AppHost.startLoggedIn("13800000001", "secret1");
        // the phone the login-password screen posts, left by the screen before it (none in the source)
        DictData.CHANGE_PASSWORD_TYPE = "13800000001";
        Activity change = AppHost.start(new Intent(home, ChangePassWordActivity.class));
        newPassword(change, "abcd", "abcd");
        assertEquals("密码不能少于5位", ShadowToast.getTextOfLatestToast());
        newPassword(change, "secret7", "secret7");
        assertNotNull(AppHost.waitFor(change, LoginActivity.class, 5000));
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("secret7", account("13800000001").get("password"));

        Activity pay = AppHost.start(new Intent(home, ChangePayWordActivity.class));
        newPassword(pay, "123456", "123457");
        assertEquals("两次密码输入不一致或不能为空", ShadowToast.getTextOfLatestToast());
        newPassword(pay, "12345", "12345");
        assertEquals("请输入6位数的纯数字密码", ShadowToast.getTextOfLatestToast());
        newPassword(pay, "246810", "246810");
        AppHost.follow(pay, 1000);
        assertEquals("交易密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("246810", account("13800000001").get("paymentCode"));
    }

    // ---- A5 user centre, about, customer service

    @Test
    public void userCentreAboutChecksTheVersionAndOpensCustomerServiceChat() {
        version("1.0");
        for (String name : new String[]{"甲", "乙", "丙"}) {
            BackendServer.startForApp().put("jinbi", Map.of("name", name, "num", "10"));
        }
        MainActivity home = (MainActivity) AppHost.startLoggedIn("13800000001", "secret1");
        home.findViewById(R.id.tab_mine).performClick();
        AppHost.follow(home, 1000);
        assertEquals("●恭喜乙获得10金币", ((TextView) ((AutoTextView) home.findViewById(R.id.switcher03)).getCurrentView()).getText());
        home.findViewById(R.id.bt_1_7).performClick();
        SettingAboutActivity about = AppHost.waitFor(home, SettingAboutActivity.class, 2000);
        assertEquals("当前版本：1.0", text(about, R.id.tv_vison));
        about.findViewById(R.id.about_check).performClick();
        assertEquals("您当前是最新版本1.0", ShadowToast.getTextOfLatestToast());
        about.findViewById(R.id.to_fenxiang).performClick();
        AppHost.idle();
        Map<String, Object> share = OnekeyShare.SHARES.get(OnekeyShare.SHARES.size() - 1);
        assertEquals("共享资源共享金", share.get("title"));
        assertEquals("complete", share.get("result"));

        about.findViewById(R.id.lianxikefu).performClick();
        Activity service = AppHost.waitFor(about, Customerservice.class, 2000);
        service.findViewById(R.id.lianxigongzuorenyuan).performClick();
        Activity group = AppHost.waitFor(service, Group_cjhatActivity.class, 2000);
        group.findViewById(R.id.Text2).performClick();
        Activity chat = AppHost.follow(group, 500);
        assertEquals("com.easemob.chatuidemo.activity.ChatActivity", chat.getClass().getName());
        assertEquals("客服", chat.getIntent().getStringExtra("userPickeName"));
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndNoneSaysSo() {
        MainActivity home = (MainActivity) AppHost.startLoggedIn("13800000001", "secret1");
        Activity about = AppHost.start(new Intent(home, SettingAboutActivity.class));
        about.findViewById(R.id.about_check).performClick();
        assertEquals("获取版本失败", ShadowToast.getTextOfLatestToast());

        version("2.0");
        home = (MainActivity) AppHost.startLoggedIn("13800000001", "secret1");
        home.findViewById(R.id.tab_mine).performClick();
        AppHost.idle();
        home.findViewById(R.id.bt_1_7).performClick();
        about = AppHost.waitFor(home, SettingAboutActivity.class, 2000);
        about.findViewById(R.id.about_check).performClick();
        assertEquals("检测到最新版本(2.0)请选择是否更新", dialogText());
    }

    @Test
    public void hotlineAsksForTheCallPermissionThenDials() {
        Activity home = AppHost.startLoggedIn("13800000001", "secret1");
        Activity service = AppHost.start(new Intent(home, Customerservice.class));
        service.findViewById(R.id.lianxidanhua).performClick();
        Contact_telephoneActivity hotline = AppHost.waitFor(service, Contact_telephoneActivity.class, 2000);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        hotline.findViewById(R.id.b_d_2).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("权限申请", ((TextView) ask.findViewById(R.id.title)).getText().toString());
        ask.findViewById(R.id.submit).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(hotline).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        hotline.onRequestPermissionsResult(512, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CALL, shadowOf(hotline).getNextStartedActivity().getAction());
    }

    // ---- helpers

    /** First launch as a guest, the home page's login link, then 注册. */
    private RegisterActivity registerScreen() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.regist_bt).performClick();
        return AppHost.waitFor(login, RegisterActivity.class, 2000);
    }

    private LoginActivity loginScreen() {
        Activity splash = AppHost.launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        MainActivity home = AppHost.waitFor(splash, MainActivity.class, 8000);
        ((WebFragment) home.getSupportFragmentManager().findFragmentById(R.id.main_content)).jumpToLoginActivity();
        return AppHost.waitFor(home, LoginActivity.class, 2000);
    }

    /** Name, phone, an SMS code asked for and read, the password twice, the privacy box ticked. */
    private void fillRegister(RegisterActivity register, String name, String phone, String password) {
        type(register, R.id.reg_main_name, name);
        type(register, R.id.reg_main_etphone, phone);
        register.findViewById(R.id.reg_main_getchecknum).performClick();
        type(register, R.id.reg_code, smsCode(phone));
        type(register, R.id.reg_main_etpass, password);
        type(register, R.id.reg_main_etpasstwo, password);
        ((CheckBox) register.findViewById(R.id.cb_yinsi)).setChecked(true);
    }

    private void passwords(Activity screen, String old, String first, String second) {
        type(screen, R.id.old_pass1, old);
        type(screen, R.id.new_pass1, first);
        type(screen, R.id.new_pass2, second);
        screen.findViewById(R.id.btn_ensure).performClick();
    }

    private void newPassword(Activity screen, String first, String second) {
        type(screen, R.id.reg_main_etpass_validate, first);
        type(screen, R.id.reg_main_etpasstwo_validate, second);
        screen.findViewById(R.id.reg_main_btn_sure_validate).performClick();
    }

    private void validate(ValidateActicity screen, String code, String first, String second) {
        type(screen, R.id.validate_code, code);
        type(screen, R.id.validate_new_pass, first);
        type(screen, R.id.validate_new_pass2, second);
        screen.findViewById(R.id.validate_ensure).performClick();
    }

    /** A drag of the slider that lets go where it started. */
    private static void slide(android.widget.SeekBar bar) {
        long t = android.os.SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, y, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 1, y, 0));
    }

    private static void version(String version) {
        BackendServer.startForApp().put("version", Map.of("version", version));
    }

    /** The code of the newest SMS the app had the server send to the phone (what the person reads). */
    private static String smsCode(String phone) {
        for (int i = 0; i < 100; i++) {
            List<Map<String, String>> sent = BackendServer.startForApp().records("sms");
            for (int j = sent.size() - 1; j >= 0; j--) {
                if (phone.equals(sent.get(j).get("pahe"))) {
                    return sent.get(j).get("yanz");
                }
            }
            AppHost.sleep(50);
        }
        throw new AssertionError("no SMS code sent to " + phone);
    }

    private static Map<String, String> account(String phone) {
        for (Map<String, String> account : BackendServer.startForApp().records("account")) {
            if (phone.equals(account.get("user"))) {
                return account;
            }
        }
        throw new AssertionError("no account " + phone);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString();
    }

    private static String alertText() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }
}
