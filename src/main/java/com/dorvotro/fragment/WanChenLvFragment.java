/*
 * Fragment that only inflates the wanchenglvfragment layout and returns it as its view, with no
 * data binding or listeners.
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

public class WanChenLvFragment extends Fragment{
	
	private LinearLayout fragment;


	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so the container's layout parameters are not
		// applied to the root LinearLayout.
		fragment = (LinearLayout) View.inflate(getActivity(), R.layout.wanchenglvfragment, null);
		return fragment;
	}
}
