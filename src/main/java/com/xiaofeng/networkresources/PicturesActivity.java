/*
 * Lets the user pick photos from the device albums and upload them. initView merges the images of
 * every bucket AlbumHelper returns into one flat list for the grid. The selection lives in the
 * static list Bimp.tempSelectBitmap, capped at PublicWay.num and shown on the ok button as "done
 * (n/max)". Tapping ok hands that list to a BackgroundWorker, and its answer comes back through
 * the WeakHandler, which reports it, returns a good result to the caller and finishes. A broadcast
 * receiver redraws the grid once when "data.broadcast.action" arrives.
 */
package com.xiaofeng.networkresources;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.adapter.AlbumGridAdapter;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.utils.AlbumHelper;
import com.xiaofeng.utils.Bimp;
import com.xiaofeng.utils.ImageBucket;
import com.xiaofeng.utils.ImageItem;
import com.xiaofeng.utils.PublicWay;
import com.xiaofeng.utils.WeakHandler;

import app.base.BaseActivity;
import app.call.BackgroundWorker;

import java.util.ArrayList;
import java.util.List;

public class PicturesActivity extends BaseActivity {

    /**
     * Public static and decoded again from the resource on every onCreate.
     */
    public static Bitmap noPicturesBitmap;
    /**
     * Overwritten on each initView with the current album list.
     */
    public static List<ImageBucket> imageBuckets;
    private AlbumGridAdapter adapter;
    private Intent intent;
    private Button previewButton, okButton;
    private ArrayList<ImageItem> imageItems;
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Handles the upload answer: an empty string counts as failure, and any other string goes back
     * to the caller under "result" with result code 100. In both cases the progress dialog set by
     * uploadImages is dismissed and the activity finishes.
     */
    WeakHandler handler = new WeakHandler(msg -> {
        switch (msg.what) {
            case RequestPortUrl.WFJ_UPLOAD_USER_IMG_STATUS:
                String result = (String) msg.obj;
                Log.w("上传状态",result);
                progressDialog.dismiss();
                if(result.equals("")){
                    ToastUtils.show("图片保存失败！请重新上传！！");
                }else{
                    ToastUtils.show("图片保存成功！请稍后。。。");
                    Intent intent=new Intent();
                    intent.putExtra("result", result);
                    setResult(100, intent);
                }
                finish();

                break;
        }
        return false;
    });
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver unregisters itself on its first broadcast, so it refreshes the grid at
            // most once; onDestroy wraps its own unregister in try because the receiver may
            // already be gone.
            PicturesActivity.this.unregisterReceiver(this);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Returns true and updates the label only if the item was selected; for example, with 9 of 9
     * chosen, removing one makes the label read 8/9.
     */
    private boolean deselectItem(ImageItem imageItem) {
        if (Bimp.tempSelectBitmap.contains(imageItem)) {
            Bimp.tempSelectBitmap.remove(imageItem);
            okButton.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
            return true;
        }
        return false;
    }

    private void initListener() {
        adapter.setOnItemCheckListener((button, position, isChecked, chooseBt) -> {
            // At the cap, any tap counts as an uncheck: the box and marker are cleared, and the
            // toast shows only if the picture was not already chosen. With num 9 and 9 chosen,
            // tapping a new picture shows the toast and the count stays 9, while tapping a chosen
            // one drops it to 8.
            if (Bimp.tempSelectBitmap.size() >= PublicWay.num) {
                button.setChecked(false);
                chooseBt.setVisibility(View.GONE);
                if (!deselectItem(imageItems.get(position))) {
                    Toast.makeText(PicturesActivity.this, R.string.only_choose_num, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            if (isChecked) {
                chooseBt.setVisibility(View.VISIBLE);
                Bimp.tempSelectBitmap.add(imageItems.get(position));
                okButton.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
            } else {
                Bimp.tempSelectBitmap.remove(imageItems.get(position));
                chooseBt.setVisibility(View.GONE);
                okButton.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
            }
            // Refreshes the label and button states after both adding and removing.
            updateOkButton();
        });

        okButton.setOnClickListener(new OkClickListener());

    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void initView(Context context) {
        AlbumHelper helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());
        imageBuckets = helper.getImagesBucketList(false);

        imageItems = new ArrayList<>();
        // Every bucket is flattened into one list so grid positions index imageItems directly,
        // which the check listener relies on.
        for (int i = 0; i < imageBuckets.size(); i++) {
            imageItems.addAll(imageBuckets.get(i).imageList);
        }
        TextView title = this.findViewById(R.id.img_title);
        title.setVisibility(View.VISIBLE);
        Button back = this.findViewById(R.id.back);
        back.setText("");
        back.setBackgroundResource(R.mipmap.fanhui);
        Button cancel = this.findViewById(R.id.cancel);
        cancel.setText("取消选择");
        cancel.setOnClickListener(new CancelClickListener());
        back.setOnClickListener(new BackClickListener());

        previewButton = this.findViewById(R.id.preview);
        // The preview button is hidden, though it still gets a listener and has its state updated.
        previewButton.setVisibility(View.GONE);
        previewButton.setOnClickListener(new PreviewClickListener());

        // Kept so PreviewClickListener can reuse the launching intent, adding a position extra and
        // retargeting it.
        intent = getIntent();
        GridView myGridView = this.findViewById(R.id.myGrid);
        // The adapter is given the same static selection list, so its check state follows
        // Bimp.tempSelectBitmap.
        adapter = new AlbumGridAdapter(PicturesActivity.this, imageItems, Bimp.tempSelectBitmap);
        myGridView.setAdapter(adapter);
        TextView myTextView = this.findViewById(R.id.myText);
        myGridView.setEmptyView(myTextView);
        okButton = this.findViewById(R.id.ok_button);
        okButton.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
        // Cancel is shown only when nothing is selected on entry.
        if (Bimp.tempSelectBitmap.isEmpty()) {
            cancel.setVisibility(View.VISIBLE);
        } else {
            cancel.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_camera_album);
        // Adds this activity to the static PublicWay.activityList.
        PublicWay.activityList.add(this);
        context = this;
        IntentFilter filter = new IntentFilter("data.broadcast.action");
        registerReceiver(receiver, filter);
        noPicturesBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.plugin_camera_no_pictures);
        init(this);
        // initListener must come after init because it uses adapter and okButton created there;
        // updateOkButton then sets the first enabled state.
        initListener();
        updateOkButton();
    }

    /**
     * With at least one picture selected, both buttons become pressed and clickable with white
     * text; with none, they cannot be clicked, so an upload cannot start with an empty selection.
     */
    public void updateOkButton(){
        if (Bimp.tempSelectBitmap.size() > 0) {
            okButton.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
            previewButton.setPressed(true);
            okButton.setPressed(true);
            previewButton.setClickable(true);
            okButton.setClickable(true);
            okButton.setTextColor(Color.WHITE);
            previewButton.setTextColor(Color.WHITE);
        } else {
            okButton.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
            previewButton.setPressed(false);
            previewButton.setClickable(false);
            okButton.setPressed(false);
            okButton.setClickable(false);
            okButton.setTextColor(Color.parseColor("#000000"));
            previewButton.setTextColor(Color.parseColor("#E1E0DE"));
        }
    }

    public void uploadImages() {
        // Cancelling the dialog only dismisses it; the worker is not stopped, and the handler
        // still finishes the activity when the answer arrives.
        progressDialog = ProgressDialog.show(PicturesActivity.this, "图片上传", getString(R.string.dl_waiting));
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(dialog -> progressDialog.dismiss());
        BackgroundWorker backgroundWorker = new BackgroundWorker(handler);
        backgroundWorker.url = "http://www.portal.example/mobile/fileupload?mode=webimg";
        backgroundWorker.messageWhat = RequestPortUrl.WFJ_UPLOAD_USER_IMG_STATUS;
        // The worker is given the static selection list reference itself.
        backgroundWorker.imageItems = Bimp.tempSelectBitmap;
        backgroundWorker.uploadImages();
    }
    @Override
    protected void onDestroy() {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
    private class CancelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Empties the selection, disables ok, then redraws the grid so the checks disappear.
            Bimp.tempSelectBitmap.clear();
            okButton.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
            okButton.setPressed(false);
            okButton.setClickable(false);
            okButton.setTextColor(Color.parseColor("#000000"));
            adapter.notifyDataSetChanged();
        }

    }

    private class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }

    }

    private class PreviewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (Bimp.tempSelectBitmap.size() > 0) {
                // The position extra is sent as the string "1".
                intent.putExtra("position", "1");
                intent.setClass(PicturesActivity.this, PictureGalleryActivity.class);
                startActivity(intent);
            }
        }

    }

    private class OkClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            uploadImages();

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key returns false; only back does anything, and that is to finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    protected void onRestart() {
        // Re-syncs the buttons on return, because the static selection can change while this
        // activity is stopped.
        updateOkButton();
        super.onRestart();
    }
}
