/*
 * Shows a list of nine placeholder rows, and tapping any row opens ThrougHputSetActivity.
 * onCreateView inflates the layout, finds the list view and calls initView. initView attaches the
 * adapter to the shared list and then fills that list in place, so the adapter shows the rows
 * added after setAdapter.
 */
package com.dorvotro.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorvotro.adapter.TwoProductAddAdapter;
import com.dorvotro.erp.main.ThrougHputSetActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.DataBean;

import java.util.ArrayList;
import java.util.List;

public class TwoProductAddFragment extends Fragment{
	
	private LinearLayout fragment;

	private ListView lv_forum;
	/**
	 * Handed to the adapter by reference, so rows added later through this field are the ones the
	 * ListView displays.
	 */
	private List<DataBean> list = new ArrayList<DataBean>();

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		fragment = (LinearLayout) View.inflate(getActivity(), R.layout.renyuanfragment, null);
		lv_forum = (ListView) fragment.findViewById(R.id.add_listview);
		initView();
		return fragment;
	}

	private TwoProductAddAdapter data;

	protected void initView() {
		
		data = new TwoProductAddAdapter(list);
		lv_forum.setAdapter(data);
		DataBean db = new DataBean();
		// Clearing first keeps the row count at nine when initView runs again on a recreated view,
		// because this list field outlives the view.
		list.clear();
		// One DataBean instance is added on each pass, so all nine rows refer to the same object
		// and show the same text.
		for(int i=0;i<9;i++){
			db.setNewtime("行业名称");
			list.add(db);
		}
		lv_forum.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				// The clicked position is not passed to the activity, so every row leads to the
				// same screen.
				Intent i=new Intent(getActivity(),ThrougHputSetActivity.class);
				startActivity(i);
				
			}
			
		});
	}

	protected void initData(Context con) {

	}
	
}
