/*
 * SdkManager is the single entry point of the SDK, a lazily created singleton. initSdk first
 * initialises the underlying meeting SDK through an ISdkInitInterface, then builds one BaseManager
 * per feature and stores each in a map under a string key. queryManager refuses to answer until
 * initSdk has succeeded, and the static isInit flag turns repeated initSdk calls into no-ops.
 * Version lookup, credential changes, server selection and release go unchanged to the init
 * implementation. initLogger sets up logcat and file logging separately from SDK initialisation.
 */
package com.drabefen.base.sdk;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.drabefen.base.sdk.audio.AudioManager;
import com.drabefen.base.sdk.base.BaseManager;
import com.drabefen.base.sdk.chat.ChatManager;
import com.drabefen.base.sdk.error.SdkErrorException;
import com.drabefen.base.sdk.login.LoginManager;
import com.drabefen.base.sdk.meeting.MeetingManager;
import com.drabefen.base.sdk.permission.PermissionManager;
import com.drabefen.base.sdk.roomlist.RoomListManager;
import com.drabefen.base.sdk.share.ScreenShareManager;
import com.drabefen.base.sdk.user.UserManager;
import com.drabefen.base.sdk.util.SdkAppUtils;
import com.drabefen.base.sdk.video.VideoManager;
import com.drabefen.base.sdk.whiteboard.WBShareManager;
import com.drabefen.log.LogCacheTree;
import com.drabefen.log.LogcatTree;
import com.drabefen.log.Logger;
import com.drabefen.sdk.callback.SetServerCallback;

import java.util.HashMap;

public final class SdkManager extends BaseManager {

    private SdkManager() {
    }

    /**
     * This field must be volatile for the double-checked locking in getInstance, so that no thread
     * sees a half-built instance.
     */
    private static volatile SdkManager sdkManager;
    private HashMap<String, BaseManager> managerMap = new HashMap<>();
    private ISdkInitInterface initInterface = new SdkInitImpl();
    /**
     * isInit is set to true only after both the SDK init and initManager finish without throwing,
     * and queryManager gates every lookup on it.
     */
    private static volatile boolean isInit;

    public static SdkManager getInstance() {
        if (sdkManager == null) {
            synchronized (SdkManager.class) {
                if (sdkManager == null) {
                    sdkManager = new SdkManager();
                }
            }
        }
        return sdkManager;
    }

    /**
     * Each module is registered under the key callers pass to queryManager, so
     * queryManager("audio") returns the AudioManager built here and an unknown key returns null.
     * VideoManager is the only manager that receives the Application.
     */
    private void initManager(Application application) {
        managerMap.put("audio",new AudioManager());
        managerMap.put("chat",new ChatManager());
        managerMap.put("login",new LoginManager());
        managerMap.put("meeting",new MeetingManager());
        managerMap.put("share",new ScreenShareManager());
        managerMap.put("user",new UserManager());
        managerMap.put("video",new VideoManager(application));
        managerMap.put("permission",new PermissionManager());
        managerMap.put("whiteboard",new WBShareManager());
        managerMap.put("frontmeeting",new RoomListManager());
    }

    /**
     * This empties and drops the module map, drops the init implementation and clears the
     * singleton reference, so the next getInstance call builds a new SdkManager.
     */
    private void releaseManager() {
        if (managerMap!=null) {
            managerMap.clear();
            managerMap = null;
        }
        if (initInterface!=null) {
            initInterface = null;
        }
        sdkManager = null;
    }

    /**
     * 获取sdk版本号
     * @return 版本号code
     */
    public String getSdkVersion() {
        return initInterface.getSdKVersion();
    }

    /**
     * 初始化logger
     * @param context 请使用AppliationContext,防止内存泄露
     */
    public void initLogger(Context context) {
        // Both read and write external storage permissions are required. If either is missing, an
        // SdkErrorException with code -1000003 is thrown before any logger object is built.
        boolean hasStoragePermission = SdkAppUtils.checkPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean hasWritePermission = SdkAppUtils.checkPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(!hasStoragePermission || !hasWritePermission){
            throw new SdkErrorException("初始化日志模块失败,请添加读写权限",-1000003);
        }
        LogCacheTree.LogCacheConfig config = new LogCacheTree.LogCacheConfig();
        config.logFileDir = SdkAppUtils.getDeviceLogDir();
        config.curWriteFile = "android_sdk_log_cur.txt";
        config.backupFile = "android_sdk_log_backup.txt";
        // The log file length is capped at 1024 * 1024 = 1,048,576 bytes, and the current and
        // backup files get separate names in the same directory.
        config.maxLogFileLength = 1024 * 1024;
        config.maxLogMemoryCacheSize = 0;

        LogcatTree logcatTree = new LogcatTree(4);

        LogCacheTree cacheTree = new LogCacheTree(4, config);
        // Both the logcat tree and the file cache tree are registered with Logger in a single init
        // call.
        Logger.init(1024, logcatTree,cacheTree);
    }

    /**
     * 初始化sdk
     */
    public void initSdk(Application application,String clientID,String clientSecret) {
        try {
            // After a successful init, later calls return here at once and ignore any new
            // application or credentials passed in.
            if (isInit) {
                return;
            }
            // If this call throws, initManager never runs and the catch block keeps isInit false.
            initInterface.initSdK(application,clientID,clientSecret);
            //初始化完之后,再初始化manager
            initManager(application);
            isInit = true;
        } catch (Exception e) {
            // The failure is logged and the init flag stays false, so queryManager reports it.
            isInit = false;
            Log.e("SdkManager", "initSdk failed", e);
        }
    }

    /**
     * 获取Manager
     * @param module 模块名称
     * @param <T> BaseManager的子类
     * @return T 某Manager
     * @throws SdkErrorException sdk未初始化
     */
    public <T extends BaseManager> T queryManager(String module) {
        if (!isInit) {
            throw new SdkErrorException("sdk未初始化,请初始化sdk!",-1000001);
        }
        // The cast is unchecked, so T must match the class registered under that key or a
        // ClassCastException surfaces at the caller. An unknown key returns null.
        return (T) managerMap.get(module);
    }

    /**
     * 释放sdk.
     * 1.当修改id和密码后,如果下次登陆需要重新实例化.请释放资源
     * 2.当用户主动退出app时.请释放资源
     */
    public void releaseSdk() {
        // Only the underlying SDK state is reset here; this method leaves managerMap and isInit
        // unchanged.
        initInterface.releaseSdK();
    }

    /**
     *
     * 当需要设置id和密码时使用
     * @param clientID 客户id
     * @param clientSecret 客户密码
     */
    public void setClientIdInfo(String clientID, String clientSecret) {
         initInterface.setClientIdInfo(clientID, clientSecret);
    }

    /**
     * 设置服务器.
     *
     * @param serverAddress 服务器地址
     * @param sslPort 服务器端口
     * @param callback set server call back
     */
    public void setServer(String serverAddress, int sslPort, SetServerCallback callback) {
        // The address and port are forwarded as given, and the outcome is reported through
        // callback.
        initInterface.setServer(serverAddress,sslPort,callback);
    }
}
