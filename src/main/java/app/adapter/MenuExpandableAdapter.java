/*
 * Feeds an ExpandableListView a fixed two-level menu from hard-coded string arrays. The first
 * group has 11 child labels and the second has 19. Every group and child view is built in code on
 * each call, with no reuse of convertView. Ids are plain positions, and hasStableIds reports them
 * as stable because the arrays never change.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MenuExpandableAdapter extends BaseExpandableListAdapter {

	private Context context;
	
	private String[] groupNames = new String[] {"行政办公文书","行政管理文书"};
	/**
	 * Row i of this array holds the children of groupNames[i], so both arrays must keep the same
	 * first dimension.
	 */
	private String[][] childNames = new String[][]{
			{"公文流转","通知","通报","请示","批复","书函","会议通知","会议纪要","会议报告","会议总结","会议简报"},
			{"工资级别升降级单","员工级别变更单","员工加班申请","待审核加班申请","已审核加班申请","部门加班单申请","人事调令单管理","通知单管理","请假单申请","待审核请假单","已审核请假单","部门请假单汇总","出差申请","待审核出差单","已审核出差单","部门出差单汇总","销假单管理","派车单管理","奖罚单管理"}
	};
	
	public MenuExpandableAdapter(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * Width fills the parent and height wraps the content. setPadding takes pixels, so the left
	 * inset of 70 is a fixed pixel indent. setTextSize takes sp.
	 */
	private TextView createTextView() {
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		TextView textView = new TextView(context);
		textView.setLayoutParams(lp);
		textView.setPadding(70, 10, 10, 10);
		textView.setTextSize(14);
		return textView;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childNames[groupPosition][childPosition];
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups: the first child of each group gets id 0.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Wraps the label in a horizontal LinearLayout, which inherits no layout params from
		// createTextView. The TextView keeps the params it was given.
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		TextView tv = createTextView();
		tv.setTextSize(14);
		tv.setText(getChild(groupPosition, childPosition).toString());
		ll.addView(tv);
		return ll;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childNames[groupPosition].length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupNames[groupPosition];
	}

	@Override
	public int getGroupCount() {
		return groupNames.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Gives group rows a fixed height of 80 pixels instead of wrap_content. This replaces the
		// params set in createTextView.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, 80);
		TextView tv = createTextView();
		tv.setText(getGroup(groupPosition).toString());
		// Group labels are 15sp and child labels 14sp, which sets groups slightly apart from
		// children.
		tv.setTextSize(15);
		tv.setLayoutParams(lp);
		return tv;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
