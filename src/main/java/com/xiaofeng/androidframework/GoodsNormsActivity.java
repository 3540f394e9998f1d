/*
 * Shows a grid of goods specification images backed by a list of maps. onCreate sets the layout
 * and calls init; initView finds the grid, and initData builds a one-entry list and binds it
 * through ImageGridAdapter.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.os.Bundle;

import app.base.BaseActivity;

import com.xiaofeng.adapter.ImageGridAdapter;
import com.xiaofeng.widget.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsNormsActivity extends BaseActivity {

	private MyGridView gridView;
	private List<Map<String, Object>> dataList;
	private ImageGridAdapter adapter;

	@Override
	protected void initData(Context mcontext) {

		dataList = new ArrayList<Map<String, Object>>();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("textItem", "");
		dataList.add(map);

		// The adapter maps each map's imageItem key to the iv_item view in goodson_item, and the
		// single entry yields one grid cell.
		adapter = new ImageGridAdapter(this, dataList,
				R.layout.goodson_item, new String[] { "imageItem" },
				new int[] { R.id.iv_item });

		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void initView(Context mcontext) {
		gridView = (MyGridView) findViewById(R.id.gridView);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodsnorms);
		init(this);
	}

}
