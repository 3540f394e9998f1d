/*
 * Shows nine placeholder rows through DesignItemAdapter under one fixed title. Tapping any row
 * opens BudgetDesigActivity on top of this screen, and the back icon finishes it.
 */
package com.dorvotro.erp.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import app.adapter.DesignItemAdapter;
import app.base.BaseActivity;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.DataBean;

import java.util.ArrayList;
import java.util.List;

public class BudgetActivity extends BaseActivity
{


	private List<DataBean> mDesiDatas = new ArrayList<>();

	@Override
	protected void initData(Context context)
	{

	}

	@Override
	protected void initView(Context contxt)
	{
		ImageView btn_Back = findViewById(R.id.fanhui);
		ListView mDesiList = findViewById(R.id.lv_forum);
		DesignItemAdapter mDesiAdapter = new DesignItemAdapter(mDesiDatas);
		mDesiList.setAdapter(mDesiAdapter);
		// A single bean is added nine times, so every row is the same object with the same title.
		DataBean bean = new DataBean();
		for (int i = 0; i < 9; i++)
		{
			bean.setNewtitle("行业名称");
			mDesiDatas.add(bean);
		}
		btn_Back.setOnClickListener(v -> finish());
		mDesiList.setOnItemClickListener((parent, view, postion, id) -> {
			// The tapped position is not passed on, so every row opens the same screen.
			Intent intent = new Intent(BudgetActivity.this, BudgetDesigActivity.class);

			startActivity(intent);
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.budgetd);
		init(this);

	}
}
