/*
 * Shows a three-column grid of short videos for one staff member, either the works they uploaded
 * or the videos they liked, chosen by the 'type' argument; the '动态' type loads nothing. initViews
 * reads the arguments, builds the shared videos list and WorkAdapter, loads page 1 and installs
 * the scroll, click and long-click handlers. Each page request posts to the server and, on
 * success, turns the JSON videolist into VideosBean objects added to videos, with items whose
 * istop is '01' put at the front, then refreshes the adapter. Paging state lives in page and
 * videoCount: reaching the bottom after a downward scroll asks for the next page only when the
 * last reply held 21 entries, and an empty or failed page steps page back. An EventBus
 * 'finishVideo' message clears the list and reloads page 1, between the register in initViews and
 * the unregister in onDestroy.
 */
package com.xiaofeng.androidframework.videos2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.xiaofeng.adapter.WorkAdapter;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.androidframework.videos2.PageActivity;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.entity.VideosBean;
import com.xiaofeng.widget.CommomDialog;
import com.xiaofeng.widget.XPopWindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.http.ApiClient;
import app.log.Logger2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyVideoListFragment extends BaseLazyFragment {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    /**
     * Handed to WorkAdapter and to PageActivity; created in initViews, so every loader and handler
     * needs initViews to have run first.
     */
    private List<VideosBean> videos;
    private WorkAdapter adapter;
    /**
     * Taken from the 'staffid' argument; sent as videoStaffID for works and as staffID for liked
     * videos.
     */
    private String staffId;
    /**
     * '作品', '动态' or '喜欢' from the 'type' argument; it selects the loader, and any other value
     * loads nothing.
     */
    private String listType;
    /**
     * Size of the last videolist received, counting entries later skipped as duplicates; the
     * scroll listener reads it to decide whether another page may exist.
     */
    private int videoCount;
    /**
     * 1-based number of the last requested page; it is incremented before each next-page request
     * and decremented when that page comes back empty or fails, so a later scroll asks for the
     * same number again.
     */
    int page = 1;

    /**
     * Left empty; loading starts from initViews and finishVideo instead.
     */
    @Override
    protected void fetchData() {

    }

    /**
     * Asks the server to delete videoId and, when the reply's result is '0', removes the item at
     * index from videos; index is the adapter position captured at the long press and is used
     * as-is when the reply arrives.
     */
    private void deleteVideo(String videoId, final int index) {
        Map<String, String> params = new HashMap<>();
        params.put("videoID", videoId);
        ApiClient.getInstance().postRequest("http://www.api-server.example/ea/dsp/sajax_ea_deleteVideo.jspa", params, new ApiClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // An empty reply changes nothing and shows no toast; it is still logged below.
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    String result = jsonObject.getString("result");
                    String tip = "";
                    // Only result '0' counts as success; any other value, including a missing
                    // result (null), gives the failure toast.
                    if ("0".equals(result)) {
                        videos.remove(index);
                        adapter.notifyDataSetChanged();
                        tip = "删除成功";
                    } else {
                        tip = "删除失败";
                    }
                    ToastUtils.show(tip);
                }
                Logger2.logError(response);
            }

            @Override
            public void onFail(String errMsg) {
            }
        });
    }

    /**
     * Fetches the full details of one video as seen by the logged-in user StaticUser.userId and
     * copies each field of the reply onto a new VideosBean.
     */
    private void loadVideoDetail(String videoid) {
        Map<String, String> params = new HashMap<>(2);
        params.put("staffID", StaticUser.userId);
        params.put("videoID", videoid);
        ApiClient.getInstance().postRequest("http://www.api-server.example/ea/dsp/sajax_ea_getVideoDetail.jspa", params, new ApiClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Logger2.logError(response);
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response);
                String videoid = jsonObject.getString("videoid");
                String videourl = jsonObject.getString("videourl");
                String titlename = jsonObject.getString("titlename");
                String staffid = jsonObject.getString("staffid");
                String staffname = jsonObject.getString("staffname");
                String headimage = jsonObject.getString("headimage");
                String date = jsonObject.getString("date");
                String praisev = jsonObject.getString("praisev");
                String plcountv = jsonObject.getString("plcountv");
                String sharev = jsonObject.getString("sharev");
                String ispraise = jsonObject.getString("ispraise");
                String iscare = jsonObject.getString("iscare");
                String ppid = jsonObject.getString("ppid");
                String image = jsonObject.getString("image");
                String goodsname = jsonObject.getString("goodsname");
                String coverImgUrl = jsonObject.getString("coverImgUrl");
                // Some names change on the way: ppid becomes pid, image becomes pImg and goodsname
                // becomes pName.
                VideosBean videosBean = new VideosBean();
                videosBean.setPid(ppid);
                videosBean.setpImg(image);
                videosBean.setpName(goodsname);
                videosBean.setVideoid(videoid);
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
                videosBean.setCoverImgUrl(coverImgUrl);
            }

            @Override
            public void onFail(String errMsg) {
            }
        });
    }

    /**
     * Requests page index of the videos liked by staffId and merges them into videos; here each
     * item carries its own owner staffid.
     */
    private void loadLikedVideos(final int index) {
        Map<String, String> params = new HashMap<>(2);
        params.put("pageNumber", index + "");
        params.put("staffID", staffId);
        ApiClient.getInstance().postRequest("http://www.api-server.example/ea/dsp/sajax_ea_getlikeVideoList.jspa", params, new ApiClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response);
                JSONArray videoArray = jsonObject.getJSONArray("videolist");
                // Counts every received entry, duplicates included, so a full page of 21 still
                // allows the next request even if all of it was already shown.
                videoCount = videoArray.size();
                if (videoArray.size() > 0) {
                    for (int i = 0; i < videoArray.size(); i++) {
                        com.alibaba.fastjson.JSONObject jsonObject1 = videoArray.getJSONObject(i);
                        String vid = jsonObject1.getString("videoid");
                        String videourl = jsonObject1.getString("videourl");
                        String cover = jsonObject1.getString("coverImgUrl");
                        String praisev = jsonObject1.getString("praisev");
                        String isTop = jsonObject1.getString("istop");
                        // This local shadows the field staffId; it is the video owner that the
                        // long-press handler compares with the logged-in user.
                        String staffId = jsonObject1.getString("staffid");
                        VideosBean videosBean = new VideosBean();
                        videosBean.setPraisev(praisev);
                        videosBean.setVideourl(videourl);
                        videosBean.setVideoid(vid);
                        videosBean.setHeadimage(cover);
                        // The istop flag is stored in the bean's id.
                        videosBean.setId(isTop);
                        videosBean.setStaffid(staffId);
                        // Beans already present, as judged by VideosBean's equals, are skipped
                        // without stopping the loop.
                        if (videos.contains(videosBean)) {
                            continue;
                        }
                        // Pinned items go to index 0, so if one page reads pinned A and then
                        // pinned B, the list starts B, A.
                        if ("01".equals(isTop)) {
                            videos.add(0, videosBean);
                        } else {
                            videos.add(videosBean);
                        }
                    }
                } else {
                    // Undoes the increment made before the request; an empty first page leaves
                    // page at 0, but videoCount is then 0, so scrolling requests nothing more.
                    page--;
                    ToastUtils.show("没有更多");
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String errMsg) {
                // Undoes the increment except on page 1, so a failure never takes page below 1.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    /**
     * Requests page index of the works uploaded by staffId, sending the logged-in user as staffID,
     * and merges them into videos the same way as loadLikedVideos.
     */
    private void loadWorks(final int index) {
        Map<String, String> params = new HashMap<>(2);
        params.put("staffID", StaticUser.userId);
        params.put("videoStaffID", staffId);
        params.put("pageNumber", index + "");
        ApiClient.getInstance().postRequest("http://www.api-server.example/ea/dsp/sajax_ea_getPHomepage.jspa", params, new ApiClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Logger2.logError(response);
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response);
                // Here the owner staffid is read once from the top level of the reply and given to
                // every bean of the page.
                String staffid = jsonObject.getString("staffid");
                JSONArray videoArray = jsonObject.getJSONArray("videolist");
                videoCount = videoArray.size();
                if (videoCount > 0) {
                    for (int i = 0; i < videoArray.size(); i++) {
                        com.alibaba.fastjson.JSONObject jsonObject1 = videoArray.getJSONObject(i);
                        String vid = jsonObject1.getString("videoid");
                        String videourl = jsonObject1.getString("videourl");
                        String cover = jsonObject1.getString("coverImgUrl");
                        String praisev = jsonObject1.getString("praisev");
                        String isTop = jsonObject1.getString("istop");
                        VideosBean videosBean = new VideosBean();
                        videosBean.setPraisev(praisev);
                        videosBean.setVideourl(videourl);
                        videosBean.setVideoid(vid);
                        videosBean.setHeadimage(cover);
                        videosBean.setId(isTop);
                        videosBean.setStaffid(staffid);
                        // a duplicate is skipped and the rest of the page is still processed
                        if (videos.contains(videosBean)) {
                            continue;
                        }
                        if ("01".equals(isTop)) {
                            videos.add(0, videosBean);
                        } else {
                            videos.add(videosBean);
                        }
                    }
                } else {
                    page--;
                    ToastUtils.show("没有更多");
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String errMsg) {
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_video_list;
    }

    @Override
    protected void initViews() {
        // Paired with the unregister in onDestroy, so finishVideo can arrive at any time while the
        // fragment lives.
        EventBus.getDefault().register(this);
        // The fragment must be created with an argument Bundle holding 'staffid' and 'type'; a
        // null Bundle makes the next line throw.
        Bundle bundle = getArguments();
        staffId = bundle.getString("staffid");
        listType = bundle.getString("type");
        videos = new ArrayList<>();
        // GridLayoutManager extends LinearLayoutManager, which the cast in the scroll listener
        // relies on.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new WorkAdapter(getActivity(), videos);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Whether the latest onScrolled moved downwards; an idle event at the bottom after an
            // upward scroll or none loads nothing.
            boolean scrolled = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Fires only once scrolling settles with the last item fully visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    if (scrolled) {
                        // the next page is only requested after a page of 21 videos
                        if (videoCount != 21)
                            return;
                        // ++page advances the stored page before the request, and the loader rolls
                        // it back if the reply is empty or fails; '动态' has no loader, so nothing
                        // happens for it.
                        if ("作品".equals(listType)) {
                            loadWorks(++page);
                        } else if ("动态".equals(listType)) {

                        } else if ("喜欢".equals(listType)) {
                            loadLikedVideos(++page);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive for a downward scroll; a zero or upward scroll clears the flag.
                scrolled = dy > 0;
            }
        });
        // Initial load of page 1; for '动态' or an unknown type the grid stays empty.
        if ("作品".equals(listType)) {
            page = 1;
            loadWorks(page);
        } else if ("动态".equals(listType)) {
        } else if ("喜欢".equals(listType)) {
            page = 1;
            loadLikedVideos(page);
        }
        // Runs before any reply arrives, so it shows the still-empty list; the callbacks refresh
        // again when data comes in.
        adapter.notifyDataSetChanged();
        // Edit and delete are offered only when the pressed video's staffid is non-empty and
        // equals the logged-in user; other long presses do nothing.
        adapter.setOnItemLongClickListener((view, position) -> {
            VideosBean v = videos.get(position);
            String staffid = v.getStaffid();
            Logger2.logError(v.toString());
            Logger2.logError(staffid, StaticUser.userId);
            if (!TextUtils.isEmpty(staffid) && staffid.equals(StaticUser.userId)) {
                String[] items = {"修改", "删除"};
                XPopWindow.build(context, view)
                        .bindRecyclerView(recyclerView)
                        .bindLifeCycle(getActivity())
                        .setItems(items)
                        .setDividerVerticalEnable(true)
                        .setDividerHorizontalEnable(false)
                        .setListener((popupWindow, selectValue) -> {
                            String videoid = v.getVideoid();
                            // '修改' loads the video details; the other item, '删除', first asks for
                            // confirmation.
                            if (items[0].equals(selectValue)) {
                                loadVideoDetail(videoid);
                            } else {
                                new CommomDialog(context, R.style.dialog, "确定删除此视频?")
                                        .setListener((dlg, confirm) -> {
                                            if (confirm) {
                                                // The delete request is sent only after the dialog
                                                // is confirmed; cancelling just shows a toast.
                                                deleteVideo(videoid, position);
                                            } else {
                                                ToastUtils.show("取消");
                                            }
                                        }).show();

                            }
                        })
                        .show();
            }
        });
        // Opens PageActivity at the tapped position with the whole list as a Serializable extra
        // (videos is an ArrayList) and from set to 'myList'.
        adapter.setOnItemClickListener((view, position) -> {
            startActivity(new Intent(context, PageActivity.class)
                    .putExtra("position", position)
                    .putExtra("list", (Serializable) videos)
                    .putExtra("from", "myList"));
        });
    }

    /**
     * EventBus handler for String events; only 'finishVideo' does anything, and only for the '作品'
     * and '喜欢' types.
     */
    @Subscribe
    public void finishVideo(String msg) {
        if ("finishVideo".equals(msg)) {
            if ("作品".equals(listType)) {
                // Clearing first means the reloaded page 1 is not dropped by the duplicate check,
                // and the position order starts fresh.
                videos.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                loadWorks(page);
            } else if ("喜欢".equals(listType)) {
                videos.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                loadLikedVideos(page);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in initViews, so EventBus stops delivering to this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
