/*
 * Shows summaries of imported name lists (DaoRuListBean) in a RecyclerView, inflating through the
 * inflater supplied by BaseRecyclerAdapter. Each card shows the source name, and counts of dialed,
 * not-dialed, not-yet-called and imported entries, each with a Chinese label. The card also shows
 * the import start time. The list is kept by reference, so the caller must notify the adapter
 * after changing it.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ruffian.library.RTextView;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.DaoRuListBean;

import java.util.List;

/**
 * 导入名单记录
 */
public final class DaoRuAdapter extends BaseRecyclerAdapter<DaoRuAdapter.ImportRecordViewHolder> {
    /**
     * Held as List<DaoRuListBean> although it may really be a list of a subtype, so the adapter
     * only reads from it and adds nothing.
     */
    private final List<DaoRuListBean> beans;

    public DaoRuAdapter(Context context, List<? extends DaoRuListBean> list) {
        super(context);
        // Unchecked cast from the wildcard type; it is sound only because nothing is inserted
        // through this reference.
        this.beans = (List<DaoRuListBean>) list;
    }

    @Override
    public void onBindViewHolder(final ImportRecordViewHolder holder, int position) {
        DaoRuListBean bean = beans.get(position);
        holder.getTitleView().setText(bean.getFromName());
        // String concatenation turns the counts into text, so setText never treats them as
        // resource ids.
        holder.getInfoView().setText("已拨通" + bean.getDialedNum()+"个");
        holder.getInfo1View().setText("未拨通" + bean.getNotDialedNum()+"个");
        // Unlike the other counts, this one is fetched by passing the record's id as a string, and
        // it is recomputed on every bind.
        holder.getInfo2View().setText("未拨打" + bean.getNoCallNum(String.valueOf(bean.getId())));
        holder.getNumberView().setText("导入" + bean.getDaoRuBeansNum() + "个");
        holder.getTimeView().setText(bean.getImportStartTime());
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public ImportRecordViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // and leaves attaching to RecyclerView.
        View view = getInflater().inflate(R.layout.item_import_record, viewGroup, false);
        return new ImportRecordViewHolder(view);
    }

    /**
     * Looks up all six text views once when the holder is created; the final fields are exposed
     * only through getters.
     */
    public static final class ImportRecordViewHolder extends RecyclerView.ViewHolder {

        private final RTextView titleView;
        private final RTextView infoView;
        private final RTextView info1View;
        private final RTextView info2View;
        private final RTextView numberView;
        private final RTextView timeView;

        public ImportRecordViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.rtv_ir_title);
            this.infoView = itemView.findViewById(R.id.rtv_ir_info);
            this.info1View = itemView.findViewById(R.id.rtv_ir_info1);
            this.info2View = itemView.findViewById(R.id.rtv_ir_info2);
            this.numberView = itemView.findViewById(R.id.rtv_ir_number);
            this.timeView = itemView.findViewById(R.id.rtv_ir_time);
        }

        public final RTextView getInfoView() {
            return this.infoView;
        }

        public final RTextView getInfo1View() {
            return this.info1View;
        }

        public final RTextView getInfo2View() {
            return this.info2View;
        }

        public final RTextView getNumberView() {
            return this.numberView;
        }

        public final RTextView getTimeView() {
            return this.timeView;
        }

        public final RTextView getTitleView() {
            return this.titleView;
        }
    }
}
