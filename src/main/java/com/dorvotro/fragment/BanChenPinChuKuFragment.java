/*
 * Fragment that lists nine placeholder DataBean rows through a BanChengPinChuKuAdapter and opens
 * SetWareHouseaActivity when any row is tapped. onCreateView inflates the layout, finds the list
 * view, wires the click handler, binds the adapter to the list field and only then fills that
 * list.
 */
package com.dorvotro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorvotro.adapter.BanChengPinChuKuAdapter;
import com.dorvotro.erp.main.SetWareHouseaActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.DataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 半成品出库
 */
public class BanChenPinChuKuFragment  extends Fragment {

	private BanChengPinChuKuAdapter date;
	private LinearLayout fragment;
	private ListView add_listview;
	private List<DataBean> list = new ArrayList<>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragment = (LinearLayout) View.inflate(getActivity(), R.layout.banchengpinchukufragment, null);
		add_listview = (ListView) fragment.findViewById(R.id.add_listview);
		// The handler ignores the position and id, so every row starts the same activity with an
		// Intent that carries no extras.
		add_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent i = new Intent(getActivity(), SetWareHouseaActivity.class);
				startActivity(i);
				
			}
		});
		
		// The adapter is built before the rows are added, so they show only if the adapter reads
		// this same list instance rather than a copy.
		date = new BanChengPinChuKuAdapter(list);
		add_listview.setAdapter(date);
		// One DataBean is added nine times, so all rows share one object. The list is a field, so
		// it is emptied before each onCreateView adds its nine rows.
		list.clear();
		DataBean db = new DataBean();
		for (int i = 0; i < 9; i++) {
			db.setNewtime("行业名称");

			list.add(db);
		}
		return fragment;
	}

}
