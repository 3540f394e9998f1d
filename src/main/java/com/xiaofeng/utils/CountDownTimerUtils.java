/*
 * Counts down and, on each tick, writes the whole seconds left into the optional TextView. When
 * the count ends it calls gotoHome on the listener, if one was set. Without a TextView the ticks
 * show nothing.
 */
package com.xiaofeng.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * A count-down that may show the seconds left in a TextView and calls gotoHome when it runs out.
 */
public class CountDownTimerUtils extends CountDownTimer {

    public interface returnInfo {
        void dismissDialog();

        void gotoHome();
    }

    private TextView textView;
    private returnInfo info;

    public CountDownTimerUtils(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    public void setReturnInfo(returnInfo info) {
        this.info = info;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (textView != null) {
            // Adding 999 before dividing rounds the seconds up, so 4001 ms shows 5 and 4000 ms
            // shows 4.
            textView.setText("等待时间过长返回倒计时 " + (millisUntilFinished + 999) / 1000 + "秒");
        }
    }

    @Override
    public void onFinish() {
        if (info != null) {
            info.gotoHome();
        }
    }
}
