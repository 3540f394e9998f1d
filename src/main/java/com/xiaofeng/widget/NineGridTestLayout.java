/*
 * Lays out its image children itself. setUrlList keeps at most the first nine URLs, creates one
 * image view per URL loaded with Glide, and hides the whole view when there are none. onMeasure
 * and onLayout both use cellSize and columns, which depend on the current URL count. A single
 * picture gets one enlarged cell; two or more get three columns. Padding is taken off the width
 * before cells are sized.
 */
package com.xiaofeng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/** Up to nine pictures in a grid of three columns (one large one when there is a single picture). */
public class NineGridTestLayout extends ViewGroup {
    private static final int MAX = 9;

    public interface OnItemMyClickListener {
        void onMyClick(int index, String url, List<String> imageList);
    }

    private final ArrayList<String> urlList = new ArrayList<>();
    private OnItemMyClickListener onItemMyClick;
    /**
     * Spacing between cells in pixels, 4 dp, used both across and down.
     */
    private final int gap;

    public NineGridTestLayout(Context context) {
        this(context, null);
    }

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnItemMyClick(OnItemMyClickListener listener) {
        onItemMyClick = listener;
    }

    public void setUrlList(List<String> urls) {
        urlList.clear();
        if (urls != null) {
            urlList.addAll(urls.size() > MAX ? urls.subList(0, MAX) : urls);
        }
        removeAllViews();
        for (int i = 0; i < urlList.size(); i++) {
            final int index = i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(0xFFEEEEEE);
            image.setOnClickListener(v -> {
                if (onItemMyClick != null) {
                    // The listener gets a fresh copy, so it can keep or change that list without
                    // touching urlList.
                    onItemMyClick.onMyClick(index, urlList.get(index), new ArrayList<>(urlList));
                }
            });
            addView(image);
            Glide.with(getContext()).load(urlList.get(i)).into(image);
        }
        setVisibility(urlList.isEmpty() ? View.GONE : View.VISIBLE);
        // A new layout pass is needed because both the row count and the cell size change with the
        // URL count.
        requestLayout();
    }

    private int columns() {
        return urlList.size() == 1 ? 1 : 3;
    }

    private int cellSize(int width) {
        int cols = columns();
        // Example: with width 300 and gap 8, three columns give (300 - 16) / 3 = 94 px cells. A
        // single picture takes the full 300 and then two thirds of it, 200 px.
        int size = (width - gap * (cols - 1)) / cols;
        return cols == 1 ? size * 2 / 3 : size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int cell = cellSize(width);
        // Ceiling division: 4 children in 3 columns need 2 rows, and 9 children need 3.
        int rows = (getChildCount() + columns() - 1) / columns();
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        // The height counts gaps only between rows: 2 rows of 94 px with gap 8 give 196 px, before
        // vertical padding is added.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The cell size is worked out again from the laid-out width, so positions match the
        // measured child sizes when the two widths agree.
        int cell = cellSize(r - l - getPaddingLeft() - getPaddingRight());
        for (int i = 0; i < getChildCount(); i++) {
            int x = getPaddingLeft() + (i % columns()) * (cell + gap);
            int y = getPaddingTop() + (i / columns()) * (cell + gap);
            getChildAt(i).layout(x, y, x + cell, y + cell);
        }
    }
}
