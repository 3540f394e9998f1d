/*
 * Pages full-screen through photos from the EasyPhotos library and lets the user remove them from
 * the selection. initData copies either the global Result.photos list (album index -1) or one
 * album's photos into selectedPhotos, which PhotoPagerAdapter displays. updatePageNumber keeps
 * currentIndex and the "n of total" label in step with the pager. A delete unselects the photo,
 * removes it from Result and from the local list, and leaves the screen once the list is empty.
 * onBackPressed returns the remaining list as RESULT_OK.
 */
package com.xiaofeng.androidframework;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseActivity;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.xiaofeng.adapter.PhotoPagerAdapter;
import com.xiaofeng.tools.NavigationBarChangeListener;
import com.xiaofeng.tools.SystemBarTintManager;
import com.xiaofeng.tools.UIHelper;
import com.xiaofeng.zoom.ViewPagerFixed;

import java.util.ArrayList;

public class ImagePreviewActivity extends BaseActivity {

    protected SystemBarTintManager statusBarTint;
    private TextView numberText;
    private ImageView backButton;
    private AppCompatImageView deleteButton;
    protected PhotoPagerAdapter photoAdapter;
    private RelativeLayout topBar;
    private ViewPagerFixed viewPager;
    private final ArrayList<Photo> selectedPhotos = new ArrayList<>();
    private int currentIndex;

    /**
     * Starts the preview for a result with request code 13. An albumItemIndex of -1 previews the
     * current result selection instead of an album.
     */
    public static void start2(Activity activity,int albumItemIndex,int currentPosition) {
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putExtra("keyOfPreviewAlbumItemIndex", albumItemIndex);
        intent.putExtra("keyOfPreviewPhotoIndex", currentPosition);
        activity.startActivityForResult(intent, 13);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentFlag(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * position is zero-based and the label shows position + 1. Example: page 0 of 3 photos passes
     * 1 and 3 to the format string.
     */
    private void updatePageNumber(int position) {
        currentIndex = position;
        numberText.setText(getString(R.string.preview_current_number_easy_photos, position + 1, selectedPhotos.size()));
    }

    private void showDeleteDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog_white);
        builder.setTitle("提示");
        builder.setMessage("要删除这张照片吗？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", (dialog, which) -> {
            // currentIndex is the page the pager last reported, so the dialog removes the photo on
            // screen.
            Photo photo = selectedPhotos.get(currentIndex);
            photo.selected = false;
            // The photo is also removed from the library's result list, keeping that selection in
            // step with this screen.
            com.huantansheng.easyphotos.result.Result.removePhoto(photo);
            selectedPhotos.remove(currentIndex);
            // While photos remain, the adapter gets the shortened list and the label is recomputed
            // for the new total. An empty list leaves through onBackPressed, which returns the
            // empty selection.
            if(selectedPhotos.size() > 0) {
                photoAdapter.setPhotos(selectedPhotos);
                photoAdapter.notifyDataSetChanged();
                numberText.setText(getString(R.string.preview_current_number_easy_photos, currentIndex + 1, selectedPhotos.size()));
            }else {
                onBackPressed();
            }
        });
        Dialog deleteDialog = builder.create();
        Window window = deleteDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // An alpha of 1.0 keeps the dialog fully opaque.
        layoutParams.alpha=1.0f;
        window.setAttributes(layoutParams);
        deleteDialog.show();
    }

    /**
     * Runs on a tap on a photo. Hiding the bar slides it out and drops the status tint, and
     * showing it restores the tint colour set in onCreate.
     */
    public void toggleTopBar() {
        if (topBar.getVisibility()==View.VISIBLE) {
            topBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.top_out));
            topBar.setVisibility(View.GONE);
            // 0 removes the status bar tint
            statusBarTint.setStatusBarTintResource(0);
        } else {
            topBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.top_in));
            topBar.setVisibility(View.VISIBLE);
            statusBarTint.setStatusBarTintResource(R.color.ip_color_primary_dark);
        }
    }

    @Override
    protected void initData(Context ctx) {
        Intent intent = getIntent();
        // Defaults to album 0 when the extra is missing.
        int albumItemIndex = intent.getIntExtra("keyOfPreviewAlbumItemIndex", 0);

        // Cleared first so the list never holds a previous fill.
        selectedPhotos.clear();
        if (albumItemIndex == -1) {
            selectedPhotos.addAll(com.huantansheng.easyphotos.result.Result.photos);
        } else {
            selectedPhotos.addAll(com.huantansheng.easyphotos.models.album.AlbumModel.instance.getCurrAlbumItemPhotos(albumItemIndex));
        }

        // This local shadows the field. updatePageNumber writes the field, and setCurrentItem
        // below reads that field.
        int currentIndex = intent.getIntExtra("keyOfPreviewPhotoIndex", 0);
        updatePageNumber(currentIndex);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
             public void onPageSelected(int position) {
                updatePageNumber(position);
            }
        });

        photoAdapter = new PhotoPagerAdapter(this, selectedPhotos);
        photoAdapter.setTapListener((view, x, y) -> toggleTopBar());
        viewPager.setAdapter(photoAdapter);
        // false jumps to the starting page without a scroll animation.
        viewPager.setCurrentItem(this.currentIndex,false);

        backButton.setOnClickListener(view->finish());

        NavigationBarChangeListener listener = NavigationBarChangeListener.with(this, 2);
        // The top bar gets right padding equal to the navigation bar height while that bar is
        // shown, and none while it is hidden.
        listener.setListener(new NavigationBarChangeListener.OnSoftInputStateChangeListener() {
            @Override
            public void onNavigationBarHide(int navigationBarHeight) {
                topBar.setPadding(0,0,0,0);
            }

            @Override
            public void onNavigationBarShow(int orientation, int navigationBarHeight) {
                topBar.setPadding(0,0,navigationBarHeight,0);
            }
        });
        deleteButton.setOnClickListener(view -> showDeleteDialog());
        // Replaces the finish-only listener set above, so the back icon also returns the selection
        // through onBackPressed.
        backButton.setOnClickListener(view->onBackPressed());
    }

    @Override
    protected void initView(Context ctx) {
        viewPager = (ViewPagerFixed) findViewById(R.id.viewpager);
        backButton = (ImageView) findViewById(R.id.btn_back);
        numberText = (TextView) findViewById(R.id.tv_des);
        deleteButton = (AppCompatImageView) findViewById(R.id.btn_del);
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        // The status bar is translucent, so the top bar is pushed down by its height. When
        // UIHelper reports -1, the system status_bar_height dimension is used. If that resource is
        // also missing, the margin becomes -1.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
            int statusHeight = UIHelper.getStatusHeight(this);
            if (statusHeight == -1) {
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                layoutParams.topMargin = (resourceId > 0) ? getResources().getDimensionPixelSize(resourceId) : -1;
            } else {
                layoutParams.topMargin = statusHeight;
            }
            topBar.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The whole remaining selection goes back under this key, including photos unselected
        // earlier in this screen.
        intent.putExtra("keyOfEasyPhotosResult", selectedPhotos);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        // Translucency and the status tint are set up before init, so toggleTopBar finds
        // statusBarTint ready.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentFlag(true);
        }
        statusBarTint = new SystemBarTintManager(this);
        statusBarTint.setStatusBarTintEnabled(true);
        statusBarTint.setStatusBarTintResource(R.color.ip_color_primary_dark);
        init(this);
    }
}
