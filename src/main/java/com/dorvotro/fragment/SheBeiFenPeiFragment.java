/*
 * Fragment that inflates the chukufragment layout, which ChuKuFragment also uses, and returns it
 * with no adapter, data or listeners bound.
 */
package com.dorvotro.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xiaofeng.androidframework.R;

/**
 * 设备分配
 */
public class SheBeiFenPeiFragment  extends Fragment{
	private LinearLayout fragment;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The layout root must be a LinearLayout for this cast. The list view in the layout gets
		// no adapter here, so it stays empty.
		fragment = (LinearLayout) View.inflate(getActivity(), R.layout.chukufragment, null);
		return fragment;
	}

}
