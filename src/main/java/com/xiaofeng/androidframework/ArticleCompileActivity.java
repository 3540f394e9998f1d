/*
 * Lets the user write an article with up to three photos and saves it in two server calls.
 * Pressing save checks that title, name and abstract are filled, then uploadPhotos posts the
 * selected photo files. The shared handler receives the upload reply, turns its comma-separated
 * paths into #-separated ones and calls saveArticle, which posts the text fields together with
 * those paths. The handler then reads ret from the save reply and finishes the screen on 0.
 * selectedPhotos backs the photo grid and is refilled from picker results in onActivityResult.
 */
package com.xiaofeng.androidframework;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.utils.GlideEngine;
import com.xiaofeng.utils.WeakHandler;
import com.xiaofeng.widget.NewPhotoAdapter;

import app.base.BaseActivity;
import app.call.BackgroundWorker;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleCompileActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set from the upload reply and sent as filepath; a reply of a,b becomes a#b.
     */
    private String uploadedPaths;
    private ProgressDialog progressDialog;
    private TextView timeText, saveButton;
    private EditText nameEdit, titleEdit;
    private EditText abstractEdit;
    private ImageView backButton;
    private NewPhotoAdapter photoAdapter;
    private final ArrayList<Photo> selectedPhotos = new ArrayList<>();
    /**
     * Latest picker result, handed back to the album so that earlier choices start out selected.
     */
    private ArrayList<Photo> resultPhotos = new ArrayList<>();

    /**
     * One handler serves both requests, telling them apart by message.what. The upload branch must
     * run before saveArticle can send the paths it stores.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == RequestPortUrl.WFJ_UPLOAD_USER_IMG_STATUS) {
                uploadedPaths = (String) msg.obj;
                uploadedPaths = uploadedPaths.replace(",", "#");
                Log.w("上传状态", uploadedPaths);
                progressDialog.dismiss();
                // saveArticle is called only from here, so a save always follows an upload reply
                // and uses the paths just stored.
                saveArticle();
            } else if (msg.what == RequestPortUrl.COMPILE_ARTICLE_STATUS) {
                String result = (String) msg.obj;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String ret = jsonObject.getString("ret");
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // A ret of 0 means success and closes the editor. Any other value, or a reply
                    // that is not JSON or lacks ret, shows the failure toast and keeps the form.
                    if ("0".equals(ret)) {
                        ToastUtils.show("保存成功");
                        finish();
                    } else {
                        ToastUtils.show("保存失败");
                    }
                } catch (JSONException e) {
                    ToastUtils.show("保存失败");
                    e.printStackTrace();
                }
            }
            return false;
        }
    });

    private void saveArticle() {
        // runOnUiThread shows the dialog at once when called on the UI thread, and otherwise
        // queues it for that thread.
        runOnUiThread(() -> progressDialog = ProgressDialog.show(ArticleCompileActivity.this, null, "正在保存数据... ", true));
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("title", titleEdit.getText().toString()));
        params.add(new BasicNameValuePair("name", nameEdit.getText().toString()));
        params.add(new BasicNameValuePair("time", timeText.getText().toString()));
        params.add(new BasicNameValuePair("describe", abstractEdit.getText().toString()));
        params.add(new BasicNameValuePair("filepath", uploadedPaths));
        params.add(new BasicNameValuePair("flag", "02"));
        params.add(new BasicNameValuePair("account", StaticUser.userPhone));

        BackgroundWorker workerTask = new BackgroundWorker(handler);
        workerTask.params = params;
        workerTask.messageWhat = RequestPortUrl.COMPILE_ARTICLE_STATUS;
        workerTask.url = "http://www.platform.example/ea/namecard/personal_ajax_saveActivities.jspa";
        workerTask.postParams();

        // Lets the user back out of the saving dialog. Cancelling closes the dialog without
        // touching the request.
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(dialog -> {
                progressDialog.cancel();
            });
        }
    }

    public void uploadPhotos() {
        progressDialog = ProgressDialog.show(ArticleCompileActivity.this, null, "正在上传图片... ", true);
        BackgroundWorker workerTask = new BackgroundWorker(handler);
        workerTask.url = "http://www.platform.example/mobile/fileupload?mode=article";
        workerTask.messageWhat = RequestPortUrl.WFJ_UPLOAD_USER_IMG_STATUS;
        ArrayList<String> paths = new ArrayList<>();
        // With no photos selected, paths is left unset on the worker, but postList is still
        // called. Saving then proceeds with whatever that upload reply returns.
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            for (int i = 0; i < selectedPhotos.size(); i++) {
                paths.add(selectedPhotos.get(i).path);
            }
            workerTask.paths = paths;
        }
        workerTask.postList();
    }

    @Override
    protected void initData(Context context) {
        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Captured once when the screen opens and sent unchanged as the time field.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis()));
        timeText.setText(time);
    }

    @Override
    protected void initView(Context context) {
        timeText = (TextView) findViewById(R.id.tv_time);
        titleEdit = (EditText) findViewById(R.id.article_title);
        nameEdit = (EditText) findViewById(R.id.article_name);
        abstractEdit = (EditText) findViewById(R.id.et_abstract);
        saveButton = (TextView) findViewById(R.id.save);
        backButton = (ImageView) findViewById(R.id.fanhui);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        photoAdapter = new NewPhotoAdapter(this, selectedPhotos, 3);
        photoAdapter.setOnItemClickListener((itemView, position) -> {
            // Position -1 opens the album picker with request code 100, allowing up to three
            // photos with the previous result preselected. Any other position opens a preview of
            // that photo.
            if (position == -1) {
                com.huantansheng.easyphotos.Builder.AlbumBuilder builder = com.huantansheng.easyphotos.EasyPhotos.createAlbum(
                        this,
                        true,
                        false,
                        GlideEngine.getInstance()
                );
                // The picker is given a FileProvider authority built from this app's package name.
                String authority = getPackageName() + ".fileProvider";
                builder.setFileProviderAuthority(authority);
                builder.setPuzzleMenu(false);
                int selectCount = 3;
                builder.setCount(selectCount);
                builder.setSelectedPhotos(resultPhotos);
                builder.start(100);
            } else {
                ImagePreviewActivity.start2(this, -1, position);
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(photoAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both accepted results, 100 from the album and 101 with result code 1005, read the same
        // extra. Anything else, a null intent or a null list leaves the current selection
        // unchanged.
        if (data == null) {
            return;
        }
        if (requestCode == 100 && resultCode == RESULT_OK) {
            resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (resultPhotos == null)
                return;
        } else if (requestCode == 101 && resultCode == 1005) {
            resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (resultPhotos == null)
                return;
        } else
            return;
        // The selection is replaced rather than merged, so the grid shows exactly the photos just
        // chosen.
        selectedPhotos.clear();
        selectedPhotos.addAll(resultPhotos);
        photoAdapter.setImages(selectedPhotos);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.save) {
            // Photos are optional here; only the three text fields are required before the upload
            // starts.
            if (titleEdit.getText().toString().isEmpty() || nameEdit.getText().toString().isEmpty() || abstractEdit.getText().toString().isEmpty()) {
                ToastUtils.show("请填写完整后保存！");
            } else {
                uploadPhotos();
            }
        } else if (id == R.id.fanhui) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Pan mode keeps the focused field visible above the keyboard without resizing the layout,
        // and orientation is locked to portrait.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.article_compile_activity);
        init(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing dialog from outliving the activity's window.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
