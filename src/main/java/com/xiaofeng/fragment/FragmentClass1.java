/*
 * Placeholder page: it inflates the fragmentclass1 layout and, once the host activity exists,
 * writes a fixed label into its main_text view.
 */
package com.xiaofeng.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;

public class FragmentClass1 extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.fragmentclass1, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView is not null here because onCreateView has already returned the inflated view.
		TextView tv = (TextView) getView().findViewById(R.id.main_text);
		tv.setText("科目一待完善");
	}
	
}
