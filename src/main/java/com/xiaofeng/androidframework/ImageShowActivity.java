/*
 * Full-screen image pager: the launching intent supplies a list of image URLs and a start index,
 * one page view is inflated per image, and a ViewPager shows those views. An image is loaded only
 * when its page becomes current, and a counter shows the position as current/total.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ruffian.library.RTextView;
import com.xiaofeng.tools.LoadImg;

import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览 Activity
 */

public class ImageShowActivity extends BaseActivity {
    private ViewPager viewPager;
    /**
     * One inflated page per entry of imageList, in the same order; the adapter adds and removes
     * these same views instead of creating new ones.
     */
    private List<View> pageViews;
    private List<String> imageList;
    /**
     * 当前页的编号
     */
    private int currentIndex;
    /**
     * 页码
     */
    private RTextView percentText;

    /**
     * 加载图片
     */
    private void loadImage(int index) {
        // Each page layout holds an ImageView with id image; calling this again for a page loads
        // the image into it again.
        ImageView imageView = pageViews.get(index).findViewById(
                R.id.image);

        LoadImg.getInstance().imageLoader.displayImage(imageList.get(index), imageView,
                LoadImg.getInstance().options);
    }

    private void init() {
        Intent intent = getIntent();
        this.currentIndex = intent.getIntExtra("index", 0);
        imageList = (List<String>) intent.getSerializableExtra("imageList");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.viewPager = findViewById(R.id.vp_pager);
        percentText = findViewById(R.id.percent);//一共几页
        // The counter is one-based: a start index of 2 in a list of 5 images shows 3/5.
        percentText.setText((currentIndex + 1) + "/" + imageList.size());
        pageViews = new ArrayList<View>();

        //给所有页赋值
        for (int i = 0; i < imageList.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.image_show, null);
            pageViews.add(view);
        }

        viewPager.setAdapter(new ImagePagerAdapter());
        //载入该页图片
        loadImage(currentIndex);

        //把ViewPager设置为默认选中第currentIndex个页卡
        viewPager.setCurrentItem(currentIndex);
        // The listener is registered only after setCurrentItem, so the start page's image is
        // loaded directly above rather than through onPageSelected.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                //选中时,当前页数就是第i个
                percentText.setText((i + 1) + "/" + imageList.size());
                // loadImage is called every time a page is selected, including pages that were
                // shown before.
                loadImage(i);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);

        init();
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void initView(Context context) {

    }

    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaching the kept view lets instantiateItem add it back later, since a view can
            // have only one parent.
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }
    }

}
