/*
 * Checks whether a string contains one of a fixed set of version strings. On a match it
 * initializes PlatformConfig with MeetingCore's id and key plus a constant key, then reports
 * false.
 */
package com.drabefen.sdk;

import com.drabefen.nativeapi.interfaces.MeetingCore;

import java.util.ArrayList;

public class ClientIdHelper {

    private static volatile ClientIdHelper clientIdHelper;

    private static final String UMSKEYE = "YOUR_UMS_KEY";

    private static final ArrayList<String> list = new ArrayList<>();

    static {
        list.add("4.30");
        list.add("4.31");
        list.add("4.32");
        list.add("4.33");
        list.add("4.34");
    }

    public static ClientIdHelper getInstance() {
        if (clientIdHelper == null) {
            synchronized (ClientIdHelper.class) {
                clientIdHelper = new ClientIdHelper();
            }
        }
        return clientIdHelper;
    }

    public boolean isPrivateServerFor435(String auth2) {
        for (int index = 0; index < list.size(); index++) {
            // Matching is by substring. For example, "v4.32-x" matches the third entry, runs the
            // init and returns false; if no entry matches, the method returns true. A null auth2
            // throws NullPointerException.
            if (auth2.contains(list.get(index))) {
                PlatformConfig.init(MeetingCore.getInstance().getIdAndKey()[0],MeetingCore.getInstance().getIdAndKey()[1],UMSKEYE);
                return false;
            }
        }
        return true;
    }
}
