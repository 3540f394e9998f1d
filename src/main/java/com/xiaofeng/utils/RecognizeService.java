/*
 * recGeneralBasic returns at once. A worker thread reads the file, builds the form body, sends it
 * through post, and hands the reply text back through a Handler on the main looper. post turns
 * HTTP error statuses and missing bodies into IOExceptions, so every failure path ends in onError
 * with the exception text.
 */
package com.xiaofeng.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * General text recognition of a picture file by the OCR web service: the picture is posted as
 * base64 form data, the JSON reply ("words_result") goes to onResult, a failure or an error reply
 * ("error_code") to onError. Both are called on the main thread.
 */
public class RecognizeService {

    /**
     * Not final, so code in this package can point it elsewhere.
     */
    static String generalBasicUrl = "https://aip.baidubce.com/rest/2.0/ocr/v1/general_basic";

    public interface ServiceListener {
        void onResult(String result);

        void onError(String result);
    }

    public static void recGeneralBasic(Context context, String filePath, ServiceListener listener) {
        // Bound to the main looper, so the callbacks run on the UI thread whatever thread calls
        // this.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String reply;
            try {
                byte[] image = FileUtils.readFileByBytes(filePath);
                // A null from readFileByBytes becomes an IOException so it shares the error path
                // below.
                if (image == null) {
                    throw new IOException("cannot read " + filePath);
                }
                // The encoded picture is URL-encoded as well, because base64's '+', '/' and '='
                // would otherwise be misread in form data.
                String body = "image=" + URLEncoder.encode(Base64Util.encode(image), "UTF-8");
                reply = post(generalBasicUrl, body);
            } catch (IOException e) {
                // Copied into a final local so the posted lambda can capture it.
                String message = e.toString();
                main.post(() -> listener.onError(message));
                return;
            }
            // A successful HTTP reply can still carry an error; it is spotted by a plain substring
            // check, without parsing the JSON.
            if (reply.contains("\"error_code\"")) {
                main.post(() -> listener.onError(reply));
            } else {
                main.post(() -> listener.onResult(reply));
            }
        }, "RecognizeService").start();
    }

    private static String post(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Statuses below 400 are read from the input stream, others from the error stream,
            // which may be null.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                throw new IOException("HTTP " + code);
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (InputStream stream = in) {
                byte[] chunk = new byte[8192];
                int n;
                while ((n = stream.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
            }
            String text = buffer.toString("UTF-8");
            // The error body is read first so that its text goes into the exception message.
            if (code >= 400) {
                throw new IOException("HTTP " + code + ": " + text);
            }
            return text;
        } finally {
            // Runs on every path, including the thrown ones.
            connection.disconnect();
        }
    }
}
