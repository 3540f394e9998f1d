/*
 * Binds a list of strings to rows that each hold a text label and a check box. Checked state lives
 * in a static map from row position to Boolean. The constructor seeds that map with false for
 * every position, and getView reads it to set each box. Code that toggles boxes must write to the
 * same map through getCheckedStates, or the change is lost when rows are recycled. Because the map
 * is static, building another adapter replaces the map every caller sees.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CheckableListAdapter extends BaseAdapter {

    private ArrayList<String> items;
    private LayoutInflater inflater = null;
    /**
     * Keyed by row position, not by item, so entries stay with positions if items are inserted or
     * removed later.
     */
    private static HashMap<Integer, Boolean> checkedStates;

    public CheckableListAdapter(ArrayList<String> items, Context context) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        checkedStates = new HashMap<Integer, Boolean>();
        initCheckStates();
    }

    public static HashMap<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }

    /**
     * Runs once from the constructor. For three items it leaves {0=false, 1=false, 2=false}.
     */
    private void initCheckStates() {
        for (int i = 0; i < items.size(); i++) {
            getCheckedStates().put(i, false);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the holder stored in the row's tag so findViewById runs only when a row is first
     * inflated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckableViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new CheckableViewHolder();
            convertView = inflater.inflate(R.layout.list_contast, null);
            viewHolder.itemText = (TextView) convertView
                    .findViewById(R.id.item_tv);
            viewHolder.itemCheckBox = (CheckBox) convertView
                    .findViewById(R.id.item_cb);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CheckableViewHolder) convertView.getTag();
        }

        viewHolder.itemText.setText(items.get(position));
        // Every bind sets the box, so a recycled row never keeps the previous row's check.
        // Positions with no entry, such as items added after construction, fall back to unchecked.
        viewHolder.itemCheckBox.setChecked(getCheckedStates().getOrDefault(position, false));

        return convertView;
    }

    public static class CheckableViewHolder {
        public CheckBox itemCheckBox;
        public TextView itemText;
    }

}
