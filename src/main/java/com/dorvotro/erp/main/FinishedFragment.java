/*
 * Fragment whose view is the finished_product_fragment layout, inflated with no parent and
 * returned as is, with no data or listeners bound.
 */
package com.dorvotro.erp.main;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xiaofeng.androidframework.R;

public class FinishedFragment extends Fragment {
	private LinearLayout fragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root of the layout must be a LinearLayout or this cast throws; passing a null root
		// means the fragment framework, not this call, attaches the view to the container.
		fragment = (LinearLayout) View.inflate(getActivity(), R.layout.finished_product_fragment, null);
		return fragment;
	}

}
