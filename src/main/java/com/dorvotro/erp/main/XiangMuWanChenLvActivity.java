/*
 * Two header labels switch the container R.id.add_fragment between a rate fragment and a chart
 * fragment, coloring the active label orange and the other gray. onCreate shows the rate fragment
 * first, the same way a tap on wanchenglv does. Each switch is added to the back stack, but
 * onKeyDown handles the back key by finishing the activity.
 */
package com.dorvotro.erp.main;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.xiaofeng.androidframework.R;

import app.fragment.CompletionChartFragment;
import app.fragment.CompletionRateFragment;
import app.base.BaseActivity;

public class XiangMuWanChenLvActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView wanchenglv, wanchengtu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiangmuwanchenlv);
		// The label fields used by the color calls below must be found first, or those calls would
		// throw on null.
		init(this);
		FragmentManager fm = getSupportFragmentManager(); //碎片
		FragmentTransaction transaction = fm.beginTransaction(); // 事务
		// replace drops whatever fragment is in the container. A new instance is created each
		// time, so state is not kept across switches.
		transaction.replace(R.id.add_fragment, new CompletionRateFragment());
		// The entry is recorded, but the back key never pops it because onKeyDown finishes the
		// activity instead.
		transaction.addToBackStack(null);
		transaction.commit();
		wanchenglv.setTextColor(getResources().getColor(
				R.color.orange_btn_color_disable));
		wanchengtu.setTextColor(getResources().getColor(
				R.color.gray_btn_color_disable));
	}

	@Override
	protected void initData(Context context) {
		wanchenglv.setOnClickListener(this);
		wanchengtu.setOnClickListener(this);
	}

	@Override
	protected void initView(Context context) {
		// 头部标签

		wanchenglv = (TextView) findViewById(R.id.wanchenglv);
		wanchengtu = (TextView) findViewById(R.id.wanchengtu);
	}

	@Override
	public void onClick(View v) {
		FragmentManager fm;
		FragmentTransaction transaction;
		// Tapping the label that is already active still replaces the fragment with a fresh one
		// and adds another back-stack entry.
		switch (v.getId()) {
		case R.id.wanchenglv: // 完成率
			fm = getSupportFragmentManager(); //碎片
			transaction = fm.beginTransaction(); // 事务
			transaction.replace(R.id.add_fragment, new CompletionRateFragment());
			transaction.addToBackStack(null);
			transaction.commit();
			wanchenglv.setTextColor(getResources().getColor(
					R.color.orange_btn_color_disable));
			wanchengtu.setTextColor(getResources().getColor(
					R.color.gray_btn_color_disable));
			break;
		case R.id.wanchengtu: // 完成图
			fm = getSupportFragmentManager(); //碎片
			transaction = fm.beginTransaction(); // 事务
			transaction.replace(R.id.add_fragment, new CompletionChartFragment());
			transaction.addToBackStack(null);
			transaction.commit();
			wanchenglv.setTextColor(getResources().getColor(
					R.color.gray_btn_color_disable));
			wanchengtu.setTextColor(getResources().getColor(
					R.color.orange_btn_color_disable));
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity directly instead of unwinding the fragment back stack. Other
		// keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
