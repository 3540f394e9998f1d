/*
 * Shows the signed-in user's company card screen: the header is filled from the static user
 * fields, and each row below either opens another screen or does nothing when tapped. All rows,
 * the back arrow, the code icon and the add button share one click handler that switches on view
 * id. Each row also gets a touch listener that tints it while pressed. Rows six and eight to
 * twelve are kept as fields because the bottom popup menu, created on each tap of the add button,
 * sets one of them visible for each item chosen.
 */
package com.xiaofeng.networkresources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaofeng.androidframework.CertificatesActivity;
import com.xiaofeng.androidframework.CompanyDataActivity;
import com.xiaofeng.androidframework.DimensionActivity;
import com.xiaofeng.androidframework.NewsListingActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.tools.LoadImg;
import com.xiaofeng.widget.CircularImageView;
import com.xiaofeng.widget.CompanyPopupWindow;

import app.base.BaseActivity;

import java.util.Objects;

public class Perfect_activity extends BaseActivity implements OnClickListener {
	private CircularImageView person_img;//个人头像
	private TextView person_title, person_name, person_vip;//网站名片/名称/会员级别
	/**
	 * Kept as fields, unlike rows one to five, because itemsOnClick sets them visible long after
	 * initView has run.
	 */
	private LinearLayout ll_comapany_6,ll_comapany_8, ll_comapany_9, ll_comapany_10, ll_comapany_11, ll_comapany_12;
	// 快速添加弹出窗口对象
	CompanyPopupWindow menuWindow;
	/**
	 * 点击之后高亮显示
	 */
	static class HighlightTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Sets the pressed tint on touch-down and resets it on up or cancel, so a touch that
			// is cancelled, for example by scrolling, still clears the tint.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundColor(Color.parseColor("#DCDCDC"));
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				v.setBackgroundColor(Color.parseColor("#00000000"));
			}
			// Returning false leaves the event unconsumed, so the view keeps its normal handling
			// and the OnClickListener set beside this listener still fires.
			return false;
		}
	}

	//为弹出窗口实现监听器
	private final OnClickListener itemsOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dismissed first, so the menu closes whatever item was tapped, including ids that
			// match no case below.
			menuWindow.dismiss();
			// Each menu item maps to one row field; picking the same item again just sets VISIBLE
			// again.
			switch (v.getId()) {
				//添加银行卡
				case R.id.select_cards:
					ll_comapany_6.setVisibility(View.VISIBLE);
					break;
				//添加活动
				case R.id.select_huodongs:
					ll_comapany_8.setVisibility(View.VISIBLE);
					break;
				//添加资讯
				case R.id.select_news:
					ll_comapany_9.setVisibility(View.VISIBLE);
					break;
				//添加论坛
				case R.id.select_luntans:
					ll_comapany_10.setVisibility(View.VISIBLE);
					break;
				//添加视频
				case R.id.select_shipin:
					ll_comapany_11.setVisibility(View.VISIBLE);
					break;
				//添加风格
				case R.id.select_fengge:
					ll_comapany_12.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}

		}

	};

	@Override
	protected void initData(Context context) {
		// The head image path from StaticUser is appended to a fixed site prefix and handed to the
		// shared image loader with its shared options; person_img must already be assigned by
		// initView.
		LoadImg.getInstance().imageLoader.displayImage("http://www.portal.example/" + StaticUser.headImage, person_img, LoadImg.getInstance().options);
		// A name equal to the phone number is handled like a missing name: the generic card title
		// is shown and person_name keeps its layout text. Objects.equals also copes with a null
		// userPhone.
		if(StaticUser.userName!=null&&!Objects.equals(StaticUser.userName, StaticUser.userPhone)){
			person_title.setText(StaticUser.userName+"网站商城名片");
			person_name.setText(StaticUser.userName);
		}else{
			person_title.setText("公司名片");
		}
		// The member level text is set in both branches.
		person_vip.setText(StaticUser.cusTypeName);
	}

	/**
	 * The lint check is suppressed because touch listeners are added to clickable rows without
	 * overriding performClick.
	 */
	@SuppressLint("ClickableViewAccessibility") @Override
	protected void initView(Context context) {
		// The back arrow, code icon, rows one to five and the add button are only needed for
		// listener wiring, so they stay local.
		ImageView pre_person = findViewById(R.id.pre_person);
		person_title = findViewById(R.id.person_title);
		person_img = findViewById(R.id.person_img);
		person_name = findViewById(R.id.person_name);
		person_vip = findViewById(R.id.person_vip);
		ImageView person_ma = findViewById(R.id.person_ma);
		LinearLayout ll_comapany_1 = findViewById(R.id.ll_comapany_1);
		LinearLayout ll_comapany_2 = findViewById(R.id.ll_comapany_2);
		LinearLayout ll_comapany_3 = findViewById(R.id.ll_comapany_3);
		LinearLayout ll_comapany_4 = findViewById(R.id.ll_comapany_4);
		LinearLayout ll_comapany_5 = findViewById(R.id.ll_comapany_5);
		ll_comapany_6 = findViewById(R.id.ll_comapany_6);
		ll_comapany_8 = findViewById(R.id.ll_comapany_8);
		ll_comapany_9 = findViewById(R.id.ll_comapany_9);
		ll_comapany_10 = findViewById(R.id.ll_comapany_10);
		ll_comapany_11 = findViewById(R.id.ll_comapany_11);
		ll_comapany_12 = findViewById(R.id.ll_comapany_12);
		Button add_more = findViewById(R.id.add_more);

		pre_person.setOnClickListener(this);
		person_ma.setOnClickListener(this);
		ll_comapany_1.setOnClickListener(this);
		// Each row gets its own HighlightTouchListener; the class holds no state, so every
		// instance behaves the same.
		ll_comapany_1.setOnTouchListener(new HighlightTouchListener());
		ll_comapany_2.setOnClickListener(this);
		ll_comapany_2.setOnTouchListener(new HighlightTouchListener());
		ll_comapany_3.setOnClickListener(this);
		ll_comapany_3.setOnTouchListener(new HighlightTouchListener());
		ll_comapany_4.setOnClickListener(this);
		ll_comapany_4.setOnTouchListener(new HighlightTouchListener());
		ll_comapany_5.setOnClickListener(this);
		ll_comapany_5.setOnTouchListener(new HighlightTouchListener());
		ll_comapany_6.setOnClickListener(this);
		ll_comapany_6.setOnTouchListener(new HighlightTouchListener());
		ll_comapany_8.setOnClickListener(this);
		ll_comapany_8.setOnTouchListener(new HighlightTouchListener());
		ll_comapany_9.setOnClickListener(this);
		ll_comapany_9.setOnTouchListener(new HighlightTouchListener());
		ll_comapany_10.setOnClickListener(this);
		ll_comapany_10.setOnTouchListener(new HighlightTouchListener());
		ll_comapany_11.setOnClickListener(this);
		ll_comapany_11.setOnTouchListener(new HighlightTouchListener());
		ll_comapany_12.setOnClickListener(this);
		ll_comapany_12.setOnTouchListener(new HighlightTouchListener());
		add_more.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One Intent is built per click and only started in the branches that set a target class.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.pre_person:
				// The back arrow only closes this screen.
				finish();
				break;
			case R.id.person_ma:
				intent.setClass(context, DimensionActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_comapany_1:
				intent.setClass(context, CompanyDataActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_comapany_2:
				intent.setClass(context, CertificatesActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_comapany_3:
				break;
			case R.id.ll_comapany_4:
				intent.setClass(context, SendAddressActivity.class);
				startActivity(intent);
				break;

			case R.id.ll_comapany_5:
				intent.setClass(context, PushAddressActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_comapany_6:
				intent.setClass(context, BankardActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_comapany_8:
				break;
			case R.id.ll_comapany_9:
				intent.setClass(context, NewsListingActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_comapany_10:
				break;
			case R.id.ll_comapany_11:
				break;
			case R.id.ll_comapany_12:
				break;
			case R.id.add_more:
				//实例化CompanyPopupWindow
				menuWindow = new CompanyPopupWindow(Perfect_activity.this, itemsOnClick);
				//显示窗口
				View company_card = findViewById(R.id.company_card);
				// Anchored to company_card at the bottom, centred horizontally, with zero offsets;
				// each tap of the add button creates a new popup and replaces the old reference in
				// menuWindow.
				menuWindow.showAtLocation(company_card, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init so the findViewById calls in initView can find the
		// views.
		setContentView(R.layout.perfect_company);
		init(this);
	}
}
