/*
 * Shows messages from three parallel string lists, one row per index, with a phone, a content and
 * a time view. The constructor takes times first, then phones, then contents, which is not the
 * order the fields are declared in. Callers must match the parameter order. The row count comes
 * from phones, so contents and times must be at least that long. Rows are recycled through a
 * holder stored in the view tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> phones;
    private ArrayList<String> contents;
    private ArrayList<String> times;

    /**
     * The parameter order is times, phones, contents. Swapping them silently shows the wrong text
     * in each view.
     */
    public MessageAdapter(Context context,ArrayList<String> times,
    		ArrayList<String> phones,ArrayList<String> contents) {
        this.context = context;
        this.phones = phones;
        this.contents = contents;
        this.times = times;
    }

    @Override
    public int getCount() {
        return phones.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns only the phone string for the row.
        return phones.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row gets id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new MessageViewHolder();
            // Inflates list_message with no parent, so the root's layout params are not resolved
            // against the list.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_message, null);
            viewHolder.phoneView = (TextView) convertView
                    .findViewById(R.id.message_phone);
            viewHolder.contentView = (TextView) convertView
                    .findViewById(R.id.message_content);
            viewHolder.timeView = (TextView) convertView
                    .findViewById(R.id.message_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MessageViewHolder) convertView.getTag();
        }
        viewHolder.phoneView.setText(phones.get(position));
        viewHolder.contentView.setText(contents.get(position));
        // Index position is read from all three lists. A shorter times or contents list throws
        // IndexOutOfBoundsException here.
        viewHolder.timeView.setText(times.get(position));

        return convertView;
    }

    private static class MessageViewHolder {
        TextView phoneView;
        TextView contentView;
        TextView timeView;
    }

}
