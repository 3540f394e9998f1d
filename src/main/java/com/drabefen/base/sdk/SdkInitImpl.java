/*
 * Sets up, configures and releases the underlying meeting SDK by handing calls to the meeting
 * entrance, platform config and online-manager singletons. initSdK and setClientIdInfo both send
 * the fixed umsKey along with the caller's client id and secret, so the two paths always pass the
 * same key.
 */
package com.drabefen.base.sdk;

import android.app.Application;

import com.drabefen.base.sdk.util.SdkAppUtils;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.SdkMeetingEntrance;
import com.drabefen.sdk.callback.SetServerCallback;
import com.drabefen.sdk.model.UserRightModel;
import com.drabefen.sdk.online.PaasOnlineManager;

/**
 * describe: 初始化实现类
 */
public class SdkInitImpl implements ISdkInitInterface {
    /**
     * These three fixed values go to every SdkMeetingEntrance.init call, and umsKey is also used
     * when credentials are replaced.
     */
    private String umsKey = "YOUR_UMS_KEY";
    private int terminal = 23;
    private String terminalType = "2";

    @Override
    public void initSdK(Application application,String clientID,String clientSecret) {
        SdkMeetingEntrance.getInstance().init(application,clientID,clientSecret,
                umsKey,terminal,terminalType);
    }

    @Override
    public String getSdKVersion() {
        return SdkAppUtils.getAppVersionCode();
    }

    /**
     * The reset happens in three steps: clear the cached user rights, set the platform login
     * status to false, then log out of the online service.
     */
    @Override
    public void releaseSdK() {
        UserRightModel.getInstance().clear();
        PlatformConfig.getInstance().setLoginStatus(false);
        PaasOnlineManager.getInstance().logoutPaas();
    }

    @Override
    public void setClientIdInfo(String clientID, String clientSecret) {
            // This re-initialises the platform config with the new credentials and does not re-run
            // SdkMeetingEntrance.init.
            PlatformConfig.init(clientID, clientSecret,umsKey);
    }

    @Override
    public void setServer(String serverAddress, int serverPort,SetServerCallback callback) {
        SdkMeetingEntrance.getInstance().setServer(serverAddress, serverPort, callback);
    }
}
