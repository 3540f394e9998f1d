/*
 * Runs bitmap loading and network requests off the caller's thread and hands each result to a
 * WeakHandler as a Message. Callers first fill the public fields that a method needs (url, file,
 * params, paramMap, paths, imageMaps or imageItems) and set messageWhat, then call one method.
 * That method starts a new Thread, calls BitmapLoader or RemoteClient, and sends a Message with
 * what set to messageWhat and obj holding the result. The lambdas read the fields when the thread
 * runs, not when the method is called, so changing a field right after a call can change what that
 * request uses.
 */
package app.call;

import android.graphics.Bitmap;
import android.os.Message;

import com.xiaofeng.androidframework.videos2.progress.ProgressCallback;
import com.xiaofeng.utils.ImageItem;
import com.xiaofeng.utils.WeakHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 后台工作者
 */
public class BackgroundWorker {
    /**
     * The only way results leave this class; every worker method ends by calling sendMessage on
     * it.
     */
    private WeakHandler handler;
    /**
     * Copied into the what of every Message this instance sends, success and failure alike, so the
     * receiver tells requests apart only by this value.
     */
    public  int         messageWhat;
    public  String      url;
    public  File        file;
    public  List<NameValuePair> params;
    public  ArrayList<Map<String, String>> imageMaps;
    public  ArrayList<String>   paths;
    public  Map<String, String> paramMap;
    public  ArrayList<ImageItem> imageItems;

    public BackgroundWorker(WeakHandler handler) {
        this.handler = handler;
    }

    // 读取图片
    public void loadImageMaps() {
        new Thread(() -> {
            // obj is a List of Maps of Bitmaps, so the receiver must cast it back to that type.
            List<Map<String, Bitmap>> bitmaps = BitmapLoader.loadBitmapMaps(imageMaps);
            Message msg = new Message();
            msg.what = messageWhat;
            msg.obj = bitmaps;
            handler.sendMessage(msg);
        }).start();
    }

    // 读取图片
    public void loadBitmaps() {
        new Thread(() -> {
            List<Bitmap> bitmaps = BitmapLoader.loadBitmaps(paths);
            Message msg = new Message();
            msg.what = messageWhat;
            msg.obj = bitmaps;
            handler.sendMessage(msg);
        }).start();
    }

    // 上传文件带进度
    public void uploadFileWithCallback(final ProgressCallback callback) {
        new Thread(() -> {
            try {
                // The callback is passed straight to RemoteClient for progress reports. If an
                // exception is thrown, only its stack trace is printed and no Message is sent.
                String json = RemoteClient.uploadFileWithProgress(file, url, callback);
                Message msg = new Message();
                msg.what = messageWhat;
                msg.obj = json;
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    // 请求文本
    public void fetchText() {
        new Thread(() -> {
            try {
                // Concatenating with "" turns a null result into the string "null", so obj is
                // never null on this path.
                String text = "" + RemoteClient.requestText(url);
                Message msg = new Message();
                msg.what = messageWhat;
                msg.obj = text;
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                // On any exception the receiver still gets a Message with the same what, and obj
                // is the string "false" in place of the reply text.
                Message msg = new Message();
                msg.what = messageWhat;
                msg.obj = "false";
                handler.sendMessage(msg);
            }
        }).start();
    }

    // post并收到返回结果
    public void postParams() {
        new Thread(() -> {
            try {
                // Same success and failure handling as fetchText, but posts the NameValuePair list
                // to url.
                String text = "" + RemoteClient.postParams(url, params);
                Message msg = new Message();
                msg.what = messageWhat;
                msg.obj = text;
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = messageWhat;
                msg.obj = "false";
                handler.sendMessage(msg);
            }
        }).start();
    }

    // post并收到返回结果
    public void postMap() {
        new Thread(() -> {
            try {
                // The argument order here is map first, then url, which is the reverse of
                // postParams.
                String text = "" + RemoteClient.postMap(paramMap, url);
                Message msg = new Message();
                msg.what = messageWhat;
                msg.obj = text;
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = messageWhat;
                msg.obj = "false";
                handler.sendMessage(msg);
            }
        }).start();

    }

    /**
     * Uploads the files at paths. On an exception nothing is sent, so the receiver waits with no
     * reply.
     */
    public void postList() {
        new Thread(() -> {
            try {
                String json = RemoteClient.uploadPaths(paths, url);
                Message msg = new Message();
                msg.what = messageWhat;
                msg.obj = json;
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Uploads the single file to url and sends the reply as obj. On an exception nothing is sent.
     */
    public void uploadFile() {
        new Thread(() -> {
            try {
                String json = RemoteClient.uploadFile(file, url);
                Message msg = new Message();
                msg.what = messageWhat;
                msg.obj = json;
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Uploads imageItems to url. As with the other uploads, an exception sends no Message.
     */
    public void uploadImages() {
        new Thread(() -> {
            try {
                String json = RemoteClient.uploadImages(imageItems, url);
                Message msg = new Message();
                msg.what = messageWhat;
                msg.obj = json;
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
