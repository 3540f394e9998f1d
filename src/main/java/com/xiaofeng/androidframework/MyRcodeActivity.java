/*
 * Shows the signed-in user's name, phone, customer type and avatar together with a QR code that
 * encodes a URL built from the user's id and phone. initView fills the text views and sets the
 * image URLs. initData builds the QR target URL and starts a background thread that downloads the
 * user's name-card image, or the site logo if that fails, and passes it to
 * QRCodeUtil.createQRImage, which writes a time-stamped file. When that succeeds, the file is
 * decoded onto codeImage on the UI thread. Tapping the code opens a dialog that can save the same
 * file to the gallery.
 */
package com.xiaofeng.androidframework;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.tools.LoadImg;
import com.xiaofeng.utils.ImageUtils;
import com.xiaofeng.utils.QRCodeUtil;
import com.xiaofeng.widget.CircularImageView;

import app.base.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Executors;

public class MyRcodeActivity extends BaseActivity {

    private ImageView codeImage;
    /**
     * namecardUrl and logoUrl are assigned in initView and read by the QR thread started in
     * initData, so both must be set before initData runs.
     */
    private String qrUrl, namecardUrl, logoUrl;

    /**
     * Returns the app-specific external files directory when storage is mounted and that directory
     * is available; otherwise it returns the internal files directory.
     */
    private String getSavePath(Context context) {

        boolean isSDCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        String path;
        File externalPath;
        if (isSDCardExist && (externalPath = getExternalFilesDir(null)) != null) {
            path = externalPath.getAbsolutePath();
        } else {
            path = this.getFilesDir().getAbsolutePath();
        }
        return path;
    }

    /**
     * Blocking download that returns null when the URL is malformed, the connection fails or the
     * stream cannot be decoded; Android forbids network access on the main thread, so it is called
     * only from the QR worker thread.
     */
    public static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        URL u = null;
        try {
            u = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (u != null) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) u.openConnection();
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Disconnects in finally so the connection is released on success and on
                // IOException alike.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myrcode);
        init(this);
    }

    @Override
    protected void initData(Context context) {

        qrUrl = "http://www.cardshop.example/ea/wfjshop/ea_getjspzc.jspa?" + "sccid=" + StaticUser.userid + "&wfjuser=" + StaticUser.userPhone;
        String path = getSavePath(this);
        // A millisecond timestamp in the name gives each visit its own file, for example
        // path/q_<millis>.jpg.
        String qrReg_filepath = path + File.separator + "q_" + System.currentTimeMillis() + ".jpg";
        Thread qrCodeThread = Executors.defaultThreadFactory().newThread(() -> {

            boolean result;
            // If the name card cannot be downloaded, the logo is downloaded instead; if both fail,
            // null is passed to createQRImage.
            Bitmap namecard = downloadBitmap(namecardUrl);
            if (namecard != null) {
                result = QRCodeUtil.createQRImage(qrUrl, 600, 600, namecard, qrReg_filepath);
            } else {
                result = QRCodeUtil.createQRImage(qrUrl, 600, 600, downloadBitmap(logoUrl), qrReg_filepath);
            }
            // Views may only be touched on the main thread, so the file written by createQRImage
            // is decoded and shown through runOnUiThread.
            if (result) {
                runOnUiThread(() -> codeImage.setImageBitmap(BitmapFactory.decodeFile(qrReg_filepath)));
            }
        });
        qrCodeThread.start();
        codeImage.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(MyRcodeActivity.this, R.style.BDAlertDialog);
            builder.setTitle(R.string.ewm_caozuo);
            builder.setItems(
                    new String[]{MyRcodeActivity.this.getString(R.string.ewm_baocun),
                            MyRcodeActivity.this.getString(R.string.ewm_dismiss)
                    }, (dialog, which) -> {

                        // which is the index in the items array: 0 saves the image and 1 only
                        // closes the dialog.
                        switch (which) {
                            case 0:
                                dialog.dismiss();
                                ImageUtils saveImage = new ImageUtils();
                                // Decodes the file again and saves it under the user's phone
                                // number, so saving a second time uses the same file name.
                                saveImage.saveImageToGallery(BitmapFactory.decodeFile(qrReg_filepath), StaticUser.userPhone + ".jpg");
                                break;
                            case 1:
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
            );
            builder.create().show();
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView(Context context) {
        codeImage = findViewById(R.id.img_code);
        TextView tvName = findViewById(R.id.vip_name);
        TextView tvPhone = findViewById(R.id.vipphone);
        TextView vipcust = findViewById(R.id.vipcust);
        ImageView iv_back = findViewById(R.id.image_fanhui);
        CircularImageView head_image = findViewById(R.id.image_head);
        tvPhone.setText(StaticUser.userPhone);
        vipcust.setText(StaticUser.cusTypeName);
        tvName.setText(StaticUser.userName);
        // The name-card image is looked up by phone number, matching the gallery file name used
        // when saving.
        namecardUrl = "http://www.cardshop.example/upload_files/android/namecard/" + StaticUser.userPhone + ".jpg";
        logoUrl = "http://www.cardshop.example/images/ea/login/img/logo.png";
        LoadImg.getInstance().imageLoader.displayImage(("http://www.cardshop.example/" + StaticUser.headImage), head_image, LoadImg.getInstance().options);
        iv_back.setOnClickListener(v -> MyRcodeActivity.this.finish());
    }
}
