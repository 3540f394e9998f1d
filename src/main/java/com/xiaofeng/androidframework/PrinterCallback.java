package com.xiaofeng.androidframework;

import com.hjq.toast.m_2;
import com.lvrenyang.io.IOCallBack;

/**
 * Submits a print task only when the connection reports itself open. Open failure and close only
 * show a message.
 */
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
            activity.executor.submit(this.activity.new PrintTask(activity.pos, address));
        }
    }

    @Override
    public void OnOpenFailed() {
        m_2.a("打印机连接失败");
    }

    @Override
    public void OnClose() {
        m_2.a("打印机关闭");
    }
}
