package com.lvrenyang.io;

/** Connection events of a printer port (USBPrinting, COMPrinting). */
public interface IOCallBack {
    void OnOpen();

    void OnOpenFailed();

    void OnClose();
}
