/*
 * Shows a ListView backed by an OutboundAdapter over a list that is refilled with nine placeholder
 * DataBean rows each time the view is created; no row click handling is set.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.erp.adapter.OutboundAdapter;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.DataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 生产出库fragment
 */
public class OutboundFragment extends Fragment {
    private LinearLayout rootLayout;
    private ListView listView;
    private  OutboundAdapter adapter;
    /**
     * Belongs to the fragment instance, so it outlives each view that onCreateView builds.
     */
    private List<DataBean> dataList = new ArrayList<DataBean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (LinearLayout) View.inflate(getActivity(), R.layout.chukufragment,null);
        listView = (ListView) rootLayout.findViewById(R.id.add_listview);

        adapter = new OutboundAdapter(dataList);
        listView.setAdapter(adapter);

        DataBean data = new DataBean();
        // Clearing first keeps the count at nine when the view is rebuilt for the same instance;
        // without it the list would grow to 18, 27 and so on.
        dataList.clear();
        // All nine entries are the same DataBean object, so every row sees the same newtime value.
        for (int i = 0; i < 9; i++) {
            data.setNewtime("行业名称");
            dataList.add(data);
        }

        return rootLayout;
    }
}
