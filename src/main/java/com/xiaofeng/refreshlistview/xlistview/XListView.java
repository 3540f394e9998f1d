/*
 * Adds a header that grows with a downward drag at the top of the list, and a footer that asks for
 * the next page. onTouchEvent turns finger travel into header height or footer state, and the
 * release chooses between startRefresh and startLoadMore. resetHeaderHeight animates the header
 * back through a Scroller that computeScroll reads each frame. Only stopRefresh clears refreshing;
 * only stopLoadMore or setPullLoadEnable(true) clears loading, so the screen must call these when
 * its data arrives. An outside scroll listener is stored and called after the list's own handling.
 */
package com.xiaofeng.refreshlistview.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with pull-down refresh (header) and load-more paging (footer). The touch handling
 * follows com.hf.widget.XListView; the footer fires onLoadMore when it is tapped, pulled up, or
 * reached by scrolling, once per page until stopLoadMore().
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** The same callbacks under the other name the screens use. */
    public interface XListViewListener extends IXListViewListener {
    }

    private static final float OFFSET_RADIO = 1.8f; // finger travel per pixel of header
    private static final int PULL_LOAD_MORE_DELTA = 50; // upward drag that asks for the next page
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    /**
     * -1 means there is no previous event, so the first event seen in a gesture seeds it.
     */
    private float lastY = -1;
    private float dragY; // total drag of the current gesture, negative when upward
    private Scroller scroller;
    private OnScrollListener scrollListener;
    private IXListViewListener listener;

    private LinearLayout headerView; // its height is the visible part of the header
    private View headerContent;
    private ImageView headerArrow;
    private ProgressBar headerProgress;
    private TextView headerHint;
    private TextView headerTime;
    /**
     * Full height of the header content, measured once. It is at least 1, so a pull always has a
     * threshold above zero.
     */
    private int headerHeight;
    private boolean pullRefreshEnable = true;
    private boolean refreshing;

    private LinearLayout footerView;
    private View footerContent;
    private ProgressBar footerProgress;
    private TextView footerHint;
    private boolean pullLoadEnable;
    private boolean loading;
    /**
     * Makes sure the footer is added only once, on the first setAdapter call.
     */
    private boolean footerAdded;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Registers through super, because the overridden setOnScrollListener stores an outside
        // listener instead.
        super.setOnScrollListener(this);
        LayoutInflater inflater = LayoutInflater.from(context);

        headerView = new LinearLayout(context);
        headerContent = inflater.inflate(R.layout.xlistview_header, headerView, false);
        headerArrow = headerContent.findViewById(R.id.xlistview_header_arrow);
        headerProgress = headerContent.findViewById(R.id.xlistview_header_progressbar);
        headerHint = headerContent.findViewById(R.id.xlistview_header_hint_textview);
        headerTime = headerContent.findViewById(R.id.xlistview_header_time);
        headerView.addView(headerContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Bottom gravity keeps the content's lower edge in view while the header grows from 0.
        headerView.setGravity(android.view.Gravity.BOTTOM);
        // The header starts at height 0, so it stays hidden until pulled.
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Measured without bounds to get the content's natural height before any layout.
        headerContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = Math.max(headerContent.getMeasuredHeight(), 1);
        addHeaderView(headerView, null, false);
        setHeaderState(STATE_NORMAL);

        footerView = new LinearLayout(context);
        footerContent = inflater.inflate(R.layout.xlistview_footer1, footerView, false);
        footerProgress = footerContent.findViewById(R.id.xlistview_footer_progressbar);
        footerHint = footerContent.findViewById(R.id.xlistview_footer_hint_textview);
        footerView.addView(footerContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A tap on the footer asks for the next page, with the same guards as a pull.
        footerContent.setOnClickListener(v -> startLoadMore());
        // Load-more starts disabled, so the footer content stays hidden until
        // setPullLoadEnable(true).
        setPullLoadEnable(false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // the footer goes last, after any header views the screen added
        if (!footerAdded) {
            footerAdded = true;
            // Null data and false make the footer non-selectable. It gets taps only through
            // footerContent's own listener.
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (enable) {
            // Re-enabling clears a pending load, so the footer can ask again even if stopLoadMore
            // was never called.
            loading = false;
            footerContent.setVisibility(View.VISIBLE);
            setFooterState(STATE_NORMAL);
        } else {
            // Only the content is hidden. The footer view stays in the list, so footerShown still
            // counts it as the last row.
            footerContent.setVisibility(View.GONE);
        }
    }

    public void setXListViewListener(IXListViewListener l) {
        listener = l;
    }

    /** Ends a refresh: hides the header and stamps the time. */
    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            // Only a refresh that actually ran stamps the time; the header is reset in both cases.
            headerTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        }
        setHeaderState(STATE_NORMAL);
        resetHeaderHeight();
    }

    /** Ends a page load, so the footer can ask for the next page. */
    public void stopLoadMore() {
        if (loading) {
            loading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Does not check refreshing itself. Its only caller checks it first, so onRefresh fires once
     * per pull.
     */
    private void startRefresh() {
        refreshing = true;
        setHeaderState(STATE_LOADING);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Returns early while disabled, while already loading or while refreshing, so only one
        // page request is in flight and none starts during a refresh.
        if (!pullLoadEnable || loading || refreshing) {
            return;
        }
        loading = true;
        setFooterState(STATE_LOADING);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void setHeaderState(int state) {
        headerArrow.setVisibility(state == STATE_LOADING ? View.GONE : View.VISIBLE);
        headerArrow.setRotation(state == STATE_READY ? 180f : 0f);
        headerProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        // Each of the three states picks its own hint. READY also turns the arrow by 180 degrees,
        // and LOADING swaps the arrow for the spinner.
        headerHint.setText(state == STATE_NORMAL ? "下拉刷新" : state == STATE_READY ? "松开刷新" : "正在刷新...");
    }

    private void setFooterState(int state) {
        footerProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        footerHint.setText(state == STATE_NORMAL ? "查看更多" : state == STATE_READY ? "松开载入更多" : "加载中...");
    }

    private int getVisibleHeaderHeight() {
        return headerView.getLayoutParams().height;
    }

    private void setVisibleHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        // Negative heights clamp to 0, so an upward drag can shrink the header but never below
        // hidden.
        lp.height = Math.max(height, 0);
        headerView.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        // Adds this drag step to the height currently visible.
        setVisibleHeaderHeight((int) delta + getVisibleHeaderHeight());
        if (pullRefreshEnable && !refreshing) {
            // Past the content's full height the header reads as ready. With a 60 px header, 61 px
            // visible is READY and 60 px is NORMAL.
            setHeaderState(getVisibleHeaderHeight() > headerHeight ? STATE_READY : STATE_NORMAL);
        }
        // Keeps the list pinned to its top while the header changes height.
        setSelection(0);
    }

    /** Scrolls the header back: fully away, or to its own height while refreshing. */
    private void resetHeaderHeight() {
        int height = getVisibleHeaderHeight();
        if (height == 0) {
            return;
        }
        // While refreshing, a header at or below full height is left as it is instead of being
        // pulled further in.
        if (refreshing && height <= headerHeight) {
            return;
        }
        // For example, 150 px visible during a refresh scrolls by -90 down to 60 px over 400 ms;
        // without a refresh it scrolls to 0.
        int finalHeight = refreshing ? headerHeight : 0;
        scroller.startScroll(0, height, 0, finalHeight - height, 400);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame writes the scroller's current y as the header height.
            setVisibleHeaderHeight(scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    private boolean footerShown() {
        // True once the last row, which is the footer after setAdapter, is on screen.
        return footerAdded && getLastVisiblePosition() >= getCount() - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds lastY when the first event seen in a gesture is not ACTION_DOWN.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                dragY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Change in raw screen y since the last event; a positive value means the finger
                // moved down.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                dragY += deltaY;
                // Resizes the header when the list is at the top and the finger moves down, or
                // when the header is already showing. The second case lets an upward drag shrink
                // the header back first.
                if (pullRefreshEnable && getFirstVisiblePosition() == 0
                        && (getVisibleHeaderHeight() > 0 || deltaY > 0)) {
                    // Divided by 1.8, so 90 px of finger travel grows the header by 50 px.
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (pullLoadEnable && !loading && footerShown()) {
                    // dragY is negative when moving up, so -dragY above 50 means the user has
                    // pulled up past the threshold.
                    setFooterState(-dragY > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
                }
                break;
            default:
                // Up, cancel and every other action end the gesture.
                lastY = -1;
                if (getFirstVisiblePosition() == 0 && getVisibleHeaderHeight() > 0) {
                    if (pullRefreshEnable && !refreshing && getVisibleHeaderHeight() > headerHeight) {
                        // A release with the header past full height starts a refresh. The reset
                        // after it then stops at full height instead of 0.
                        startRefresh();
                    }
                    resetHeaderHeight();
                } else if (footerShown() && -dragY > PULL_LOAD_MORE_DELTA) {
                    // Releasing after a pull of more than 50 px up on the footer asks for a page.
                    startLoadMore();
                }
                dragY = 0;
                break;
        }
        // ListView always handles the event as well, so normal scrolling continues.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the caller's listener; this view stays registered as the real scroll listener.
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // a fling that ends on the footer asks for the next page
        if (scrollState == SCROLL_STATE_IDLE && footerShown() && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            // Reached only when at least one real item lies beyond the headers and footers, so an
            // empty list starts no load.
            startLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
