/*
 * Fragment that inflates the renyuanfragment layout, then uses initView to bind a
 * ThreeProductAddAdapter to nine placeholder DataBean rows and make each row open
 * ThrougHputSetActivity. RenYuanFenPeiFragment places it in its frame_design container for its
 * second and third tabs.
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

import com.dorvotro.adapter.ThreeProductAddAdapter;
import com.dorvotro.erp.main.ThrougHputSetActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.DataBean;

import java.util.ArrayList;
import java.util.List;

public class ThreeProductAddFragment extends Fragment {
	private ListView lv_forum;
	private ThreeProductAddAdapter data;
	private List<DataBean> list = new ArrayList<>();
	private LinearLayout fragment;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		fragment = (LinearLayout) View.inflate(getActivity(), R.layout.renyuanfragment, null);
		lv_forum = (ListView) fragment.findViewById(R.id.add_listview);
		initView();
		return fragment;
	}

	/**
	 * Must run after lv_forum is assigned, because it uses the list view at once; onCreateView
	 * calls it only after the findViewById lookup.
	 */
	protected void initView() {
		data = new ThreeProductAddAdapter(list);
		lv_forum.setAdapter(data);
		// One shared DataBean fills all nine rows. The list is a field, so it is cleared
		// before each onCreateView adds the nine rows.
		list.clear();
		DataBean db = new DataBean();

		for (int i = 0; i < 9; i++) {
			db.setNewtime("行业名称");

			list.add(db);
		}

		// The listener is set after the rows are added. Clicks can only arrive once the view is
		// shown, so this order has no effect. Each tap ignores the position and starts the same
		// activity.
		lv_forum.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				Intent i = new Intent(getActivity(), ThrougHputSetActivity.class);
				startActivity(i);

			}
		});

	}

	/**
	 * Takes a Context but has an empty body, and nothing in this class calls it.
	 */
	protected void initData(Context con) {
	}
}
