/*
 * Shows the entries of one stored import record: the record id arrives as an intent extra, the
 * record is read with LitePal, and its entry list is copied into a new list for a vertical
 * SwipeRecyclerView with dividers.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.xiaofeng.adapter.ImportInfoAdapter;
import com.xiaofeng.entity.DaoRuBean;
import com.xiaofeng.entity.DaoRuListBean;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration;

import app.base.BaseActivity;
import app.log.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.LitePal;

/**
 *  描述：导入记录详情
 */
public final class ImportInfoActivity extends BaseActivity {
    private HashMap _$_findViewCache;

    /**
     * Looks a view up once and then serves it from the map; a missing view is stored as null, so
     * it is looked up again on the next call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view;
        if ((view = (View)this._$_findViewCache.get(id)) == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_import_info);
        SwipeRecyclerView rvImportInfo = (SwipeRecyclerView)this._$_findCachedViewById(R.id.srv_import_info);
        rvImportInfo.setLayoutManager(new LinearLayoutManager(this, 1, false));

        ((SwipeRecyclerView)this._$_findCachedViewById(R.id.srv_import_info)).addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(this, R.color.divider_list)));

        // 获取传入的导入记录 id
        Intent intent = this.getIntent();
        // A missing extra gives 0, which is still logged and passed to the lookup.
        long id = intent.getLongExtra("id", 0L);

        Logger2.logError("id->" +id);

        DaoRuListBean listBean = LitePal.find(DaoRuListBean.class, id);

        // When no record has this id, no adapter is set and the list stays empty.
        if (listBean != null){
            List<DaoRuBean> daoRuBeanList = new ArrayList<>();

            // The adapter gets its own list object, so adding to or removing from it does not
            // change the record's list object.
            daoRuBeanList.addAll(listBean.getDaoRuBeanLists());

            ImportInfoAdapter adapter = new ImportInfoAdapter(daoRuBeanList);
            SwipeRecyclerView srvImportInfo = (SwipeRecyclerView)this._$_findCachedViewById(R.id.srv_import_info);
            srvImportInfo.setAdapter(adapter);
        }
    }

    protected void initView(Context context) {
    }

    protected void initData(Context context) {
    }
}
