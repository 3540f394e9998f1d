/*
 * Shows a scrolling list of generated video entries, twenty per page, with pull-to-refresh and
 * automatic load-more. The refresh and load-more listeners only post message codes 512 and 256 to
 * a handler after a two-second delay. The handler then calls loadPage and notifies the adapter, so
 * both paths share the videos list and pageIndex. A scroll callback releases the playing video
 * once its row leaves the visible range. Lifecycle callbacks forward pause, resume and destroy to
 * the shared player manager.
 */
package com.xiaofeng.androidframework.videos;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.xiaofeng.adapter.VideoRecyclerAdapter;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.VideosBean;
import com.xiaofeng.utils.DateAndTimeUtil;
import com.xiaofeng.utils.WeakHandler;
import com.xiaofeng.widget.MySwipeRecyclerView;

import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表
 */
public class VideoListActivity extends BaseActivity {

    private MySwipeRecyclerView videoRecyclerView;
    private SwipeRefreshLayout refreshLayout;
    private List<VideosBean> videos;
    private VideoRecyclerAdapter adapter;
    LinearLayoutManager layoutManager;

    // 256: 加载更多, 512: 刷新
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Load more: pageIndex is advanced before loading, so with pageIndex moving to 1 this
            // appends ids 20 to 39 after the first twenty entries.
            if (message.what == 256) {
                pageIndex += 1;
                loadPage(pageIndex);
                videoRecyclerView.loadMoreFinish(false, true);
                adapter.notifyDataSetChanged();
            } else if (message.what == 512) {
                // Refresh: the refresh listener has already set pageIndex to 0 and cleared the
                // list, so this rebuilds ids 0 to 19 and then closes the spinner if it is still
                // running.
                loadPage(pageIndex);
                adapter.notifyDataSetChanged();
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
            // Returning false reports the message as not consumed by this callback.
            return false;
        }
    });

    /**
     * Zero-based page number shared by the handler and the refresh listener; page n covers ids 20n
     * to 20n+19.
     */
    int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        init(this);
    }


    @Override
    protected void initData(Context context) {
        // initData reads videoRecyclerView, refreshLayout, videos and layoutManager, so it depends
        // on initView having assigned them first.
        GSYVideoManager.instance().initContext(this);
        videoRecyclerView.loadMoreFinish(false, true);
        videoRecyclerView.useDefaultLoadMore();
        videoRecyclerView.setAutoLoadMore(true);
        // Each auto load-more request only schedules message 256 two seconds later; the loading
        // itself happens in the handler.
        videoRecyclerView.setLoadMoreListener(() -> {
            Message message = new Message();
            message.what = 256;
            handler.sendMessageDelayed(message, 2000);
        });
        // Clears the list and redraws it empty right away, then schedules message 512 to rebuild
        // page 0 after two seconds.
        refreshLayout.setOnRefreshListener(() -> {
            pageIndex = 0;
            if (videos != null && videos.size() > 0) {
                videos.clear();
            }
            adapter.notifyDataSetChanged();
            Message message = new Message();
            message.what = 512;
            handler.sendMessageDelayed(message, 2000);
        });
        // The adapter is given the same list that loadPage fills, so new entries show up after
        // notifyDataSetChanged.
        adapter = new VideoRecyclerAdapter(context, videos);
        videoRecyclerView.setAdapter(adapter);
        videoRecyclerView.setTheOnScrolled(new MySwipeRecyclerView.TheOnScrolled() {
            int firstPosition;
            int lastPosition;

            @Override
            public void onScrolled(int dx, int dy) {
                firstPosition = layoutManager.findFirstVisibleItemPosition();
                lastPosition = layoutManager.findLastVisibleItemPosition();
                // Only a non-negative play position is compared with the visible range, and only
                // when the play tag equals this fixed string.
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    int position = GSYVideoManager.instance().getPlayPosition();
                    if (GSYVideoManager.instance().getPlayTag().equals("ListNormalAdapter22")) {
                        // Example: a video playing in row 3 while rows 10 to 18 are visible is out
                        // of range, so all videos are released unless the player is full screen,
                        // and the adapter rebinds the rows.
                        if ((position < firstPosition || position > lastPosition)) {
                            if (!GSYVideoManager.isFullState(VideoListActivity.this)) {
                                GSYVideoManager.releaseAllVideos();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(int newState) {

            }
        });
    }

    @Override
    protected void initView(Context context) {
        ((TextView) findViewById(R.id.title_view)).setText("视频文件");
        videoRecyclerView = findViewById(R.id.srv_video_list);
        refreshLayout = findViewById(R.id.srl_refresh);
        videos = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);
        videoRecyclerView.setLayoutManager(layoutManager);
        // Fills the first twenty entries before initData creates the adapter.
        loadPage(pageIndex);
    }

    private void loadPage(int pageIndex) {
        // For pageIndex 2 the loop creates ids 40 to 59.
        for (int i = pageIndex * 20; i < (pageIndex + 1) * 20; i++) {
            VideosBean bean = new VideosBean();
            bean.setId(i + "");
            bean.setName("标题" + i);
            bean.setTime(DateAndTimeUtil.currentDateAndTime());
            bean.setType("类型");
            // i % 3 picks one of three fixed addresses in turn; id 22 gives 1 and so the second
            // address.
            int c = i % 3;
            if (c == 0) {
                bean.setUrl("http://www.video-host.example:80/upload_files/company201009046vxdyzy4wg0000000025/scmanage/2020-01-28/ee629358a7854957959e4290a943a707veido.mp4");
            } else if (c == 1) {
                bean.setUrl("http://www.video-host.example:80/upload_files/company201009046vxdyzy4wg0000000025/scmanage/2020-01-26/4688623539e84d7dbc6b47b9bc328870veido.mp4");
            } else {
                bean.setUrl("http://www.video-host.example:80/upload_files/company201009046vxdyzy4wg0000000025/scmanage/2020-01-26/8402dc471c2945bdb96abe4b89bef5a6veido.mp4");
            }
            videos.add(bean);
        }
    }

    @Override
    public void onBackPressed() {
        // If the manager leaves a full-screen window, the back press is consumed and the activity
        // stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    public void backClose(View view) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases all players held by the shared manager when the activity goes away.
        GSYVideoManager.releaseAllVideos();
    }
}
