/*
 * Generic RecyclerView adapter over a list the caller owns: subclasses supply bindItem, and the
 * base attaches the optional click and long-click listeners to each row before delegating. The
 * list reference is stored, not copied.
 */
package app.adapter2;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView的基类Adapter
 */
public abstract class BaseAdapter2<T, VH extends BaseViewHolder2> extends RecyclerView.Adapter<VH> {
    protected List<T> data;
    protected Context context;
    protected OnItemClickListener2 itemClickListener;
    protected OnItemLongClickListener2 itemLongClickListener;

    public BaseAdapter2(Context context, List<T> data) {
        this.context = context;
        this.data = data;

    }


    public void setOnItemClickListener(OnItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener2 itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // A position equal to the size is pulled back to the last index; e.g. with 3 items,
        // position 3 binds item 2.
        if (position == data.size()) {
            position -= 1;
        }
        if (itemClickListener != null) {
            // The position is captured at bind time, so a click reports the index the row had when
            // it was last bound.
            final int finalPosition = position;
            holder.itemView.setOnClickListener(view -> itemClickListener.onItemClick(view, finalPosition));
        }
        if (itemLongClickListener != null) {
            final int finalPosition = position;
            // Returning true consumes the long press, so no ordinary click follows it.
            holder.itemView.setOnLongClickListener(v -> {
                itemLongClickListener.onItemLongClick(v, finalPosition);
                return true;
            });
        }
        bindItem(holder, data.get(position), position);
    }

    protected abstract void bindItem(VH holder, T item, int position);

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return data == null ? 0 : data.size();
    }

    public interface OnItemClickListener2 {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener2 {
        void onItemLongClick(View view, int position);
    }
}
