/*
 * Reacts to a printer connection opened for a GoldpoolActivity: once the activity's pos reports
 * its IO open, an IntegralListPrintTask for the stored address is queued on the activity's
 * executor. A failed open or a close only shows a toast.
 */
package com.xiaofeng.androidframework;

import com.hjq.toast.ToastUtils;
import com.lvrenyang.io.IOCallBack;

class PrinterCallback implements IOCallBack {
    final GoldpoolActivity activity;
    final String address;

    PrinterCallback(GoldpoolActivity goldpoolActivity, String addr) {
        activity = goldpoolActivity;
        address = addr;
    }

    @Override
    public void OnOpen() {
        if (activity.pos.GetIO().IsOpened()) {
            activity.executor.submit(this.activity.new IntegralListPrintTask(activity.pos, address));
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
