/*
 * Binds contacts into rows with an avatar, a name and a tick image, recycling rows through
 * ConnectionViewHolder stored in each view's tag. The tick image is drawn from the static
 * selectAllState every time a row is bound. A change to that field therefore shows on the next
 * redraw, and any tick the screen set on a row through its holder is replaced when that row is
 * rebound.
 */
package com.xiaofeng.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.ConnectionBean;
import com.xiaofeng.utils.GlideUtils;
import com.xiaofeng.widget.CircularImageView;

import java.util.ArrayList;

/**
 * Contacts to add to a group, each with a tick box. The screen ticks rows itself through the
 * holder's checkBox; selectAllState 1 draws every row ticked.
 */
public class ConnectionAdapter2 extends BaseAdapter {
    /**
     * Static, so one value is shared by every instance of this adapter; 1 draws all rows ticked,
     * any other value draws them unticked.
     */
    public static int selectAllState = 0;

    private final ArrayList<ConnectionBean> connections;

    public ConnectionAdapter2(ArrayList<ConnectionBean> connections) {
        // Kept by reference and must not be null, since getCount calls size on it.
        this.connections = connections;
    }

    @Override
    public int getCount() {
        return connections.size();
    }

    @Override
    public ConnectionBean getItem(int position) {
        return connections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConnectionViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_connection_check, parent, false);
            holder = new ConnectionViewHolder();
            holder.head = convertView.findViewById(R.id.connection_head);
            holder.name = convertView.findViewById(R.id.connection_name);
            holder.checkBox = convertView.findViewById(R.id.connection_check);
            convertView.setTag(holder);
        } else {
            holder = (ConnectionViewHolder) convertView.getTag();
        }
        ConnectionBean bean = connections.get(position);
        holder.name.setText(bean.getName());
        String pic = bean.getPicpath();
        // Null or empty paths get the default avatar; full "http" paths are used as is, and others
        // are prefixed with the app server's base address.
        if (pic != null && !pic.isEmpty()) {
            GlideUtils.setChatHead(parent.getContext(), pic.startsWith("http") ? pic : "http://www.appserver.example/" + pic, holder.head);
        } else {
            holder.head.setImageResource(R.drawable.connection_head_default);
        }
        holder.checkBox.setBackgroundResource(selectAllState == 1 ? R.mipmap.dx_checkbox_on : R.mipmap.dx_checkbox_off);
        return convertView;
    }

    /**
     * Public so the screen can reach checkBox through a clicked row's tag.
     */
    public static class ConnectionViewHolder {
        public CircularImageView head;
        public TextView name;
        public ImageView checkBox;
    }
}
