/*
 * Shows a screen of three tiles, each opening its own activity. onCreateView inflates the layout,
 * and initView finds each tile in that inflated view and gives it a click listener that starts the
 * matching activity through the host activity.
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

public class AnalogFragment extends Fragment {

	private LinearLayout simulationView, qualifiedView, unqualifiedView;
	private LinearLayout rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without a parent and the container argument is not used. The cast
		// needs the layout's root element to be a LinearLayout.
		rootView = (LinearLayout) View.inflate(getActivity(), R.layout.analog_fragment, null);
		// 初始化组件
		initView();
		return rootView;
	}

	/**
	 * Every lookup searches rootView, so this must run after inflation. An id not found in the
	 * layout gives null, and the setOnClickListener call after it would throw.
	 */
	private void initView() {
		unqualifiedView = (LinearLayout) rootView.findViewById(R.id.buhege);
		unqualifiedView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener relies on the fragment being attached when the click arrives,
				// because getActivity() returns null otherwise. The intent carries no extras.
				Intent intent = new Intent(getActivity(), NoQualifiedActivity.class);
				getActivity().startActivity(intent);
			}
		});

		qualifiedView = (LinearLayout) rootView.findViewById(R.id.hege);
		qualifiedView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), QualifiedActivity.class);
				getActivity().startActivity(intent);
			}
		});

		simulationView = (LinearLayout) rootView.findViewById(R.id.moniceshi);
		simulationView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), QualifiedDesignActivity.class);
				getActivity().startActivity(intent);
			}
		});
	}

}
