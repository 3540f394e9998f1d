package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for ShareSDK (not served): the signed-in account's data on a platform. */
public class PlatformDb {

    private final Map<String, String> data = new HashMap<>();

    PlatformDb() {
    }

    /** The account data as a JSON object, "{}" when no one is signed in. */
    public synchronized String exportData() {
        return new JSONObject(data).toString();
    }

    synchronized void fill(Map<String, String> user) {
        data.clear();
        data.putAll(user);
    }

    synchronized void clear() {
        data.clear();
    }
}
