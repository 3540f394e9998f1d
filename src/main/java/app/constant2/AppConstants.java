/*
 * Shared constants: a recording directory under external storage, computed once at class load from
 * MyApplication's context, and buffer sizes in bytes.
 */
package app.constant2;

import android.os.Environment;

import com.xiaofeng.myApplication.MyApplication;

import java.io.File;

public class AppConstants {
    /**
     * 默认录制音频路径
     */
    public static final String recordDir = MyApplication.getAppContext()
            .getExternalFilesDir(Environment.DIRECTORY_PODCASTS).getAbsolutePath()
            + File.separator
            + "ShuZiDiQiuRecord" + File.separator;
    /**
     * 缓冲区大小
     */
    public static int BUFFER_SIZE_4K = 4 * 1024;
    /**
     * These come to 8192, 65536 and 131072 bytes.
     */
    public static int BUFFER_SIZE_8K = 8 * 1024;
    public static int BUFFER_SIZE_64K = 64 * 1024;
    public static int BUFFER_SIZE_128K = 128 * 1024;
}
