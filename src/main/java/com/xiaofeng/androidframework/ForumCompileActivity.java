/*
 * Lets the user compose a forum entry: it shows the current time and the logged-in user's name,
 * and it lets the user pick an image from the gallery, keeping its file path in imagePath. Tapping
 * the picture starts an ACTION_PICK request. onActivityResult resolves the returned URI to a path
 * through MediaStore, accepts only paths ending in jpg or png, and decodes the image into the
 * picture view. The save button only checks that an image was accepted.
 */
package com.xiaofeng.androidframework;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaofeng.entity.StaticUser;

import app.base.BaseActivity;

import java.io.InputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * 编辑界面
 */
public class ForumCompileActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backView; // 返回
    private ImageView picView; // 图片
    private EditText nameInput; // 论坛名称
    private TextView nameView; // 用户名
    private TextView timeView; // 时间
    private TextView tipView; // 提示

    /**
     * Null means no accepted image; it is set in onActivityResult and cleared by the error
     * dialog's confirm button.
     */
    private String imagePath = null;

    // 显示图片错误提示
    private void showInvalidImageDialog() {
        // Confirming clears imagePath. This matters because onActivityResult stores the path
        // before decoding, so a decode failure would otherwise leave a path that save accepts.
        new AlertDialog.Builder(ForumCompileActivity.this, R.style.BDAlertDialog)
                .setTitle("提示").setMessage("您选择的不是有效的图片")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        imagePath = null;
                    }
                }).create().show();
    }

    @Override
    protected void initData(Context context) {
        backView.setOnClickListener(this);
        picView.setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        // The pattern gives year, month and day with Chinese unit characters, then 24-hour time;
        // the extra spaces become part of the displayed text.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss     ");
        Date date = new Date(System.currentTimeMillis());
        String time = format.format(date);
        timeView.setText(time);
        // If no user name is set, the layout's own text stays.
        String name = StaticUser.userName;
        if (name != null) {
            nameView.setText(name);
        }
    }

    @Override
    protected void initView(Context context) {
        timeView = (TextView) findViewById(R.id.tv_time);
        backView = (ImageView) findViewById(R.id.fanhui);
        picView = (ImageView) findViewById(R.id.pic);
        nameInput = (EditText) findViewById(R.id.movement_name);
        nameView = (TextView) findViewById(R.id.name);
        tipView = (TextView) findViewById(R.id.tv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, so any RESULT_OK result is handled as the image pick; a
        // cancelled pick does nothing.
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            Bitmap bitmap = null;
            try {
                // Asks for the DATA column to turn the content URI into a file path; a null cursor
                // is treated as an invalid image.
                Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null) {
                    ContentResolver cr = getContentResolver();
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String reflectPath = cursor.getString(column_index);
                    // The suffix check is case-sensitive, so a path ending in JPG or jpeg is
                    // rejected and shows the dialog.
                    if (reflectPath.endsWith("jpg") || reflectPath.endsWith("png")) {
                        imagePath = reflectPath;
                        // The bitmap is read from the URI, not from the path; the finally block
                        // closes the stream even when decoding throws.
                        InputStream in = cr.openInputStream(uri);
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            if (in != null) {
                                in.close();
                            }
                        }
                        tipView.setVisibility(View.GONE);
                        picView.setImageBitmap(bitmap);
                    } else {
                        showInvalidImageDialog();
                    }
                } else {
                    showInvalidImageDialog();
                }
            } catch (Exception e) {
                showInvalidImageDialog();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fanhui:
                finish();
                break;
            case R.id.pic:
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                startActivityForResult(intent, 1);
                break;
            case R.id.save:
                if (imagePath == null) {
                    Toast.makeText(this, "请选择图片！", 1000).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.formucompile_activity);
        init(this);
    }
}
