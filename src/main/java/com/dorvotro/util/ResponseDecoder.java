package com.dorvotro.util;

/** Turns a reply sent as an escaped JSON string back into plain JSON. */
public class ResponseDecoder {

    public static String removeBackslashes(String response) {
        if (response == null) {
            return null;
        }
        String s = response.trim().replace("\\", "");
        // "{...}" wrapped in quotes once it was sent as a string value
        if (s.length() > 1 && s.startsWith("\"") && s.endsWith("\"")) {
            String inner = s.substring(1, s.length() - 1).trim();
            if (inner.startsWith("{") || inner.startsWith("[")) {
                return inner;
            }
        }
        return s;
    }
}
