/*
 * Shows the bitmaps in Bimp.tempSelectBitmap full screen in a ViewPager and opens at the index
 * passed as the "ID" int extra, or 0 when the extra is absent. The pager's adapter reads that
 * shared list directly on every count and every page build, so the list must be filled before this
 * screen opens.
 */
package com.xiaofeng.networkresources;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.utils.Bimp;

/**
 * Full-size view of the picked photos (Bimp.tempSelectBitmap), opened at the "ID" extra; swipe for
 * the others.
 */
public class GalleryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        findViewById(R.id.gallery_back).setOnClickListener(v -> finish());
        ViewPager pager = findViewById(R.id.gallery_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The count follows the shared list's current size. A change to the list shows
                // only after notifyDataSetChanged.
                return Bimp.tempSelectBitmap.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the ImageView itself, so an identity comparison matches a
                // page to its view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Builds a new ImageView for each page. FIT_CENTER keeps the whole bitmap visible
                // and keeps its aspect ratio.
                ImageView image = new ImageView(GalleryActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view made in instantiateItem, so off-screen pages do not pile up in
                // the container.
                container.removeView((View) object);
            }
        });
        // ViewPager clamps an out-of-range index to the valid page range.
        pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
    }
}
