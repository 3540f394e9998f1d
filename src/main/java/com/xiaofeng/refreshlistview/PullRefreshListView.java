/*
 * A ListView with a pull-down refresh header and an optional load-more footer. init builds the
 * header, hides it above the list with negative top padding equal to its measured height, and
 * registers the view as its own scroll listener. onTouchEvent moves refreshState between DONE,
 * PULL_To_REFRESH, RELEASE_To_REFRESH and REFRESHING, and updateHeaderState redraws the header for
 * each state. onScroll tracks the visible range, and onScrollStateChanged or a footer tap starts a
 * load at the list end. Callers close each cycle with finishRefresh or finishLoadMore, which reset
 * the states.
 */
package com.xiaofeng.refreshlistview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {
    // ---------------header (下拉刷新)---------------//
    private LayoutInflater inflater;
    /**
     * Added as list header position 0 in addHeader. Its top padding is the only way it is shown,
     * partly shown or hidden.
     */
    private LinearLayout headerView;
    private ImageView headerArrow; //头部下拉图标
    private ProgressBar headerProgress;  //头部进度条
    /**
     * headerTime shows the last update stamp, written by setAdapter and finishRefresh.
     */
    private TextView headerHint,headerTime;
    /**
     * Turns the arrow to point up when the pull passes the release threshold.
     */
    private RotateAnimation rotateUpAnimation;
    //箭头向下动画
    private RotateAnimation rotateDownAnimation;
    //是否正在滑动
    private boolean isPulling;
    /**
     * The measured header height. It serves as the hidden offset and as the pull threshold,
     * measured after dividing finger travel by 3.
     */
    private int headerHeight;
    //下拉起始纵坐标
    private int startY;
    //动画状态
    private boolean isFlipped;
    /**
     * The latest first visible position from onScroll. A pull can start only when it is 0, meaning
     * the header row is at the top.
     */
    private int firstVisibleItem;
    // ---------------footer (上拉加载更多)---------------//
    //尾部滚动到第几项
    private int lastVisibleItem;
    //最后一项的位置
    private int scrollEndPosition;
    //加载更多相应监听
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Stays null until setOnLoadListener calls addFooter. Methods that touch footerHint or
     * footerProgress need the footer to exist first.
     */
    private View footerView;
    //footer text显示区域
    private TextView footerHint;
    //footer progressbar显示区域
    private ProgressBar footerProgress;
    //trick:当可滚动控件中的子项填不满一屏时,不显示loadmore
    private boolean canScroll;
    // ---------------header的状态---------------//
    private int refreshState;
    /**
     * 松开可以刷新
     */
    private static final int RELEASE_To_REFRESH = 0;
    /**
     * 下拉可以刷新
     */
    private static final int PULL_To_REFRESH = 1;
    /**
     *正在刷新
     */
    private static final int REFRESHING = 2;
    /**
     * 刷新完成
     */
    private static final int DONE = 3;
    /**
     * 刷新加载中，不响应下拉
     */
    private static final int REFRESH_LOADING = 4;
    // ---------------footer的状态---------------//
    private int loadState;
    /**
     * 正在加载中
     */
    private static final int LOADING = 1;
    /**
     * 点击加载
     */
    private static final int MORE = 2;
    /**
     * 自动加载，显示点击加载更多
     */
    private static final int AUTO_MORE = 3;
    // ---------------开关控制---------------//
    private OnRefreshListener refreshListener;
    /**
     * Told the visible range on every onScroll call.
     */
    private OnItemMoveListener itemMoveListener;
    /**
     * Gates footer taps, auto-loading and footer redraws. setOnLoadListener forces it back to
     * true.
     */
    private boolean canLoadMore = true;
    /**
     * Enables the pull-to-refresh branch of onTouchEvent. When true, a load-more is blocked while
     * a refresh is running.
     */
    private boolean canRefresh = false;
    /**
     * Decides whether reaching the end loads at once or only shows a tap prompt.
     */
    private boolean autoLoadMore = true;
    private boolean moveToFirstAfterRefresh = false;
    private boolean footerVisible = true;
    /**
     * The list position under the last ACTION_DOWN, or -1 before any touch.
     */
    private int currentOptPosition = -1;
    // 记录手指按下时的横坐标。
    private float downX = 0;
    // 记录手指按下时的纵坐标。
    private float downY = 0;
    /**
     * Slide callbacks fire only when both this and slideDownListener are set.
     */
    private OnSlideUpListener slideUpListener;
    private OnSlideDownListener slideDownListener;

    /**
     * Every constructor funnels into init, so the header and scroll listener exist whichever one
     * inflation uses.
     */
    public PullRefreshListView(Context context) {
        super(context);
        init(context);
    }


    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    /**
     * A duration of zero or less falls back to 250 ms. Both rotations pivot on the arrow's centre,
     * and setFillAfter keeps the final angle, so the arrow stays flipped until another animation
     * or clearAnimation.
     */
    private void initAnimation(int duration) {
        if (duration <= 0) duration = 250;
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setInterpolator(linearInterpolator);
        rotateUpAnimation.setDuration(duration);
        rotateUpAnimation.setFillAfter(true);

        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setInterpolator(linearInterpolator);
        rotateDownAnimation.setDuration(duration);
        rotateDownAnimation.setFillAfter(true);
    }

    private void init(Context context) {

        // A transparent cache colour hint stops the list from painting a solid background colour
        // behind rows while scrolling.
        setCacheColorHint(context.getResources().getColor(android.R.color.transparent));
        inflater = LayoutInflater.from(context);
        // The header is added at construction time, so it always occupies position 0 even if
        // refresh is never enabled.
        addHeader();
        this.setOnScrollListener(this);
        // Passing 0 selects the 250 ms default.
        initAnimation(0);
    }


    /**
     * @Description "通知父布局，占用的宽，高；"
     */
    private void measureView(View child) {
        // Measures the view before any layout pass, so addHeader can read its height right away.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // With a parent spec of 0, the width is left unconstrained unless the params give a fixed
        // width.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A positive fixed height is measured exactly. MATCH_PARENT or WRAP_CONTENT is measured
        // unspecified, so the view reports its content height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }


    /**
     * Inflates the footer and wires the tap-to-load handler. It then applies footerVisible and
     * sets the first loadState from autoLoadMore.
     */
    private void addFooter() {
        footerView = inflater.inflate(R.layout.xlistview_footer1, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
        footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
        footerView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap starts a load only when one is not already running. When refresh is
                // enabled, a running refresh also blocks it, so the two callbacks never overlap
                // from a tap.
                if (canLoadMore) {
                    if (canRefresh) {
                        if (loadState != LOADING && refreshState != REFRESHING) {
                            loadState = LOADING;
                            startLoadMore();
                        }
                    } else {
                        if (loadState != LOADING) {
                            loadState = LOADING;
                            startLoadMore();
                        }
                    }
                }
            }
        });
        addFooterView(footerView);
        if (footerVisible) {
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }

        // Sets the starting state here because updateFooterState and onScrollStateChanged branch
        // on it.
        if (autoLoadMore) {
            loadState = AUTO_MORE;
        } else {
            loadState = MORE;
        }


    }

    /**
     * Builds the header, measures it to get headerHeight, and then pushes it fully above the list
     * top.
     */
    private void addHeader() {
        headerView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
        headerArrow = headerView.findViewById(R.id.xlistview_header_arrow);
        // The minimum size keeps room for the arrow even when its image is small.
        headerArrow.setMinimumWidth(70);
        headerArrow.setMinimumHeight(50);
        headerProgress = headerView.findViewById(R.id.xlistview_header_progressbar);
        headerHint = headerView.findViewById(R.id.xlistview_header_hint_textview);
        headerTime = headerView.findViewById(R.id.xlistview_header_time);
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        headerView.getMeasuredWidth();
        // A negative top padding equal to the height hides the header. For example, with height 60
        // the padding is -60.
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();
        // The false flag makes the header non-selectable, so taps on it are not treated as item
        // clicks.
        addHeaderView(headerView, null, false);
        // Drags begin from DONE, the resting state.
        refreshState = DONE;
    }


    /**
     * Redraws the footer for loadState, but only while canLoadMore is true.
     */
    private void updateFooterState() {
        if (canLoadMore) {
            switch (loadState) {
                case AUTO_MORE: //显示点击加载更多
                    footerHint.setText("点击加载更多");
                    footerHint.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.GONE);
                    footerView.setVisibility(View.VISIBLE);
                    break;
                case MORE: //显示点击加载
                    footerHint.setText("点击加载");
                    footerHint.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.GONE);
                    footerView.setVisibility(View.VISIBLE);
                    break;
                case LOADING:
                    // The texts are only rewritten when the loading hint is not already shown,
                    // which avoids repeated setText calls on each update.
                    if (!footerHint.getText().equals("加载中...")) {
                        footerHint.setText("加载中...");
                        footerHint.setVisibility(View.VISIBLE);
                        footerProgress.setVisibility(View.VISIBLE);
                    }
                    break;
                // Any state other than the three footer states hides the footer when the rows do
                // not fill the screen and shows it otherwise.
                default:
                    if (!canScroll) {
                        footerView.setVisibility(View.GONE);
                        break;
                    }
                    footerView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Applies the header visuals for refreshState. REFRESH_LOADING has no case, so it leaves the
     * header unchanged.
     */
    private void updateHeaderState() {
        switch (refreshState) {
            case RELEASE_To_REFRESH:  //松开刷新
                headerArrow.setVisibility(View.VISIBLE);
                headerProgress.setVisibility(View.GONE);
                headerHint.setVisibility(View.VISIBLE);
                headerTime.setVisibility(View.VISIBLE);
                headerArrow.clearAnimation();
                headerArrow.startAnimation(rotateUpAnimation);
                headerHint.setText("松开刷新");
                break;
            case REFRESHING:
                // Zero padding pins the header fully in view while the refresh runs.
                headerView.setPadding(0, 0, 0, 0);
                headerProgress.setVisibility(View.VISIBLE);
                headerArrow.clearAnimation();
                headerArrow.setVisibility(View.GONE);
                headerTime.setVisibility(View.VISIBLE);
                headerHint.setText("正在刷新...");
                break;
            case DONE:
                // The negative padding hides the header again, and the arrow image is reset for
                // the next pull.
                headerView.setPadding(0, -1 * headerHeight, 0, 0);
                headerProgress.setVisibility(View.GONE);
                headerArrow.clearAnimation();
                headerArrow.setImageResource(R.mipmap.arrow_down);
                headerTime.setVisibility(View.VISIBLE);
                headerHint.setText("下拉刷新");
                break;
            case PULL_To_REFRESH: //下拉刷新
                headerHint.setVisibility(View.VISIBLE);
                headerTime.setVisibility(View.VISIBLE);
                headerProgress.setVisibility(View.GONE);
                headerArrow.clearAnimation();
                headerArrow.setVisibility(View.VISIBLE);
                // isFlipped is set when entering RELEASE_To_REFRESH. The down rotation therefore
                // plays only when the finger moves back under the threshold, not on every move
                // event.
                if (isFlipped) {
                    isFlipped = false;
                    headerArrow.clearAnimation();
                    headerArrow.startAnimation(rotateDownAnimation);
                }
                headerHint.setText("下拉刷新");
                break;
        }

    }


    /**
     * 开始加载更多
     */
    private void startLoadMore() {
        // Shows the loading hint and calls the listener on the same thread. The list stays in
        // LOADING until finishLoadMore is called.
        if (onLoadMoreListener != null) {
            footerHint.setText("加载中...");
            footerHint.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.VISIBLE);
            onLoadMoreListener.onLoadMore();
        }
    }

    /**
     * Called only on finger release in RELEASE_To_REFRESH. The header stays in REFRESHING until
     * finishRefresh.
     */
    private void callRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    // ---------------对外部调用的方法（）---------------//

    //@Description "完成加载更多"
    public void finishLoadMore() {
        // Returns the footer to its idle prompt so the next end-of-list stop or tap can load
        // again.
        if (autoLoadMore) {
            loadState = AUTO_MORE;
        } else {
            loadState = MORE; //显示手动点击加载
        }
        updateFooterState();
    }

    //@Description "刷新结束"
    public void finishRefresh() {
        // Optionally jumps to the top, marks the refresh done and stamps the update time.
        // updateHeaderState then hides the header.
        if (moveToFirstAfterRefresh) {
            this.setSelection(0);
        }
        refreshState = DONE;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String text = format.format(new Date());
        headerTime.setText("最近更新:" + text);
        updateHeaderState();
    }


    /**
     * Set on every ACTION_DOWN from pointToPosition, so it is -1 when the touch is not over a row.
     */
    public int getCurrentOptPositon() {
        return currentOptPosition;
    }




    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // Both values subtract 2, so they match exactly when the last adapter slot is visible. For
        // example, first 8, visible 5 and total 13 gives 11 and 11.
        lastVisibleItem = firstVisibleItem + visibleItemCount - 2;
        scrollEndPosition = totalItemCount - 2;
        //告知外界当前可视范围
        if (itemMoveListener != null) {
            itemMoveListener.onItemMove(firstVisibleItem, lastVisibleItem);
        }
        // False when all items fit on one screen. updateFooterState then hides the footer in its
        // default case.
        canScroll = totalItemCount > visibleItemCount;
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (canLoadMore) {
            // Only acts when scrolling comes to rest with the end of the list visible and no load
            // running.
            if (footerView != null && lastVisibleItem == scrollEndPosition && scrollState == OnScrollListener.SCROLL_STATE_IDLE && loadState != LOADING) {
                //避免在刷新过程中出现loadmore调用损失问题
                    if (autoLoadMore) {
                        // While a refresh runs, the method returns before updating the footer, so
                        // the end-of-list stop is ignored.
                        if (canRefresh) {
                            if (refreshState != REFRESHING) {
                                if (footerVisible) {
                                    footerView.setVisibility(View.VISIBLE);
                                }
                                loadState = LOADING;
                                startLoadMore();
                            } else {
                                return;
                            }
                        } else {
                            loadState = LOADING;
                            startLoadMore();
                        }
                    } else {
                        // In manual mode, reaching the end only shows the tap prompt.
                        loadState = MORE;
                    }
                    updateFooterState();

            }
        } else {
            if (footerView != null) {
                footerView.getVisibility();
            }
        }
    }




    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The touched position is recorded for every down event, even when refresh is off.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            currentOptPosition = pointToPosition((int) event.getX(), (int) event.getY());
        }
        if (canRefresh) {
            // While a load-more runs, pulling is ignored and the event goes straight to the
            // ListView.
            if (canLoadMore && loadState == LOADING) {
                return super.onTouchEvent(event);
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull only starts when the header row is at the top, and startY is where
                    // the finger went down.
                    if (firstVisibleItem == 0) {
                        if (!isPulling) {
                            isPulling = true;
                            startY = (int) event.getY();
                        }
                    }
                    break;

                case MotionEvent.ACTION_MOVE:

                    int tempY = (int) event.getY();
					/*
					 * 如果手指刚刚按下时的位置不是在第一个条目上，则记录当前位置并把标记设为true表示正在拖动。
					 */
                    if (!isPulling) {
                        if (firstVisibleItem == 0) {
                            isPulling = true;
                            startY = tempY;
                        }
                    }
                    /*
					 * 如果处于正在刷新的状态下，直接等待当前刷新结束。
					 */
                    if (refreshState != REFRESHING && isPulling && refreshState != REFRESH_LOADING) {
                        if (refreshState == RELEASE_To_REFRESH) {
                            // setSelection(0) keeps the list at the top while the header grows, so
                            // the drag moves the header and not the rows.
                            setSelection(0);
                            // Finger travel is divided by 3 for resistance, so the release
                            // threshold is three header heights. With height 60, a drag of 150
                            // gives 50 and stays in pull, while 180 gives 60 and switches to
                            // release.
                            if (((tempY - startY) / 3 < headerHeight) && (tempY - startY > 0)) {
                                refreshState = PULL_To_REFRESH;
                                updateHeaderState();
                            } else if (tempY - startY <= 0) {
                                refreshState = DONE;
                                updateHeaderState();
                            }
                        }
                        if (refreshState == PULL_To_REFRESH) {
                            setSelection(0);
                            if ((tempY - startY) / 3 >= headerHeight) {
                                refreshState = RELEASE_To_REFRESH;
                                isFlipped = true;
                                updateHeaderState();
                            } else if (tempY - startY <= 0) {
                                refreshState = DONE;
                                updateHeaderState();
                            }
                        }
                        //解决初始状态下，没有任何事件监听，直接手指向下拖动时的问题
                        if (refreshState == DONE && tempY - startY > 0) {
                            refreshState = PULL_To_REFRESH;
                            updateHeaderState();
                        }
                        if (refreshState == PULL_To_REFRESH) {
                            // Reveals the header in step with the drag. With height 60, a drag of
                            // 90 gives padding -30, so half the header shows.
                            headerView.setPadding(0, -1 * headerHeight + (tempY - startY) / 3, 0, 0);

                        }
                        if (refreshState == RELEASE_To_REFRESH) {
                            // The same formula goes past zero here, so the header gains space
                            // above it as the finger keeps pulling.
                            headerView.setPadding(0, (tempY - startY) / 3 - headerHeight, 0, 0);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // On release, a short pull snaps back to DONE and a long pull starts the
                    // refresh.
                    if (refreshState != REFRESHING && refreshState != REFRESH_LOADING) {
                        if (refreshState == PULL_To_REFRESH) {
                            refreshState = DONE;
                            updateHeaderState();
                        }
                        if (refreshState == RELEASE_To_REFRESH) {
                            refreshState = REFRESHING;
                            updateHeaderState();
                            callRefresh();
                        }
                    }
                    // Both flags reset on every release, so the next gesture needs a fresh start
                    // point.
                    isPulling = false;
                    isFlipped = false;
                    break;
                default:
                    break;
            }
        }
        // 滑动处理事件
        if (slideDownListener != null && slideUpListener != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 手指按下时，记录按下时的坐标。
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;

                case MotionEvent.ACTION_UP:
                    // 向下滑动时通知下滑监听，否则通知上滑监听。
                    float upMoveX=event.getX() - downX;
                    float upMoveY=event.getY() - downY;
                    // A slide counts as down only when the signed vertical move is positive and
                    // larger than the horizontal move. For example, dx 10 and dy 40 calls
                    // onSlideDown, while a tap with no movement calls onSlideUp.
                    if (upMoveX < upMoveY && upMoveY > 0) {
                        slideDownListener.onSlideDown();
                    } else {
                        slideUpListener.onSlideUp();
                    }
                    break;
                default:
                    break;
            }
        }
        // The event always reaches the ListView, so normal scrolling and item clicks keep working.
        return super.onTouchEvent(event);
    }


    @Override
    public void onTouchModeChanged(boolean isInTouchMode) {
        super.onTouchModeChanged(isInTouchMode);
    }

    /**
     * @description  '适配器数据更新'
     * @param adapter*/
    @SuppressLint("SetTextI18n")
    public void setAdapter(BaseAdapter adapter) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String text = format.format(new Date());
        headerTime.setText("最近更新:" + text);
        super.setAdapter(adapter);
    }


    public interface OnLoadMoreListener {
        // 加载更多
        void onLoadMore();
    }

    public interface OnRefreshListener {
        // 下拉刷新
        void onRefresh();
    }

    /**
     * Receives firstVisibleItem and the lastVisibleItem computed in onScroll, which is offset by
     * -2.
     */
    public interface OnItemMoveListener {
        // listview 滑动的时候，px,px2:为当前可视界面的开始与结束位置
        void onItemMove(int px, int px2);
    }


    /**
     * addFooter reads this for the first state, so set it before setOnLoadListener. Later changes
     * apply at the next finishLoadMore or end-of-list stop.
     */
    public void setAutoLoadMore(boolean autoload) {
        autoLoadMore = autoload;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /**
     * Enabling this without a refresh listener lets the pull gesture run, but callRefresh then
     * does nothing.
     */
    public void setCanRefresh(boolean canrefresh) {
        canRefresh = canrefresh;
    }

    /*
     *@Description 设置当加载更多没有更多数据时的文字提示
     */
    public void setEndText(String text) {
        // The footer must already exist, which requires setOnLoadListener to have been called.
        footerHint.setText(text);
    }

    /**
     * GONE detaches the footer from the list. Any other value re-adds it, but only when the list
     * has no footer views at all.
     */
    public void setFootInvisiable(int visibility) {
        if (visibility == View.GONE) {
            removeFooterView(footerView);
        } else {
            if (getFooterViewsCount() == 0) {
                addFooterView(footerView);
            }

        }

    }


    /*
     * 设置是否显示加载更多按钮
     */
    public void setFooterVis(boolean flag) {
        // Read when the footer is created and when an auto-load shows it, not applied at once.
        footerVisible = flag;
    }

    /*
     * @description "刷新之后是否移动listview到第一项"
     */
    public void setMoveToFirstItemAfterRefresh(boolean move) {
        moveToFirstAfterRefresh = move;
    }

    public void setOnItemMoveChange(OnItemMoveListener lis) {
        itemMoveListener = lis;
    }


    /**
     * A null listener is ignored. A non-null one turns loading on and creates the footer only when
     * the list has no footer yet, so repeated calls do not add duplicates.
     */
    public void setOnLoadListener(OnLoadMoreListener l) {
        if (l != null) {
            onLoadMoreListener = l;
            canLoadMore = true;
            boolean firstflag = true;
            if (firstflag && getFooterViewsCount() == 0) {
                addFooter();
            }

        }
    }

    /**
     * A null listener is ignored and leaves canRefresh as it was.
     */
    public void setOnRefreshListener(OnRefreshListener l) {
        if (l != null) {
            refreshListener = l;
            canRefresh = true;
        }
    }
    // 滑动监听
    public interface OnSlideLeftListener {
        // 向左滑动
    }

    /**
     * @Description 向上滑动
     */
    public interface OnSlideUpListener {
        void onSlideUp();
    }

    /**
     * @Description 向下滑动
     */
    public interface OnSlideDownListener {
        void onSlideDown();
    }

    public void setOnSlideLeftListener(OnSlideLeftListener l) {

    }

    /**
     * Slide callbacks need both this and setOnSlideDownListener, because onTouchEvent checks both.
     */
    public void setOnSlideUpListener(OnSlideUpListener l) {
        slideUpListener = l;
    }

    public void setOnSlideDownListener(OnSlideDownListener l) {
        slideDownListener = l;
    }


}
