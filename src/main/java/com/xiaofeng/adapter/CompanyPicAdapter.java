/*
 * Grid or list adapter for company pictures that adds one extra "add" cell after the real
 * pictures. Each picture cell shows the picture's name and bitmap. The trailing cell shows the add
 * icon, and a tap on it sends message 2 to the Handler supplied by the caller, which decides what
 * adding means.
 */
package com.xiaofeng.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.TupianBean;

import java.util.List;

public class CompanyPicAdapter extends BaseAdapter {
	private List<TupianBean> list;
	private Activity act;

	private Handler handler;
	public CompanyPicAdapter(Activity act,List<TupianBean> list,Handler handler) {
		this.act = act;
		this.list = list;
		this.handler=handler;
	}

	@Override
	public int getCount() {
		// Counts one slot beyond the data, so three pictures give four cells and position 3 is the
		// add cell.
		return list.size()+1;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class Holider {
		private TextView t;
		private ImageView v;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holider h ;
		if (convertView == null) {
			convertView=act.getLayoutInflater().inflate(R.layout.perfectitem, null);
			TextView t = (TextView) convertView.findViewById(R.id.t);
			ImageView v=(ImageView) convertView.findViewById(R.id.img);
			
			h = new Holider();
			h.t=t;
			h.v=v;
			
			convertView.setTag(h);
		} else {
			h=(Holider)convertView.getTag();
		}
		// 最后一项是添加按钮
		if((position==(getCount()-1))){
			// The add cell hides the caption and uses a fixed drawable, because it has no backing
			// TupianBean.
			h.t.setVisibility(View.GONE);
			h.v.setImageResource(R.drawable.company_tianjia);
			h.v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only the message code is sent, with no position or data attached.
					handler.sendEmptyMessage(2);
				}
			});
		}else{
			h.t.setVisibility(View.VISIBLE);
			h.t.setText(list.get(position).getName());
			h.v.setImageBitmap(list.get(position).getBitmap());
			// The listener is cleared because this recycled view may have served as the add cell
			// before and would otherwise still send message 2.
			h.v.setOnClickListener(null);
		}
		
		return convertView;
	}

}
