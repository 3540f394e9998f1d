package com.xiaofeng.androidframework.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.navi.AMapNavi;
import com.hyphenate.chat.EMClient;
import com.xiaofeng.androidframework.MainActivity;
import com.xiaofeng.loading.Loading;
import com.xiaofeng.utils.BaiduSpeech;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import app.login.LoginManager2;
import butterknife.internal.DebouncingOnClickListener;

import standin.BackendServer;

/**
 * The host side of a run under Robolectric: starts the launcher activity as Android would, starts each
 * activity the app asks for, and runs the main looper while the app's own threads work.
 */
public final class AppHost {

    private AppHost() {
    }

    /** The launcher activity, created through the manifest's launcher intent, as in a new process. */
    public static Activity launch() {
        BackendServer.startForApp();
        newProcess();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(Objects.requireNonNull(launch, "no launcher activity"));
    }

    /** The launcher activity started by a link (the launcher intent with the link as its data), as in a new process. */
    public static Activity launch(android.net.Uri link) {
        BackendServer.startForApp();
        newProcess();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(Objects.requireNonNull(launch, "no launcher activity").setData(link));
    }

    /** Puts an account on the server stand-in (user, password, staffname, staffid, sccId, then key/value pairs). */
    public static void account(String phone, String password, String... more) {
        Map<String, String> account = new HashMap<>();
        account.put("user", phone);
        account.put("password", password);
        account.put("staffname", "用户" + phone.substring(phone.length() - 4));
        account.put("staffid", "1" + phone.substring(phone.length() - 4));
        account.put("sccId", "2" + phone.substring(phone.length() - 4));
        for (int i = 0; i + 1 < more.length; i += 2) {
            account.put(more[i], more[i + 1]);
        }
        BackendServer.startForApp().put("account", account);
    }

    /** Saves a login as the app does after consent, so the next start logs in with it. */
    public static void savedLogin(String phone, String password) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("warmPrompt", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putInt("loginType", 1).putString("userPhone", phone).putString("userPwd", password).commit();
    }

    /** An account on the server, saved as the login, and the app started: the home screen, logged in. */
    public static Activity startLoggedIn(String phone, String password, String... accountFields) {
        account(phone, password, accountFields);
        savedLogin(phone, password);
        Activity home = waitFor(launch(), MainActivity.class, 10000);
        if (home == null) {
            throw new IllegalStateException("the app did not reach the home screen");
        }
        return home;
    }

    /** Robolectric keeps the app's static fields from test to test; a new process would not have them. */
    private static void newProcess() {
        // singletons of the app and its libraries; the event bus still holds the activities of an earlier run,
        // the speech ones the text-to-speech of the previous application, the push service an earlier alias
        Object[][] singletons = {{LoginManager2.class, "instance"}, {Loading.class, "instance"},
                {BaiduSpeech.class, "instance"}, {AMapNavi.class, "instance"}, {EventBus.class, "defaultInstance"},
                {JPushInterface.class, "alias"}};
        try {
            for (Object[] singleton : singletons) {
                Field field = ((Class<?>) singleton[0]).getDeclaredField((String) singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
            // ButterKnife's click debounce: a click's re-enabling post is lost when the test's looper ends
            Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
            debounce.setAccessible(true);
            debounce.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        EMClient.getInstance().reset();
        // The host plays any sound the app gives it (a short clip), as a device's media player does.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        MainActivity.robotUsers.clear();
        MainActivity.connectionBeans.clear();
    }

    /** Creates, starts and resumes the activity an intent names. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper and starts the activities the app asked for, until it has been quiet for a while or time is up. */
    public static Activity follow(Activity current, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                current = start(next);
            } else {
                sleep(50);
            }
        }
        idle();
        return current;
    }

    /** Follows the app until an activity of the given type is on top, or time is up. */
    public static <T extends Activity> T waitFor(Activity current, Class<T> type, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!type.isInstance(current) && System.currentTimeMillis() < end) {
            current = follow(current, 100);
        }
        return type.isInstance(current) ? type.cast(current) : null;
    }

    /** A user's tap: only on a view that is shown and has a size (performClick alone needs neither). */
    public static void tap(View view) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("can't be seen to tap: " + view + " " + view.getWidth() + "x" + view.getHeight());
        }
        view.performClick();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The view tree of the activity's window, and of a dialog that is showing: class, #id and text. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getName()).append('\n');
        describe(activity.getWindow().getDecorView(), 1, out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("Dialog\n");
            describe(dialog.getWindow().getDecorView(), 1, out);
        }
        return out.toString();
    }

    private static void describe(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                out.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
