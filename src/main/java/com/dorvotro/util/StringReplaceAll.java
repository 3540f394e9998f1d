/*
 * Removes every backslash from the response and leaves the rest unchanged.
 */
package com.dorvotro.util;

public class StringReplaceAll {

	public static String replaceJson(String response) {
        String jsonString =response.replaceAll("\\\\", "");
        return jsonString;
    }
}
