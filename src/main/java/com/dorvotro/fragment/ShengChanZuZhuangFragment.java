/*
 * Fragment that lists nine placeholder DataBean rows through a ShengChanZuZhuangAdapter and opens
 * ShengChanZuZhuangActivity when a row is tapped. onCreateView inflates the layout, finds the list
 * view, sets the click handler, binds the adapter to the list field and then fills that list.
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

import com.dorvotro.adapter.ShengChanZuZhuangAdapter;
import com.dorvotro.erp.main.ShengChanZuZhuangActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.DataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 生产组装
 */
public class ShengChanZuZhuangFragment extends Fragment {
	private ShengChanZuZhuangAdapter date;
	private LinearLayout fragment;
	private ListView add_listview;
	private List<DataBean> list = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		fragment = (LinearLayout) View.inflate(getActivity(), R.layout.shengchanzuzhuangfragment, null);
		add_listview = (ListView) fragment.findViewById(R.id.add_listview);
		// The handler ignores the row position and id, so all rows start the same activity with no
		// extras.
		add_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent i = new Intent(getActivity(), ShengChanZuZhuangActivity.class);
				startActivity(i);

			}
		});

		// The list is filled only after the adapter is given it, so the rows show only if the
		// adapter reads this same list instance.
		date = new ShengChanZuZhuangAdapter(list);
		add_listview.setAdapter(date);
		// All nine entries are this one DataBean. The list is a field, so it is emptied before each
		// recreated view adds its nine.
		list.clear();
		DataBean db = new DataBean();
		for (int i = 0; i < 9; i++) {
			db.setNewtime("行业名称");

			list.add(db);
		}
		return fragment;
	}

}
