/*
 * Adds a pull-to-refresh header to a ListView. While the first row is visible, onTouchEvent grows
 * the header's visible height by raw finger travel divided by 1.2. Releasing past the measured
 * content height sets refreshing and calls onRefresh. resetHeaderHeight then starts a Scroller,
 * and computeScroll applies it to the header height, settling at the full content height while
 * refreshing or at zero otherwise. The list registers itself as its own scroll listener, forwards
 * callbacks to the listener given through setOnScrollListener, and routes clicks on four header
 * views to onHeaderClick.
 */
package com.hf.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;

public class XListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {
    /**
     * -1 means no previous reading; onTouchEvent seeds it from the first event it sees, so a
     * gesture whose DOWN was not delivered still has a base.
     */
    private float lastY = -1; // save event y
    private Scroller scroller; // used for scroll back
    /**
     * Receives forwarded callbacks, because this class holds the superclass's listener slot.
     */
    private OnScrollListener scrollListener; // user's scroll listener

    // -- header view
    private XListViewHeader headerView;

    private boolean pullLoadEnable;
    private boolean pullRefreshEnable = true;


    private XListViewListener listener;

    // 回滚模式，0 表示回滚头部
    private int scrollBackMode;

    /**
     * True from a release past headerHeight until stopRefresh; while true, resetHeaderHeight
     * settles at headerHeight instead of 0.
     */
    private boolean refreshing = false; // is refreshing.

    // 是否已设置过 adapter
    private boolean adapterAttached = false;

    private RelativeLayout headerContent;

    /** 以下控件，用于实现刷新效果实现 */
    private LinearLayout refreshHeaderView;
    private LinearLayout contentView1, contentView2, contentView3, contentView4;
    private TextView nameView1, nameView2, nameView3;
    private CircleImageView iconView1, iconView2, iconView3;

    /**
     * Stays 0 until the first layout measures headerContent; until then any visible header height
     * exceeds it.
     */
    private int headerHeight; // 头部内容View高度值

    public interface XListViewListener {
        public void onRefresh();

        void onHeaderClick(View view);
    }

    /** Implement this interface to be notified while the header scrolls. */
    public interface ScrollCallback extends OnScrollListener {
        /**
         * Called from computeScroll and onTouchEvent whenever the header height changes.
         */
        public void onScrolled(View view);
    }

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
        //初始化Scroller对象
        scroller = new Scroller(context, new DecelerateInterpolator());

        // super is used because setOnScrollListener is overridden to store the user's listener
        // instead.
        super.setOnScrollListener(this);
        //初始化头部控件
        headerView = new XListViewHeader(context);
        //获取头部控件的子控件对象
        headerContent = (RelativeLayout) headerView.findViewById(R.id.rl_normal_header_content);
        refreshHeaderView = (LinearLayout) headerView.findViewById(R.id.ll_refresh_header_view);
        // 获取下拉效果页面各个控件实例
        contentView1 = (LinearLayout) headerView.findViewById(R.id.view1);
        contentView2 = (LinearLayout) headerView.findViewById(R.id.view2);
        contentView3 = (LinearLayout) headerView.findViewById(R.id.view3);
        contentView4 = (LinearLayout) headerView.findViewById(R.id.view4);
        nameView1 = (TextView) headerView.findViewById(R.id.tv_name1);
        nameView2 = (TextView) headerView.findViewById(R.id.tv_name2);
        nameView3 = (TextView) headerView.findViewById(R.id.tv_name3);
        iconView1 = (CircleImageView) headerView.findViewById(R.id.iv_icon1);
        iconView2 = (CircleImageView) headerView.findViewById(R.id.iv_icon2);
        iconView3 = (CircleImageView) headerView.findViewById(R.id.iv_icon3);
        // 添加监听器
        contentView1.setOnClickListener(this);
        contentView2.setOnClickListener(this);
        contentView3.setOnClickListener(this);
        contentView4.setOnClickListener(this);

        // As a list header it is row 0, so the pull logic runs only while
        // getFirstVisiblePosition() is 0.
        addHeaderView(headerView);

        //由于ListView和headerContent在布局过程中height的值都是0，所以如果获取两者的高度必须
        //使用ViewTreeObserver的监听，等待布局完毕后就可以获取布局的高度
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerHeight = headerContent.getHeight();
                // Removing the listener after the first layout keeps headerHeight at that first
                // measurement.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * delta arrives already divided by OFFSET_RADIO and is added to the current height, so a
     * negative delta shrinks the header.
     */
    private void updateHeaderHeight(float delta) {
        headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());
        if (pullRefreshEnable && !refreshing) { // 未处于刷新状态，更新箭头
            if (headerView.getVisiableHeight() > headerHeight) {
                // State 1 while pulled past headerHeight, 0 below it; onTouchEvent sets 2 when a
                // refresh starts, and this block is skipped during a refresh so 2 stays.
                headerView.setState(1);
            } else {
                headerView.setState(0);
            }
        }
        // Keeps the header row pinned to the top while its height changes.
        setSelection(0); // scroll to top each time
    }

    /**
     * scroll back for pulling refresh.
     */
    private void resetHeaderHeight() {
        int height = headerView.getVisiableHeight();
        if (height == 0) // not visible.
            return;
        // refreshing and header isn't shown fully. do nothing.
        if (refreshing && height <= headerHeight) {
            return;
        }
        // With headerHeight 200: a release at 300 while refreshing scrolls by -100 to 200, and a
        // release at 150 while not refreshing scrolls by -150 to 0, both over 400 ms.
        int finalHeight = 0; // default: scroll back to dismiss header.
        // is refreshing, just scroll back to show all the header.
        if (refreshing && height > headerHeight) {
            finalHeight = headerHeight;
        }
        //设置scrollBackMode，在computeScroll 会使用到
        scrollBackMode = 0;
        //调用startScroll，这个方法不会立即开始滚动
        scroller.startScroll(0, height, 0, finalHeight - height, 400);
        // 触发computeScroll
        invalidate();
    }

    /** 结束刷新效果 */
    public void stopRefresh() {
        // Collapses the header at once instead of animating it.
        headerView.setVisiableHeight(0);

        refreshing = false;
        headerContent.setVisibility(View.VISIBLE);
        refreshHeaderView.setVisibility(View.GONE);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) { // 还处于滚动过程中
            // Only mode 0 is ever set in this class; it applies the Scroller's Y as the header's
            // visible height.
            if (scrollBackMode == 0) {
                headerView.setVisiableHeight(scroller.getCurrY());
            }
            // Makes computeScroll run again on the next frame until the Scroller finishes.
            postInvalidate();
            notifyScrollListener();
        }
        super.computeScroll();
    }

    public XListViewHeader getmHeaderView() {
        return headerView;
    }

    @Override
    public void onClick(View v) {
        //分发点击事件
        if (listener != null) {
            // v is one of contentView1 to contentView4, the views given this listener in init.
            listener.onHeaderClick(v);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // send to user's listener
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Change since the previous event in screen pixels; positive when the finger moves
                // down.
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // 处于刷新状态，且处于go top状态时，不允许在拖动
                if (refreshing && getFirstVisiblePosition() == 0 && (headerView.getVisiableHeight() == headerHeight && deltaY < 0)) {
                    // Reached when a refresh shows the header at exactly headerHeight and the user
                    // drags upward: the header closes at once and refreshing is cleared.
                    stopRefresh();
                }
                //如果没有达到刷新状态，而直接滑动到顶部
                else if (getFirstVisiblePosition() == 0
                        && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
                    // the first item is showing, header has shown or pull down.
                    updateHeaderHeight(deltaY / OFFSET_RADIO);  // 1.2 decrease header sliding length
                    // The header has just grown by deltaY / 1.2; for example, a 60 px pull adds 50
                    // px.
                    notifyScrollListener();
                }
                break;
            default:
                // Any action other than DOWN or MOVE, including UP and CANCEL, ends the pull.
                lastY = -1; // reset
                if (getFirstVisiblePosition() == 0) {
                    // invoke refresh
                    if (pullRefreshEnable && headerView.getVisiableHeight() > headerHeight) {
                        // Needs a release past headerHeight with refresh enabled; a shorter pull
                        // only collapses.
                        refreshing = true;
                        headerView.setState(2);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                    //高度回归，触发computScroll
                    resetHeaderHeight();
                }

                break;
        }
        return super.onTouchEvent(ev);
    }


    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!adapterAttached) {
            // Records that an adapter has been set; the adapter is passed on unchanged.
            adapterAttached = true;
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stored rather than registered: the list is the registered listener and forwards each
        // callback here.
        scrollListener = l;
    }

    /**
     * Finger travel is divided by this when resizing the header, so the header moves slower than
     * the finger.
     */
    private static final float OFFSET_RADIO = 1.2f;// 摩擦系数

    /**
     * Notifies the user's listener if it is a {@link ScrollCallback}.
     */
    private void notifyScrollListener() {
        //如果当前设置了监听器，调用通知的方法
        if (scrollListener instanceof ScrollCallback) {
            ((ScrollCallback) scrollListener).onScrolled(this);
        }
    }

    /**
     * 设置上拉加载效果的标记
     * @param enable    -- true:开启上拉加载效果，false:关闭上拉加载效果，
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /**
     * 设置下拉刷新效果的标记
     * @param enable    -- true:开启下拉刷新效果，false:关闭下拉刷新效果
     */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!pullRefreshEnable) { // disable, hide the content
            // INVISIBLE rather than GONE keeps headerContent's space and its measured height.
            headerContent.setVisibility(View.INVISIBLE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置XListViewListener(根据该监听器，实现XListView上参与系统响应的事件)
     * @param listener -- 这里参数引用为上面自定义的XListViewListener
     */
    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }


    public void setmHeaderView(XListViewHeader mHeaderView) {
        // Replaces only the field: the header added in init stays in the list, and headerContent
        // and the other child references still point into it.
        this.headerView = mHeaderView;
    }

}
