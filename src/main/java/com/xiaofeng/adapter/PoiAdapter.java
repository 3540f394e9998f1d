/*
 * Shows places as two-line rows, with the name above an address joined from the city, getAd and
 * snippet values. A selected place gets a coloured title and a tinted background. Rows are
 * platform two-line rows that are reused as the list scrolls.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xiaofeng.entity.PoiBean;

import java.util.List;

/** Nearby places: name and address, the chosen one highlighted. */
public class PoiAdapter extends BaseAdapter {
    private final Context context;
    private final List<PoiBean> pois;

    public PoiAdapter(Context context, List<PoiBean> pois) {
        this.context = context;
        this.pois = pois;
    }

    @Override
    public int getCount() {
        return pois.size();
    }

    @Override
    public PoiBean getItem(int position) {
        return pois.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        PoiBean bean = pois.get(position);
        TextView title = convertView.findViewById(android.R.id.text1);
        TextView address = convertView.findViewById(android.R.id.text2);
        title.setText(bean.getTitleName());
        // Null parts become empty and the three are joined without separators, so a city "A", a
        // null getAd and a snippet "B" give "AB".
        address.setText((bean.getCityName() == null ? "" : bean.getCityName())
                + (bean.getAd() == null ? "" : bean.getAd()) + (bean.getSnippet() == null ? "" : bean.getSnippet()));
        // Colour and background are set on every bind, selected or not, so a recycled row never
        // keeps the previous row's highlight.
        title.setTextColor(bean.isSelected() ? Color.parseColor("#1E88E5") : Color.parseColor("#333333"));
        convertView.setBackgroundColor(bean.isSelected() ? 0xFFE3F2FD : Color.TRANSPARENT);
        return convertView;
    }
}
