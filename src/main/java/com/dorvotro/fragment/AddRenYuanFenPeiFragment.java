/*
 * Fragment that inflates the addrenyuan layout and returns it unchanged, binding no data, adapters
 * or listeners.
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
 * 人员分配
 */
public class AddRenYuanFenPeiFragment extends Fragment {
	private LinearLayout fragment;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// With a null root the view is not attached here; the framework adds the returned view to
		// the container. The layout root must be a LinearLayout or the cast throws.
		fragment = (LinearLayout) View.inflate(getActivity(), R.layout.addrenyuan, null);
		return fragment;
	}

}
