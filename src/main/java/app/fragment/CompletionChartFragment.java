/*
 * Fragment whose whole view is the wanchengtufragment layout, inflated as a LinearLayout and
 * returned with no data bound.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.xiaofeng.androidframework.R;

/**
 * 完成图
 */
public class CompletionChartFragment extends Fragment {
    private LinearLayout rootView ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the root's own layout_ attributes are not applied; the cast fails if
        // the root is not a LinearLayout.
        rootView = (LinearLayout)View.inflate(getActivity(), R.layout.wanchengtufragment,null);
        return rootView;
    }
}
