package com.xiaofeng.network;

import app.call.RemoteClient;

import com.xiaofeng.utils.ImageItem;

import org.apache.http.NameValuePair;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The HTTP calls behind ThreadData, done by app.call.RemoteClient. Failures throw; ThreadData
 * turns them into "false" where it reports them.
 */
public class Json {

    // form POST of the pairs
    public static String getjsons(String url, List<NameValuePair> nvps) throws IOException {
        return RemoteClient.postParams(url, nvps);
    }

    // GET
    public static String getjsons(String url) throws IOException {
        return RemoteClient.requestText(url);
    }

    // form POST of the map
    public static String submitDataByDoPost(Map<String, String> map, String url) throws IOException {
        return RemoteClient.postMap(map, url);
    }

    public static String uploadFile(File file, String url) throws IOException {
        return RemoteClient.uploadFile(file, url);
    }

    public static String uploadFile(ArrayList<String> paths, String url) throws IOException {
        return RemoteClient.uploadPaths(paths, url);
    }

    public static String uploadFiles(ArrayList<ImageItem> items, String url) throws IOException {
        return RemoteClient.uploadImages(items, url);
    }
}
