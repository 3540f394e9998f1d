/*
 * Draws a copy of the header of the group at the top of the visible list over the list. It records
 * where that copy was drawn so PinnedHeaderRecyclerView can turn taps on it into clicks. The
 * header view is built once from the adapter and rebound on every draw.
 */
package com.xiaofeng.widget.ExpandRecycler;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Keeps the header of the group at the top of the list drawn over the top edge. */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {
    private RecyclerView.ViewHolder headerHolder;
    private int pinnedPosition = -1;
    private int pinnedBottom;

    /** Adapter position of the pinned header, or -1 when none is drawn. */
    public int getPinnedPosition() {
        return pinnedPosition;
    }

    public int getPinnedBottom() {
        return pinnedBottom;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Cleared before every draw, so in a frame that draws no header, touch handling sees none.
        pinnedPosition = -1;
        if (!(parent.getAdapter() instanceof PatrolGroupAdapter) || parent.getChildCount() == 0) {
            return;
        }
        PatrolGroupAdapter adapter = (PatrolGroupAdapter) parent.getAdapter();
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        // A first child with no adapter position gives -1 here, and nothing is drawn.
        int headerPosition = adapter.getGroupPosition(first);
        if (headerPosition < 0) {
            return;
        }
        if (headerHolder == null) {
            headerHolder = adapter.onCreateViewHolder(parent, PatrolGroupAdapter.TYPE_GROUP);
        }
        adapter.onBindViewHolder(headerHolder, headerPosition);
        View header = headerHolder.itemView;
        // Full list width, and as much height as the content needs. The view is never attached to
        // the list, so it has to be measured and laid out by hand.
        header.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        // the next group's header pushes this one up
        int offset = 0;
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (adapter.isGroup(parent.getChildAdapterPosition(child))) {
                // Example: a 48 px header with the next header's top at 30 gives an offset of -18,
                // so the pinned header slides up and its bottom sits at 30. A top at 100 gives 0.
                // Child 0 is skipped because it lies under the pinned header.
                offset = Math.min(0, child.getTop() - header.getMeasuredHeight());
                break;
            }
        }
        c.save();
        c.translate(0, offset);
        header.draw(c);
        c.restore();
        pinnedPosition = headerPosition;
        pinnedBottom = header.getMeasuredHeight() + offset;
    }
}
