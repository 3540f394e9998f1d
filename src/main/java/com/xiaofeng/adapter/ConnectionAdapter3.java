/*
 * Shows a list of contacts, each with a name, an account and a round avatar loaded from the
 * picture path the record carries. Rows are inflated once and their views kept in a StaffHolder
 * tag. updateData swaps in a new list and asks the list view to redraw.
 */
package com.xiaofeng.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.ConnectionBean;
import com.xiaofeng.myApplication.MyApplication;
import com.xiaofeng.utils.GlideUtils;
import com.xiaofeng.tools.CircularImage;

import java.util.List;

public class ConnectionAdapter3 extends BaseAdapter {

    private List<ConnectionBean> staffList;

    public ConnectionAdapter3(List<ConnectionBean> staffList) {
        this.staffList = staffList;
    }

    public void updateData(List<ConnectionBean> staffList) {
        // The given list replaces the old one by reference, so later changes the caller makes to
        // it show up on the next redraw. It must not be null, because getCount reads its size.
        this.staffList = staffList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return staffList.size();
    }

    @Override
    public Object getItem(int position) {
        return staffList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StaffHolder holder;
        if (convertView == null) {
            // Inflating with the application context means the row views are not tied to any
            // activity's context.
            convertView = View.inflate(MyApplication.appContext, R.layout.adapter_parnter_staff, null);
            holder = new StaffHolder();
            holder.nameText = convertView.findViewById(R.id.tv_name);
            holder.avatar = convertView.findViewById(R.id.person_image);
            holder.accountText = convertView.findViewById(R.id.vip_name);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses its cached holder, and the bind below overwrites all three
            // views.
            holder = (StaffHolder) convertView.getTag();
        }
        ConnectionBean connectionBean = staffList.get(position);
        holder.nameText.setText(connectionBean.getName());
        holder.accountText.setText(connectionBean.getAccount());

        // The avatar address is the server base address joined with the record's picture path. The
        // view's own context is passed to the image loader.
        GlideUtils.setChatHead(convertView.getContext(), "http://www.appserver.example/" + connectionBean.getPicpath(), holder.avatar);
        return convertView;
    }

    static final class StaffHolder {
        /**
         * 姓名
         */
        TextView nameText;

        /**
         * 账号
         */
        TextView accountText;
        /**
         * 头像
         */
        CircularImage avatar;

    }

}
