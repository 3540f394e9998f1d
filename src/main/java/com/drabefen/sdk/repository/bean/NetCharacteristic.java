package com.drabefen.sdk.repository.bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One network setting of the server's net configuration: a key and its value.
 */
public class NetCharacteristic {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * The settings as a key to value map; entries without a key are skipped.
     */
    public static Map<String, String> resultToMap(List<NetCharacteristic> list) {
        Map<String, String> map = new HashMap<>();
        if (list != null) {
            for (NetCharacteristic item : list) {
                if (item != null && item.key != null) {
                    map.put(item.key, item.value);
                }
            }
        }
        return map;
    }
}
