/*
 * Reads an asset file into a single string and exposes the product ID, product name and client
 * version taken from the native client configuration. Each of the three getters calls
 * ConfConfig.getInstance().readClientConfig() on every call and picks one field, and nothing is
 * cached in this class.
 */
package com.drabefen.sdk.utils;

import android.content.Context;

import com.drabefen.nativeapi.interfaces.ConfConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * @Description: 客户端配置工具类
 */
public class ClientConfigUtils {

    public static String readConfigToString(Context context, String fileName) {

        StringBuilder result = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(fileName)));

            String line;
            while ((line = br.readLine()) != null) {
                // readLine strips line terminators and nothing is appended between lines, so an
                // asset with the lines "a" and "b" becomes "ab".
                result.append(line);
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != br) {
                try {
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result.toString();
    }

    public static String getProductId() {
        return ConfConfig.getInstance().readClientConfig().strProductID;
    }

    public static String getProductName() {
        return ConfConfig.getInstance().readClientConfig().strProductName;
    }

    public static String getClientConfigAPPVersion() {
        return ConfConfig.getInstance().readClientConfig().strClientVersion;
    }

}
