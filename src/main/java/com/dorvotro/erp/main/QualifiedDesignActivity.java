/*
 * Lists entries through QualifiedDesignAdapter. Any row opens SimulatedExamActivity, the tianjia
 * control opens AppendActivity, and the back control finishes the activity. No data goes with
 * either Intent.
 */
package com.dorvotro.erp.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.DataBean;

import app.base.BaseActivity;
import app.adapter.QualifiedDesignAdapter;

import java.util.ArrayList;
import java.util.List;

public class QualifiedDesignActivity extends BaseActivity{

	private ListView listView;
	private QualifiedDesignAdapter adapter;
	private TextView add;
	private ImageView fanhui;
	private List<DataBean> mDataList = new ArrayList<DataBean>();

	@Override
	protected void initData(Context mContext) {

	}

	@Override
	protected void initView(Context mContext) {
		fanhui = (ImageView) findViewById(R.id.fanhuianniu);
		listView = (ListView) findViewById(R.id.lv_forum);
		add = (TextView) findViewById(R.id.tianjia);
		adapter = new QualifiedDesignAdapter(mDataList);
		listView.setAdapter(adapter);
		// One DataBean gets the label text and is added nine times, so every row refers to the
		// same object.
		DataBean data = new DataBean();
		for(int i=0;i<9;i++){
			data.setNewtime("行业名称");
			mDataList.add(data);
		}
		fanhui.setOnClickListener(v -> QualifiedDesignActivity.this.finish());
		add.setOnClickListener(v -> {
			Intent intent = new Intent(QualifiedDesignActivity.this,AppendActivity.class);
			startActivity(intent);
		});
		listView.setOnItemClickListener((parent, view, position, id)-> {
			Intent intent = new Intent(QualifiedDesignActivity.this,SimulatedExamActivity.class);
			startActivity(intent);
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before init, since initView looks up fanhuianniu, lv_forum and tianjia in this
		// layout.
		setContentView(R.layout.qualifieddesign);
		init(this);
	}
}
