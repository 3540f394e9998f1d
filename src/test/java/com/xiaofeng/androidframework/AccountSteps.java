package com.xiaofeng.androidframework;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaofeng.androidframework.tools.AppHost;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import app.contacts.WebFragment;
import standin.BackendServer;

/** Steps shared by the account and settings tests: what a person does or reads on these screens. */
final class AccountSteps {

    private AccountSteps() {
    }

    /** First launch as a guest (consent given), then the home page's link to the login screen. */
    static LoginActivity loginScreen() {
        Activity splash = AppHost.launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        MainActivity home = AppHost.waitFor(splash, MainActivity.class, 8000);
        ((WebFragment) home.getSupportFragmentManager().findFragmentById(R.id.main_content)).jumpToLoginActivity();
        return AppHost.waitFor(home, LoginActivity.class, 2000);
    }

    /** The code of the newest SMS the app had the server send to the phone (what the person reads). */
    static String smsCode(String phone) {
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

    static Map<String, String> account(String phone) {
        for (Map<String, String> account : BackendServer.startForApp().records("account")) {
            if (phone.equals(account.get("user"))) {
                return account;
            }
        }
        throw new AssertionError("no account " + phone);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString();
    }
}
