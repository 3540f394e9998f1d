/*
 * Shows a vertical pager of videos. The list comes either from the launching Intent or from a
 * remote service fetched one page at a time. onCreate calls initView, initPager and setupRefresh
 * in that order. initView binds the views, reads the "from" extra and, unless it is "myList",
 * requests page 1. initPager adds any list passed in, then wires page selection and the two
 * category buttons. Every fetched item is appended to the shared videos list that the adapter
 * shows. pageNumber and pageType hold the paging cursor and the current category, and reloadVideos
 * resets both. Leaving the screen posts "finishVideo" on the default EventBus.
 */
package com.xiaofeng.androidframework.videos2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.Zxing.util.UriUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.snackbar.Snackbar;
import com.ruffian.library.RTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.androidframework.videos2.adapter.VideoPagerAdapter;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.entity.VideosBean;
import com.xiaofeng.tools.VideoEvent;
import com.xiaofeng.utils.ImageUtil;

import app.http.ApiClient;
import app.log.Logger2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class PageActivity extends AppCompatActivity {
  /**
   * Backing list shared with the adapter: created in initView, appended to by loadVideos and
   * initPager, and emptied by reloadVideos.
   */
  private List<VideosBean> videos;
  private VerticalViewPager2 viewPager;
  private VideoPagerAdapter adapter;
  /**
   * Index to open on, read from the "position" extra and applied each time an adapter is attached.
   */
  private int position;
  /**
   * Value of the "from" extra. "myList" hides the tabs and search and skips the first fetch. Each
   * new adapter receives it.
   */
  private String from = "";
  private RTextView followButton;
  private RTextView recommendButton;
  SmartRefreshLayout refreshLayout;
  private ConstraintLayout noVideoLayout;
  /**
   * Last page requested. It is incremented before each next-page request and stepped back if that
   * request fails.
   */
  private int pageNumber = 1;
  /**
   * Category sent as the "type" parameter; the two tab buttons switch it.
   */
  private String pageType = "00";

  /**
   * 加载视频列表
   */
  private void loadVideos(int pageNumber2, String type, boolean finishRefresh, boolean notifyType) {
    Logger2.logError(pageNumber2 + "");
    Map<String, String> params = new HashMap<>(3);
    params.put("type", type);
    params.put("pageNumber", pageNumber2 + "");
    params.put("staffID", StaticUser.userId);
    Logger2.logError("type-->" + type, "pageNumber-->" + pageNumber2, "staffID-->" + StaticUser.userId);

    ApiClient.getInstance().postRequest("http://www.videoservice.example/ea/dsp/sajax_ea_getDsVediolist.jspa", params, new ApiClient.ResultCallback<String>() {
      @Override
      public void onSuccess(String response) {
        JSONArray videoList = JSON.parseObject(response).getJSONArray("videolist");
        for (int i = 0; i < videoList.size(); i++) {
          JSONObject video = videoList.getJSONObject(i);
          String videoId = video.getString("videoid");
          String videourl = video.getString("videourl");
          String titlename = video.getString("titlename");
          String staffid = video.getString("staffid");
          String staffname = video.getString("staffname");
          String headimage = video.getString("headimage");
          String date = video.getString("date");
          String praisev = video.getString("praisev");
          String plcountv = video.getString("plcountv");
          String sharev = video.getString("sharev");
          String ispraise = video.getString("ispraise");
          String iscare = video.getString("iscare");
          VideosBean videosBean = new VideosBean();
          videosBean.setVideoid(videoId);
          videosBean.setDate(date);
          videosBean.setHeadimage(headimage);
          videosBean.setIscare(iscare);
          videosBean.setIspraise(ispraise);
          videosBean.setVideourl(videourl);
          videosBean.setTitlename(titlename);
          videosBean.setStaffid(staffid);
          videosBean.setStaffname(staffname);
          videosBean.setPlcountv(plcountv);
          videosBean.setPraisev(praisev);
          videosBean.setSharev(sharev);
          Logger2.logError("看看一共有" + i + "个视频：" + videourl);
        }
        Logger2.logError("粉视频接口：http://www.videoservice.example/ea/dsp/sajax_ea_getDsVediolist.jspa");
        Logger2.logError("粉视频接口参数：" + "type:" + type + "--pageNumber:" + pageNumber2 + "--staffID:" + StaticUser.userId);
        // A LinkedHashSet drops entries that compare equal while keeping the server's order, so
        // [A, B, A] becomes [A, B]. The set is then serialized with toString and parsed back into
        // a JSON array.
        Set<Object> set = new LinkedHashSet<>();

        for (int i = 0; i < videoList.size(); i++) {

          set.add(videoList.get(i));
        }
        Logger2.logError("去重前有：" + set.size() + "个视频");

        JSONArray array = JSON.parseArray(set.toString());
        for (int i = 0; i < array.size(); i++) {
          JSONObject video = array.getJSONObject(i);
          String videoId = video.getString("videoid");
          String videourl = video.getString("videourl");
          String titlename = video.getString("titlename");
          String staffid = video.getString("staffid");
          String staffname = video.getString("staffname");
          String headimage = video.getString("headimage");
          String date = video.getString("date");
          String praisev = video.getString("praisev");
          String plcountv = video.getString("plcountv");
          String sharev = video.getString("sharev");
          String ispraise = video.getString("ispraise");
          String iscare = video.getString("iscare");
          VideosBean videosBean = new VideosBean();
          videosBean.setVideoid(videoId);
          videosBean.setDate(date);
          videosBean.setHeadimage(headimage);
          videosBean.setIscare(iscare);
          videosBean.setIspraise(ispraise);
          videosBean.setVideourl(videourl);
          videosBean.setTitlename(titlename);
          videosBean.setStaffid(staffid);
          videosBean.setStaffname(staffname);
          videosBean.setPlcountv(plcountv);
          videosBean.setPraisev(praisev);
          videosBean.setSharev(sharev);
          // Items are appended, not replaced, so later pages extend the list that earlier pages
          // filled.
          videos.add(videosBean);
          Logger2.logError("去重后看看一共有" + i + "个视频：" + videourl + "---" + videoId);
        }

        // Page 1 builds a fresh adapter on the shared list and jumps to position. Later pages
        // reuse the existing adapter. In both cases the pager or the empty-state layout is shown
        // depending on whether videos has any items.
        if (pageNumber2 == 1) {
          adapter = new VideoPagerAdapter(getSupportFragmentManager(), from);
          // Keeps three pages on each side of the current one alive.
          viewPager.setOffscreenPageLimit(3);
          adapter.setVideos(videos);
          viewPager.setAdapter(adapter);
          viewPager.setCurrentItem(position);
          viewPager.setVisibility(videos.size() > 0 ? View.VISIBLE : View.GONE);
          noVideoLayout.setVisibility(videos.size() > 0 ? View.GONE : View.VISIBLE);
        } else {
          if (videos.size() > 0) {
            adapter.setVideos(videos);
            viewPager.setVisibility(View.VISIBLE);
            noVideoLayout.setVisibility(View.GONE);
          } else {
            viewPager.setVisibility(View.GONE);
            noVideoLayout.setVisibility(View.VISIBLE);
          }
          adapter.notifyDataSetChanged();
        }

        if (finishRefresh) {
          refreshLayout.finishLoadMore();
        }
        // Only reloadVideos passes true. Subscribers get "play" when the new category returned
        // videos and "pause" when it came back empty.
        if (notifyType) {
          VideoEvent videoEvent = new VideoEvent("videoTypeChange");
          videoEvent.setData(videos.size() > 0 ? "play" : "pause");
          org.greenrobot.eventbus.EventBus.getDefault().post(videoEvent);
        }

      }

      @Override
      public void onFail(String error) {
        // Rolls the cursor back only when this failed request is still the latest page and is not
        // page 1. For example, if page 3 fails, pageNumber returns to 2, and the next increment
        // asks for page 3 again.
        if (pageNumber2 > 1 && pageNumber == pageNumber2) {
          pageNumber--;
        }
        if (finishRefresh) {
          // Passing false ends the load-more footer as unsuccessful.
          refreshLayout.finishLoadMore(false);
        }
      }
    });
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wraps the base context so that AUDIO_SERVICE lookups resolve through the application context
    // instead of this activity. Every other service passes straight through.
    super.attachBaseContext(new ContextWrapper(newBase) {
      @Override
      public Object getSystemService(String name) {
        if (Context.AUDIO_SERVICE.equals(name)) {
          return getApplicationContext().getSystemService(name);
        }

        return super.getSystemService(name);
      }
    });
  }

  @Override
  public Object getSystemService(String name) {
    if (Context.AUDIO_SERVICE.equals(name)) {
      return getApplicationContext().getSystemService(name);
    }

    return super.getSystemService(name);
  }

  /**
   * 刷新视频列表
   */
  private void reloadVideos(String type) {
    // Empties the shared list and hands the empty list to an existing adapter, so no stale item
    // stays on screen while the new page loads. Because page 1 is requested, loadVideos then
    // builds a new adapter.
    videos.clear();
    if (null != adapter) {
      adapter.updateVideos(videos);
    }
    pageNumber = 1;
    // notifyType is true here so subscribers learn whether the new category has anything to play.
    loadVideos(pageNumber, type, false, true);
  }

  /**
   * 初始化视频刷新控件
   */
  private void setupRefresh() {
    // Pull-to-refresh and load-more both start disabled. The load-more path below advances
    // pageNumber and asks loadVideos to close the footer when it finishes.
    refreshLayout.setEnableRefresh(false);
    refreshLayout.setEnableLoadMore(false);
    refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
      @Override
      public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        pageNumber++;
        loadVideos(pageNumber, pageType, true, false);
      }

      @Override
      public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {

      }
    });
  }

  /**
   * Must run before initPager, because it creates videos and binds the views that initPager and
   * setupRefresh use.
   */
  protected void initView() {
    Logger2.logError("测试1");
    Intent intent = getIntent();
    from = intent.getStringExtra("from");
    videos = new ArrayList<>();
    noVideoLayout = findViewById(R.id.cl_no_video);
    refreshLayout = findViewById(R.id.srl_page);
    viewPager = findViewById(R.id.vvp_back_play);
    followButton = findViewById(R.id.rtv_guanzhu);
    recommendButton = findViewById(R.id.rtv_tuijian);
    ImageView back = findViewById(R.id.iv_back);
    ImageView search = findViewById(R.id.iv_search);
    // For "myList" nothing is fetched. The pager relies only on the list passed through the
    // Intent, and the category and search controls are hidden.
    if (!"myList".equals(from)) {
      loadVideos(pageNumber, pageType, false, false);
    } else {
      followButton.setVisibility(View.GONE);
      recommendButton.setVisibility(View.GONE);
      search.setVisibility(View.GONE);
    }
    // The back icon posts the same "finishVideo" event as onBackPressed before closing.
    back.setOnClickListener(v -> {
      org.greenrobot.eventbus.EventBus.getDefault().post("finishVideo");
      finish();
    });
    // Any network type other than 1 shows the data-usage warning. A failing lookup is caught and
    // printed so that setup continues.
    try {
      //获取网络类型
      if (NetworkUtils.getNetWorkType(this) != 1) {
        Snackbar.make(refreshLayout, "您当前非WIFI网络请注意流量消耗", Snackbar.LENGTH_LONG).show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  protected void initPager() {
    Intent intent = getIntent();
    position = intent.getIntExtra("position", 0);
    // The extra is cast unchecked to List<VideosBean>. When it is absent, no adapter is created
    // here.
    Serializable list = intent.getSerializableExtra("list");
    if (list != null) {
      List<VideosBean> videosBeans = (List<VideosBean>) list;
      videos.addAll(videosBeans);
      Logger2.logError("测试2:" + videos.toString());
      adapter = new VideoPagerAdapter(getSupportFragmentManager(), from);
      viewPager.setOffscreenPageLimit(3);
      adapter.setVideos(videos);
      viewPager.setAdapter(adapter);
      viewPager.setCurrentItem(position);
    }
    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {
      }

      @Override
      public void onPageSelected(int i) {
        // Selecting the second-to-last page fetches the next page ahead of time. For example, with
        // 10 videos, selecting index 8 requests pageNumber + 1. An empty list gives -2, which no
        // index matches. Any other page keeps refresh and load-more disabled.
        if (i == videos.size() - 2) {
          // 预加载
          pageNumber++;
          loadVideos(pageNumber, pageType, false, false);
        } else {
          refreshLayout.setEnableRefresh(false);
          refreshLayout.setEnableLoadMore(false);
        }
      }

      @Override
      public void onPageScrollStateChanged(int i) {
      }
    });

    // Highlights this button, clears the other button's border, and reloads with the followed
    // category.
    followButton.setOnClickListener(v -> {
      recommendButton.setBorderColorNormal(androidx.core.content.ContextCompat.getColor(this, R.color.color_transparent));
      followButton.setBorderColorNormal(androidx.core.content.ContextCompat.getColor(this, R.color.white));
      pageType = "01";//推荐视频传00，关注视频传01
      reloadVideos(pageType);
    });
    // Mirror of the follow button: highlights recommend and reloads category "00".
    recommendButton.setOnClickListener(v -> {
      followButton.setBorderColorNormal(androidx.core.content.ContextCompat.getColor(this, R.color.color_transparent));
      recommendButton.setBorderColorNormal(androidx.core.content.ContextCompat.getColor(this, R.color.white));
      pageType = "00";
      reloadVideos(pageType);
    });
  }

  /**
   * 数据返回
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Handles only successful results for request code 234. requireNonNull throws if the result
    // carries no URI.
    if (resultCode == Activity.RESULT_OK && requestCode == 234) {

      String imagePath = null;
      String[] filePathColumn = new String[]{MediaStore.Images.Media.DATA};
      Cursor cursor = this.getContentResolver().query(Objects.requireNonNull(data.getData()), filePathColumn,
          null, null, null);
      // Reads the file path from the MediaStore DATA column of the first row. When that value is
      // null, it takes a version-specific route: ImageUtil on Android 10 (Q) and above, UriUtils
      // below.
      if (cursor != null && cursor.moveToFirst()) {
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        imagePath = cursor.getString(column_index);
        if (imagePath == null) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ImageUtil.getFilePathFromURI(this.getApplicationContext(), data.getData());
          } else {
            UriUtils.getPath(this.getApplicationContext(), data.getData());
          }
        }
      }
      // The cursor is closed whether or not it had a row.
      if (cursor != null) {
        cursor.close();
      }

    }
  }

  @Override
  public void onBackPressed() {
    org.greenrobot.eventbus.EventBus.getDefault().post("finishVideo");
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_page);
    // The call order matters: initView creates videos and the views that the later two calls
    // depend on.
    initView();
    initPager();
    setupRefresh();
  }

}
