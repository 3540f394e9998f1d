/*
 * Pages through a fixed list of prebuilt ListView objects. Each page's key object is the ListView
 * itself, so isViewFromObject is an identity check.
 */
package com.xiaofeng.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ListPagerAdapter extends PagerAdapter {

    private List<ListView> views;

    public ListPagerAdapter(List<ListView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inserted at index 0. The returned key is the same view that destroyItem
        // later removes by position.
        container.addView(views.get(position), 0);
        return views.get(position);
    }
}
