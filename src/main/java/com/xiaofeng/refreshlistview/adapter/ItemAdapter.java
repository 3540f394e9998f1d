package com.xiaofeng.refreshlistview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.xiaofeng.refreshlistview.impl.SwipeLayout;
import com.xiaofeng.refreshlistview.impl.SwipeListenerAdapter;

/**
 * List adapter for rows holding a SwipeLayout: rows are made once and bound on every getView,
 * and opening one row's actions closes the row opened before.
 * positionToType gives the id of the row's SwipeLayout.
 */
public abstract class ItemAdapter extends BaseAdapter {
    private SwipeLayout openLayout;

    public abstract int positionToType(int position);

    public abstract View createItemView(int position, ViewGroup parent);

    public abstract void bindItemView(int position, View view);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = createItemView(position, parent);
            View swipe = view.findViewById(positionToType(position));
            if (swipe instanceof SwipeLayout) {
                ((SwipeLayout) swipe).addSwipeListener(new SwipeListenerAdapter() {
                    @Override
                    public void onOpen(SwipeLayout layout) {
                        if (openLayout != null && openLayout != layout) {
                            openLayout.close();
                        }
                        openLayout = layout;
                    }

                    @Override
                    public void onClose(SwipeLayout layout) {
                        if (openLayout == layout) {
                            openLayout = null;
                        }
                    }
                });
            }
        }
        bindItemView(position, view);
        return view;
    }
}
