/*
 * Plays the video passed in the intent as a serializable bean, with a blurred frame of it as the
 * background and a pull-to-refresh list of generated entries below. initData reads the bean, sets
 * up the background, list, player, thumbnail, seek position and full-screen button, then starts
 * playback. If the bean is missing it shows a toast and stops, leaving the adapter and orientation
 * helper unset. The refresh and load listeners update the list at once and post codes 256 and 512
 * to a handler two seconds later, which ends the list's refresh or load-more state. Tapping a row
 * switches the player to that entry's address.
 */
package com.xiaofeng.androidframework.videos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.toast.ToastUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.xiaofeng.adapter.VideosAdapter;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.VideosBean;
import com.xiaofeng.refreshlistview.PullRefreshListView;
import com.xiaofeng.utils.DateAndTimeUtil;
import com.xiaofeng.utils.WeakHandler;

import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情
 */
public class ViedioDetailsActivity extends BaseActivity {

    private PullRefreshListView listView;
    private VideosAdapter adapter;

    private StandardGSYVideoPlayer player;
    private ImageView background;

    private List<VideosBean> videos;

    private OrientationUtils orientationUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viedio_details);
        init(this);
    }

    @Override
    protected void initView(Context context) {
        player = findViewById(R.id.NVP_video);
        background = findViewById(R.id.mVideoBackground);
        listView = findViewById(R.id.prl_user_list);
        // Creates the list that loadPage appends to and the adapter shows.
        videos = new ArrayList<>();
    }

    private void loadPage(int pageIndex) {
        // Page n yields ids 20n to 20n+19; for page 1 that is ids 20 to 39.
        for (int i = pageIndex * 20; i < (pageIndex + 1) * 20; i++) {
            VideosBean bean = new VideosBean();
            bean.setId(i + "");
            bean.setName("标题" + i);
            bean.setTime(DateAndTimeUtil.currentDateAndTime());
            bean.setType("类型");
            // Picks one of three fixed addresses by i % 3, so ids 0, 3 and 6 share the first one.
            int c = i % 3;
            if (c == 0) {
                bean.setUrl("http://www.video-host.example:80/upload_files/company201009046vxdyzy4wg0000000025/scmanage/2020-01-28/ee629358a7854957959e4290a943a707veido.mp4");
            } else if (c == 1) {
                bean.setUrl("http://www.video-host.example:80/upload_files/company201009046vxdyzy4wg0000000025/scmanage/2020-01-26/4688623539e84d7dbc6b47b9bc328870veido.mp4");
            } else {
                bean.setUrl("http://9890.vod.myqcloud.com/9890_4e292f9a3dd011e6b4078980237cc3d3.f20.mp4");
            }
            videos.add(bean);
        }
    }

    /**
     * Zero-based page number shared by the refresh and load listeners.
     */
    private int pageIndex = 0;

    @Override
    protected void initData(Context context) {
        Intent myintent = getIntent();
        VideosBean bean = (VideosBean) myintent.getSerializableExtra("bean");
        // Without a bean nothing below runs: no adapter, no player address and no orientation
        // helper, which is why the handler and onDestroy check for null.
        if (bean == null) {
            ToastUtils.show("获取视频错误");
            return;
        }
        // Loads a still frame from the video address, decoded as ARGB_8888, and blurs it into the
        // background view.
        RequestOptions options = new RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .frame(1);
        Glide.with(context)
                .setDefaultRequestOptions(options)
                .load(bean.getUrl())
                .apply(RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(25, 15)))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(background);

        loadPage(pageIndex);
        listView.setAutoLoadMore(true);
        // Refresh rebuilds page 0 at once; the delayed message 256 only closes the refresh
        // indicator and notifies the adapter again.
        listView.setOnRefreshListener(() -> {
            if (videos != null && videos.size() > 0) {
                videos.clear();
            }
            pageIndex = 0;
            loadPage(pageIndex);
            adapter.notifyDataSetChanged();
            Message message = new Message();
            message.what = 256;
            message.setData(new Bundle());
            handler.sendMessageDelayed(message, 2000);
        });
        // Load more appends the next page at once; the delayed message 512 only closes the
        // load-more indicator.
        listView.setOnLoadListener(() -> {
            pageIndex += 1;
            loadPage(pageIndex);
            adapter.notifyDataSetChanged();
            Message message = new Message();
            message.what = 512;
            message.setData(new Bundle());
            handler.sendMessageDelayed(message, 2000);
        });

        adapter = new VideosAdapter(videos, context);
        listView.setAdapter(adapter);
        player.setUp(bean.getUrl(), true, bean.getName());
        // A separate image view serves as the player's thumbnail: it starts with the no_banner
        // drawable and Glide replaces it with a frame of the video, falling back to no_banner on
        // error.
        ImageView  imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.no_banner);
        player.setThumbImageView(imageView);
        RequestOptions options1 = new RequestOptions()
                .frame(1)
                .centerCrop()
                .error(R.drawable.no_banner)
                .placeholder(R.drawable.no_banner);
        Glide.with(context)
                .setDefaultRequestOptions(options1)
                .load(bean.getUrl())
                .into(imageView);
        player.getTitleTextView().setVisibility(View.VISIBLE);
        player.getBackButton().setVisibility(View.VISIBLE);
        player.setAutoFullWithSize(true);
        //开始播放时跳到上次播放时长
        int time = myintent.getIntExtra("time", 0);
        // A time extra of 0, which is also the default, skips the seek.
        if (time != 0) {
            player.setSeekOnStart(time);
        }
        //旋转屏幕
        orientationUtils = new OrientationUtils(this, player);
        //设置全屏按键功能
        player.getFullscreenButton().setOnClickListener(v -> {
            //直接横屏
            player.startWindowFullscreen(ViedioDetailsActivity.this, true, true);
        });
        //是否可以滑动调整
        player.setIsTouchWiget(true);
        //设置返回按键功能
        player.getBackButton().setOnClickListener(v -> onBackPressed());
        listView.setOnItemClickListener((p, v, position, id) -> {
            // List positions run one ahead of the videos list, so position 1 maps to videos[0].
            VideosBean video = videos.get(position - 1);
            player.setUp(video.getUrl(), true, video.getName());
            player.startPlayLogic();
        });
        // Starts the video from the intent once all player settings are in place.
        player.startPlayLogic();
    }

    // 256: 刷新, 512: 加载更多
    private WeakHandler handler = new WeakHandler(message -> {
        // Each known code closes its list indicator first; the adapter is only notified when it
        // exists, and any other code returns without action.
        if (message.what == 256) {
            listView.finishRefresh();
            if (adapter == null) {
                return false;
            }
        } else if (message.what == 512) {
            listView.finishLoadMore();
            if (adapter == null) {
                return false;
            }
        } else {
            return false;
        }
        adapter.notifyDataSetChanged();
        return false;
    });

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (player.isIfCurrentIsFullscreen()) {
            // Leaves full screen and consumes the back press.
            player.onBackFullscreen();
            return;
        }
        // Drops the player's callbacks before the activity closes.
        player.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
        // orientationUtils stays null when initData returned early for a missing bean.
        if (null != orientationUtils) {
            orientationUtils.releaseListener();
        }
    }
}
