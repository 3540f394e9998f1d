/*
 * Lists every stored import record from LitePal in a vertical SwipeRecyclerView. A tap opens
 * ImportInfoActivity with the tapped record's id, and a long press goes to DeleteItemListener,
 * which deletes that record. The record list sits in one ObjectRef shared by the tap lambda and
 * the delete listener, and the same list object is passed to the adapter, so a deletion shifts the
 * positions the tap handler reads.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.xiaofeng.adapter.DaoRuAdapter;
import com.xiaofeng.entity.DaoRuListBean;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration;

import app.base.BaseActivity;
import app.log.Logger2;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Ref.ObjectRef;

import org.litepal.LitePal;

/*
 *  描述：导入记录
 */

public final class ImportRecordActivity extends BaseActivity {
    private HashMap _$_findViewCache;

    public final void backClose(View v) {
        super.finish();
    }

    /**
     * Each id is looked up once and then served from the map; a null result is stored too and
     * causes a new lookup on the next call.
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
        this.setContentView(R.layout.activity_import_record);

        TextView tvTopTitle = (TextView)this._$_findCachedViewById(R.id.tv_top_title);
        tvTopTitle.setText("导入记录");

        SwipeRecyclerView rvImportRecord = (SwipeRecyclerView)this._$_findCachedViewById(R.id.rv_import_record);
        rvImportRecord.setLayoutManager(new LinearLayoutManager(this, 1, false));

        ((SwipeRecyclerView)this._$_findCachedViewById(R.id.rv_import_record)).setItemAnimator(new DefaultItemAnimator());

        ((SwipeRecyclerView)this._$_findCachedViewById(R.id.rv_import_record)).addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(this, R.color.divider_list)));

        // The list is kept in a mutable ref so the tap lambda and the delete listener share one
        // slot.
        ObjectRef list = new ObjectRef();
        List records = LitePal.findAll(DaoRuListBean.class);
        list.element = records;
        Logger2.logError(String.valueOf(((List)list.element).size()));
        DaoRuAdapter adapter = new DaoRuAdapter(this, (List)list.element);
        ((SwipeRecyclerView) this._$_findCachedViewById(R.id.rv_import_record)).setOnItemClickListener(
                (view, position) -> {
                    // Reads through the ref at click time, so after a deletion position 0 maps to
                    // whichever record is now first.
                    DaoRuListBean daoRuListBean = (DaoRuListBean)((List)list.element).get(position);
                    // ImportInfoActivity reads this long under the key id.
                    this.startActivity((new Intent(this, ImportInfoActivity.class)).putExtra("id", daoRuListBean.getId()));
        });

        ((SwipeRecyclerView)this._$_findCachedViewById(R.id.rv_import_record)).setOnItemLongClickListener(new DeleteItemListener(list, adapter));

        ((SwipeRecyclerView)this._$_findCachedViewById(R.id.rv_import_record)).setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    protected void initView(Context context) {
    }

    protected void initData(Context context) {
    }
}
