/*
 * Base for the app's screens: it registers each activity with ActivityCollector for its lifetime,
 * picks an AutoSize density mode from the orientation, and runs an inactivity countdown that can
 * open DialogShowActivity. Subclasses implement initView and initData, which run only when they
 * call init. The countdown runs only while the "countdown" preference is true: touches stop it on
 * press or move and restart it on release, and onResume starts it for every class except
 * MainActivity. Helpers show toasts and dialogs, exit the app, or clear the stored login and
 * return to MainActivity.
 */
package app.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.activity.ActivityCollector;
import app.log.PrefUtil;

import cn.jpush.android.api.JPushInterface;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.androidframework.DialogShowActivity;
import com.xiaofeng.androidframework.MainActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.tools.MessageEvent;
import com.xiaofeng.utils.AppUtils;
import com.xiaofeng.utils.CountDownTimerUtils;
import com.xiaofeng.widget.CommomDialog;

import me.jessyan.autosize.AutoSizeCompat;

import org.greenrobot.eventbus.EventBus;

/**
 * 所有Activity的基类，主要处理公共方法
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Set by init; the dialog helpers build on this context, so they need init to have run first.
     */
    public Context context;
    protected String Tag = "BaseActivity";
    /**
     * 获取语音转换请求码
     */
    public static final int TO_SPEECH = 12345;
    /**
     * True when the window is landscape; getResources reads it to choose the density mode.
     */
    boolean isL = false;
    /**
     * Gates the jump to DialogShowActivity: true while resumed, false after onPause or getCount.
     */
    private boolean isShow = true;
    private CountDownTimerUtils timerUtils;
    /**
     * Static reference to the activity most recently initialized or resumed, kept until another
     * replaces it.
     */
    public static BaseActivity instance;

    public static BaseActivity getInstance() {
        return instance;
    }

    /**
     * 不再显示
     */
    public int getCount() {
        // Turns off the inactivity jump until the next onResume; the return value is always 0.
        isShow = false;
        return 0;
    }

    private void gotoHomeDialog() {
        if (isShow)
            startActivity(new Intent(BaseActivity.this, DialogShowActivity.class));
    }

    public void init(Context context) {
        this.context = context;
        initView(this.context);
        initData(this.context);
        // Assigned only after initView and initData return.
        instance = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        // Sets the starting orientation from the display size; e.g. 1920x1080 gives landscape.
        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        int w = outSize.x;
        int h = outSize.y;
        if (w > h) {
            isL = true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isL = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public Resources getResources() {
        // Landscape adapts density to a design size of 640 along the width; otherwise the global
        // AutoSize settings apply. This runs on every getResources call.
        if (isL) {
            AutoSizeCompat.autoConvertDensity(super.getResources(), 640, true);
        } else {
            AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());
        }
        return super.getResources();
    }

    @Override
    protected void onResume() {
        instance = this;
        super.onResume();
        isShow = true;
        JPushInterface.onResume(this);
        // Compared by simple class name, so any class named MainActivity skips the countdown here.
        if (!"MainActivity".equals(this.getClass().getSimpleName())) {
            boolean countdown = PrefUtil.getBoolean(this, "countdown", false);
            if (countdown) {
                noTouchShowDialog();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Press and move stop the countdown and release restarts it from full, so it measures time
        // since the last finger lift; the event is always passed on to super.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (timerUtils != null) {
                    timerUtils.cancel();
                }
                break;
            case MotionEvent.ACTION_UP:
                //触发
                boolean countdown = PrefUtil.getBoolean(this, "countdown", false);
                if (countdown) {
                    noTouchShowDialog();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (timerUtils != null) {
                    timerUtils.cancel();
                }
                break;

        }
        return super.dispatchTouchEvent(ev);
    }

    //长时间无操作跳转
    public void noTouchShowDialog() {
        // Any running timer is cancelled first, so only one countdown exists at a time.
        if (timerUtils != null) {
            timerUtils.cancel();
            timerUtils = null;
        }
        int time;
        // Release uses 1000 * 300 = 300000 ms, five minutes; debug uses 1000 * 300000 = 300000000
        // ms, still within int range.
        if (AppUtils.isAppDebug()) {
            time = 1000 * 300000;
        } else {
            time = 1000 * 300;
        }
        timerUtils = new CountDownTimerUtils(time, 1000);
        timerUtils.start();
        timerUtils.setReturnInfo(new CountDownTimerUtils.returnInfo() {
            @Override
            public void dismissDialog() {
            }

            @Override
            public void gotoHome() {
                // Opens DialogShowActivity only while isShow is true, i.e. this activity has not
                // been paused since its last resume.
                gotoHomeDialog();
            }
        });

    }

    /**
     * 结束当前页
     */
    public void back(View view) {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.w(getClass().toString(), "---------onStart ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.w(getClass().toString(), "BaseActivity---------onStop ");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.w(getClass().toString(), "BaseActivity---------onRestart ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShow = false;
        JPushInterface.onPause(this);
        Log.w(getClass().toString(), "BaseActivity---------onPause ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.w(getClass().toString(), "BaseActivity---------onDestroy ");
        // Cancels the countdown so it does not outlive the activity, then drops the activity from
        // the collector.
        if (timerUtils != null) {
            timerUtils.cancel();
            timerUtils = null;
        }
        ActivityCollector.removeActivity(this);
    }

    protected abstract void initView(Context context);

    protected abstract void initData(Context context);

    public void toast(String msg) {
        //提示
        ToastUtils.show(msg);

    }

    /**
     * 对话框
     */
    public void dialog(String msg) {
        // Uses the context from init; the confirm button only closes the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.BDAlertDialog);
        dialog.setMessage(msg);//对话框正文
        dialog.setTitle("提示");//对话框标题
        dialog.setPositiveButton("确认", (dialog1, which) -> {

        });

        dialog.create().show();


    }

    public void quitDialog(String msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.BDAlertDialog);
        dialog.setMessage(msg);//对话框正文
        dialog.setTitle("提示");//对话框标题
        // Confirming finishes every tracked activity and ends the process.
        dialog.setPositiveButton("确认", (dialog1, which) -> ActivityCollector.exitApp());

        dialog.create().show();


    }

    public void quitDialog2(String msg) {
        final CommomDialog dialog = new CommomDialog(this, R.style.dialog, msg,
                (dialog1, confirm) -> {
                    // Only a confirm result exits; otherwise the app keeps running.
                    if (confirm) {
                        //点击确定
                        ActivityCollector.exitApp();

                    }
                });
        dialog.show();

    }

    public void clearHomePage(Context context) {
        // 清空用户缓存
        SharedPreferences preferences = context.getSharedPreferences("user", MODE_MULTI_PROCESS);
        // apply() writes in the background; phone, password and id become empty strings and
        // loginType becomes 0.
        preferences.edit()
                .putString("userPhone", "")
                .putString("userPwd", "")
                .putString("userId", "")
                .putInt("loginType", 0)
                .apply();
        //通知刷新页面
        EventBus.getDefault().post(new MessageEvent("setNewUrl"));
        // After posting "setNewUrl", starts MainActivity with extra "from" = "base", building the
        // intent from the passed context.
        startActivity(new Intent(context, MainActivity.class).putExtra("from", "base")
        );

    }
    public void clearGotoHomePage(Context context) {
        // 清空用户缓存
        SharedPreferences preferences = context.getSharedPreferences("user", MODE_MULTI_PROCESS);
        // Same steps as clearHomePage: clear the login fields, post "setNewUrl", then start
        // MainActivity.
        preferences.edit()
                .putString("userPhone", "")
                .putString("userPwd", "")
                .putString("userId", "")
                .putInt("loginType", 0)
                .apply();
        //通知刷新页面
        EventBus.getDefault().post(new MessageEvent("setNewUrl"));
        startActivity(new Intent(context, MainActivity.class).putExtra("from", "base")
        );

    }
}
