/*
 * Binds each bean to a row: the trimmed name goes to the NameRoundView and to the name text, and
 * the number goes to its own text. The check box mirrors one flag, chosen by type. The adapter
 * sets the box but adds no listener, so the rows only display state.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.AutoCallPhoneBean;
import com.xiaofeng.widget.NameRoundView;

import java.util.List;

/**
 * Numbers to pick for automatic calling. The tick shows the flag the screen's type toggles:
 * 100 chosen for calling, 200 voice message, 300 text message.
 */
public class AutoCallPhoneAdapter extends BaseAdapter {
    private final List<AutoCallPhoneBean> beans;
    private final Context context;
    private final int type;

    public AutoCallPhoneAdapter(List<AutoCallPhoneBean> beans, Context context, int type) {
        this.beans = beans;
        this.context = context;
        this.type = type;
    }

    public AutoCallPhoneAdapter(List<AutoCallPhoneBean> beans, Context context) {
        // Without a type, rows show the chosen-for-calling flag (100).
        this(beans, context, 100);
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public AutoCallPhoneBean getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are used as they are. Every view is rewritten below, so nothing from
            // an earlier row remains.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_auto_call_phone, parent, false);
        }
        AutoCallPhoneBean bean = beans.get(position);
        // A null name is shown as empty text in both views.
        String name = bean.getName() == null ? "" : bean.getName().trim();
        ((NameRoundView) convertView.findViewById(R.id.auto_call_photo)).setText(name);
        ((TextView) convertView.findViewById(R.id.auto_call_name)).setText(name);
        ((TextView) convertView.findViewById(R.id.auto_call_number)).setText(bean.getNumber());
        // Any type other than 200 or 300, not only 100, shows isChose.
        boolean checked = type == 200 ? bean.getYuYin() : type == 300 ? bean.getDuanXin() : bean.isChose();
        ((CheckBox) convertView.findViewById(R.id.auto_call_check)).setChecked(checked);
        return convertView;
    }
}
