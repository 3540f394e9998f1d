/*
 * Presents four design tiles, each opening a different activity. onCreateView inflates the layout
 * into rootView, then initView looks up each tile in it and attaches a listener that starts its
 * activity from the host activity. The intents carry no extras, so each opened screen starts
 * without context from this fragment.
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

public class DesignFragment extends Fragment {

	private LinearLayout singleProductDesignView, assemblyDesignView, processDesignView, budgetDesignView;
	private LinearLayout rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The container argument is unused and the view is inflated without a parent. The cast
		// requires the layout's root to be a LinearLayout.
		rootView = (LinearLayout) View.inflate(getActivity(), R.layout.design_fragment, null);
		// 初始化组件
		initView();
		return rootView;
	}

	/**
	 * The lookups search rootView, so this must follow inflation. An id not found in the layout
	 * gives null, and the listener call after it would throw.
	 */
	private void initView() {
		// 预算量设计
		budgetDesignView = (LinearLayout) rootView.findViewById(R.id.yusuanliangsheji);
		budgetDesignView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The call needs the fragment to be attached, since getActivity() returns null
				// once it is detached.
				Intent intent = new Intent(getActivity(), BudgetDesignActivity.class);
				getActivity().startActivity(intent);
			}
		});
		// 流程设计
		processDesignView = (LinearLayout) rootView.findViewById(R.id.liuchengsheji);
		processDesignView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), WorkFlowDesignActivity.class);
				getActivity().startActivity(intent);
			}
		});
		// 组装设计
		assemblyDesignView = (LinearLayout) rootView.findViewById(R.id.zuzhaungsheji);
		assemblyDesignView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ProductDesignActivity.class);
				getActivity().startActivity(intent);
			}
		});
		// 单产品设计
		singleProductDesignView = (LinearLayout) rootView.findViewById(R.id.danchanpinsheji);
		singleProductDesignView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), DesignActivity.class);
				getActivity().startActivity(intent);
			}
		});
	}

}
