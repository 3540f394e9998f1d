/*
 * Sets up the SDK in one call and in this order: the default preferences file, the native meeting
 * engine for Android, the client credentials and company id in PlatformConfig, and last the server
 * manager with the application.
 */
package com.drabefen.sdk.utils;

import android.app.Application;

import com.drabefen.nativeapi.interfaces.MeetingCore;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.server.ServerManager;

/**
 * Starts the meeting SDK: the engine, the client credentials and the server addresses.
 */
public final class MeetingInit {

    private MeetingInit() {
    }

    public static void init(Application application, String oauthId, String oauthValue, String umsKey, int companyId) {
        // Runs first because the SharedPreferencesUtils getters and setters use a file that only
        // init opens.
        SharedPreferencesUtils.init(application);
        MeetingCore.getInstance().init("", "", "", "", MeetingCore.PLATFORM_ANDROID);
        PlatformConfig.init(oauthId, oauthValue, umsKey);
        PlatformConfig.getInstance().setCompanyId(companyId);
        ServerManager.getInstance().init(application);
    }
}
