/*
 * Lists companies by name, with a second line from each record's other field. Rows are inflated
 * once and their two text views kept in a WorkUserHolder tag. getItem returns the record typed as
 * CompanyNameId, so callers need no cast.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.CompanyNameId;

import java.util.List;

public class WorkUserAdapter extends BaseAdapter {
    private List<CompanyNameId> workUsers;
    private Context context;

    public WorkUserAdapter(Context context, List<CompanyNameId> list) {
        this.context = context;
        this.workUsers = list;
    }

    @Override
    public int getCount() {
        // The list is kept by reference and must not be null; an empty list shows no rows.
        return workUsers.size();
    }

    @Override
    public CompanyNameId getItem(int i) {
        return workUsers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        WorkUserHolder holder;
        if (view == null) {
            holder = new WorkUserHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_work_user, null);
            holder.infoText = (TextView) view.findViewById(R.id.tv_work_info);
            holder.nameText = (TextView) view.findViewById(R.id.tv_work_name);
            view.setTag(holder);
        } else
            holder = (WorkUserHolder) view.getTag();
        CompanyNameId bean = workUsers.get(i);
        holder.nameText.setText(bean.getCompanyName());
        // The info line shows the company's other field as plain text.
        holder.infoText.setText(bean.getCompanyOther());
        return view;
    }

    class WorkUserHolder {
        TextView nameText;
        TextView infoText;
    }
}
