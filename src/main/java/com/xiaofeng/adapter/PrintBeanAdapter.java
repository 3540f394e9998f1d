/*
 * Lists found Bluetooth devices by name and address in platform two-line rows. A tap on a row
 * passes that row's PrintBean to the listener set through setOnItemClickListener. Without a
 * listener, taps do nothing.
 */
package com.xiaofeng.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xiaofeng.entity.PrintBean;

import java.util.ArrayList;

/** Bluetooth printers found by a scan (name and address); a tapped row goes to the listener. */
public class PrintBeanAdapter extends BaseAdapter {

    public interface OnItemClickListener2 {
        void onItemClick(PrintBean printBean);
    }

    private final Context context;
    private final ArrayList<PrintBean> beans;
    /**
     * May stay null; it is read when a tap happens, so it can be set after the list is already
     * showing.
     */
    private OnItemClickListener2 listener;

    public PrintBeanAdapter(Context context, ArrayList<PrintBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public PrintBean getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * On newer Android versions, reading a Bluetooth device's name needs a runtime permission; the
     * lint warning is suppressed, so the screen must hold that permission before the list is
     * bound.
     */
    @SuppressLint("MissingPermission")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        PrintBean bean = beans.get(position);
        // getName can return null when the device's name is not known; both null and empty names
        // show a fixed placeholder label.
        String name = bean.getDevice().getName();
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(TextUtils.isEmpty(name) ? "未知设备" : name);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(bean.getAddress());
        // The click handler is replaced on every bind so a recycled row reports its current bean,
        // not the one it first showed.
        convertView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(bean);
            }
        });
        return convertView;
    }
}
