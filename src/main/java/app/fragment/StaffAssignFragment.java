/*
 * Hosts a three-tab page: the tab bar comes from the renyuanfenpei layout and the body is the
 * frame_design container, filled through the child fragment manager. The first tab shows
 * StaffDetailFragment; the second and third both show a new StaffListFragment and differ only in
 * which label turns orange. Each tap replaces the body with a fresh fragment and records the
 * change on the child back stack. Label colours are set only by the tap handlers, so before the
 * first tap they keep the layout's own colours.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.xiaofeng.androidframework.R;

public class StaffAssignFragment extends Fragment{
    private LinearLayout rootView;
    private LinearLayout staffTab;
    private LinearLayout productionTab;
    private LinearLayout equipmentTab;

    private TextView staffText;
    private TextView productionText;
    private TextView equipmentText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (LinearLayout) View.inflate(getActivity(), R.layout.renyuanfenpei, null);
        // 人员分配的情况
        staffTab =(LinearLayout)rootView.findViewById(R.id.renyuanfenpei);
        // When frame_design holds no page yet, the staff detail page goes into it before any tab
        // is tapped.
        if (getChildFragmentManager().findFragmentById(R.id.frame_design) == null) {
            // The child fragment manager restores its fragments when the view is recreated; adding
            // again without the null check would stack a second StaffDetailFragment in the
            // container.
            FragmentTransaction mStraction = getChildFragmentManager().beginTransaction();
            // Added, not replaced, and with no back stack entry, so this first page is the base
            // beneath every later tab change.
            mStraction.add(R.id.frame_design, new StaffDetailFragment());
            mStraction.commit();
        }


        // All three labels are found before any click handler can run; each handler recolours all
        // three.
        staffText =(TextView) rootView.findViewById(R.id.text_renyuan);
        productionText =(TextView) rootView.findViewById(R.id.text_shengchan);
        equipmentText =(TextView) rootView.findViewById(R.id.text_sheibei);


        staffTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction mStraction = getChildFragmentManager().beginTransaction();
                // replace removes whatever page frame_design holds, and addToBackStack(null)
                // records an unnamed entry, so repeated taps on the same tab add one entry each.
                mStraction.replace(R.id.frame_design, new StaffDetailFragment());
                mStraction.addToBackStack(null);
                mStraction.commit();


                // The tapped tab's label gets the orange colour and the other two the gray one;
                // each handler sets all three so no earlier choice stays orange.
                staffText.setTextColor(getResources().getColor(R.color.orange_btn_color_disable));
                productionText.setTextColor(getResources().getColor(R.color.gray_btn_color_disable));
                equipmentText.setTextColor(getResources().getColor(R.color.gray_btn_color_disable));

            }
        });
        productionTab =(LinearLayout) rootView.findViewById(R.id.shengchanfenpei);
        productionTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction mStraction = getChildFragmentManager().beginTransaction();
                // Same fragment class as the third tab, built with no arguments, so nothing passed
                // to it tells the two tabs apart.
                mStraction.replace(R.id.frame_design, new StaffListFragment());
                mStraction.addToBackStack(null);
                mStraction.commit();


                staffText.setTextColor(getResources().getColor(R.color.gray_btn_color_disable));
                productionText.setTextColor(getResources().getColor(R.color.orange_btn_color_disable));
                equipmentText.setTextColor(getResources().getColor(R.color.gray_btn_color_disable));
            }
        });
        equipmentTab =(LinearLayout) rootView.findViewById(R.id.sheibeifenpei);
        equipmentTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction mStraction = getChildFragmentManager().beginTransaction();
                // Shows the same StaffListFragment page as the second tab; only the label colours
                // below differ.
                mStraction.replace(R.id.frame_design, new StaffListFragment());
                mStraction.addToBackStack(null);
                mStraction.commit();

                staffText.setTextColor(getResources().getColor(R.color.gray_btn_color_disable));
                productionText.setTextColor(getResources().getColor(R.color.gray_btn_color_disable));
                equipmentText.setTextColor(getResources().getColor(R.color.orange_btn_color_disable));

            }
        });


        return rootView;
    }
}
