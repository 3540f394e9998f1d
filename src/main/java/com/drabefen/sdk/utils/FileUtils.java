package com.drabefen.sdk.utils;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the default network addresses from assets/network.xml: each element with a name
 * attribute gives a key and its text the value.
 */
public final class FileUtils {

    private static final String NETWORK_XML = "network.xml";

    private FileUtils() {
    }

    /**
     * An absent or unreadable file gives an empty map.
     */
    public static Map<String, String> readAssetNetworkXml(Context context) {
        Map<String, String> map = new HashMap<>();
        try (InputStream in = context.getAssets().open(NETWORK_XML)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            String name = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    name = parser.getAttributeValue(null, "name");
                } else if (event == XmlPullParser.TEXT && name != null) {
                    map.put(name, parser.getText().trim());
                    name = null;
                }
            }
        } catch (Exception e) {
            Log.w("FileUtils", "no " + NETWORK_XML + ": " + e.getMessage());
        }
        return map;
    }
}
