/*
 * Process-wide settings object holding server addresses, share-tab titles and a network-permission
 * check. The nested Holder class is loaded on the first getInstance call, so the JVM's class
 * initialization creates the single instance once without explicit locking.
 */
package com.ixrodor.meeting;

import android.content.Context;

public class GlobalConfig {
    private int networkFlags = 2;
    private String serverUrl;
    private String backupUrl;
    private String vncShareTitle;
    private String mediaShareTitle;

    private static class Holder {
        private final static GlobalConfig instance = new GlobalConfig();
    }

    public static GlobalConfig getInstance() {
        return Holder.instance;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getBackupUrl() {
        return backupUrl;
    }

    /**
     * Titles of received screen and media share tabs; null means the default title.
     */
    public String getVncShareTitle() {
        return vncShareTitle;
    }

    public String getMediaShareTitle() {
        return mediaShareTitle;
    }

    public boolean isNetworkAllowed() {
        Context context = MeetingModule.getInstance().getContext();
        // With no context yet, because MeetingModule.init has not run, the network type cannot be
        // read and the check permits the network.
        if (context == null) {
            return true;
        }
        // The current network type from the stored application context is tested against
        // networkFlags, which is set only by its field initializer.
        return NetworkUtils.isNetworkAllowed(NetworkUtils.getNetworkType(context), networkFlags);
    }
}
