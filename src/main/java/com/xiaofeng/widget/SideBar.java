/*
 * Custom view that draws 27 index labels spaced evenly down its height and turns touch positions
 * into a label index. When a touch or move reaches a new label, it marks that label chosen,
 * redraws, and calls selectLetter. selectLetter updates the overlay, notifies the listener, and
 * scrolls the list when its adapter, unwrapped from any header wrapper, is a SectionIndexer.
 * Lifting or cancelling the touch clears the choice and hides the overlay. The list, overlay and
 * listener are each optional and set separately.
 */
package com.xiaofeng.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * A–Z index bar. Touching a letter shows it in the overlay text view, tells the listener, and
 * (given a list whose adapter is a SectionIndexer) scrolls the list to that letter.
 */
public class SideBar extends View {
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    private OnTouchingLetterChangedListener letterListener;
    private ListView listView;
    private TextView overlay;
    /**
     * Index of the highlighted label, or -1 when no touch is active; it prevents repeated
     * callbacks while the finger stays on one label.
     */
    private int chosen = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 sp is converted to pixels with scaledDensity, so the labels follow the user's
        // font-size setting.
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        letterListener = listener;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setTextView(TextView overlay) {
        this.overlay = overlay;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each label gets an equal slice of the height, with its baseline three quarters of the
        // way down the slice; a 540 px bar gives 20 px slices and draws "B" at y 35.
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The Y position maps to an index in proportion: with height 540, y 100 gives 100 / 540 *
        // 27 = 5, which is "F". The int cast rounds toward zero, so a slightly negative Y still
        // maps to 0; indices outside 0 to 26 are ignored below.
        int index = getHeight() == 0 ? -1 : (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            if (overlay != null) {
                overlay.setVisibility(View.INVISIBLE);
            }
            invalidate();
            // Returning true for every event keeps the rest of the gesture coming to this view.
            return true;
        }
        if (index >= 0 && index < LETTERS.length && index != chosen) {
            chosen = index;
            selectLetter(LETTERS[index]);
            invalidate();
        }
        return true;
    }

    private void selectLetter(String letter) {
        if (overlay != null) {
            overlay.setText(letter);
            overlay.setVisibility(View.VISIBLE);
        }
        if (letterListener != null) {
            letterListener.onTouchingLetterChanged(letter);
        }
        if (listView != null) {
            ListAdapter adapter = listView.getAdapter();
            if (adapter instanceof HeaderViewListAdapter) {
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            if (adapter instanceof SectionIndexer) {
                // The section is passed as the letter's char code ('A' is 65), so the adapter's
                // getPositionForSection must accept character codes. A result of -1 means no
                // match, and the list stays where it is.
                int position = ((SectionIndexer) adapter).getPositionForSection(letter.charAt(0));
                if (position != -1) {
                    // The header count is added because the indexer's positions belong to the
                    // wrapped adapter, which does not count headers.
                    listView.setSelection(position + listView.getHeaderViewsCount());
                }
            }
        }
    }
}
