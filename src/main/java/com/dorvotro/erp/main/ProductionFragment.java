/*
 * Shows production tiles. onCreateView inflates the layout, and initView finds the tiles in it.
 * Two of them get click listeners that start their activities through the host, with no extras.
 */
package com.dorvotro.erp.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.xiaofeng.androidframework.R;

public class ProductionFragment extends Fragment {

	private LinearLayout singleProductView, assemblyProductionView, productionTrackView;
	private LinearLayout rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The container is not used and the view is inflated without a parent. The layout's root
		// must be a LinearLayout for the cast.
		rootView = (LinearLayout) View.inflate(getActivity(), R.layout.production_fragment, null);
		// 初始化组件
		initView();
		return rootView;
	}

	/**
	 * All lookups search rootView, so this must run after inflation. A missing id gives null, and
	 * the setOnClickListener call after it would throw.
	 */
	private void initView() {
		singleProductView = (LinearLayout) rootView.findViewById(R.id.danchanpinsheji);
		assemblyProductionView = (LinearLayout) rootView.findViewById(R.id.chengpinzuzhuangshengchan);
		assemblyProductionView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// getActivity() is non-null only while the fragment is attached, and this listener
				// relies on that.
				Intent intent = new Intent(getActivity(), OnePlanningOfProductsActivity.class);
				getActivity().startActivity(intent);
			}
		});
		productionTrackView = (LinearLayout) rootView.findViewById(R.id.shengchangenzong);
		productionTrackView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 生产跟踪
				Intent intent = new Intent(getActivity(), ProjectTrackingActivity.class);
				getActivity().startActivity(intent);
			}
		});
	}

}
