/*
 * Fragment that lists nine placeholder DataBean rows through a BanChengPinRuKuAdapter and opens
 * BanChengPinRuKuActivity when a row is tapped. onCreateView inflates the layout, finds the list
 * view, sets the click handler, hands the list field to the adapter and then fills it.
 */
package com.dorvotro.fragment;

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

import com.dorvotro.adapter.BanChengPinRuKuAdapter;
import com.dorvotro.erp.main.BanChengPinRuKuActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.DataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 半成品入库
 */
public class BanChengPinRuKuFragment extends Fragment {
	private BanChengPinRuKuAdapter date;
	private LinearLayout fragment;
	private ListView add_listview;
	private List<DataBean> list = new ArrayList<>();
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		fragment = (LinearLayout) View.inflate(getActivity(), R.layout.banchenpinrukufragment, null);
		add_listview = (ListView) fragment.findViewById(R.id.add_listview);
		// Position and id are ignored, so a tap on any of the nine rows starts the same activity
		// with no extras.
		add_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent i = new Intent(getActivity(), BanChengPinRuKuActivity.class);
				startActivity(i);
				
			}
		});
		
		// The rows are added after the adapter gets the list, so they appear only if the adapter
		// keeps and reads this same list object.
		date = new BanChengPinRuKuAdapter(list);
		add_listview.setAdapter(date);
		// The list holds nine references to this single DataBean, so editing one row edits all.
		// The list is a field, so it is cleared before the nine rows are added again.
		list.clear();
		DataBean db = new DataBean();
		for (int i = 0; i < 9; i++) {
			db.setNewtime("行业名称");

			list.add(db);
		}
		return fragment;
	}

}
