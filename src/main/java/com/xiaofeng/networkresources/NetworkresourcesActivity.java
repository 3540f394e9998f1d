/*
 * Shows the network resources menu: six rows l1 to l6, a company row and a back icon, with each
 * row opening its own activity and the back icon closing the menu. initView looks up the views and
 * hides some rows depending on StaticUser.cusType. initData then attaches this activity as the
 * click handler and a TouchHighlightListener as press feedback to every row. The highlight
 * listener never consumes touch events, so a tap both changes the row's background and still
 * reaches onClick.
 */
package com.xiaofeng.networkresources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.StaticUser;

import app.base.BaseActivity;

/**
 * 网络资源模块
 * */

public class NetworkresourcesActivity extends BaseActivity implements
		OnClickListener {
	private LinearLayout l1, l2, l3, l4, l5,l6;
	private RelativeLayout rl_gongsi;
	private ImageView fanhui;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void initData(Context context) {
		
		l1.setOnClickListener(this);
		l1.setOnTouchListener(new TouchHighlightListener());
		l2.setOnClickListener(this);
		l2.setOnTouchListener(new TouchHighlightListener());
		l3.setOnClickListener(this);
		l3.setOnTouchListener(new TouchHighlightListener());
		l4.setOnClickListener(this);
		l4.setOnTouchListener(new TouchHighlightListener());
		l5.setOnClickListener(this);
		l5.setOnTouchListener(new TouchHighlightListener());
		l6.setOnClickListener(this);
		l6.setOnTouchListener(new TouchHighlightListener());
		// The back icon gets a click handler but no touch highlight, unlike the rows.
		fanhui.setOnClickListener(this);
		rl_gongsi.setOnClickListener(this);
		rl_gongsi.setOnTouchListener(new TouchHighlightListener());
		
	}
	/**
	 * Greys the touched view on press and clears it on release or cancel; returning false for
	 * every event lets the view's normal click handling still run.
	 */
	class TouchHighlightListener implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int color = 0;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				color = Color.parseColor("#DCDCDC");
			} else if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				// This colour is fully transparent and replaces any background the row had before
				// it was pressed.
				color = Color.parseColor("#00000000");
			} else {
				// Other actions such as moves return without changing the background, so the grey
				// set on press stays until the finger lifts or the gesture is cancelled.
				return false;
			}
			v.setBackgroundColor(color);
			return false;
		}
	}

	@Override
	protected void initView(Context context) {
		l1 = (LinearLayout) findViewById(R.id.l1);
		l2 = (LinearLayout) findViewById(R.id.l2);
		l3 = (LinearLayout) findViewById(R.id.l3);
		l4 = (LinearLayout) findViewById(R.id.l4);
		l5 = (LinearLayout) findViewById(R.id.l5);
		l6 = (LinearLayout) findViewById(R.id.l6);
		fanhui = (ImageView) findViewById(R.id.fanhui);
		rl_gongsi = (RelativeLayout) findViewById(R.id.rl_gongsi);

		// 按用户类型隐藏对应的入口
		if("2".equals(StaticUser.cusType)){
			rl_gongsi.setVisibility(View.GONE);

		}else if("3".equals(StaticUser.cusType)){
			rl_gongsi.setVisibility(View.GONE);
			l1.setVisibility(View.GONE);

		}else if("4".equals(StaticUser.cusType)){
			rl_gongsi.setVisibility(View.GONE);
			l1.setVisibility(View.GONE);
			l2.setVisibility(View.GONE);

		}else if("5".equals(StaticUser.cusType)){
			rl_gongsi.setVisibility(View.GONE);
			l1.setVisibility(View.GONE);
			l2.setVisibility(View.GONE);
			l3.setVisibility(View.GONE);

		}else if("6".equals(StaticUser.cusType)||"7".equals(StaticUser.cusType)){
			rl_gongsi.setVisibility(View.GONE);
			l1.setVisibility(View.GONE);
			l2.setVisibility(View.GONE);
			l3.setVisibility(View.GONE);
			l4.setVisibility(View.GONE);

		}
	}

	@Override
	public void onClick(View v) {
		// The intent stays null for the back icon and for unknown ids, and both of those paths
		// return before startActivity is reached.
		Intent intent = null;
		int id = v.getId();

		if (id == R.id.l6) {
			intent = new Intent(NetworkresourcesActivity.this,
					Add_FriendcardActivity.class);
		} else if (id == R.id.l2) {
			intent = new Intent(NetworkresourcesActivity.this, DifferentialActivity.class);
		} else if (id == R.id.l5) {
			intent = new Intent(NetworkresourcesActivity.this, FriendCardActivity.class);
		} else if (id == R.id.l1) {
			intent = new Intent(NetworkresourcesActivity.this, PartnerActivity.class);
		} else if (id == R.id.l3) {
			intent = new Intent(NetworkresourcesActivity.this, AgentActivity.class);
		} else if (id == R.id.l4) {
			intent = new Intent(NetworkresourcesActivity.this, ClientActivity.class);
		} else if (id == R.id.fanhui) {
			finish();
			// The return is needed after finish, because otherwise startActivity would run with a
			// null intent.
			return;
		} else if (id == R.id.rl_gongsi) {
			intent = new Intent(NetworkresourcesActivity.this, CorporationActivity.class);
		} else {
			return;
		}
		startActivity(intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before init so that the lookups and visibility changes in
		// initView find their views.
		setContentView(R.layout.nr_networkresources);
		init(this);
	}

}
