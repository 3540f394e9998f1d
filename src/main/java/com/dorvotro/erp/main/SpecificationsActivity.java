/*
 * Lets the user fill a specification form that has two grids, each started with a single blank
 * entry. init(this) looks up the views through initView(Context) and wires the back and finish
 * views in initData(Context); the private initData then builds both grid lists and adapters.
 * Tapping the back view closes the screen. Tapping the finish view scans the rows of both grid
 * lists into two string lists held on the activity.
 */
package com.dorvotro.erp.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.widget.MyGridView;

import app.adapter.ColourAdapter;
import app.adapter.MeasurementAdapter;
import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SpecificationsActivity extends BaseActivity implements View.OnClickListener{
	private MyGridView gv_daxiao,gv_yanse;
	private MeasurementAdapter adapter;
	private ColourAdapter yansheAdapter;
	/**
	 * Each row is a map. list backs gv_daxiao through adapter, and listyanse backs gv_yanse
	 * through yansheAdapter.
	 */
	private List<Map<String,Object>> list;
	private List<Map<String,Object>> listyanse;
	private ImageView fanhui;
	/**
	 * These lists are filled by setaddaspectsData and never cleared, so each tap of wancheng
	 * appends again. For example, two taps with one matching row leave two entries.
	 */
	private List<String> li_daxiao=new ArrayList<String>();
	private List<String> li_yanse=new ArrayList<String>();
	private EditText et_daxiao,et_guige,model,unit;
	private TextView wancheng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specifications);
		init(this);
		// initData() uses gv_daxiao and gv_yanse, which are assigned only in initView(Context), so this
		// call must stay after init(this).
		initData();
	}

	@Override
	protected void initData(Context context) {
		fanhui.setOnClickListener(this);
		wancheng.setOnClickListener(this);
	}
	@Override
	protected void initView(Context context) {
		
		fanhui=(ImageView) findViewById(R.id.fanhui);
		// 网格控件
		gv_daxiao = (MyGridView) findViewById(R.id.gridview);
		gv_yanse =(MyGridView) findViewById(R.id.gv_yanse);
		et_daxiao=(EditText) findViewById(R.id.et_daxiao);
		et_guige=(EditText) findViewById(R.id.et_guige);
		model=(EditText) findViewById(R.id.model);
		unit=(EditText) findViewById(R.id.unit);
		wancheng=(TextView) findViewById(R.id.wancheng);
	}
	
	/**
	 * Each list is seeded with one map whose "textItem" value is empty, so each grid starts with
	 * one cell. Each list is then handed to its adapter before the adapter is set on its grid.
	 */
	private void initData() {
		list = new ArrayList<Map<String, Object>>();
		Map<String, Object> daxiaoMap = new HashMap<String, Object>();
		daxiaoMap.put("textItem", "");
		list.add(daxiaoMap);
		listyanse = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("textItem", "");
		listyanse.add(map);
		adapter = new MeasurementAdapter(this,
		list,// 数据源 
		R.layout.measurement_item, //xml实现
		new String[] { "imageItem" },// 图像资源的文件名
		new int[] { R.id.iv_item});// 图片控件
		// 添加并且显示
		gv_daxiao.setAdapter(adapter);
		
		yansheAdapter=new ColourAdapter(this,
				listyanse,// 数据源 
				R.layout.colour_item, //xml实现
				new String[] { "imageItem" },// 图像资源的文件名
				new int[] { R.id.iv_item});// 图片控件
		gv_yanse.setAdapter(yansheAdapter);
		adapter.notifyDataSetChanged();
		yansheAdapter.notifyDataSetChanged();
	}
	/**
	 * 获取选的数据
	 */
	private void setaddaspectsData(){
		model.getText().toString();
		unit.getText().toString();
		et_daxiao.getText().toString();
		et_guige.getText().toString();
		
		if (list.size() != 0) {
			
			for (int l = 0; l < list.size(); l++) {
	             Map<String,Object> map=list.get(l);
	             Set<String> keys=map.keySet();
				for (String key : keys) {
					
					if (key.equals("daxiao")) {
						String value=(String) map.get(key);
						li_daxiao.add(value);
					}
				}
			}

		}
		if (listyanse.size() != 0) {
			
			for (int l = 0; l < listyanse.size(); l++) {
	             Map<String,Object> map=listyanse.get(l);
	             Set<String> keys=map.keySet();
				for (String key : keys) {
					
					if (key.equals("colour")) {
						String value=(String) map.get(key);
						li_yanse.add(value);
					}
				}
			}

		}
	}

	@Override
	public void onClick(View paramView) {
		// Only the two views registered in initData(Context) deliver clicks here, so the default
		// branch is never reached from this screen's own wiring.
		switch (paramView.getId()) {
		case R.id.fanhui:
			finish();
			break;
		case R.id.wancheng:
			setaddaspectsData();
			break;
		default:
			break;
		}
	}

}
