/*
 * Shows the user's name and a QR code of a card link built from StaticUser's id and phone. The
 * code is written as a 600 by 600 PNG in the cache directory, then decoded from that file and
 * shown. If creation fails, the image view is left as the layout set it.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.utils.QRCodeUtil;

import java.io.File;

import app.base.BaseActivity;

/**
 * The card's QR code (二维码): the user's card link drawn as a QR picture.
 */
public class DimensionActivity extends BaseActivity {
    private ImageView codeImage;
    private TextView nameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dimension);
        init(this);
    }

    @Override
    protected void initView(Context context) {
        findViewById(R.id.fanhui).setOnClickListener(v -> finish());
        codeImage = findViewById(R.id.img_code);
        nameText = findViewById(R.id.vip_name);
    }

    @Override
    protected void initData(Context context) {
        nameText.setText(StaticUser.userName);
        String url = "http://www.cardshop.example/ea/wfjshop/ea_getjspzc.jspa?sccid=" + StaticUser.userid
                + "&wfjuser=" + StaticUser.userPhone;
        // The same file name is used on each open, so a new code overwrites the previous one.
        File file = new File(getCacheDir(), "card_qr.png");
        // The image is decoded and shown only when createQRImage reports success.
        if (QRCodeUtil.createQRImage(url, 600, 600, null, file.getAbsolutePath())) {
            codeImage.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        }
    }
}
