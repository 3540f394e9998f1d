/*
 * Shows groups of PatrolItem rows as one flat list: each group's header row, then its children
 * while the group is open. rows maps every list position to a group index and a child index, with
 * -1 marking the header. It is rebuilt from groups after every data change or toggle, followed by
 * a full refresh. PinnedHeaderItemDecoration also calls getGroupPosition, isGroup and the holder
 * methods to draw its pinned header.
 */
package com.xiaofeng.widget.ExpandRecycler;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaofeng.widget.ExpandRecycler.expand.ExpandGroupItemEntity;

import java.util.ArrayList;
import java.util.List;

/** Group headers, each followed by its message rows while the group is open. A header tap opens or closes it. */
public class PatrolGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_GROUP = 0;
    public static final int TYPE_CHILD = 1;

    private final Context context;
    /**
     * Kept by reference, not copied. Edits made to it elsewhere show only after setData or
     * switchExpand rebuilds rows.
     */
    private List<ExpandGroupItemEntity<String, PatrolItem>> groups = new ArrayList<>();
    private final List<int[]> rows = new ArrayList<>(); // {group, child or -1}

    public PatrolGroupAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ExpandGroupItemEntity<String, PatrolItem>> data) {
        groups = data != null ? data : new ArrayList<>();
        buildRows();
        notifyDataSetChanged();
    }

    /**
     * Example: group 0 open with two children and group 1 closed give {0,-1}, {0,0}, {0,1},
     * {1,-1}, four positions in all.
     */
    private void buildRows() {
        rows.clear();
        for (int g = 0; g < groups.size(); g++) {
            rows.add(new int[]{g, -1});
            if (groups.get(g).isExpand()) {
                for (int c = 0; c < groups.get(g).getChildList().size(); c++) {
                    rows.add(new int[]{g, c});
                }
            }
        }
    }

    /** Opens or closes the group whose header is at position. */
    public void switchExpand(int position) {
        if (position < 0 || position >= rows.size()) {
            return;
        }
        // A tap on any row of a group toggles that group, child rows included, since only the
        // group index is read.
        ExpandGroupItemEntity<String, PatrolItem> group = groups.get(rows.get(position)[0]);
        group.setExpand(!group.isExpand());
        buildRows();
        notifyDataSetChanged();
    }

    public boolean isGroup(int position) {
        return position >= 0 && position < rows.size() && rows.get(position)[1] < 0;
    }

    /** Position of the header of the group that holds position, or -1. */
    public int getGroupPosition(int position) {
        // Walks back from position to the nearest header. A position past the end starts from the
        // last row, and a negative one returns -1 at once. In the example above, position 2 gives
        // 0 and position 3 gives 3.
        for (int p = Math.min(position, rows.size() - 1); p >= 0; p--) {
            if (isGroup(p)) {
                return p;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isGroup(position) ? TYPE_GROUP : TYPE_CHILD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Views are built in code with 12 dp padding.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        if (viewType == TYPE_GROUP) {
            TextView title = new TextView(context);
            title.setPadding(pad, pad, pad, pad);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setBackgroundColor(0xFFF0F0F0);
            title.setTextColor(Color.BLACK);
            title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(title) {
            };
        }
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Three lines for name, user and time, the middle one darker.
        for (int i = 0; i < 3; i++) {
            TextView text = new TextView(context);
            text.setTextColor(i == 1 ? Color.DKGRAY : Color.GRAY);
            row.addView(text);
        }
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] row = rows.get(position);
        ExpandGroupItemEntity<String, PatrolItem> group = groups.get(row[0]);
        if (row[1] < 0) {
            TextView title = (TextView) holder.itemView;
            // For example, an open group named A with two children reads "▼ A (2)".
            title.setText((group.isExpand() ? "▼ " : "▶ ") + group.getParent() + " (" + group.getChildList().size() + ")");
            // The position is read at tap time rather than bound here, because rows shift when
            // groups toggle. A stale holder gives -1, which switchExpand ignores.
            title.setOnClickListener(v -> switchExpand(holder.getAdapterPosition()));
            return;
        }
        PatrolItem item = group.getChildList().get(row[1]);
        LinearLayout layout = (LinearLayout) holder.itemView;
        ((TextView) layout.getChildAt(0)).setText(item.getFactoryName());
        ((TextView) layout.getChildAt(1)).setText(item.getUser());
        ((TextView) layout.getChildAt(2)).setText(item.getTime());
    }
}
