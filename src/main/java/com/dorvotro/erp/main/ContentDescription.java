/*
 * Lets the user pick gallery images, saves a screen-sized copy of each as a JPEG under picDir, and
 * shows the saved copies in a grid where tapping an image offers to remove it. The add button
 * starts a picker with request code 5; onActivityResult decodes and shrinks the result, saveBitmap
 * writes it and records its path in imagePaths and currentImagePath, and onResume then decodes
 * that file into imageItems and clears currentImagePath. imageItems and imagePaths are kept in
 * step by index, and the delete dialog removes the same position from both. initData uses views
 * found in initView, so initView has to run first.
 */
package com.dorvotro.erp.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import app.base.BaseActivity;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.tools.ImageThumbnail;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class ContentDescription extends BaseActivity implements View.OnClickListener {

    private GridView gridView;
    private ArrayList<HashMap<String, Object>> imageItems;
    private SimpleAdapter imageAdapter;
    /**
     * Saved file paths, one per grid entry and in the same order as imageItems.
     */
    private final ArrayList<String> imagePaths = new ArrayList<>();
    private ImageView backButton;
    /**
     * Path of the image saved since the last onResume, or null when there is none to add to the
     * grid.
     */
    private String currentImagePath;
    /**
     * Fixed directory for saved images; saveBitmap creates it when needed.
     */
    private static String picDir = "/sdcard/person/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_description);
        this.init(this);
    }

    @Override
    protected void initData(Context context) {
        backButton.setOnClickListener(this);
        findViewById(R.id.addimages).setOnClickListener(this);
        imageItems = new ArrayList<>();
        imageAdapter = new SimpleAdapter(this, imageItems, R.layout.grid_addpic_item, new String[]{"itemImage"}, new int[]{R.id.iv_pic});
        // SimpleAdapter does not bind a Bitmap to an ImageView by itself, so this binder draws
        // bitmaps and returns false for anything else to let the default binding run.
        imageAdapter.setViewBinder((view, data, textRepresentation) -> {
            if ((view instanceof ImageView) && (data instanceof Bitmap)) {
                ImageView i = (ImageView) view;
                i.setImageBitmap((Bitmap) data);
                return true;
            }
            return false;
        });
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> showDeleteDialog(position));
    }

    protected void showDeleteDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.BDAlertDialog);
        builder.setMessage("确认移除已添加图片吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", (dialog, which) -> {
            dialog.dismiss();
            // The position is captured when the dialog opens, and the same index is removed from
            // both lists so they stay aligned.
            imageItems.remove(position);
            imagePaths.remove(position);
            imageAdapter.notifyDataSetChanged();
        });
        builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    @Override
    protected void initView(Context context) {
        backButton = (ImageView) findViewById(R.id.fanhui);
        gridView = (GridView) findViewById(R.id.gv_miaoshu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Screen size in pixels is the target the thumbnail divisor is computed against.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;
        switch (requestCode) {
            case 6:
                if (resultCode == Activity.RESULT_OK) {
                    // Request code 6 reads a fixed file at the external storage root instead of
                    // the returned intent; nothing is saved if it cannot be decoded.
                    String path = "/aaa.jpg";
                    Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + path);
                    if (bitmap != null) {
                        // Both sides are divided by the same integer from
                        // ImageThumbnail.reckonThumbnail, which keeps the aspect ratio up to
                        // integer rounding.
                        int num = ImageThumbnail.reckonThumbnail(bitmap.getWidth(),
                                bitmap.getHeight(), w, h);
                        Bitmap thumbnail = ImageThumbnail.PicZoom(bitmap, bitmap.getWidth() / num,
                                bitmap.getHeight() / num);
                        saveBitmap(thumbnail);
                    }
                }
                break;
            case 5:
                if (resultCode == Activity.RESULT_OK) {
                    // Request code 5 is the gallery picker started in onClick; the chosen image is
                    // loaded through the content resolver, and any failure to read it is printed
                    // and skipped so no entry is added.
                    Uri originalUri = data.getData();
                    ContentResolver cr = getContentResolver();
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(cr, originalUri);
                        if (bitmap != null) {
                            int num = ImageThumbnail.reckonThumbnail(bitmap.getWidth(),
                                    bitmap.getHeight(), w, h);
                            Bitmap thumbnail = ImageThumbnail.PicZoom(bitmap, bitmap.getWidth() / num,
                                    bitmap.getHeight() / num);
                            saveBitmap(thumbnail);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            default:
                break;
        }

    }

    /**
     * Does nothing when external storage is not mounted or the file cannot be opened, so neither
     * list grows. Otherwise it
     * leaves currentImagePath set, and onResume, which runs after onActivityResult, adds the grid
     * entry.
     */
    private void saveBitmap(Bitmap b) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        FileOutputStream fos = null;
        File realFile = new File(picDir);
        // The result of mkdirs is not used; if the directory is missing, the stream constructor
        // throws FileNotFoundException and the path is cleared below.
        realFile.mkdirs();
        // The file name is the current time in milliseconds, so saves made at different
        // milliseconds get different files.
        currentImagePath = picDir + System.currentTimeMillis() + ".jpg";
        try {
            fos = new FileOutputStream(currentImagePath);
            // Quality 100 is the highest JPEG setting.
            b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            currentImagePath = null;
            return;
        } finally {
            // the stream stays null when the file could not be opened
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The path is added once the file has been opened, which keeps it aligned
        // with the grid entry onResume adds for the same path.
        imagePaths.add(currentImagePath);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.fanhui:
                this.finish();
                break;
            case R.id.addimages:
                // Request code 5 ties this picker to the matching branch in onActivityResult.
                intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 5);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first start, but only adds an entry when saveBitmap
        // has left a path.
        if (!TextUtils.isEmpty(currentImagePath)) {
            Bitmap bm = BitmapFactory.decodeFile(currentImagePath);
            HashMap<String, Object> map = new HashMap<>();
            map.put("itemImage", bm);
            imageItems.add(map);
            // A fresh adapter with the same binder is built over the same imageItems list and
            // replaces the old one; the field is updated so the delete dialog notifies the adapter
            // the grid actually uses.
            imageAdapter = new SimpleAdapter(this, imageItems, R.layout.grid_addpic_item,
                    new String[]{"itemImage"}, new int[]{R.id.iv_pic});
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
            // Clearing the path stops a later resume from adding the same image again.
            currentImagePath = null;
        }
    }
}
