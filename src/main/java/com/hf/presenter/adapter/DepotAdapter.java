/*
 * Shows each row's name with a check box and allows only one ticked row per level, using one
 * checked flag per group. When a box is ticked, any other ticked row is cleared and the listener
 * is asked to redraw that row. After every change the listener receives a copy of all the flags.
 * Tapping a name passes its position and group list to the listener. The flags are sized once,
 * from the groups in the constructor, so the groups list must not change size afterwards.
 */
package com.hf.presenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaofeng.androidframework.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of the storeroom tree (storeroom, area, shelf, booth). Each group is [id, name]. A tap
 * on the name opens the level below; the check box picks at most one row of this level.
 */
public class DepotAdapter extends RecyclerView.Adapter<DepotAdapter.Holder> {

    /**
     * Callbacks to the screen; refreshItem asks it to redraw a row whose box this adapter has
     * unticked.
     */
    public interface OnDepotItemListener {
        void onItemClick(int position, List<String> data);

        void onItemsChecked(List<Boolean> isChecked);

        void refreshItem(int position);
    }

    private final Context context;
    private final List<List<String>> groups;
    /**
     * One flag per group, at the same index; at most one is true at a time.
     */
    private final List<Boolean> checked = new ArrayList<>();
    private OnDepotItemListener listener;

    public DepotAdapter(Context context, List<List<String>> groups, int level) {
        this.context = context;
        this.groups = groups;
        for (int i = 0; i < groups.size(); i++) {
            checked.add(false);
        }
    }

    public void setOnDepotItemListener(OnDepotItemListener listener) {
        this.listener = listener;
    }

    // clears the pick, e.g. when the level below is opened
    public void resetChecked() {
        for (int i = 0; i < checked.size(); i++) {
            checked.set(i, false);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_depot, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final List<String> group = groups.get(position);
        // A group with fewer than two entries shows a blank name.
        holder.name.setText(group.size() > 1 ? group.get(1) : "");
        // Detached before setChecked, so restoring a recycled row's state does not fire the
        // previous row's listener and change the flags.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(checked.get(position));
        holder.check.setOnCheckedChangeListener((button, isChecked) -> {
            // Read at click time rather than captured at bind time, since the holder may now be
            // showing another position.
            int pos = holder.getAdapterPosition();
            if (isChecked) {
                // indexOf finds the row that is currently ticked, if any. For example, if row 2 is
                // ticked and row 5 is then ticked, row 2 is cleared and the listener is asked to
                // refresh row 2.
                int old = checked.indexOf(true);
                if (old >= 0 && old != pos) {
                    checked.set(old, false);
                    if (listener != null) {
                        // The adapter does not notify itself here; the listener has to redraw the
                        // old row, or its box stays ticked on screen.
                        listener.refreshItem(old);
                    }
                }
            }
            // Unticking simply sets this row's flag to false, leaving no row picked.
            checked.set(pos, isChecked);
            if (listener != null) {
                // A copy is passed, so the listener can keep the list without seeing later
                // changes.
                listener.onItemsChecked(new ArrayList<>(checked));
            }
        });
        holder.name.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(holder.getAdapterPosition(), group);
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckBox check;
        final TextView name;

        Holder(View view) {
            super(view);
            check = view.findViewById(R.id.item_depot_check);
            name = view.findViewById(R.id.item_depot_name);
        }
    }
}
