/*
 * Shows a project-tracking list through ProjectTrackAdapter. The back control finishes the
 * activity, and the add control opens AddProjectTrackingActivity. Tapping any row opens
 * XiangMuGenZongActivity whatever its position, since no data goes with the Intent.
 */
package com.dorvotro.erp.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.DataBean;

import app.base.BaseActivity;
import app.adapter.ProjectTrackAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProjectTrackingActivity extends BaseActivity implements View.OnClickListener{

	private final List<DataBean> mDataList = new ArrayList<DataBean>();
	private ImageView back;
	private TextView add;
	@Override
	protected void initData(Context mContext) {
		back.setOnClickListener(this);
		add.setOnClickListener(this);
	}
	@Override
	protected void initView(Context mContext) {
		add = (TextView) findViewById(R.id.tianjia);
		back = (ImageView) findViewById(R.id.fanhui);
		
		ListView listView = (ListView) findViewById(R.id.lv_forum);
		ProjectTrackAdapter adapter = new ProjectTrackAdapter(mDataList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener((parent, view, position, id)-> startActivity(new Intent(ProjectTrackingActivity.this, XiangMuGenZongActivity.class)));
		
		// The list is filled after setAdapter, with nine references to a single DataBean.
		DataBean data = new DataBean();
		for(int i=0;i<9;i++){
			mDataList.add(data);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhui:
			this.finish();
			break;
		case R.id.tianjia:
			Intent intent = new Intent(ProjectTrackingActivity.this,AddProjectTrackingActivity.class);
			startActivity(intent);
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before init, because initView finds tianjia, fanhui and lv_forum
		// by id in it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.projecttracking);
		init(this);
	}

}
