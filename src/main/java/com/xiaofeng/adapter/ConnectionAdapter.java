/*
 * Binds a list of contacts into ListView rows, each showing an avatar, a name and a second line of
 * text. The list is held by reference and swapped through setData, and the three ArrayList setters
 * only forward to it. Every swap calls notifyDataSetChanged so the ListView redraws. getView
 * reuses a recycled row through the Holder kept in the view's tag, then fills that row from the
 * contact at its position.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.ConnectionBean;
import com.xiaofeng.utils.GlideUtils;
import com.xiaofeng.widget.CircularImageView;

import java.util.ArrayList;
import java.util.List;

/** Contact rows (avatar, name, customer type) for the XListView contact screens. */
public class ConnectionAdapter extends BaseAdapter {
    private List<ConnectionBean> connections;
    private final Context context;

    public ConnectionAdapter(List<ConnectionBean> connections, Context context) {
        // A null list becomes an empty one so getCount and getView never see null; setData keeps
        // the same rule.
        this.connections = connections != null ? connections : new ArrayList<>();
        this.context = context;
    }

    /** Keeps the caller's list; later changes show after notifyDataSetChanged. */
    public void setData(List<ConnectionBean> list) {
        connections = list != null ? list : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setConnections(ArrayList<ConnectionBean> list) {
        setData(list);
    }

    public void updateData(ArrayList<ConnectionBean> list) {
        setData(list);
    }

    public void updateList(ArrayList<ConnectionBean> list) {
        setData(list);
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
        Holder holder;
        // The three views are looked up only when a row is first inflated; later binds of the
        // recycled view read them back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_connection, parent, false);
            holder = new Holder();
            holder.head = convertView.findViewById(R.id.connection_head);
            holder.name = convertView.findViewById(R.id.connection_name);
            holder.type = convertView.findViewById(R.id.connection_type);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ConnectionBean bean = connections.get(position);
        holder.name.setText(bean.getName());
        // The second line shows the customer type name, and falls back to the account when that
        // name is null or empty.
        holder.type.setText(!TextUtils.isEmpty(bean.getCusTypeName()) ? bean.getCusTypeName() : bean.getAccount());
        String pic = bean.getPicpath();
        if (!TextUtils.isEmpty(pic)) {
            // A path already starting with "http" is used as is; any other non-empty path is
            // treated as relative and prefixed with the app server's base address.
            GlideUtils.setChatHead(context, pic.startsWith("http") ? pic : "http://www.appserver.example/" + pic, holder.head);
        } else {
            // Set explicitly on every bind so a recycled row never keeps the previous contact's
            // avatar.
            holder.head.setImageResource(R.drawable.connection_head_default);
        }
        return convertView;
    }

    /**
     * Caches the row's views in the convert view's tag.
     */
    static final class Holder {
        CircularImageView head;
        TextView name;
        TextView type;
    }
}
