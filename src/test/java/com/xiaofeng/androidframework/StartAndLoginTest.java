/*
 * Drives the app from its launcher under Robolectric through first-launch consent, auto-login from
 * a saved login, manual login, the password-visibility toggle and QQ binding. Before each test,
 * setUp empties BackendServer and puts one account on it. Each test then seeds preferences through
 * AppHost.savedLogin and launches with AppHost.launch. AppHost.waitFor or follow then runs the
 * main looper and starts each activity the app asks for, until the expected screen is on top.
 */
package com.xiaofeng.androidframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;

import com.xiaofeng.androidframework.tools.AppHost;
import com.xiaofeng.entity.StaticUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import standin.BackendServer;

/** First launch, auto-login and logging in, from the launcher, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    @Before
    public void setUp() {
        // Clearing drops records from earlier tests, such as a bound qqId, so the QQ test can read
        // its single account at index 0.
        BackendServer.startForApp().clear();
        // The extra pairs override the derived defaults: staffid would be "1"+"0001" = "10001" but
        // becomes "101", and sccId becomes "201", which is what savedLoginLogsInAutomatically
        // expects in StaticUser.
        AppHost.account("13800000001", "secret1", "staffid", "101", "sccId", "201");
    }

    private void saved(String phone, String password) {
        AppHost.savedLogin(phone, password);
    }

    @Test
    public void firstLaunchAsksConsentThenOpensHomeAsGuest() {
        // No savedLogin here, so warmPrompt has no isFirst yet, and its default of true makes the
        // app show the consent dialog.
        Activity splash = AppHost.launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        assertNotNull(AppHost.waitFor(splash, MainActivity.class, 8000));
        // Agreeing must store isFirst as false; read with a default of true, the assert fails if
        // nothing was written.
        assertEquals(false, RuntimeEnvironment.getApplication()
                .getSharedPreferences("warmPrompt", Context.MODE_PRIVATE).getBoolean("isFirst", true));
    }

    @Test
    public void savedLoginLogsInAutomatically() {
        saved("13800000001", "secret1");
        assertNotNull(AppHost.waitFor(AppHost.launch(), MainActivity.class, 8000));
        assertEquals("101", StaticUser.userId);
        assertEquals("201", StaticUser.userid);
    }

    @Test
    public void savedLoginThatTheServerRefusesOpensLogin() {
        // "wrong" does not match the "secret1" that setUp gave the account, so the server rejects
        // the automatic login.
        saved("13800000001", "wrong");
        assertNotNull(AppHost.waitFor(AppHost.launch(), LoginActivity.class, 8000));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    /** The login screen, reached the way the app reaches it: a saved login the server refuses. */
    private LoginActivity loginScreen(String phone, String password) {
        // The saved phone and password are fixed whatever the arguments; "refused" only makes
        // auto-login fail so the app falls back to LoginActivity.
        saved("13800000001", "refused");
        LoginActivity login = AppHost.waitFor(AppHost.launch(), LoginActivity.class, 8000);
        ((EditText) login.findViewById(R.id.editText1)).setText(phone);
        ((EditText) login.findViewById(R.id.editText2)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_yinsi)).setChecked(true);
        return login;
    }

    @Test
    public void loginWithPhoneAndPasswordOpensHome() {
        LoginActivity login = loginScreen("13800000001", "secret1");
        login.findViewById(R.id.login_bt).performClick();
        assertNotNull(AppHost.waitFor(login, MainActivity.class, 8000));
    }

    @Test
    public void wrongPasswordOrEmptyFieldStaysOnLogin() {
        LoginActivity login = loginScreen("13800000001", "nope");
        login.findViewById(R.id.login_bt).performClick();
        // A fixed-length follow is used rather than waitFor because the expected outcome is no new
        // screen; it returns whatever is on top after 1500 ms.
        Activity after = AppHost.follow(login, 1500);
        assertTrue(after instanceof LoginActivity);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        ((EditText) after.findViewById(R.id.editText2)).setText("");
        // With the password field empty, the app shows the empty-field toast.
        after.findViewById(R.id.login_bt).performClick();
        assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eyeShowsThePasswordAndASecondTapHidesItAgain() {
        LoginActivity login = loginScreen("13800000001", "secret1");
        EditText password = login.findViewById(R.id.editText2);
        login.findViewById(R.id.see).performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        login.findViewById(R.id.see).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void qqIdBoundToAnAccountThenLogsInAlone() {
        // The QQ user set here is cleared in the finally block so it does not outlast this test.
        ShareSDK.setUser(QQ.NAME, Map.of("userID", "qq-7001"));
        try {
            LoginActivity login = loginScreen("", "");
            login.findViewById(R.id.QQlogin).performClick();
            // The QQ id is not yet bound to any account, so the app opens RegisterActivity instead
            // of home.
            RegisterActivity register = AppHost.waitFor(login, RegisterActivity.class, 8000);
            register.findViewById(R.id.tv_binding).performClick();
            LoginActivity bind = AppHost.waitFor(register, LoginActivity.class, 3000);
            ((EditText) bind.findViewById(R.id.editText1)).setText("13800000001");
            ((EditText) bind.findViewById(R.id.editText2)).setText("secret1");
            ((CheckBox) bind.findViewById(R.id.cb_yinsi)).setChecked(true);
            bind.findViewById(R.id.login_bt).performClick();
            assertNotNull(AppHost.waitFor(bind, MainActivity.class, 8000));
            assertEquals("qq-7001", BackendServer.startForApp().records("account").get(0).get("qqId"));

            // The id is now bound, so the same QQ tap goes straight to MainActivity.
            login = loginScreen("", "");
            login.findViewById(R.id.QQlogin).performClick();
            assertNotNull(AppHost.waitFor(login, MainActivity.class, 8000));
        } finally {
            ShareSDK.setUser(QQ.NAME, null);
        }
    }
}
