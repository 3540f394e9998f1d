/*
 * Shows a two-page swipeable screen of goods lists, with an underline image that slides under two
 * tab labels. onCreate sets the layout, positions the underline with initLineCursor, then calls
 * init. initView inflates the two XListView pages, and initData fills the first page with a sample
 * list and wires up the pager. Tapping a tab moves the pager. The page-change listener animates
 * the underline and swaps the tab colors, and currentTabIndex records which page is selected.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.base.BaseActivity;

import com.xiaofeng.adapter.GoodsListAdapter;
import com.xiaofeng.adapter.ListPagerAdapter;
import com.xiaofeng.entity.GoodsBean;
import com.xiaofeng.refreshlistview.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class GoodsManageActivity extends BaseActivity {

	private ViewPager viewPager;// 页卡内容
	private ImageView wireImage;// 动画图片
	private TextView storageTab, sellTab;
	/**
	 * Left margin that centers the underline within one half of the screen; it also sizes each
	 * animation step.
	 */
	private int tabOffset = 0;
	/**
	 * Page the underline currently sits under; used as the animation start point and updated on
	 * each page selection.
	 */
	private int currentTabIndex = 0;
	private int lineWidth; // 动画图片宽度
	private XListView firstListView, secondListView;
	private List<ListView> pageViews =new ArrayList<>();
	private List<GoodsBean> goodsList = new ArrayList<GoodsBean>();

	/**
	 * 初始化动画
	 */
	private void initLineCursor() {
		wireImage = (ImageView) findViewById(R.id.wire);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.mipmap.line_04);
		lineWidth = bitmap.getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();// 获取分辨率
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Each tab spans half the screen, so the underline is centered in the left half: with a
		// 1080-pixel screen and a 120-pixel line, (540 - 120) / 2 = 210.
		tabOffset = (screenW / 2 - lineWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(tabOffset, 0);
		wireImage.setImageMatrix(matrix);// 设置动画初始位置

	}
	/**
	 * 数据初始化
	 * @param mcontext
	 */
	@Override
	protected void initData(Context mcontext) {
		//要显示的page
		pageViews.add(firstListView);
		// The order here fixes the page indices used by the tab listeners and onPageSelected: 0 is
		// firstListView, 1 is secondListView.
		pageViews.add(secondListView);

		//首界面
		GoodsBean goodsBean = new GoodsBean();
		// Only the first page gets an adapter; the loop adds the one bean object twice, giving two
		// rows with the same title.
		for (int i = 0; i < 2; i++) {
			goodsBean.setTitle("商品名称");
			goodsList.add(goodsBean);
		}
		GoodsListAdapter adapter = new GoodsListAdapter(mcontext, goodsList);
		firstListView.setAdapter(adapter);

		// The sell label maps to page 0 and the storage label to page 1, matching the order in
		// pageViews.
		sellTab.setOnClickListener(new TabClickListener(0));
		storageTab.setOnClickListener(new TabClickListener(1));

		viewPager.setAdapter(new ListPagerAdapter(pageViews));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new TabPageChangeListener());

	}

	/**
	 * 界面初始化
	 * @param mcontext
	 */
	@Override
	protected void initView(Context mcontext) {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		sellTab = (TextView) findViewById(R.id.sell);
		storageTab = (TextView) findViewById(R.id.storage);
		sellTab.setTextColor(Color.RED);
		// Both pages are inflated from the same layout without a parent; the pager adapter
		// receives them through pageViews.
		firstListView =(XListView) View.inflate(mcontext, R.layout.ptr_listview, null);
		secondListView =(XListView) View.inflate(mcontext, R.layout.ptr_listview, null);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_manage);
		// Runs before init so tabOffset and lineWidth are already set when initData builds
		// TabPageChangeListener, whose tabDistance is fixed at construction.
		initLineCursor();
		init(this);
	}

	/**
	 * 页卡切换监听
	 * 
	 */
	public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Distance between the underline's positions on adjacent tabs, equal to half the screen:
		 * 210 * 2 + 120 = 540 in the example above.
		 */
		int tabDistance = tabOffset * 2 + lineWidth;

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Slides from the previous tab's offset to the new one, for example from 0 to 540 when
			// going from page 0 to page 1; the start is read before currentTabIndex is
			// overwritten.
			Animation animation = new TranslateAnimation(tabDistance
					* currentTabIndex, tabDistance * position, 0, 0);
			currentTabIndex = position;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			wireImage.startAnimation(animation);
			// The selected tab's text turns red and the other tab's turns gray; any position other
			// than 0 counts as the storage tab.
			if (position == 0) {
				storageTab.setTextColor(Color.GRAY);
				sellTab.setTextColor(Color.RED);
			} else {
				sellTab.setTextColor(Color.GRAY);
				storageTab.setTextColor(Color.RED);
			}
		}

	}

	/**
	 * 头标点击监听
	 * 
	 */
	private class TabClickListener implements View.OnClickListener {
		private int index = 0;

		public TabClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}

	}

}
