/*
 * Backs a list of editable colour fields with the caller's own list of row maps. Each row shows
 * its "colour" entry, each edit writes back into that same map, and the row's icon removes the
 * row. Rows are added and removed directly in that list, so after a refresh the caller's list
 * matches what is shown.
 */
package app.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SimpleAdapter;

import com.xiaofeng.androidframework.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Editable colour rows; each value is kept under "colour" in its row map. Typing into the last row
 * adds a new empty row (shown at the next refresh, so the field keeps focus); the delete icon
 * removes its row (the last row stays).
 */
public class ColourAdapter extends SimpleAdapter {
    private final Context context;
    private final List<Map<String, Object>> items;
    private final int resource;

    /**
     * items is the very list the caller passed in, so rows added or removed here are changes to
     * the caller's data.
     */
    public ColourAdapter(Context context, List<Map<String, Object>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.context = context;
        this.items = data;
        this.resource = resource;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call instead of reusing convertView, so each view
        // carries only its own click listener and text watcher; a recycled view would keep an
        // earlier row's watcher and write into the wrong map.
        View view = LayoutInflater.from(context).inflate(resource, parent, false);
        EditText editText = (EditText) view.findViewById(R.id.ed_colors);
        Object value = items.get(position).get("colour");
        if (value != null) {
            editText.setText(value.toString());
        }
        view.findViewById(R.id.iv_item).setOnClickListener(v -> {
            // The last row is never removed. With three rows, a tap on row 2 leaves the list as it
            // is, while a tap on row 0 removes that row and the others shift up. The list is
            // redrawn in both cases.
            if (position != items.size() - 1) {
                items.remove(position);
            }
            notifyDataSetChanged();
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                items.get(position).put("colour", s.toString());
                // Only the first edit that leaves the last row non-empty adds a row. With 3 rows,
                // typing in row 2 appends row 3; row 2 is then no longer last, so further typing
                // there only updates its own map.
                if (position == items.size() - 1 && s.length() > 0) {
                    Map<String, Object> row = new HashMap<>();
                    row.put("textItem", "");
                    items.add(row);
                }
            }
        });
        return view;
    }
}
