/*
 * Shows the renyuanfragment page with nine placeholder DataBean rows through a
 * ProductAddTwoAdapter; tapping any row opens ThrougHputSetActivity. onCreateView finds the
 * ListView first and then calls setupList, which needs listView already set.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.dorvotro.erp.main.ThrougHputSetActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.DataBean;

import app.adapter.ProductAddTwoAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 人员的分配的情况
 */
public class StaffDetailFragment extends Fragment {
    private LinearLayout rootView;
    private ListView listView;
    private ProductAddTwoAdapter adapter;
    private List<DataBean> dataList = new ArrayList<DataBean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (LinearLayout) View.inflate(getActivity(), R.layout.renyuanfragment, null);
        listView = (ListView) rootView.findViewById(R.id.add_listview);
        setupList();
        return rootView;
    }
    /**
     * Protected, so a subclass may override it; it must run after listView is assigned, or
     * setAdapter throws a NullPointerException.
     */
    protected void setupList(){

        adapter = new ProductAddTwoAdapter(dataList);
        listView.setAdapter(adapter);
        // Clearing keeps the count at nine when the view is rebuilt for the same instance, since
        // dataList outlives each view.
        dataList.clear();
        // One DataBean object is added nine times, so every row shares its newtime value.
        DataBean data = new DataBean();
        for (int i = 0; i < 9; i++) {
            data.setNewtime("行业名称");
            dataList.add(data);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position and id are ignored, so every row opens the same screen with no extras.
                Intent intent = new Intent(getActivity(),ThrougHputSetActivity.class);
                startActivity(intent);
            }
        });

    }

}
