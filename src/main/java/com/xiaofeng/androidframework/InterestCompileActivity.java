/*
 * Collects a title, name, description and up to three picked photos, uploads the photos and then
 * posts the text fields with the path string the upload returns. A save click in onClick checks
 * three inputs and calls uploadImages. The worker's reply reaches handler under
 * WFJ_UPLOAD_USER_IMG_STATUS, which stores filePath and calls saveActivity. That post's reply
 * comes back under COMPILE_ARTICLE_STATUS and closes the screen. photoList is the one list shared
 * by the picker result, the adapter and the upload, and initData relies on the views that initView
 * assigns.
 */
package com.xiaofeng.androidframework;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.call.BackgroundWorker;

import com.hjq.toast.ToastUtils;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.utils.GlideEngine;
import com.xiaofeng.utils.WeakHandler;
import com.xiaofeng.widget.NewPhotoAdapter;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class InterestCompileActivity extends BaseActivity implements View.OnClickListener{
    private EditText titleInput;
    private TextView timeView;
    private TextView saveButton;
    private EditText nameInput;
    private ImageView backButton;
    private EditText contentInput;
    private ProgressDialog progressDialog;
    private String filePath;
    /**
     * Photos returned by the album; passed back into the album so earlier picks show as already
     * checked.
     */
    private ArrayList<Photo> selectedPhotos = new ArrayList<>();
    private NewPhotoAdapter photoAdapter;
    /**
     * Final and only refilled in place, so the adapter built in initView and uploadImages always
     * see the same list object.
     */
    private final ArrayList<Photo> photoList = new ArrayList<>();

    /**
     * Chains the two background replies, so saveActivity starts only after the upload has answered
     * and filePath is set.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what){
                case RequestPortUrl.WFJ_UPLOAD_USER_IMG_STATUS:
                    filePath = (String) msg.obj;
                    // Each comma in the returned path text becomes '#', e.g. "a.jpg,b.jpg" is sent
                    // as "a.jpg#b.jpg" in the filepath field.
                    filePath = filePath.replace(",", "#");
                    Log.w("", filePath);
                    // The upload dialog is dismissed here because saveActivity overwrites
                    // progressDialog with a new dialog, after which this one could no longer be
                    // reached.
                    progressDialog.dismiss();
                    saveActivity();
                    break;
                case RequestPortUrl.COMPILE_ARTICLE_STATUS:
                    String postflag = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(postflag);
                        String response = jsonObject.getString("");
                        // Both branches reach the finish() below, so the screen closes whatever
                        // the value; only the "0" branch dismisses the save dialog itself.
                        if ("0".equals(response)) {
                            progressDialog.dismiss();
                            ToastUtils.show("");
                            finish();
                        } else {
                            ToastUtils.show("");
                        }
                        finish();
                    } catch (JSONException e) {
                        // A reply that is not JSON or lacks the key only shows a toast, and the
                        // screen stays open.
                        ToastUtils.show("");
                        e.printStackTrace();
                    }
                    break;
            }
            return false;
        }
    });


    /**
     * Builds the form from the four views, the filePath stored by the upload reply, the fixed flag
     * "03" and the account from StaticUser. It posts the form, and the reply is tagged
     * COMPILE_ARTICLE_STATUS for handler.
     */
    private void saveActivity() {
        progressDialog = ProgressDialog.show(this, null, "正在保存数据... ", true);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("title", titleInput.getText().toString()));
        params.add(new BasicNameValuePair("name", nameInput.getText().toString()));
        params.add(new BasicNameValuePair("time", timeView.getText().toString()));
        params.add(new BasicNameValuePair("describe", contentInput.getText().toString()));
        params.add(new BasicNameValuePair("filepath", filePath));
        params.add(new BasicNameValuePair("flag", "03"));
        params.add(new BasicNameValuePair("account", StaticUser.userPhone));
        BackgroundWorker backgroundWorker = new BackgroundWorker(handler);
        backgroundWorker.params = params;
        backgroundWorker.messageWhat = RequestPortUrl.COMPILE_ARTICLE_STATUS;
        backgroundWorker.url = "http://www.app-server.example/ea/namecard/personal_ajax_saveActivities.jspa";
        backgroundWorker.postParams();
        // Cancelling only closes the dialog; nothing stops the worker, so its reply still reaches
        // handler.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(dialog -> progressDialog.cancel());
    }



    /**
     * Sends the path of each photo in photoList in one postList call, with the reply tagged
     * WFJ_UPLOAD_USER_IMG_STATUS. With no photos, paths is never assigned, and postList runs
     * anyway.
     */
    public void uploadImages() {
        progressDialog = ProgressDialog.show(this, null, "正在上传图片... ", true);
        BackgroundWorker backgroundWorkerPortrait = new BackgroundWorker(handler);

        String url = "http://www.app-server.example/mobile/fileupload?mode=lifeinterest&width=5800&height=1680";
        backgroundWorkerPortrait.url = url;
        backgroundWorkerPortrait.messageWhat = RequestPortUrl.WFJ_UPLOAD_USER_IMG_STATUS;
        ArrayList<String> arrayList = new ArrayList<>();
        if (photoList != null && photoList.size() > 0) {
            for (int i = 0; i < photoList.size(); i++) {
                arrayList.add(photoList.get(i).path);
            }
            backgroundWorkerPortrait.paths = arrayList;
        }
        backgroundWorkerPortrait.postList();
    }

    @Override
    protected void initData(Context mContext) {
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
       // The current time, formatted as year-month-day hour:minute:second, fills timeView, which
       // saveActivity later sends as the time field.
       Date dateNow = new Date(System.currentTimeMillis()); // 获取当前时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String time = format.format(dateNow);
        timeView.setText(time);
    }

    @Override
    protected void initView(Context mContext) {
        titleInput = findViewById(R.id.title);
        timeView = findViewById(R.id.tv_time);
        saveButton = findViewById(R.id.save);
        nameInput = findViewById(R.id.name);
        contentInput = findViewById(R.id.content);
        backButton = findViewById(R.id.fanhui);
        RecyclerView rvPhotos = (RecyclerView) findViewById(R.id.recyclerView);
        photoAdapter = new NewPhotoAdapter(this, photoList, 3);
        // The adapter reports -1 for the add tile, which opens the album limited to three photos
        // with the earlier picks preselected; any other position opens the preview for that index.
        photoAdapter.setOnItemClickListener((view, position) -> {
            if(position==-1) {
                com.huantansheng.easyphotos.Builder.AlbumBuilder easyPhotos = com.huantansheng.easyphotos.EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance());
                easyPhotos.setFileProviderAuthority(getPackageName() + ".fileProvider");
                easyPhotos.setPuzzleMenu(false);
                easyPhotos.setCount(3);
                easyPhotos.setSelectedPhotos(selectedPhotos);
                // Request code 100 is matched in onActivityResult.
                easyPhotos.start(100);
            }else{
               ImagePreviewActivity.start2(this, -1, position);
            }
        });
        rvPhotos.setLayoutManager(new GridLayoutManager(this, 4));
        rvPhotos.setHasFixedSize(true);
        rvPhotos.setAdapter(photoAdapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((data != null && requestCode == 100 && resultCode == RESULT_OK)) {
            //获取选择器返回的数据
            selectedPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (selectedPhotos == null) {
                return;
            }
        }else if((requestCode == 101) && (data != null) && (resultCode == 1005)){
            selectedPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (selectedPhotos == null) {
                return;
            }
        }else{
            return;
        }

        // Clear then addAll replaces the contents without replacing the list, keeping the adapter
        // and uploadImages on the same object.
        photoList.clear();
        photoList.addAll(selectedPhotos);
        photoAdapter.setImages(photoList);


    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fanhui:
                finish();
                break;
            case R.id.save:
                // Title, name and content must all be non-empty; the time is always filled by
                // initData, and photos are optional.
                if(titleInput.getText().toString().isEmpty()||nameInput.getText().toString().isEmpty()||contentInput.getText().toString().isEmpty()){
                    ToastUtils.show("");
                }else {

                    uploadImages();
                }
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interst_compile_activity);
        init(this);



    }


    @Override
    protected void onResume() {
        super.onResume();
    }


}
