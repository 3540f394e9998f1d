/*
 * End-to-end Robolectric tests for login and payment passwords, the user centre, the about screen
 * with its version check, sharing and help, and the hotline and customer service screens. The
 * flows run against BackendServer, which is cleared before each test and read back through
 * AccountSteps to check that stored account fields actually changed. AppHost starts and logs in
 * screens, waits for the next activity and follows navigation. AccountSteps types into fields and
 * reads SMS codes, texts and dialogs. Most flows try invalid input first, checking the latest
 * toast each time on the same screen, and then submit a valid entry.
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

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.xiaofeng.androidframework.tools.AppHost;
import com.xiaofeng.tools.AutoTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.constant.DictData;
import app.contacts.WebFragment;
import cn.sharesdk.onekeyshare.OnekeyShare;
import standin.BackendServer;

/** Login and payment passwords; the user centre, about, version, hotline and customer service. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Clearing before each test keeps accounts, codes, versions and coin records from one test out
     * of the next; each test creates its own account via startLoggedIn or AppHost.account.
     */
    @Before
    public void setUp() {
        BackendServer.startForApp().clear();
    }

    @Test
    public void changeTheLoginPasswordThenLogInAgain() {
        Activity home = AppHost.startLoggedIn("13800000001", "secret1");
        Activity safe = AppHost.start(new Intent(home, SafeCenterActivity.class));
        safe.findViewById(R.id.rl_password).performClick();
        // Waits up to the given timeout for the screen that the click on rl_password starts.
        PasswordActivity password = AppHost.waitFor(safe, PasswordActivity.class, 2000);
        // One screen instance takes every attempt. The old password is wrong, then the new ones
        // differ, then "abc" is below the five-character minimum; each rejection leaves the screen
        // open for the next try.
        passwords(password, "wrong", "secret2", "secret2");
        assertEquals("请输入正确的原始登录密码", ShadowToast.getTextOfLatestToast());
        passwords(password, "secret1", "secret2", "secret3");
        assertEquals("两次新密码输入不一致", ShadowToast.getTextOfLatestToast());
        passwords(password, "secret1", "abc", "abc");
        assertEquals("密码不能少于5位数字或字母", ShadowToast.getTextOfLatestToast());

        passwords(password, "secret1", "secret2", "secret2");
        // Success goes back to the login screen, which gets a longer wait than the screen openings
        // above.
        assertNotNull(AppHost.waitFor(password, LoginActivity.class, 5000));
        assertEquals("密码修改成功，请重新登录！", ShadowToast.getTextOfLatestToast());
        // Reading the stored account proves the server saved the new password rather than only the
        // screen accepting it.
        assertEquals("secret2", account("13800000001").get("password"));
    }

    @Test
    public void setThePaymentPasswordFromTheWebPageThenChangeIt() {
        Activity home = AppHost.startLoggedIn("13800000001", "secret1");
        ((WebFragment) ((MainActivity) home).getSupportFragmentManager().findFragmentById(R.id.main_content)).setPaypsw();
        ValidateActicity validate = AppHost.waitFor(home, ValidateActicity.class, 2000);
        // The validate screen is expected to come prefilled with the logged-in phone.
        assertEquals("13800000001", text(validate, R.id.validate_phone));
        // Requesting the code first makes the server issue one, which smsCode then reads back for
        // each attempt.
        validate.findViewById(R.id.validate_get_code).performClick();
        // Five digits are rejected; the next attempt uses six.
        validate(validate, smsCode("13800000001"), "12345", "12345");
        assertEquals("交易密码为6为数字组成", ShadowToast.getTextOfLatestToast());
        validate(validate, smsCode("13800000001"), "123456", "123456");
        // follow lets the step after the server reply run before the toast is read.
        AppHost.follow(validate, 1000);
        assertEquals("交易密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", account("13800000001").get("paymentCode"));

        Activity safe = AppHost.start(new Intent(home, SafeCenterActivity.class));
        // Once a paymentCode is stored, the safe centre marks the payment password as protected.
        assertEquals("已保护", text(safe, R.id.tx_r));
        safe.findViewById(R.id.rl_wordchange).performClick();
        PaymentActivity payment = AppHost.waitFor(safe, PaymentActivity.class, 2000);
        // The old code must match the stored 123456; the new pair 654321 and 654320 differs only
        // in its last digit.
        passwords(payment, "123456", "654321", "654320");
        assertEquals("两次新密码输入不一致", ShadowToast.getTextOfLatestToast());
        passwords(payment, "123456", "654321", "654321");
        AppHost.follow(payment, 1000);
        assertEquals("交易密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("654321", account("13800000001").get("paymentCode"));
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        // The account exists but nobody is logged in; the phone is typed before "find password" is
        // clicked so the flow has a number to send a code to.
        AppHost.account("13800000001", "secret1");
        LoginActivity login = loginScreen();
        type(login, R.id.editText1, "13800000001");
        login.findViewById(R.id.tx_find_password).performClick();
        ValidateActicity validate = AppHost.waitFor(login, ValidateActicity.class, 2000);
        validate.findViewById(R.id.validate_get_code).performClick();
        String code = smsCode("13800000001");
        // Appending "0" gives a code one digit longer than the issued one, so it can never match.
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
        // "abcd" has four characters, one under this screen's minimum of five.
        newPassword(change, "abcd", "abcd");
        assertEquals("密码不能少于5位", ShadowToast.getTextOfLatestToast());
        newPassword(change, "secret7", "secret7");
        assertNotNull(AppHost.waitFor(change, LoginActivity.class, 5000));
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("secret7", account("13800000001").get("password"));

        Activity pay = AppHost.start(new Intent(home, ChangePayWordActivity.class));
        // A mismatched pair is rejected first, then a matching pair of only five digits, then six
        // matching digits are accepted.
        newPassword(pay, "123456", "123457");
        assertEquals("两次密码输入不一致或不能为空", ShadowToast.getTextOfLatestToast());
        newPassword(pay, "12345", "12345");
        assertEquals("请输入6位数的纯数字密码", ShadowToast.getTextOfLatestToast());
        newPassword(pay, "246810", "246810");
        AppHost.follow(pay, 1000);
        assertEquals("交易密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("246810", account("13800000001").get("paymentCode"));
    }

    @Test
    public void userCentreAboutChecksTheVersionSharesHelpsAndOpensCustomerServiceChat() {
        // The server reports version 1.0 before any screen opens, so the about screen shows and
        // compares against it.
        version("1.0");
        for (String name : new String[]{"甲", "乙", "丙"}) {
            // Three coin records are added in this order; after the mine tab settles, the switcher
            // is expected to show the second one, 乙.
            BackendServer.startForApp().put("jinbi", Map.of("name", name, "num", "10"));
        }
        MainActivity home = (MainActivity) AppHost.startLoggedIn("13800000001", "secret1");
        home.findViewById(R.id.tab_mine).performClick();
        AppHost.follow(home, 1000);
        // The AutoTextView switches between child TextViews; getCurrentView returns the one now
        // shown.
        assertEquals("●恭喜乙获得10金币", ((TextView) ((AutoTextView) home.findViewById(R.id.switcher03)).getCurrentView()).getText());
        AppHost.tap(home.findViewById(R.id.bt_1_7));
        SettingAboutActivity about = AppHost.waitFor(home, SettingAboutActivity.class, 2000);
        assertEquals("当前版本：1.0", text(about, R.id.tv_vison));
        about.findViewById(R.id.about_check).performClick();
        assertEquals("您当前是最新版本1.0", ShadowToast.getTextOfLatestToast());
        about.findViewById(R.id.to_fenxiang).performClick();
        // idle runs queued main-thread work so the share has completed before SHARES is read.
        AppHost.idle();
        // SHARES accumulates records, so the last one belongs to the share just triggered.
        Map<String, Object> share = OnekeyShare.SHARES.get(OnekeyShare.SHARES.size() - 1);
        assertEquals("共享资源共享金", share.get("title"));
        assertEquals("complete", share.get("result"));
        about.findViewById(R.id.about_help).performClick();
        // follow returns the activity the help click started, whose title is then read.
        assertEquals("使用帮助", text(AppHost.follow(about, 300), R.id.text_title));

        about.findViewById(R.id.lianxikefu).performClick();
        Activity service = AppHost.waitFor(about, Customerservice.class, 2000);
        service.findViewById(R.id.lianxigongzuorenyuan).performClick();
        Activity group = AppHost.waitFor(service, Group_cjhatActivity.class, 2000);
        group.findViewById(R.id.Text2).performClick();
        Activity chat = AppHost.follow(group, 500);
        // The chat screen is matched by class name string rather than by class literal.
        assertEquals("com.easemob.chatuidemo.activity.ChatActivity", chat.getClass().getName());
        assertEquals("客服", chat.getIntent().getStringExtra("userPickeName"));
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndNoneSaysSo() {
        // No version record exists after setUp, so the check must fail with "获取版本失败".
        MainActivity home = (MainActivity) AppHost.startLoggedIn("13800000001", "secret1");
        Activity about = AppHost.start(new Intent(home, SettingAboutActivity.class));
        about.findViewById(R.id.about_check).performClick();
        assertEquals("获取版本失败", ShadowToast.getTextOfLatestToast());

        version("2.0");
        // A fresh login after the server reports 2.0; the about screen is reached through the mine
        // tab this time.
        home = (MainActivity) AppHost.startLoggedIn("13800000001", "secret1");
        home.findViewById(R.id.tab_mine).performClick();
        AppHost.idle();
        home.findViewById(R.id.bt_1_7).performClick();
        about = AppHost.waitFor(home, SettingAboutActivity.class, 2000);
        about.findViewById(R.id.about_check).performClick();
        assertEquals("检测到最新版本(2.0)请选择是否更新", dialogText());
        // Confirming the update dialog starts the download.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        // the download starts under a progress dialog; the package itself is not on the stand-in
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void hotlineAsksForTheCallPermissionThenDials() {
        Activity home = AppHost.startLoggedIn("13800000001", "secret1");
        Activity service = AppHost.start(new Intent(home, Customerservice.class));
        service.findViewById(R.id.lianxidanhua).performClick();
        Contact_telephoneActivity hotline = AppHost.waitFor(service, Contact_telephoneActivity.class, 2000);
        // Denying CALL_PHONE first makes the screen show its own "权限申请" dialog before the system
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        hotline.findViewById(R.id.b_d_2).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("权限申请", ((TextView) ask.findViewById(R.id.title)).getText().toString());
        ask.findViewById(R.id.submit).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(hotline).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The result is delivered with request code 512 directly, so it must match the code the
        // hotline screen asks with; a grant must lead to an ACTION_CALL intent.
        hotline.onRequestPermissionsResult(512, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CALL, shadowOf(hotline).getNextStartedActivity().getAction());
    }

    /** 联系我们 → a call button, the call permission asked for and the request interrupted (empty results): the screen stays. */
    @Test
    public void contactUsCallWhoseRequestIsInterruptedStaysOpen() {
        Activity home = AppHost.startLoggedIn("13800000001", "secret1");
        Activity about = AppHost.start(new Intent(home, SettingAboutActivity.class));
        about.findViewById(R.id.about_conn).performClick();
        ConnectionActivity contact = AppHost.waitFor(about, ConnectionActivity.class, 2000);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        contact.findViewById(R.id.Connection_call1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        // The empty arrays model an interrupted request, reusing the code of the last recorded
        // request.
        contact.onRequestPermissionsResult(shadowOf(contact).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertFalse(contact.isFinishing());
    }

    /**
     * Fills the old and two new password fields and presses ensure; PasswordActivity and
     * PaymentActivity are both driven through these same view ids.
     */
    private void passwords(Activity screen, String old, String first, String second) {
        type(screen, R.id.old_pass1, old);
        type(screen, R.id.new_pass1, first);
        type(screen, R.id.new_pass2, second);
        screen.findViewById(R.id.btn_ensure).performClick();
    }

    /**
     * Types the two new-password fields and presses sure; ChangePassWordActivity and
     * ChangePayWordActivity both use these ids.
     */
    private void newPassword(Activity screen, String first, String second) {
        type(screen, R.id.reg_main_etpass_validate, first);
        type(screen, R.id.reg_main_etpasstwo_validate, second);
        screen.findViewById(R.id.reg_main_btn_sure_validate).performClick();
    }

    /**
     * Fills code, new password and repeat on the validate screen, then submits.
     */
    private void validate(ValidateActicity screen, String code, String first, String second) {
        type(screen, R.id.validate_code, code);
        type(screen, R.id.validate_new_pass, first);
        type(screen, R.id.validate_new_pass2, second);
        screen.findViewById(R.id.validate_ensure).performClick();
    }

    /**
     * Puts the version record that both the about screen and the update check read from the
     * server.
     */
    private static void version(String version) {
        BackendServer.startForApp().put("version", Map.of("version", version));
    }
}
