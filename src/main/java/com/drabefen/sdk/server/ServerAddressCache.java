/*
 * Keeps recently used login servers as a most-recent-first list of at most five, mirrored as JSON
 * in SharedPreferences. It also stores a set of public server hosts and a flag telling whether the
 * user picked the server by hand. The constructor loads the stored list once, and each change to
 * the list rewrites the whole JSON. Entry 0 is treated as the current server.
 */
package com.drabefen.sdk.server;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.drabefen.sdk.utils.JsonUtils;
import com.drabefen.sdk.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ServerAddressCache {

    private static final String SP_NAME = "SDK_ServerAddresses";

    private static final String KEY_ADDRESSES = "SDK_ServerAddress";

    private static final String KEY_PUBLIC_ADDRESSES = "SDK_PublicServerAddress";

    private static final String KEY_USER_SET = "UserSet";

    private static final int MAX_COUNT = 5;

    private List<ServerAddress> addresses;
    private SharedPreferencesHelper spHelper;

    public ServerAddressCache() {
        addresses = new ArrayList<>(MAX_COUNT);
        spHelper = new SharedPreferencesHelper(SP_NAME);
        String json = spHelper.getString(KEY_ADDRESSES, "");
        if (!TextUtils.isEmpty(json)) {
            List<ServerAddress> list = JsonUtils.parseJson(json, new TypeToken<List<ServerAddress>>() {
            }.getType());
            // If parsing returns null, the history simply starts empty.
            if (list != null) {
                addresses.addAll(list);
            }
        }
    }

    /**
     * Finds an entry by exact host match; saveOrUpdateServer uses it to find the entry to replace.
     */
    private ServerAddress getAddress(String key) {
        if (addresses.isEmpty()) {
            return null;
        }
        for (ServerAddress address : addresses) {
            if (address.getHost().equals(key)) {
                return address;
            }
        }
        return null;
    }

    private void save() {
        String json = JsonUtils.parseJson(addresses);
        spHelper.putString(KEY_ADDRESSES, json);
    }

    public void addPublicServer(String serverAddress) {
        Set<String> set = spHelper.getStringSet(KEY_PUBLIC_ADDRESSES, new HashSet<>());
        set.add(serverAddress);
        spHelper.putStringSet(KEY_PUBLIC_ADDRESSES, set);
    }

    public ServerAddress currentServer() {
        if (addresses.isEmpty()) {
            return null;
        }
        return addresses.get(0);
    }

    public List<ServerAddress> getAddresses() {
        // Returns a copy, so callers cannot reorder or trim the cached history.
        List<ServerAddress> list = new ArrayList<>(addresses.size());
        list.addAll(addresses);
        return list;
    }

    public Set<String> getPublicServer() {
        return spHelper.getStringSet(KEY_PUBLIC_ADDRESSES, new HashSet<>());
    }

    public boolean isManualSetup() {
        return spHelper.getBoolean(KEY_USER_SET, false);
    }

    public void remove(ServerAddress address) {
        if (addresses.isEmpty()) {
            return;
        }
        ServerAddress existing = null;
        for (ServerAddress item : addresses) {
            if (item.equals(address)) {
                existing = item;
                break;
            }
        }
        // When no entry matches, existing stays null and the list is left as it was, yet it is
        // still saved again.
        addresses.remove(existing);
        save();
    }

    public void saveOrUpdateServer(ServerAddress address) {
        ServerAddress existing = getAddress(address.getHost());
        if (existing == null) {
            // Worked example: with five entries [A,B,C,D,E], adding a new host F drops E at index
            // 4 and inserts F first, giving [F,A,B,C,D]. Re-adding C instead moves it to the front
            // as [C,A,B,D,E], carrying the new port and URL.
            if (addresses.size() >= MAX_COUNT) {
                addresses.remove(MAX_COUNT - 1);
            }
        } else {
            addresses.remove(existing);
        }
        addresses.add(0, address);
        save();
    }

    public void setManualSetup(boolean userSet) {
        spHelper.putBoolean(KEY_USER_SET, userSet);
    }

}
