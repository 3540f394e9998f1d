/*
 * Fragment that shows nine placeholder DataBean rows in a list through a ChuKuAdapter. It sets no
 * click handler, so the rows open nothing when tapped.
 */
package com.dorvotro.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorvotro.adapter.ChuKuAdapter;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.DataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 出库
 */
public class ChuKuFragment extends Fragment {
	private ChuKuAdapter date;
	private LinearLayout fragment;
	private ListView add_listview;
	private List<DataBean> list = new ArrayList<>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragment = (LinearLayout) View.inflate(getActivity(), R.layout.chukufragment, null);
		add_listview = (ListView) fragment.findViewById(R.id.add_listview);
		// The adapter receives the list before it is filled; the rows added below reach the screen
		// only if the adapter reads this same list instance.
		date = new ChuKuAdapter(list);
		add_listview.setAdapter(date);
		// Nine references to one DataBean. A second onCreateView on the same instance refills
		// the same nine.
		list.clear();
		DataBean db = new DataBean();
		for (int i = 0; i < 9; i++) {
			db.setNewtime("行业名称");

			list.add(db);
		}
		return fragment;
		
	}

}
