/*
 * Document office menu as a two-level expandable list: six groups, the first five with two
 * children and the last with one. DocumentAdapter draws each entry as a plain TextView from
 * groupTxt and childTxt. A child click picks the activity to start from its group and child
 * position, so the switch in onCreate must stay in step with the shape of those arrays. Back
 * leaves through onBackPressed.
 */
package com.dorvotro.erp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseActivity;

import com.xiaofeng.androidframework.R;

//一站式办公主界面

public class DocumenActivity extends BaseActivity{
	/**
	 * Group labels; the length sets getGroupCount.
	 */
	private String[] groupTxt = {"","","","","",""};
	/**
	 * Child labels per group; row lengths set getChildrenCount, here 2,2,2,2,2,1.
	 */
	private String[][] childTxt = {{"",""},{"",""},{"",""},{"",""},{"",""},{""}};
	private ExpandableListView expand;
	private DocumentAdapter adapter;
	private ImageView backButton;
	/**
	 * Views are looked up here so onCreate can attach listeners after init.
	 */
	@Override
	protected void initView(Context context) {
		backButton=(ImageView) findViewById(R.id.btnBack);
		expand = (ExpandableListView) findViewById(R.id.expand);
		adapter = new DocumentAdapter();
		expand.setAdapter(adapter);
		
	}
	
	/**
	 * Nothing to load; the menu is built from the fixed arrays.
	 */
	@Override
	protected void initData(Context context) {
		
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.document);
		init(this);
		
		backButton.setOnClickListener((v)->{

				
				onBackPressed();
		});
		
// Maps positions to screens, e.g. group 2 child 1 starts SealActivity and group 5 child 0 starts
// ArchievedActivity; unmatched positions start nothing.
expand.setOnChildClickListener((parent, v, groupPosition, childPosition, id)->{
			
			Intent intent;
			switch (groupPosition) {
			case 0:
				switch (childPosition) {
				case 0:
					intent = new Intent(DocumenActivity.this, DraftsActivity.class);
					startActivity(intent);
					break;
				case 1:
					intent = new Intent(DocumenActivity.this, ReceiveBoxActivty.class);
					startActivity(intent);
					break;

				default:
					break;
				}
				break;
			case 1:
				switch (childPosition) {
				case 0:
					intent = new Intent(DocumenActivity.this, NoReadActivty.class);
					startActivity(intent);
					break;
				case 1:
					intent = new Intent(DocumenActivity.this, ReadActiviy.class);
					startActivity(intent);
					break;
				default:
					break;
				}
				break;
			case 2:
				switch (childPosition) {
				case 0:
					intent = new Intent(DocumenActivity.this, NoSealActivity.class);
					startActivity(intent);
					break;
				case 1:
					intent = new Intent(DocumenActivity.this, SealActivity.class);
					startActivity(intent);
					break;
				default:
					break;
				}
				break;
			case 3:
				switch (childPosition) {
				case 0:
					intent = new Intent(DocumenActivity.this, NoPublishDocActivity.class);
					startActivity(intent);
					break;
				case 1:
					intent = new Intent(DocumenActivity.this, PublishActivity.class);
					startActivity(intent);
					break;
				default:
					break;
				}
				break;
			case 4:
				switch (childPosition) {
				case 0:
					intent = new Intent(DocumenActivity.this, NoReadDocActivity.class);
					startActivity(intent);
					break;
				case 1:
					intent = new Intent(DocumenActivity.this, ReadDocActivty.class);
					startActivity(intent);
					break;
				default:
					break;
				}
				break;
			// The last group has a single child, matching its one-element row in childTxt.
			case 5:
				switch (childPosition) {
				case 0:
					
					intent = new Intent(DocumenActivity.this, ArchievedActivity.class);
					startActivity(intent);
					break;

				default:
					break;
				}
				break;
			default:
				break;
			}
			// Returning false leaves the click unconsumed, so the list view still applies its own
			// default handling.
			return false;});}
	
	 public class DocumentAdapter extends BaseExpandableListAdapter{

			@Override
			public int getGroupCount() {
				return groupTxt.length;
			}

			@Override
			public int getChildrenCount(int groupPosition) {
				// Uses the row length, so group 5 reports one child.
				return childTxt[groupPosition].length;
			}

			@Override
			public Object getGroup(int groupPosition) {
				return groupTxt[groupPosition];
			}

			@Override
			public Object getChild(int groupPosition, int childPosition) {
				return childTxt[groupPosition][childPosition];
			}

			@Override
			public long getGroupId(int groupPosition) {
				// IDs are plain positions; with hasStableIds true this holds only because the
				// arrays never change.
				return groupPosition;
			}

			@Override
			public long getChildId(int groupPosition, int childPosition) {
				
				return childPosition;
			}

			@Override
			public boolean hasStableIds() {
				
				return true;
			}

			@Override
			public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
				// convertView is ignored, so a new TextView is built on every call.
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				TextView tv = createTextView();
				tv.setText(getGroup(groupPosition).toString());
				tv.setTextSize(18);
				tv.setLayoutParams(params);
				
				return tv;
			}
			
			// 分组和子项共用的文本视图
			private TextView createTextView() {
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				TextView tv = new TextView(DocumenActivity.this);
				tv.setLayoutParams(params);
				// Left padding of 150 pixels indents both group and child text.
				tv.setPadding(150, 20, 0,
						25);
				tv.setTextSize(18);
				return tv;
			}

			@Override
			public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
					ViewGroup parent) {
				// Each child is its label wrapped in a horizontal LinearLayout.
				LinearLayout le = new LinearLayout(DocumenActivity.this);
				le.setOrientation(LinearLayout.HORIZONTAL);
				TextView tv = createTextView();
				tv.setTextSize(18);
				tv.setText(getChild(groupPosition, childPosition).toString());
				le.addView(tv);
				return le;
			}

			@Override
			public boolean isChildSelectable(int groupPosition, int childPosition) {
				// Must return true for the child click listener in onCreate to fire.
				return true;
			}
		}	
}
