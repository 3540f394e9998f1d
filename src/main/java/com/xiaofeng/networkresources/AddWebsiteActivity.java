/*
 * Lets the user pick up to nine photos, show them in a grid with a trailing "add" cell, and submit
 * them with a description. Submitting chains two background requests through one WeakHandler.
 * uploadPhotos sends the photo paths and gets back an uploaded path under
 * WFJ_UPLOAD_USER_IMG_STATUS. A non-empty path triggers submitWebsite, which posts the
 * description, path and user phone and is answered under PERFECT_FENGCAI; the progress dialog then
 * closes and a toast shows the parsed result. photoList feeds the grid and is replaced by album
 * results in onActivityResult, while grid redraws come from a background thread that advances the
 * shared Bimp.max counter and posts messages to the adapter's own handler.
 */
package com.xiaofeng.networkresources;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseActivity;
import app.call.BackgroundWorker;
import app.call.JsonParser;
import com.hjq.toast.ToastUtils;
import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.utils.Bimp;
import com.xiaofeng.utils.FileUtils;
import com.xiaofeng.utils.GlideEngine;
import com.xiaofeng.utils.ImageItem;
import com.xiaofeng.utils.PublicWay;
import com.xiaofeng.utils.WeakHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class AddWebsiteActivity extends BaseActivity {

    private EditText descriptionEdit;
    private PopupWindow popupWindow = null;
    private LinearLayout popupLayout;
    private GridAdapter photoAdapter;
    /**
     * Static, and decoded again in every onCreate, so the newest instance's bitmap replaces the
     * earlier one.
     */
    public static Bitmap addIcon;
    private View rootView;
    private ProgressDialog progressDialog;
    /**
     * Written by the upload reply in the handler and read by submitWebsite as the "routes"
     * parameter.
     */
    private String uploadedPath;
    /**
     * Static, so refresh threads from every instance of this activity run one at a time.
     */
    private static final Object REFRESH_LOCK = new Object();
    /**
     * One handler serves both request stages, and msg.what tells them apart.
     */
    WeakHandler handler = new WeakHandler( new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // An empty path stops the flow here. No save request is sent, and the progress
                // dialog is dismissed with a failure notice.
                case RequestPortUrl.WFJ_UPLOAD_USER_IMG_STATUS://上传图片路径
                    uploadedPath = (String) msg.obj;
                    Log.w("上传状态", uploadedPath);
                    if (!"".equals(uploadedPath)) {
                        submitWebsite();
                    } else {
                        progressDialog.dismiss();
                        ToastUtils.show("保存失败");
                    }
                    break;
                // The dialog is dismissed before parsing, so it closes whether or not the reply
                // parses.
                case RequestPortUrl.PERFECT_FENGCAI://保存信息
                    progressDialog.dismiss();
                    String status = (String) msg.obj;
                    Log.w("保存状态", status);
                    try {
                        //解析json
                        int position = JsonParser.parseSaveStatus(status);
                        // A parsed status of 0 counts as success; any other value, or a
                        // JSONException, shows the failure toast.
                        ToastUtils.show(position == 0 ? "保存成功" : "保存失败");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.show("保存失败");
                    }
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * 提交保存信息
     */
    public void submitWebsite(){
        // Sent as form pairs: "elaborate" is the typed description, "routes" the path returned by
        // the upload, and "user" the phone number held in StaticUser.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("elaborate", descriptionEdit.getText().toString()));
        params.add(new BasicNameValuePair("routes", uploadedPath));
        params.add(new BasicNameValuePair("user", StaticUser.userPhone));
        //提交参数
        BackgroundWorker postParamers = new BackgroundWorker(handler);
        postParamers.params = params;
        // The reply is delivered to the activity handler under PERFECT_FENGCAI.
        postParamers.messageWhat = RequestPortUrl.PERFECT_FENGCAI;
        postParamers.url = "http://www.server.example/ea/android/sajax_ea_addMienData.jspa";
        postParamers.postParams();
    }

    /**
     * 图片选择列表的适配器
     */
    @SuppressLint("HandlerLeak")
    public class GridAdapter extends BaseAdapter {

        private LayoutInflater inflater; //视图容器
        /**
         * Separate from the activity's handler; only what == 1 triggers a grid redraw, and other
         * messages are ignored.
         */
        WeakHandler handler = new WeakHandler( new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    photoAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Each pass that moves Bimp.max posts a refresh. The loop ends once Bimp.max reaches the
         * photo count. Increments happen only while Bimp.max is at most 9.
         */
        public void startRefreshThread(){
            // Example with 3 photos and Bimp.max at 0: three passes raise it to 1, 2 and 3, each
            // posting a redraw, then the >= check posts one more and exits, four redraws in all.
            Executors.defaultThreadFactory().newThread(()->{
                synchronized (REFRESH_LOCK) {
                while (true) {
                    if (Bimp.max >= photoList.size()) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                        break;
                    } else if (Bimp.max <= 9) {
                        Bimp.max += 1;
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }
                }
            }).start();
        }


        public void refresh() {
            startRefreshThread();
        }

        @Override
        public int getCount() {
            // Adds one cell for the add button until nine photos are chosen: 4 photos give 5
            // cells, and 9 photos give 9 cells with no add cell.
            return (photoList.size() == 9) ? 9 :
                    (photoList.size() + 1);
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses recycled rows, so the ViewHolder tag is set once and read back on later
            // binds.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder = new ViewHolder();
                holder.imageView = convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //如果patch下标位与照片列表中大小相同，则表述该位置应加载为添加图片的logo
            if (position == photoList.size()) {
                holder.imageView.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.mipmap.icon_addpic_unfocused));
                if (position == 9) {
                    holder.imageView.setVisibility(View.GONE);
                }
            } else {
                // Photos are loaded from their content uri through the shared Glide engine, not
                // from the file path.
                GlideEngine.getInstance().loadPhoto(AddWebsiteActivity.this,photoList.get(position).uri,holder.imageView);
            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView imageView;
        }
    }

    @Override
    @SuppressLint("InflateParams")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_addpic_unfocused);
        PublicWay.activityList.add(this);
        rootView = getLayoutInflater().inflate(R.layout.activity_selectimg, null);
        setContentView(rootView);
        descriptionEdit = findViewById(R.id.image_text);
        init();
    }

    public void init() {
        // The popup is built once per init; its view holds the camera, album and cancel buttons
        // wired below.
        popupWindow = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.item_popuw, null);
        popupLayout = view.findViewById(R.id.ll_popup);

        //上传按钮
        TextView upLoadImg = findViewById(R.id.upphoto);
        //返回按钮
        ImageView backBtn = findViewById(R.id.fanhui);
        // 设置SelectPicPopupWindow的View
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(view);
        RelativeLayout parent = view.findViewById(com.drabefen.base.sdk.R.id.parent);
        Button bt1 = view.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = view.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = view.findViewById(R.id.item_popupwindows_cancel);

        //以下是各按钮的监听器
        //上传图片
        upLoadImg.setOnClickListener(v -> uploadPhotos());
        // Tapping the popup's outer layout closes it, the same as the cancel button.
        parent.setOnClickListener(v -> {
            popupWindow.dismiss();
            popupLayout.clearAnimation();
        });
        backBtn.setOnClickListener(v -> finish());
        //点击摄影按钮
        bt1.setOnClickListener(v -> {
            openCamera();
            popupWindow.dismiss();
            popupLayout.clearAnimation();
        });
        //选择图片
        bt2.setOnClickListener(v -> {
            AlbumBuilder easyPhotos = EasyPhotos.createAlbum(
                    AddWebsiteActivity.this,
                    true,
                    false,
                    GlideEngine.getInstance());
            easyPhotos.setFileProviderAuthority(getPackageName() + ".fileProvider");
            easyPhotos.setPuzzleMenu(false);
            // Limits the album to nine picks, matching the grid's cap. setSelectedPhotos
            // pre-checks the current choice, and the result comes back with request code 100.
            easyPhotos.setCount(9);
            easyPhotos.setSelectedPhotos(selectedPhotos);
            easyPhotos.start(100);
            overridePendingTransition(R.anim.activity_translate_in,
                    R.anim.activity_translate_out);
            popupWindow.dismiss();
            popupLayout.clearAnimation();
        });
        //取消选择
        bt3.setOnClickListener(v -> {
            popupWindow.dismiss();
            popupLayout.clearAnimation();
        });
        //init gallery data
        GridView noScrollgridview = findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        photoAdapter = new GridAdapter(this);
        photoAdapter.refresh();
        noScrollgridview.setAdapter(photoAdapter);

        // The add cell opens the bottom popup; any other cell opens GalleryActivity with
        // "position" set to "1" and the tapped index as "ID".
        noScrollgridview.setOnItemClickListener((parentInterface, v, position, id) -> {
            if (position == photoList.size()) {
                //choose add photo
                popupLayout.startAnimation(AnimationUtils.loadAnimation(
                        AddWebsiteActivity.this,
                        R.anim.activity_translate_in));
                popupWindow.showAtLocation(rootView,
                        Gravity.BOTTOM, 0, 0);
            } else {
                Intent intent = new Intent(AddWebsiteActivity.this, GalleryActivity.class);
                intent.putExtra("position", "1");
                intent.putExtra("ID", position);
                startActivity(intent);
            }
        });

    }

    /**
     * 打开相机
     */
    public void openCamera() {
        // With no output uri, the camera app returns only a thumbnail bitmap in the "data" extra,
        // which case 1 below reads.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, 1);
    }


    private ArrayList<Photo> selectedPhotos=new ArrayList<>();
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Accepted only while fewer than nine bitmaps are held. The thumbnail is saved
                // under a millisecond timestamp name and added to Bimp.tempSelectBitmap, not to
                // photoList, so it does not appear in the grid or the upload.
                if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
                    String fileName = String.valueOf(System.currentTimeMillis());
                    Bitmap bm = (Bitmap) data.getExtras().get("data");
                    FileUtils.saveBitmap(bm, fileName);
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setBitmap(bm);
                    Bimp.tempSelectBitmap.add(takePhoto);
                }
                break;
            case 100:
                // The returned list replaces photoList entirely and is kept in selectedPhotos, so
                // the next album launch starts with it pre-checked.
                if(data!=null&&resultCode==RESULT_OK){
                    selectedPhotos=data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                    if(selectedPhotos!=null){
                        photoList.clear();
                        photoList.addAll(selectedPhotos);
                    }
                }
                break;
            case 101:
                // This request code counts as success on result code 1005, not RESULT_OK.
                if(data!=null&&resultCode==1005){
                    selectedPhotos=data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                    if(selectedPhotos!=null){
                        photoList.clear();
                        photoList.addAll(selectedPhotos);
                    }
                }
                break;
            case 13:
                if(data!=null&&resultCode==RESULT_OK){
                    selectedPhotos=data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                    if(selectedPhotos!=null){
                        photoList.clear();
                        photoList.addAll(selectedPhotos);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Final, so the adapter and the click listener always read the same list; updates go through
     * clear and addAll.
     */
    private final ArrayList<Photo> photoList = new ArrayList<>();

    @Override
    protected void initView(Context context) {

    }

    @Override
    protected void initData(Context context) {

    }

    //退出条目
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //数据刷新生命周期
    @Override
    protected void onRestart() {
        // onRestart and onResume both fire when the user returns, so two refresh threads can
        // start; REFRESH_LOCK makes them run one after the other.
        photoAdapter.refresh();
        super.onRestart();
    }

    //加载周期
    @Override
    protected void onResume() {
        photoAdapter.refresh();
        super.onResume();
    }

    /**
     * 上传图片
     */
    public void uploadPhotos(){
        progressDialog = ProgressDialog.show(AddWebsiteActivity.this, "奖励风采", getString(R.string.dl_waiting));
        // Cancelling only hides the dialog. The upload keeps running, and its reply still reaches
        // the handler, which may call submitWebsite.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(DialogInterface::dismiss);
        BackgroundWorker photosUpload = new BackgroundWorker(handler);
        photosUpload.url = "http://www.server.example/mobile/fileupload?mode=baseinfo&width=720&height=720";
        photosUpload.messageWhat = RequestPortUrl.WFJ_UPLOAD_USER_IMG_STATUS;
        ArrayList<ImageItem> files = new ArrayList<>();
        // Only each photo's file path is copied into an ImageItem; the worker uploads from those
        // paths and reports back under WFJ_UPLOAD_USER_IMG_STATUS.
        for (int i = 0; i < photoList.size(); i++) {
            Photo photo = photoList.get(i);
            ImageItem imageItem = new ImageItem();
            imageItem.setImagePath(photo.path);
            files.add(imageItem);
        }
        photosUpload.imageItems = files;
        photosUpload.uploadImages();
    }
}
