/*
 * Shows a captcha widget over a background image picked at random from ten mipmaps and closes with
 * a result code: 2 after a successful check, 3 once the widget reports too many failures. After
 * each single failure a toast is shown and a delayed handler message resets the widget two seconds
 * later. The init call in onCreate is expected to populate the views in initView before initData
 * configures the captcha and title.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.ruffian.library.RTextView;
import com.xiaofeng.utils.WeakHandler;
import com.xiaofeng.widget.captcha.Captcha;

import app.base.BaseActivity;

import java.util.Random;

public class PictureVertifyActivity extends BaseActivity {
    private ImageView backImage;
    private TextView titleText;
    private RTextView actionText;
    private Captcha captcha;

    /**
     * Handles only message 1, which onFailed posts after each failed attempt. The null check skips
     * the reset if the captcha view was never found.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1 && captcha != null) {
                captcha.reset(false);
            }
            return false;
        }
    });


    public void backClose(View view) {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_vertify);
        this.init(this);
    }

    /** * 初始化视图 * @param context */
    @Override
    protected void initView(Context context) {
        backImage = findViewById(R.id.iv_top_back);
        titleText = findViewById(R.id.tv_top_title);
        actionText = findViewById(R.id.tv_action);
        captcha = findViewById(R.id.captCha);
    }

    /** * 初始化数据 * @param context */
    @Override
    protected void initData(Context context) {
        Random random = new Random();
        // nextInt(10) returns 0 to 9, one index for each of the ten entries in arrId. Changing the
        // array length without changing this bound either leaves images unused or throws
        // ArrayIndexOutOfBoundsException.
        int nextInt = random.nextInt(10);
        int[] arrId = {R.mipmap.about_bj, R.mipmap.banner1, R.mipmap.banner2, R.mipmap.banner3, R.mipmap.banner5, R.mipmap.banner6, R.mipmap.banner7, R.mipmap.banner8,
                       R.mipmap.banner9, R.mipmap.connection_bj,};
        captcha.setBitmap(arrId[nextInt]);

        titleText.setText("图形验证");

        captcha.setCaptchaListener(new Captcha.CaptchaListener() {
            @Override
            public String onAccess(long time) {
                ToastUtils.show("验证成功");
                // Result code 2 tells the caller the check passed. onMaxFailed uses 3 instead.
                setResult(2);
                finish();
                return null;
            }

            @Override
            public String onFailed(int count) {

                ToastUtils.show("验证失败");
                // The reset is delayed by 2000 ms rather than done here, so the failed state stays
                // on screen until the handler clears it.
                handler.sendEmptyMessageDelayed(1, 2000);

                return null;
            }

            @Override
            public String onMaxFailed() {
                //验证次数超过限制
                setResult(3);
                finish();
                return null;
            }
        });

    }
}
