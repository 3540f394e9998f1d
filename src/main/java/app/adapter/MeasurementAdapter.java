/*
 * Edits a list of maps, showing each map's "daxiao" value in an EditText beside a delete icon.
 * getView inflates a new row on every call instead of reusing convertView. Text changes are
 * written back into the same map through a TextWatcher. The delete icon removes its row's map
 * unless it is the last one. Editing the last row appends a fresh map so that an empty row
 * follows. All changes land in the list that was also passed to SimpleAdapter, so its count
 * follows them.
 */
package app.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.xiaofeng.androidframework.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeasurementAdapter extends SimpleAdapter {

    List<Map<String, Object>> items;
    private EditText editText;
    private ImageView deleteButton;
    private Context context;

    public MeasurementAdapter(Context context, List<Map<String, Object>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.items = data;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.measurement_item,null);
        deleteButton = (ImageView) view.findViewById(R.id.iv_item);
        editText = (EditText) view.findViewById(R.id.ed_colors);
        // Each row captures its position as a final value. After notifyDataSetChanged every row is
        // rebuilt, so the captured positions match the list again.
        deleteButton.setTag(position);

        // A missing or null "daxiao" leaves the EditText empty instead of showing "null".
        Object object = items.get(position).get("daxiao");
        if (object != null) {
            editText.setText(object.toString());
        }

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The last row is never removed. With three rows, tapping row 0 removes it and
                // leaves two rows, while tapping row 2 removes nothing. Both cases still refresh
                // the list.
                if(items.size() - 1 != position){
                    items.remove(position);
                }
                notifyDataSetChanged();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the full current text as a String under "daxiao", overwriting any earlier
                // value.
                items.get(position).put("daxiao",s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,int count, int after) {

                // editing the last row appends a new empty row
                if((editText.getText().toString() != null || editText.getText().toString().length() > 0) && position == items.size() - 1){
                    // The appended map holds only "textItem", so the new row reads no "daxiao" and
                    // starts empty. After the append the captured position is no longer last, so
                    // later edits on that row add nothing more.
                    Map<String,Object> map = new HashMap<String, Object>();
                    map.put("textItem","");
                    items.add(map);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        return view;
    }

}
