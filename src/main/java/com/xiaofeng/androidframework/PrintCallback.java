/*
 * Receives the printer connection's open, open-failure and close events. On open it queues one
 * points-receipt print job on the activity's executor, carrying the seven receipt values given to
 * the constructor. The activity's pos object and executor are read when the event arrives, not
 * kept here.
 */
package com.xiaofeng.androidframework;

import com.hjq.toast.ToastUtils;
import com.lvrenyang.io.IOCallBack;

/**
 * Prints one points receipt once the USB printer connection opens; open failure and close only
 * show a message.
 */
class PrintCallback implements IOCallBack {
    final GoldpoolActivity activity;
    final String titleP;
    final String titleT;
    final String orderType;
    final String operator;
    final String creditPoints;
    final String orderId;
    final String payType;

    PrintCallback(GoldpoolActivity activity, String titleP, String titleT, String orderType, String operator,
                  String creditPoints, String orderId, String payType) {
        this.activity = activity;
        this.titleP = titleP;
        this.titleT = titleT;
        this.orderType = orderType;
        this.operator = operator;
        this.creditPoints = creditPoints;
        this.orderId = orderId;
        this.payType = payType;
    }

    @Override
    public void OnOpen() {
        // Open is checked again before printing, so a callback that comes after the link has
        // dropped queues nothing.
        if (activity.pos.GetIO().IsOpened()) {
            // IntegralPrintTask is an inner class, so it is created through the activity instance
            // and prints with the same pos object.
            activity.executor.submit(activity.new IntegralPrintTask(activity.pos, titleP, titleT, orderType,
                    operator, creditPoints, orderId, payType));
        }
    }

    @Override
    public void OnOpenFailed() {
        ToastUtils.show("打印机连接失败");
    }

    @Override
    public void OnClose() {
        ToastUtils.show("打印机关闭");
    }
}
