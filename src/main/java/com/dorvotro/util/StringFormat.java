/*
 * Unwraps a JSON payload that arrived as a quoted, escaped string.
 */
package com.dorvotro.util;

public class StringFormat {
	public static String formatJson(String response) {
        String jsonString = response.replaceAll("\\\\", "");
        int len = jsonString.length();
        // Drops the outer quotes, so "{\"a\":1}" becomes {"a":1}; a result shorter than two
        // characters makes substring throw.
        jsonString = jsonString.substring(1, len - 1);
        return jsonString;
    }
}
