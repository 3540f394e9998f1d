/*
 * Maps the three hooks of ItemAdapter onto three abstract methods with other names. Subclasses
 * written against these names still get ItemAdapter's rows, created once and bound on each
 * getView.
 */
package com.xiaofeng.refreshlistview.adapter;

import android.view.View;
import android.view.ViewGroup;

/** ItemAdapter under the other method names: generateView, fillValues, getSwipeLayoutResourceId. */
public abstract class BaseSwipeAdapter extends ItemAdapter {

    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public int positionToType(int position) {
        // The returned value must be the view id of the row's SwipeLayout, because ItemAdapter
        // looks that id up with findViewById.
        return getSwipeLayoutResourceId(position);
    }

    @Override
    public View createItemView(int position, ViewGroup parent) {
        return generateView(position, parent);
    }

    @Override
    public void bindItemView(int position, View view) {
        fillValues(position, view);
    }
}
