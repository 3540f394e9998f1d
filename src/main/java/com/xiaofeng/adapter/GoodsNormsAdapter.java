/*
 * Shows an editable list of spec rows, each a map whose text is kept under the "value" key.
 * getView inflates a new goodson_item on every call without reuse, puts the stored text back and
 * attaches two listeners. Tapping the image removes the row unless it is the last, and typing into
 * the last row appends an empty map, so one blank row stays at the end. Every edit is written back
 * into that row's map.
 */
package com.xiaofeng.adapter;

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

/**
 * 商品规格适配器
 */
public class GoodsNormsAdapter extends SimpleAdapter{
	
	List<Map<String, Object>> data;
	private Context context;
	/**
	 * Both fields are overwritten by every getView call, so after binding they refer to the last
	 * row built.
	 */
	private ImageView iv;
	private EditText et;
	public GoodsNormsAdapter(Context context, List<Map<String, Object>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.data = data;
		this.context = context;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.goodson_item, null);
		iv = (ImageView) view.findViewById(R.id.iv_item);
		et = (EditText) view.findViewById(R.id.ed_colors);
		iv.setTag(position);
		// Rows appended by typing hold only a "textItem" entry, so obj is null and their field
		// starts empty.
		Object obj = data.get(position).get("value");
		if (obj!=null) {
			et.setText(obj.toString());
		}
		
		iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The last row is never removed. With 3 rows, tapping position 2 keeps all three,
				// while tapping position 0 removes it and moves the others up.
				if (data.size()-1 != position) {
					data.remove(position);
				}
				
				notifyDataSetChanged();
			}
		});
		
		
		// Pins this row's field for the background change, since the et field may point at another
		// row by then.
		final EditText rowEt = et;
		et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				if (et.getText().toString()!=null || et.getText().toString().length()>0) {

					// The outer test always passes, so any change to the last row appends a new
					// row.
					if (position==data.size()-1) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("textItem", "");
						data.add(map);
						notifyDataSetChanged();
					}
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Saving the text under "value" lets the next rebuilt view restore it. This row's
				// field is then tinted blue.
				data.get(position).put("value", s.toString());
				rowEt.setBackgroundColor((
						context.getResources().getColor(R.color.blue)));
			}
		});
		return view;
	}
	
}
