/*
 * Lets the user compose an activity entry with a title, name, time stamp, description and up to
 * three gallery images shown in a grid. Grid cell 0 is always an add button: tapping it opens the
 * system image picker, onActivityResult stores the chosen file path in imagePath, and onResume
 * decodes that path, appends the bitmap to the grid and clears imagePath. The handler ties the
 * save steps together: message 1009 delivers an upload path string, which is turned into the
 * filepath field and passed to saveMovement. saveMovement posts every form field through
 * BackgroundWorker, and the server reply comes back to the same handler under
 * COMPILE_ARTICLE_STATUS, where a "ret" of "0" closes the screen.
 */
package com.xiaofeng.androidframework;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.utils.WeakHandler;

import app.base.BaseActivity;
import app.call.BackgroundWorker;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MovementCompileActivity extends BaseActivity implements View.OnClickListener {

    private EditText titleEdit, nameEdit, describeEdit;
    private TextView timeView, saveView;
    private ProgressDialog loadingDialog;
    private ImageView backView;
    /**
     * Placeholder bitmap for the add cell; it is decoded once in initGrid and kept in imageData at
     * index 0.
     */
    private Bitmap addPicBitmap;
    private SimpleAdapter imageAdapter;
    private GridView gridView;
    /**
     * Rows backing the grid, each keyed by "itemImage"; index 0 is the add placeholder and later
     * rows are picked images in pick order.
     */
    private ArrayList<HashMap<String, Object>> imageData;
    /**
     * Each path returned by the picker is appended here in pick order.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * imagePath carries the latest picked path from onActivityResult to onResume; uploadedPath is
     * the '#'-separated path string sent as "filepath".
     */
    private String imagePath, uploadedPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.covementcompile_activity);
        // Pan mode moves the window when the keyboard opens instead of resizing the layout, so the
        // grid and fields keep their size.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//关联屏幕横竖屏
        init(this);
        // Must run after gridView has been looked up in initView, because it sets the grid's
        // adapter and click listener.
        initGrid();
    }

    /**
     * Builds the grid with only the add placeholder and routes taps either to the picker or to
     * removal.
     */
    private void initGrid() {
        addPicBitmap = BitmapFactory.decodeResource(getResources(),
                R.mipmap.icon_addpic_focused);
        imageData = new ArrayList<>();
        HashMap<String, Object> map = new HashMap<>();
        map.put("itemImage", addPicBitmap);
        imageData.add(map);

        imageAdapter = new SimpleAdapter(
                this,
                imageData,
                R.layout.griditem_addpic,
                new String[]{"itemImage"},
                new int[]{R.id.imageView1});
        // SimpleAdapter's default ImageView binding only accepts resource ids or strings, so this
        // binder sets Bitmap values directly; returning false leaves any other value to the
        // default binding.
        imageAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                if ((view instanceof ImageView) && (data instanceof Bitmap)) {
                    ImageView iv = (ImageView) view;
                    iv.setImageBitmap((Bitmap) data);
                    return true;
                }
                return false;
            }
        });

        gridView.setAdapter(imageAdapter);

        gridView.setOnItemClickListener((parent, v, position, id) -> {

            // Size 4 means the placeholder plus three images, so after a third pick, tapping +
            // shows a toast instead of opening the picker.
            if (imageData.size() == 4) {
                if (position == 0) {
                    ToastUtils.show("不能添加更多图片");
                    return;
                }
            } else if (position == 0) { //点击图片位置为+ 0对应0张图片
                // Request code 1 is the value onActivityResult checks before reading the picked
                // image.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1);
                return;
            }
            // Only positions from 1 up reach here, because position 0 either returned above or
            // opened the picker, so the placeholder is never offered for removal.
            confirmRemoveImage(position);
        });
    }

    @SuppressLint("HandlerLeak")
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                // The payload is a comma-separated path list; for example "a.jpg,b.jpg" becomes
                // "a.jpg#b.jpg". An empty string leaves the dialog showing and does not save.
                case 1009: {
                    uploadedPath = (String) msg.obj;
                    uploadedPath = uploadedPath.replace(",", "#");
                    Log.w("上传状态", uploadedPath);
                    if (!"".equals(uploadedPath)) {

                        // loadingDialog must already have been created, because saveMovement
                        // replaces it with a new dialog right after.
                        loadingDialog.dismiss();
                        saveMovement();
                    }
                    break;
                }
                case RequestPortUrl.COMPILE_ARTICLE_STATUS: {

                    String response = (String) msg.obj;
                    JSONObject obj;
                    try {
                        obj = new JSONObject(response);
                        // Only a "ret" of "0" counts as success and finishes the screen; any other
                        // value leaves the form open so the user can retry.
                        String result = obj.getString("ret");

                        if ("0".equals(result)) {
                            loadingDialog.dismiss();
                            ToastUtils.show("保存成功");
                            MovementCompileActivity.this.finish();
                        } else {
                            loadingDialog.dismiss();
                            ToastUtils.show("保存失败");
                        }
                    } catch (JSONException e) {
                        ToastUtils.show("保存失败");
                        e.printStackTrace();
                    }
                    break;
                }
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Shows a blocking progress dialog and posts the form fields; the reply is handled
     * asynchronously in the handler's COMPILE_ARTICLE_STATUS case.
     */
    private void saveMovement() {

        loadingDialog = ProgressDialog.show(MovementCompileActivity.this, null, "正在保存数据... ", true);

        String url = "http://www.cardshop.example/ea/namecard/personal_ajax_saveActivities.jspa";
        List<NameValuePair> bizParams = new ArrayList<>();
        bizParams.add(new BasicNameValuePair("title", titleEdit.getText().toString()));
        bizParams.add(new BasicNameValuePair("name", nameEdit.getText().toString()));
        bizParams.add(new BasicNameValuePair("time", timeView.getText().toString()));
        bizParams.add(new BasicNameValuePair("describe", describeEdit.getText().toString()));
        // uploadedPath must be set first by the 1009 message; otherwise this value is null.
        bizParams.add(new BasicNameValuePair("filepath", uploadedPath));
        bizParams.add(new BasicNameValuePair("flag", "03"));
        bizParams.add(new BasicNameValuePair("account", StaticUser.userPhone));
        // The worker gets this activity's handler and COMPILE_ARTICLE_STATUS, the case the handler
        // uses to read the server reply.
        final BackgroundWorker task = new BackgroundWorker(handler);
        task.params = bizParams;
        task.messageWhat = RequestPortUrl.COMPILE_ARTICLE_STATUS;
        task.url = url;
        task.postParams();
        // Cancelable is enabled only after the post is sent, so the user can dismiss a slow save
        // with Back.
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(dialog -> loadingDialog.cancel());
    }

    /**
     * num is a grid position of at least 1; removal happens only after the user confirms, and the
     * grid is refreshed from the same imageData list.
     */
    protected void confirmRemoveImage(int num) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.BDAlertDialog);
        builder
                .setMessage("确认移除已添加图片吗？")
                .setTitle("提示")
                .setPositiveButton("确认", (dialog, which) -> {
                    dialog.dismiss();
                    imageData.remove(num);
                    imageAdapter.notifyDataSetChanged();
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void initData(Context context) {
        saveView.setOnClickListener(this);
        backView.setOnClickListener(this);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // java.sql.Date subclasses java.util.Date and keeps the full millisecond value, so the
        // pattern still prints hours, minutes and seconds.
        java.util.Date date = new Date(System.currentTimeMillis());
        timeView.setText(sdf.format(date));
    }

    @Override
    protected void initView(Context context) {

        titleEdit = findViewById(R.id.title);
        timeView = findViewById(R.id.tv_time);
        gridView = findViewById(R.id.gridview);
        saveView = findViewById(R.id.save);
        nameEdit = findViewById(R.id.name);
        describeEdit = findViewById(R.id.content);
        backView = findViewById(R.id.fanhui);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the picker started with request code 1 is handled; a
        // cancelled pick leaves imagePath unchanged.
        if (resultCode == RESULT_OK && requestCode == 1) {
            Uri uri = data.getData();

            if (!TextUtils.isEmpty(uri.getAuthority())) {


                // The DATA column gives the file system path, which onResume later passes to
                // BitmapFactory.decodeFile.
                Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (null == cursor) {

                    if (cursor != null) {
                        cursor.close();
                    }
                    return;
                }

                try {
                    // Reads the first row, since the picker returns a single image.
                    cursor.moveToFirst();
                    imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // imagePath is left set so that onResume, which Android calls after
                // onActivityResult when returning from the picker, appends the image.
                imagePaths.add(imagePath);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fanhui:
                finish();
                break;
            case R.id.save:

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Consumes a path left by onActivityResult; it does nothing on an ordinary resume.
        if (!TextUtils.isEmpty(imagePath)) {
            Bitmap addbmp = BitmapFactory.decodeFile(imagePath);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("itemImage", addbmp);
            imageData.add(map);

            // A fresh adapter with the same binder is built over the same imageData list, so the
            // grid shows the placeholder plus every picked image.
            imageAdapter = new SimpleAdapter(this, imageData, R.layout.griditem_addpic,
                    new String[]{"itemImage"}, new int[]{R.id.imageView1});
            imageAdapter.setViewBinder((view, data, textRepresentation) -> {
                if ((view instanceof ImageView) && (data instanceof Bitmap)) {
                    ImageView i = (ImageView) view;
                    i.setImageBitmap((Bitmap) data);
                    return true;
                }
                return false;
            });

            gridView.setAdapter(imageAdapter);
            imageAdapter.notifyDataSetChanged();

            // Cleared so that later resumes do not add the same image again.
            imagePath = null;
        }
    }
}
