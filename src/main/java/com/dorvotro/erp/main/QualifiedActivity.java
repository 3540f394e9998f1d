/*
 * Lists entries through HegeAdapter. The tianjia control opens AppendActivity, the back control
 * finishes the activity, and row taps do nothing.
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
import app.adapter.HegeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 合格页面
 */
public class QualifiedActivity extends BaseActivity {


	private List<DataBean> mDataList = new ArrayList<>();

	@Override
	protected void initData(Context mContext) {
	}

	@Override
	protected void initView(Context mContext) {
		ImageView back = (ImageView) findViewById(R.id.fanhuianniu);
		ListView listView = (ListView) findViewById(R.id.lv_forum);
		TextView append = (TextView) findViewById(R.id.tianjia);
		HegeAdapter adapter = new HegeAdapter(mDataList);
		listView.setAdapter(adapter);
		// One DataBean gets the label text and is added nine times, so every row refers to the
		// same object.
		DataBean data = new DataBean();
		for(int i=0;i<9;i++){
			data.setNewtime("行业名称");
			mDataList.add(data);
		}


		append.setOnClickListener(v -> {
					Intent intent = new Intent(QualifiedActivity.this, AppendActivity.class);
					startActivity(intent);
		});
		back.setOnClickListener(v -> QualifiedActivity.this.finish());

		listView.setOnItemClickListener((parent, view, position, id)-> {

		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the same layout as QualifiedDesignActivity; it must be set before init so that
		// initView finds its views.
		setContentView(R.layout.qualifieddesign);
		init(this);
	}
}
