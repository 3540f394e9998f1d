/*
 * Shows nine placeholder DataBean rows through a ProductionGroupAdapter and opens
 * ShengChanZuZhuangActivity when any row is tapped. The list belongs to the fragment instance and
 * is cleared and refilled each time the view is created.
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

import app.adapter.ProductionGroupAdapter;

import com.dorvotro.erp.main.ShengChanZuZhuangActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.DataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 生产组装
 */
public class ProductionGroupFragment extends Fragment {
    private LinearLayout rootView;
    private ListView listView;

    private ProductionGroupAdapter adapter;
    private List<DataBean> dataList = new ArrayList<DataBean>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = (LinearLayout) View.inflate(getActivity(), R.layout.shengchanzuzhuangfragment, null);


        listView = (ListView) rootView.findViewById(R.id.add_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ShengChanZuZhuangActivity.class);
                startActivity(intent);
            }
        });
        // The adapter is attached before the rows are added; they are in place before the view is
        // returned and first laid out.
        adapter = new ProductionGroupAdapter(dataList);
        listView.setAdapter(adapter);


        // One DataBean object is added nine times, so all rows share its newtime value.
        DataBean data = new DataBean();
        // Clearing first keeps the count at nine when the view is rebuilt for the same instance
        // rather than letting it grow by nine each time.
        dataList.clear();
        for (int i = 0; i < 9; i++) {
            data.setNewtime("行业名称");
            dataList.add(data);
        }

        return rootView;
    }
}
