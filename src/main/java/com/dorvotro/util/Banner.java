/*
 * Shows a list of views as ViewPager pages and reports a tap on a page by its index.
 * setViewPagerViews copies the given views, gives each one a click listener bound to its index,
 * and installs a fresh adapter over the copy. The listener field is read when the tap happens, so
 * it may be set before or after the views.
 */
package com.dorvotro.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/** A pager of image previews; a tap on a page reports its position. */
public class Banner extends ViewPager {
    /**
     * The pages themselves; the adapter returns these View objects as its page keys.
     */
    private final List<View> views = new ArrayList<>();
    private OnSingleTouchListener singleTouchListener;

    public interface OnSingleTouchListener {
        void onSingleTouch(int position);
    }

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSingleTouchListener(OnSingleTouchListener listener) {
        singleTouchListener = listener;
    }

    /**
     * Each call replaces the views and the adapter, so calling it again rebuilds every page from
     * the new list.
     */
    public void setViewPagerViews(ArrayList<View> list) {
        views.clear();
        views.addAll(list);
        for (int i = 0; i < views.size(); i++) {
            // Each click lambda captures its own final copy of the index, so a tap on page 2
            // reports 2.
            final int position = i;
            views.get(i).setOnClickListener(v -> {
                // A tap made before any listener is set does nothing.
                if (singleTouchListener != null) {
                    singleTouchListener.onSingleTouch(position);
                }
            });
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // The page key returned by instantiateItem is the view itself, so identity is the
                // right test.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A view can have only one parent, so it is detached from any earlier container
                // before being added; otherwise addView would throw.
                View v = views.get(position);
                if (v.getParent() instanceof ViewGroup) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes the pager drop and re-create every page on
                // notifyDataSetChanged rather than keep old ones.
                return POSITION_NONE;
            }
        });
    }
}
