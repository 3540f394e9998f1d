/*
 * Removes a long-pressed import record from both the shared record list and the LitePal database,
 * then refreshes the adapter that shows that list.
 */
package com.xiaofeng.androidframework;

import android.view.View;

import com.xiaofeng.adapter.DaoRuAdapter;
import com.xiaofeng.entity.DaoRuListBean;
import com.yanzhenjie.recyclerview.OnItemLongClickListener;

import java.util.List;

import kotlin.jvm.internal.Ref.ObjectRef;

import org.litepal.LitePal;

final class DeleteItemListener implements OnItemLongClickListener {
    /**
     * Holder whose element is the record list; the list is read through it at each long press, so
     * it sees whatever list the owner stored there.
     */
    final ObjectRef list;
    final DaoRuAdapter adapter;

    DeleteItemListener(ObjectRef list, DaoRuAdapter adapter) {
        this.list = list;
        this.adapter = adapter;
    }

    @Override
    public final void onItemLongClick(View view, int position) {
        DaoRuListBean daoRuListBean = (DaoRuListBean)((List)this.list.element).get(position);
        ((List)this.list.element).remove(daoRuListBean);

        LitePal.delete(DaoRuListBean.class, daoRuListBean.getId());
        this.adapter.notifyDataSetChanged();
    }
}
