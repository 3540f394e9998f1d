/*
 * Builds a product-publishing screen. The user collects images from the camera or gallery into a
 * swipeable banner and picks an industry category and sub-category from lists the server supplies.
 * Tapping the empty placeholder or the preview opens a bottom popup whose buttons start the camera
 * (request code 2) or the gallery picker (request code 1). onActivityResult then scales the
 * returned image, records its path and appends a preview view. The category rows post a request
 * through BackgroundWorker; the reply comes to the WeakHandler by message code, refills the
 * name/code lists and opens showSelectionDialog. pathList, imageViewlist, views and count are
 * shared by the result handler and the banner's delete dialog.
 */
package com.dorvotro.erp.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvotro.util.Banner;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.tools.ImageThumbnail;
import com.xiaofeng.utils.WeakHandler;

import app.base.BaseActivity;
import app.call.BackgroundWorker;
import app.adapter.TextAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品发布页面
 */
public class ProductLaunchActivity extends BaseActivity implements View.OnClickListener {

    private ImageView fanhui;
    /**
     * Shows the chosen category name, set when an item in the type-0 dialog is picked.
     */
    private TextView vocationName;
    /**
     * Row that opens VideoUploadActivity.
     */
    private android.widget.RelativeLayout shipinshangchun;
    /**
     * Row that opens SpecificationsActivity.
     */
    private RelativeLayout wupinguige;
    /**
     * Row that opens ContentDescription.
     */
    private RelativeLayout description;
    /**
     * Shows the chosen sub-category name; it is cleared whenever a new category is picked.
     */
    private TextView sortName;

    /* 加载图片轮播器 */
    private Banner banner;

    /* 各种按钮 */
    private Button camera;   //相机
    private Button Photo; //相册
    private Button cancel;  //取消

    /* 弹出框 */
    private PopupWindow popupWindow = null;

    /* 轮播图集合 */
    private ArrayList<View> views;

    /*  这是照片预览图 */
    private ImageView img2;

    /* 空图片帮助 */
    private ImageView img1;

    /** 弹出框的布局  **/
    private LinearLayout ll_popup;

    // 用来装路径
    private final ArrayList<String> pathList = new ArrayList<String>();
    // 用来装图片
    private final List<ImageView> imageViewlist = new ArrayList<ImageView>();

    /* 记录选择圖片數量 */
    int count = 0;

    /* Camera file number, never lowered, so each shot gets its own file name */
    private int photoSeq = 0;

    /**
     * Category names and codes are kept index-aligned: both lists are cleared and refilled from
     * each message-0 reply, so a dialog position maps to the same index in both.
     */
    private List<String> vocationNames;
    private List<String> vocationCodes;
    /**
     * Sub-category names and codes, kept index-aligned in the same way from message-1 replies;
     * picking a new category also clears them.
     */
    private List<String> sortNames;
    private List<String> sortCodes;

    /**
     * 保存选中的值
     */
    private String selectedCategoryName;
    /**
     * Sent as codeID by loadSubCategories; stays null until the user picks an item in the type-0
     * dialog.
     */
    private String selectedCategoryCode;
    /**
     * Set from sortCodes at the position picked in the type-1 dialog.
     */
    private String selectedSubCategoryCode;

    /**
     * msg.what matches the messageWhat each load method sets (0 for categories, 1 for
     * sub-categories), and msg.obj holds the reply text. The reply is parsed as a JSON object
     * whose "list" array holds objects with codeValue (the shown name) and codeID (the code).
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0x0000: {
                    String msgx = (String) msg.obj;
                    Log.w("保存状态", msgx);
                    try {
                        JSONObject json = new JSONObject(msgx);
                        JSONArray json_list = json.getJSONArray("list");
                        // The lists are cleared before refilling, so repeated taps do not stack
                        // duplicate entries.
                        vocationNames.clear();
                        vocationCodes.clear();
                        for (int i = 0; i < json_list.length(); i++) {
                            JSONObject obj = (JSONObject) json_list.get(i);
                            vocationNames.add(obj.getString("codeValue"));
                            vocationCodes.add(obj.getString("codeID"));
                        }
                        // Reached only after the whole list parses. On a JSONException no dialog
                        // opens, and the lists may keep the entries added before the failing one.
                        showSelectionDialog(0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }

                case 0x0001: {
                    String msgx = (String) msg.obj;
                    Log.w("保存状态", msgx);
                    try {
                        JSONObject json = new JSONObject(msgx);
                        JSONArray json_list = json.getJSONArray("list");
                        sortNames.clear();
                        sortCodes.clear();
                        for (int i = 0; i < json_list.length(); i++) {
                            JSONObject obj = (JSONObject) json_list.get(i);
                            sortNames.add(obj.getString("codeValue"));
                            sortCodes.add(obj.getString("codeID"));
                        }
                        showSelectionDialog(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 1009: {
                    final String msgx = (String) msg.obj;
                    break;
                }
                default:
                    break;
            }
            return false;

        }
    });



    /**
     * 在这里拿到 路径 *
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Screen size in pixels bounds the thumbnail. The camera branch targets screen width by
        // half the width; the gallery branch targets width by half the screen height.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int canvasWide = dm.widthPixels;
        int canvasHeight = dm.heightPixels;

        /* 拍照后路径 */
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // Must rebuild the same name onClick passed as EXTRA_OUTPUT, so photoSeq must not change
            // between starting the camera and this result.
            String path_photo = new File(Environment.getExternalStorageDirectory(),
                    "prodactor" + photoSeq + ".jpg").getPath();
            // Reads the full-size file the camera wrote to the agreed name; a null decode skips
            // the preview and count.
            Bitmap bitmap = BitmapFactory.decodeFile(path_photo);
            if (bitmap != null) {
                int scale = ImageThumbnail.reckonThumbnail(bitmap.getWidth(),
                        bitmap.getHeight(), canvasWide, canvasWide / 2);

                // Each side is divided by the integer scale. For example, a 3000x2000 photo with
                // scale 3 is zoomed to 1000x666.
                Bitmap pic = ImageThumbnail.PicZoom(bitmap,
                        bitmap.getWidth() / scale, bitmap.getHeight()
                                / scale);
                pathList.add(path_photo);

                /* 图片预览后清除原始图片信息 */
                if (count == 0) {
                    // On the first image, the empty placeholder img1 gives way to img2.
                    img2.setVisibility(View.VISIBLE);
                    img1.setVisibility(View.GONE);
                }
                // Preview views are created only while count is 0 to 4, so at most five appear.
                // get(count) hits the newly appended view as long as the list size equals count.
                if (count <= 4) {
                    ImageView img = new ImageView(ProductLaunchActivity.this);
                    imageViewlist.add(img);
                    views.add(img);
                    this.imageViewlist.get(count)
                            .setImageBitmap(pic);
                    // After every add or delete, the whole views list is passed to the banner
                    // again.
                    banner.setViewPagerViews(views);
                }
                banner.setVisibility(View.VISIBLE);
                // count rises once per decoded photo, including photos past the fifth that get no
                // preview view.
                count ++ ;
            }
            // photoSeq advances even when nothing was decoded, so the next capture writes to a new
            // file name.
            photoSeq ++ ;
        }

        /* 相册后路径 */
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // The content Uri of the picked image.
            Uri uri_img = data.getData();

            String[] proj = {MediaStore.Images.Media.DATA};
            // 好像是android多媒体数据库的封装接口，具体的看Android文档
            ContentResolver resolver = getContentResolver();
            try {
                // A failure while loading here, or in the cursor lookup below, is caught at the
                // end before anything is recorded.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                        resolver, uri_img);

                if (bitmap != null) {
                    int scale = ImageThumbnail.reckonThumbnail(bitmap.getWidth(),
                            bitmap.getHeight(), canvasWide, canvasHeight / 2);

                    Bitmap pic = ImageThumbnail.PicZoom(bitmap,
                            bitmap.getWidth() / scale, bitmap.getHeight()
                                    / scale);
                    /* 第一这个样是获取到路径 */
                    Cursor cursor = managedQuery(uri_img, proj, null, null, null);
                    //按我个人理解 这个是获得用户选择的图片的索引值
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    //将光标移至开头 ，这个很重要，不小心很容易引起越界
                    cursor.moveToFirst();
                    //最后根据索引值获取图片路径
                    String path_photo = cursor.getString(column_index);
                    // The stored value is the file-system path from the DATA column of the
                    // cursor's first row, not the content Uri.
                    pathList.add(path_photo);

                    /* 图片预览后清除原始图片信息 */
                    if (count == 0) {
                        img2.setVisibility(View.VISIBLE);
                        img1.setVisibility(View.GONE);
                        // Unlike the camera branch, the banner is made visible only when the first
                        // image arrives.
                        banner.setVisibility(View.VISIBLE);
                    }
                    if (count <= 4) {
                        ImageView img = new ImageView(ProductLaunchActivity.this);
                        imageViewlist.add(img);
                        views.add(img);
                        this.imageViewlist.get(count).setImageBitmap(pic);
                        banner.setViewPagerViews(views);
                    }
                    // Inside the check, so count advances only when the picked image was added.
                    count ++ ;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
     *  填充下拉表单数据
     */
    private void loadCategories() {

        // Type 00 requests the top-level categories.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("accountID", "YOUR_ACCOUNT_ID"));
        params.add(new BasicNameValuePair("type", "00"));

        BackgroundWorker backgroundWorker = new BackgroundWorker(
                handler);
        backgroundWorker.params = params;
        backgroundWorker.messageWhat = 0;
        backgroundWorker.url = "http://203.0.113.10:8080/platform/ea/android/product_sajax_getIndustryClassification.jspa";
        // messageWhat 0 selects the handler case that fills vocationNames and vocationCodes and
        // then opens the type-0 dialog.
        backgroundWorker.postParams();
    }

    /*
     *  填充下拉表单数据
     */
    private void loadSubCategories() {

        // Type 01 with codeID requests the sub-categories of the chosen category, so a category
        // should be picked first.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("accountID", "YOUR_ACCOUNT_ID"));
        params.add(new BasicNameValuePair("type", "01"));
        params.add(new BasicNameValuePair("codeID", selectedCategoryCode));

        BackgroundWorker backgroundWorker = new BackgroundWorker(
                handler);
        backgroundWorker.params = params;
        // messageWhat 1 selects the handler case that fills sortNames and sortCodes and then opens
        // the type-1 dialog.
        backgroundWorker.messageWhat = 1;
        backgroundWorker.url = "http://203.0.113.10:8080/platform/ea/android/product_sajax_getIndustryClassification.jspa";
        backgroundWorker.postParams();

    }

    /**
     * Type 0 lists vocationNames and type 1 lists sortNames; any other type leaves the ListView
     * without an adapter. A clicked position indexes the matching code list directly, which relies
     * on the names and codes staying aligned.
     */
    public void showSelectionDialog(final int type){

        ListView listView = new ListView(this);
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("列表选择框");
        if(type == 0){
            TextAdapter textAdapter = new TextAdapter(vocationNames, this);
            listView.setAdapter(textAdapter);
        }else if(type == 1){
            TextAdapter textAdapter = new TextAdapter(sortNames, this);
            listView.setAdapter(textAdapter);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                private String subCategoryName;

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    if(type == 0){
                        // Picking a category drops the sub-category lists and label, because they
                        // belong to the previously chosen category.
                        sortNames.clear();
                        sortCodes.clear();
                        selectedCategoryName = vocationNames.get(position);
                        selectedCategoryCode = vocationCodes.get(position);
                        vocationName.setText(selectedCategoryName);
                        sortName.setText(null);
                    }else if(type == 1){
                        subCategoryName = sortNames.get(position);
                        sortName.setText(subCategoryName);
                        selectedSubCategoryCode = sortCodes.get(position);
                    }
                    dialog.dismiss();
                }
            });


        dialog.setContentView(listView);
        dialog.show();

    }

    /* 从相册选图片 */
    public void pickImageFromGallery() {
        // 打开系统中存储的集体图片

        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 1 sends the result to the gallery branch of onActivityResult.
        startActivityForResult(intent, 1);
    }

    /**
     * Needs initView to have run first, because it registers listeners on the views that initView
     * looks up. It creates the list fields, the banner references and the bottom popup that
     * onClick shows.
     */
    @Override
    protected void initData(Context mContext) {
        vocationLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        fanhui.setOnClickListener(this);
        vocationNames = new ArrayList<>();
        vocationCodes = new ArrayList<>();
        sortNames = new ArrayList<>();
        sortCodes = new ArrayList<>();

        views = new ArrayList<View>();
        banner = (Banner) findViewById(R.id.my_view_pager);
        img2 = (ImageView) findViewById(R.id.img2);
        img1 = (ImageView) findViewById(R.id.img1);
        // This layout holds the camera, gallery and cancel buttons, and it becomes the content of
        // a full-width popup.
        View view = getLayoutInflater().inflate(R.layout.item_popuw, null);

        //加载弹出框的布局
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        // 创建popWindow对象
        popupWindow = new PopupWindow(this);

        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);

        // 设置允许在外点击消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置获取焦点
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);

        // 设置View到PopWindows中
        popupWindow.setContentView(view);

        // 拿到你的根布局id
        RelativeLayout parent = (RelativeLayout) view.findViewById(com.drabefen.base.sdk.R.id.parent);

        // 初始化各种按钮【拍照，选择相册，取消】
        camera = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Photo = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);

        shipinshangchun.setOnClickListener(this);
        wupinguige.setOnClickListener(this);
        description.setOnClickListener(this);

        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        camera.setOnClickListener(this);
        Photo.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // A single tap on a banner page offers to delete that image; position indexes the three
        // parallel lists.
        banner.setOnSingleTouchListener(position -> {
            final AlertDialog.Builder builder = new AlertDialog.Builder(ProductLaunchActivity.this, R.style.BDAlertDialog);
            builder.setMessage("删除该图片");
            builder.setTitle("操作提示");
            builder.setPositiveButton("确认", (dialog, which) -> {
                // The same index is removed from pathList, imageViewlist and views, so the three
                // must stay aligned. Lowering count keeps the next index in step.
                pathList.remove(position);
                imageViewlist.remove(position);
                views.remove(position);
                count--;
                // When no previews are left, the empty placeholder img1 returns.
                if (imageViewlist.size() == 0) {
                    img1.setVisibility(View.VISIBLE);
                    img2.setVisibility(View.GONE);

                }
                banner.setViewPagerViews(views);
            });
            builder.setNegativeButton("取消", (dialog, which) -> { });
            builder.create().show();

        });
    }

    /**
     * Looks up the views that initData then wires.
     */
    @Override
    protected void initView(Context mContext) {
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        vocationLayout = (RelativeLayout) findViewById(R.id.rl_vocation);
        vocationName = (TextView) findViewById(R.id.vocation_name);
        shipinshangchun = (RelativeLayout) findViewById(R.id.shipinshangchun);
        description= (RelativeLayout) findViewById(R.id.description);
        wupinguige= (RelativeLayout) findViewById(R.id.wupinguige);
        sortName = (TextView) findViewById(R.id.sort_name);
        sortLayout = (RelativeLayout) findViewById(R.id.rl_sort);
    }

    /**
     * Rows whose taps fetch the category and sub-category lists.
     */
    private RelativeLayout vocationLayout;
    private RelativeLayout sortLayout;
    /**
     * The inflated content root, used as the anchor for showing the popup at the bottom.
     */
    private View rootView;

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // Both the empty placeholder and the preview open the popup with the office_popup_in
            // animation.
            case R.id.img1:
            case R.id.img2:
                // 显示窗口 ，设置动画效果
                ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.office_popup_in));
                //设置窗口出现的位置
                popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.item_popupwindows_camera:
                // 打开系统拍照程序

                intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // 图片保存的路径，设置为SD下

                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(
                                android.os.Environment
                                        .getExternalStorageDirectory(),
                                "prodactor"+ photoSeq +".jpg")));
                // Request code 2 sends the result to the camera branch. With photoSeq 0, for
                // example, the camera writes prodactor0.jpg to external storage; the result
                // handler rebuilds that same name and then raises photoSeq to 1.
                startActivityForResult(intent, 2);
                // The popup closes as soon as an action starts, and its animation is cleared.
                popupWindow.dismiss();
                ll_popup.clearAnimation();
                break;
            case R.id.item_popupwindows_Photo:
                pickImageFromGallery();
                popupWindow.dismiss();
                ll_popup.clearAnimation();
                break;
            case R.id.fanhui:
                finish();
                break;
            case R.id.item_popupwindows_cancel:
                popupWindow.dismiss();
                ll_popup.clearAnimation();
                break;
            case R.id.shipinshangchun:
                intent = new Intent(
                        ProductLaunchActivity.this,
                        VideoUploadActivity.class);
                startActivity(intent);
                break;
            case R.id.description:
                intent = new Intent(
                        ProductLaunchActivity.this,
                        ContentDescription.class);
                startActivity(intent);
                break;
            case R.id.wupinguige:
                intent = new Intent(
                        ProductLaunchActivity.this,
                        SpecificationsActivity.class);
                startActivity(intent);
                break;
            // Each tap fetches the list from the server again; the dialog opens only when the
            // reply arrives.
            case R.id.rl_vocation:
                loadCategories();
                break;
            case R.id.rl_sort:
                loadSubCategories();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in rootView so that onClick has an anchor for the popup.
        rootView = getLayoutInflater().inflate(R.layout.product, null);
        setContentView(rootView);
        init(ProductLaunchActivity.this);
    }
}
