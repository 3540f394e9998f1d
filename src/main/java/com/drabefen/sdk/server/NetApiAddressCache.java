/*
 * Persists named API addresses in a SharedPreferences file, with one preference key per address
 * name. ServerManager writes each map it receives through updateAddress and reads single entries
 * back with getApiAddress, which returns the given default when the key was never stored.
 */
package com.drabefen.sdk.server;

import com.drabefen.sdk.utils.SharedPreferencesHelper;

import java.util.Map;
import java.util.Set;

public class NetApiAddressCache {

    private static final String SP_NAME = "NetApiAddressCache";

    private static final String KEY_PRIVATE_BASE_URL = "key_private_base_url";

    private SharedPreferencesHelper spHelper;

    public NetApiAddressCache() {
        spHelper = new SharedPreferencesHelper(SP_NAME);
    }

    @Deprecated
    private String getPrivateBaseUrl() {
        return spHelper.getString(KEY_PRIVATE_BASE_URL, "");
    }

    @Deprecated
    private void putPrivateBaseUrl(String url) {
        spHelper.putString(KEY_PRIVATE_BASE_URL, url);
    }

    public String getApiAddress(String key, String address) {
        return spHelper.getString(key, address);
    }

    public void updateAddress(Map<String, String> newAddresses) {
        if (newAddresses == null || newAddresses.isEmpty()) {
            return;
        }
        Set<String> keySet = newAddresses.keySet();
        // Entries are written one by one, so stored keys that are absent from the new map keep
        // their old values.
        for (String key : keySet) {
            String value = newAddresses.get(key);
            spHelper.putString(key, value);
        }
    }
}
