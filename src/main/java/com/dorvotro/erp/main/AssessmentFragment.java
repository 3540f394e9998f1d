/*
 * Supplies a fixed view to its host. onCreateView inflates the layout and returns it unchanged,
 * with no listeners or data.
 */
package com.dorvotro.erp.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.xiaofeng.androidframework.R;

public class AssessmentFragment extends Fragment {

	private LinearLayout rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated with no parent and the container is ignored. The root element must
		// be a LinearLayout for the cast to succeed.
		rootView = (LinearLayout) View.inflate(getActivity(), R.layout.assessment_fragment, null);
		return rootView;
	}

}
