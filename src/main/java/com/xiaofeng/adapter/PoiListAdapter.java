/*
 * Shows PoiBean entries as city rows, with a header at the start of each group. getView asks
 * getSectionForPosition for the row's section, then asks getPositionForSection for the first row
 * with that section. The header is shown only when the two positions match, so each group gets
 * exactly one header only if the list is already ordered so that equal first characters sit
 * together.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.PoiBean;

import java.util.List;

/**
 * Adapter for PoiBean rows grouped by the first character of their title name. A section number is
 * the char code of that character, upper-cased.
 */
public class PoiListAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private List<PoiBean> poiList = null;

    public PoiListAdapter(Context context, List<PoiBean> list) {
        this.context = context;
        this.poiList = list;
    }

    @Override
    public int getCount() {
        return this.poiList.size();
    }

    @Override
    public Object getItem(int position) {
        return poiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan from the top, so the first matching row wins and each call costs O(n).
        // getView runs this scan once for every row it binds.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = poiList.get(i).getTitleName();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        // -1 means no title starts with that character. getView never receives it, because the
        // section it passes always comes from an existing row.
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the char value of the upper-cased first title character, matching
        // getPositionForSection, e.g. 'a' gives 65. An empty title throws.
        return poiList.get(position).getTitleName().toUpperCase().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        PoiBean poiBean = this.poiList.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.contact_item_nocheckbox, null);
            viewHolder.cityView = (TextView) convertView.findViewById(R.id.city_name);
            viewHolder.letterView = (TextView) convertView.findViewById(R.id.tv_letter);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //把首字母提取出来
        int section = getSectionForPosition(position);
        // Example: titles "Beijing", "Baoding" and "Chengdu" give sections 66, 66 and 67. Rows 0
        // and 2 therefore show the header, and row 1 hides it.
        if (position == getPositionForSection(section)) {
            viewHolder.letterView.setVisibility(View.VISIBLE);
            viewHolder.letterView.setText(poiBean.getTitleName());
        } else {
            // Must be set to GONE explicitly, because a recycled view may still show the header
            // from a previous row.
            viewHolder.letterView.setVisibility(View.GONE);
        }

        //把城市名称提取出来
        PoiBean xPoiBean = this.poiList.get(position);
        viewHolder.cityView.setText(xPoiBean.getCityName());

        return convertView;
    }


    static final class ViewHolder {
        TextView cityView;
        TextView letterView;
    }
}
