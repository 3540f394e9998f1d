/*
 * Builds a screen whose horizontal tab strip switches between three panes: the market links, a
 * one-row text list, and an asset pane holding a horizontal menu plus an expandable menu. Tab
 * positions come from topTitles. The middle list is backed by the shared secondTitles list, which
 * tab handlers clear and refill in place. Child rows of the expandable menu and the market texts
 * open CommonWebActivity or XMWPActivity with URLs built from the companyId extra and StaticUser
 * fields. Unrouted items show the not-developed toast. initView hands both title lists to
 * adapters, so onCreate must fill them before calling init.
 */
package com.xiaofeng.androidframework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;

import com.easemob.chatuidemo.adapter.MyExtendableListViewAdapter;
import com.xiaofeng.adapter.TextListAdapter2;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.utils.ToastUtil;
import com.xiaofeng.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class HouQin2Activity extends BaseActivity implements View.OnClickListener {

	RecyclerView tabRecyclerView;
	HorizontalListView menuListView;
	/**
	 * Labels for the horizontal menu in the asset pane. Only index 0 reacts to a tap, and it
	 * builds the expandable menu.
	 */
	String[] menuItems = new String[]{"资产管理","采购管理","收货验货","库房管理","领用管理","调拨管理"};
	private LinearLayout marketLayout;
	private TextView retailText;
	private TextView wholesaleText;
	private TextView mallText;
	
	private LinearLayout assetLayout;
	ExpandableListView expandableList;
	public String[] groupNames = new String[]{"采购管理","收货验货","库房管理","领用管理","调拨管理"};
	/**
	 * Row g of childNames holds the children shown under groupNames[g]. The child click handler
	 * looks labels up as childNames[groupPosition][childPosition], so both arrays must keep the
	 * same group order.
	 */
	public String[][] childNames = new String[][]{{"项目物品","采购预算","比价采购"},{"收货管理","验货管理"},{"初始库","入库","出库","库存","盘库","误差","报损","有效期","库存限量","库房编号","库房货架","库存位置"},{"领用"},{"调拨"}};
	
	ListView contentListView;
	TextListAdapter2 contentAdapter;
	
	/**
	 * Tab labels, whose index is the position passed to onTabSelected.
	 */
	private List<String> topTitles;
	/**
	 * Starts as a copy of every tab label. After a list tab is chosen it holds only that tab's
	 * single label.
	 */
	private List<String> secondTitles;
	private String companyId;
	
	/**
	 * Attaches a new adapter on every call and then expands every group.
	 */
	private void setupExpandableMenu() {
		MyExtendableListViewAdapter adapter = new MyExtendableListViewAdapter(this, groupNames, childNames);
		expandableList.setAdapter(adapter);
		expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView arg0, View arg1, int arg2, long arg3) {
				return false;
			}
		});
		expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView arg0, View arg1, int groupPosition, int childPosition, long arg4) {
				
				// Routing matches on the label text, not the position, so reordering childNames
				// keeps each route as long as its label is unchanged. A label with no branch falls
				// into else and returns early, before startActivity could receive the still-null
				// intent.
				Intent intent = null;
				if("项目物品".equals(childNames[groupPosition][childPosition])) {
					intent = new Intent(HouQin2Activity.this, XMWPActivity.class);
				}else if("采购预算".equals(childNames[groupPosition][childPosition])) {
					intent = new Intent(HouQin2Activity.this,CommonWebActivity.class);
					// companyId comes from the launch intent. If that extra was absent, Java
					// string concatenation writes "null" into the query.
					intent.putExtra("url","http://www.service.example/ea/scBudget/ea_toPayBudgetList.jspa?companyid="+companyId+"&staffId="+StaticUser.userId);
					intent.putExtra("titleshow", "0");
				}else if("初始库".equals(childNames[groupPosition][childPosition])) {
					intent = new Intent(HouQin2Activity.this,CommonWebActivity.class);
					intent.putExtra("url", "http://www.service.example/page/ea/main/finance/invoicing/InitialiaeList.jsp?"+"compayid="+companyId+"&"+"staffid="+StaticUser.userId);
					intent.putExtra("titleshow", "0");
				}else if("入库".equals(childNames[groupPosition][childPosition])) {
					intent = new Intent(HouQin2Activity.this,CommonWebActivity.class);
					intent.putExtra("url", "http://www.service.example//page/ea/main/finance/invoicing/rukuBill.jsp?"+"compayid="+companyId+"&"+"staffid="+StaticUser.userId+"&sccId="+StaticUser.userid);
					intent.putExtra("titleshow", "0");
				}else if("库存".equals(childNames[groupPosition][childPosition])) {
					intent = new Intent(HouQin2Activity.this,CommonWebActivity.class);
					intent.putExtra("url", "http://www.service.example/ea/productslaunch/ea_productsManage.jspa?user="+StaticUser.userPhone);
					intent.putExtra("titleshow", "0");
				}else if("盘库".equals(childNames[groupPosition][childPosition])) {
					intent = new Intent(HouQin2Activity.this,CommonWebActivity.class);
					intent.putExtra("url","http://www.service.example/ea/cashinv/ea_getCheckInvList.jspa?companyid="+companyId+"&staffId="+StaticUser.userId);
					intent.putExtra("titleshow", "0");
				}else {
					ToastUtil.showUndevelopedToast();
					return true;
				}

				startActivity(intent);
				
				// Returning true marks the child click as handled.
				return true;
			}
		});
		
		// Straight after setAdapter all groups are collapsed, so the flat count equals the number
		// of groups (5 with groupNames). The loop therefore expands each group once.
		int groupCount = expandableList.getCount();
		for(int i = 0;i < groupCount;i ++) {
			expandableList.expandGroup(i);
		}
	}

	@Override
	protected void initData(Context ctx) {
		GridMenuAdapter adapter = new GridMenuAdapter(this, menuItems);
		// GridMenuAdapter supplies one row per menuItems entry, with the row position as its id.
		menuListView.setAdapter(adapter);
		menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// Any position other than 0 does nothing, so the expandable list stays empty until
				// the first menu item is tapped.
				if(pos == 0) {
					setupExpandableMenu();
				}
			}
		});
	}

	@Override
	protected void initView(Context ctx) {
		retailText = (TextView) findViewById(R.id.tv_lssc);
		wholesaleText = (TextView) findViewById(R.id.tv_pfsc);
		mallText = (TextView) findViewById(R.id.tv_scsc);
		// All three market texts share this activity's onClick, which routes by view id.
		retailText.setOnClickListener(this);
		wholesaleText.setOnClickListener(this);
		mallText.setOnClickListener(this);
		marketLayout = (LinearLayout) findViewById(R.id.ll_sc);
		menuListView = (HorizontalListView)findViewById(R.id.hq_hlv);
		assetLayout = (LinearLayout) findViewById(R.id.ll_zcgl);
		expandableList = (ExpandableListView) findViewById(R.id.expend_list);
		((TextView)findViewById(R.id.common_toptitle)).setText("后勤");
		findViewById(R.id.iv_top_back).setOnClickListener(view->finish());
		// Read once here and reused by every URL builder in the menu and market handlers.
		companyId = getIntent().getStringExtra("companyId");
		contentListView = (ListView) findViewById(R.id.hq2_lv);
		// At this point secondTitles still lists all sixteen tab labels. Tab handlers later
		// replace that content.
		contentAdapter = new TextListAdapter2(HouQin2Activity.this,secondTitles);
		contentListView.setAdapter(contentAdapter);
		tabRecyclerView = (RecyclerView) findViewById(R.id.hq2_rv);
		LinearLayoutManager layoutManager = new LinearLayoutManager(HouQin2Activity.this);
		// Lays the tabs out as a single horizontal strip.
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		tabRecyclerView.setLayoutManager(layoutManager);
		TabAdapter adapter = new TabAdapter(HouQin2Activity.this,topTitles);
		tabRecyclerView.setAdapter(adapter);
		// The adapter's row click runs this callback and then calls notifyDataSetChanged itself.
		// Storing the selection here first lets that rebind colour the new tab.
		adapter.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelected(int position) {
				adapter.setSelectedPosition(position);
				adapter.notifyDataSetChanged();
				// Hiding the asset pane up front leaves only the position-2 branch able to show
				// it.
				assetLayout.setVisibility(View.GONE);

				// Position 0 shows the market links and hides the other two panes.
				if(position == 0) {
					marketLayout.setVisibility(View.VISIBLE);
					contentListView.setVisibility(View.GONE);
					assetLayout.setVisibility(View.GONE);
				}
				// List tabs clear the shared secondTitles and add the tab's own label, so the list
				// shows one row. Then a new TextListAdapter2 over the same list object is
				// attached. Example: position 1 leaves one entry, equal to topTitles.get(1).
				if(position == 1) {
					marketLayout.setVisibility(View.GONE);
					contentListView.setVisibility(View.VISIBLE);
					secondTitles.clear();
					secondTitles.add("接待管理");
					contentAdapter.notifyDataSetChanged();
					contentAdapter = new TextListAdapter2(HouQin2Activity.this,secondTitles);
					contentListView.setAdapter(contentAdapter);
				}
				// Position 2 shows the asset pane. Its expandable menu has content only after
				// setupExpandableMenu has run.
				if(position == 2) {
					marketLayout.setVisibility(View.GONE);
					contentListView.setVisibility(View.GONE);
					assetLayout.setVisibility(View.VISIBLE);
				}
				if(position == 3) {
					marketLayout.setVisibility(View.GONE);
					contentListView.setVisibility(View.VISIBLE);
					secondTitles.clear();
					secondTitles.add("考场管理");
					contentAdapter.notifyDataSetChanged();
					contentAdapter = new TextListAdapter2(HouQin2Activity.this,secondTitles);
					contentListView.setAdapter(contentAdapter);
				}
				if(position == 4) {
					marketLayout.setVisibility(View.GONE);
					contentListView.setVisibility(View.VISIBLE);
					secondTitles.clear();
					secondTitles.add("停车管理");
					contentAdapter = new TextListAdapter2(HouQin2Activity.this,secondTitles);
					contentListView.setAdapter(contentAdapter);
				}
				if(position == 4) {
					marketLayout.setVisibility(View.GONE);
					contentListView.setVisibility(View.VISIBLE);
					secondTitles.clear();
					secondTitles.add("停车管理");
					contentAdapter = new TextListAdapter2(HouQin2Activity.this,secondTitles);
					contentListView.setAdapter(contentAdapter);
				}
				// From here on, branch n writes the label at topTitles index n. The last branch is
				// 15, the final index of the sixteen tab labels.
				if(position == 5) {
					marketLayout.setVisibility(View.GONE);
					contentListView.setVisibility(View.VISIBLE);
					secondTitles.clear();
					secondTitles.add("安全管理");
					contentAdapter = new TextListAdapter2(HouQin2Activity.this,secondTitles);
					contentListView.setAdapter(contentAdapter);
				}
				if(position == 6) {
					marketLayout.setVisibility(View.GONE);
					contentListView.setVisibility(View.VISIBLE);
					secondTitles.clear();
					secondTitles.add("设备管理");
					contentAdapter = new TextListAdapter2(HouQin2Activity.this,secondTitles);
					contentListView.setAdapter(contentAdapter);
				}
				if(position == 7) {
					marketLayout.setVisibility(View.GONE);
					contentListView.setVisibility(View.VISIBLE);
					secondTitles.clear();
					secondTitles.add("物流管理");
					contentAdapter = new TextListAdapter2(HouQin2Activity.this,secondTitles);
					contentListView.setAdapter(contentAdapter);
				}
				if(position == 8) {
					marketLayout.setVisibility(View.GONE);
					contentListView.setVisibility(View.VISIBLE);
					secondTitles.clear();
					secondTitles.add("用水管理");
					contentAdapter = new TextListAdapter2(HouQin2Activity.this,secondTitles);
					contentListView.setAdapter(contentAdapter);
				}
				if(position == 9) {
					marketLayout.setVisibility(View.GONE);
					contentListView.setVisibility(View.VISIBLE);
					secondTitles.clear();
					secondTitles.add("租赁管理");
					contentAdapter = new TextListAdapter2(HouQin2Activity.this,secondTitles);
					contentListView.setAdapter(contentAdapter);
				}
				if(position == 10) {
					marketLayout.setVisibility(View.GONE);
					contentListView.setVisibility(View.VISIBLE);
					secondTitles.clear();
					secondTitles.add("值班管理");
					contentAdapter = new TextListAdapter2(HouQin2Activity.this,secondTitles);
					contentListView.setAdapter(contentAdapter);
				}
				if(position == 11) {
					marketLayout.setVisibility(View.GONE);
					contentListView.setVisibility(View.VISIBLE);
					secondTitles.clear();
					secondTitles.add("绿化管理");
					contentAdapter = new TextListAdapter2(HouQin2Activity.this,secondTitles);
					contentListView.setAdapter(contentAdapter);
				}
				if(position == 12) {
					marketLayout.setVisibility(View.GONE);
					contentListView.setVisibility(View.VISIBLE);
					secondTitles.clear();
					secondTitles.add("住宿管理");
					contentAdapter = new TextListAdapter2(HouQin2Activity.this,secondTitles);
					contentListView.setAdapter(contentAdapter);
				}
				if(position == 13) {
					marketLayout.setVisibility(View.GONE);
					contentListView.setVisibility(View.VISIBLE);
					secondTitles.clear();
					secondTitles.add("餐饮管理");
					contentAdapter = new TextListAdapter2(HouQin2Activity.this,secondTitles);
					contentListView.setAdapter(contentAdapter);
				}
				if(position == 14) {
					marketLayout.setVisibility(View.GONE);
					contentListView.setVisibility(View.VISIBLE);
					secondTitles.clear();
					secondTitles.add("票务管理");
					contentAdapter = new TextListAdapter2(HouQin2Activity.this,secondTitles);
					contentListView.setAdapter(contentAdapter);
				}
				if(position == 15) {
					marketLayout.setVisibility(View.GONE);
					contentListView.setVisibility(View.VISIBLE);
					secondTitles.clear();
					secondTitles.add("基地管理");
					contentAdapter = new TextListAdapter2(HouQin2Activity.this,secondTitles);
					contentListView.setAdapter(contentAdapter);
				}
			}
		});
		// Every row of the text list only shows the not-developed toast.
		contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				ToastUtil.showUndevelopedToast();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, so the view lookups in initView find their views.
		setContentView(R.layout.activity_houqin2);
		// The order here fixes the tab positions, 0 through 15, that the onTabSelected branches
		// test.
		topTitles = new ArrayList<>();
		topTitles.add("商城管理");
		topTitles.add("接待管理");
		topTitles.add("资产管理");
		topTitles.add("考场管理");
		topTitles.add("停车管理");
		topTitles.add("安全管理");
		topTitles.add("设备管理");
		topTitles.add("物流管理");
		topTitles.add("用水管理");
		topTitles.add("租赁管理");
		topTitles.add("值班管理");
		topTitles.add("绿化管理");
		topTitles.add("住宿管理");
		topTitles.add("餐饮管理");
		topTitles.add("票务管理");
		topTitles.add("基地管理");
		// A separate ArrayList, so clearing it in a tab handler leaves the tab labels intact.
		secondTitles = new ArrayList<>();
		secondTitles.addAll(topTitles);
		// Called only after both title lists exist, because initView passes them to adapters.
		init(HouQin2Activity.this);
	}

	/**
	 * Caches a menu row's TextView so recycled rows skip findViewById.
	 */
	static class GridItemHolder{
		TextView label;
	}
	public class GridMenuAdapter extends BaseAdapter{

		String[] items;
		
		@SuppressWarnings("unused")
		public GridMenuAdapter(Context ctx,String[] items){
			super();
			this.items = items;
		}
		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			
			View view = null;
			GridItemHolder holder;
			// A row is inflated only when no recycled view is offered. A recycled row gets its
			// holder back from the tag. The text is reset either way, because the row may have
			// shown another item.
			if(null == convertView){
				holder = new GridItemHolder();
				view = View.inflate(getApplicationContext(), R.layout.viewholder_recyclerview, null);
				holder.label = (TextView)view.findViewById(R.id.textview);
				// The colour is set only at inflation. Recycled rows keep it.
				holder.label.setTextColor(getResources().getColor(R.color.gray_hf));
				view.setTag(holder);
			}else{
				view = convertView;
				holder = (GridItemHolder)view.getTag();
			}
			
			holder.label.setText(items[position]);
			
			return view;
		}
		
	}
	
	public interface OnTabSelectListener {
		void onTabSelected(int position);
	}

	/**
	 * Stores the selected tab index. Its int default of 0 highlights the first tab before any tap.
	 */
	public class TabAdapter extends RecyclerView.Adapter<TextViewHolder> {

		Context ctx;
		List<String> items;
		private OnTabSelectListener listener;
		
		public TabAdapter(Context ctx, List<String> items) {
			this.ctx = ctx;
			this.items = items;
		}

		private int selectedIndex;

		public void setSelectedPosition(int position) {
			selectedIndex = position;
		}

		@Override
		public void onBindViewHolder(TextViewHolder holder, @SuppressLint("RecyclerView") final int position) {
			holder.label.setText(items.get(position));
			if(listener != null)
				holder.itemView.setOnClickListener(v->{
					listener.onTabSelected(position);
					// Rebinding every row recolours the old and new selection.
					notifyDataSetChanged();
				});
			int selectedPosition = getSelectedPosition();
			// The selected tab uses the top-bar blue colour and all other tabs are black.
			holder.label.setTextColor(position == selectedPosition ? getResources().getColor(R.color.common_top_bar_blue) : getResources().getColor(R.color.black));
		}

		public void setOnTabSelectListener(OnTabSelectListener listener) {
			this.listener = listener;
		}

		public int getSelectedPosition() {
			return selectedIndex;
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(ctx).inflate(R.layout.viewholder_recyclerview,parent, false);
			return new TextViewHolder(view);
		}
		
	}

	/**
	 * Uses the same layout and textview id as the GridMenuAdapter rows.
	 */
	public static class TextViewHolder extends RecyclerView.ViewHolder {
		TextView label;

		public TextViewHolder(View itemView) {
			super(itemView);
			label = (TextView) itemView.findViewById(R.id.textview);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// The retail text opens its own page. The wholesale and mall texts share one page. Any
		// other id returns before startActivity, because the intent would still be null.
		switch (v.getId()) {
			case R.id.tv_lssc:
				intent = new Intent(HouQin2Activity.this,CommonWebActivity.class);
				intent.putExtra("url", "http://www.service.example//ea/digitalmall/ea_DigitalMall.jspa?");
				intent.putExtra("titleshow", "0");
				// Only this route passes a title extra.
				intent.putExtra("title", "零售商城");
				break;
			case R.id.tv_pfsc:
			case R.id.tv_scsc:
				intent = new Intent(HouQin2Activity.this,CommonWebActivity.class);
				intent.putExtra("url", "http://www.service.example/ea/wholesaleMall/ea_toWholesaleMall.jspa?companyid="+companyId+"&staffId="+StaticUser.userId+"&pfscReturnFlag=1");
				intent.putExtra("titleshow", "0");
				break;
			default:
				return;
		}
		startActivity(intent);

	}

}
