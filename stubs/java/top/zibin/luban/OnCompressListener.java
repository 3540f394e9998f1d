package top.zibin.luban;

import java.io.File;

/**
 * Stand-in for Luban (top.zibin.luban, not served): compression callbacks, all on the main thread.
 */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
