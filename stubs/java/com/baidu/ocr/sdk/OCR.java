package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the Baidu OCR SDK (not served): its token service can't be reached, so signing in
 * with an API key and secret answers onError. A business card is recognised by the OCR web service,
 * which the server stand-in answers (https, see standin.Tls).
 */
public class OCR {

    private static OCR instance;

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        listener.onError(new OCRError(-1, "OCR token service unreachable"));
    }

    /** Posts the picture to the service's business-card path; its JSON reply goes to onResult on the main thread. */
    public void recognizeBusinessCard(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                String image = Base64.encodeToString(Files.readAllBytes(params.getImageFile().toPath()), Base64.NO_WRAP);
                HttpURLConnection connection = (HttpURLConnection)
                        new URL("https://aip.baidubce.com/rest/2.0/ocr/v1/business_card").openConnection();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(("image=" + URLEncoder.encode(image, "UTF-8")).getBytes(StandardCharsets.UTF_8));
                }
                try (InputStream in = connection.getInputStream()) {
                    String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    main.post(() -> listener.onResult(new OcrResponseResult(reply)));
                }
            } catch (IOException e) {
                main.post(() -> listener.onError(new OCRError(-1, e.toString())));
            }
        }, "OCR").start();
    }
}
