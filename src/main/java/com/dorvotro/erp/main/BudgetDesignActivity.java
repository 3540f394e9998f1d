/*
 * Shows nine placeholder rows through BudgetItemAdapter, and its add text opens BudgetActivity on
 * top of this screen.
 */
package com.dorvotro.erp.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import app.erp.adapter.BudgetItemAdapter;
import app.base.BaseActivity;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.DataBean;

import java.util.ArrayList;
import java.util.List;

public class BudgetDesignActivity extends BaseActivity
{

	private List<DataBean> mDesiDatas = new ArrayList<>();

	@Override
	protected void initData(Context context)
	{

	}

	@Override
	protected void initView(Context context)
	{
		ListView mDesiList = findViewById(R.id.lv_forum);
		TextView tianjia = findViewById(R.id.tianjia);
		BudgetItemAdapter mDesiAdapter = new BudgetItemAdapter(mDesiDatas);
		mDesiList.setAdapter(mDesiAdapter);
		// One bean is added nine times with setNewtime, so all rows share one object and show the
		// same value.
		DataBean bean = new DataBean();
		for (int i = 0; i < 9; i++)
		{
			bean.setNewtime("行业名称");
			mDesiDatas.add(bean);
		}

		tianjia.setOnClickListener(v -> {
			// This screen is not finished, so going back from BudgetActivity, whose back icon
			// finishes it, returns here.
			Intent intent = new Intent(BudgetDesignActivity.this, BudgetActivity.class);
			startActivity(intent);
		});

		mDesiList.setOnItemClickListener((parent, view, postion, id) -> {
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.budgetdesign);
		init(this);

	}
}
