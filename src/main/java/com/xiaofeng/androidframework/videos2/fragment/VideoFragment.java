/*
 * Shows one short video in a feed, with publisher info, like, follow and share buttons, a
 * bottom-sheet comment list with paged replies, and an optional product panel. initViews reads the
 * "bean" argument into video and binds it, then loadVideoDetail refreshes that same object from
 * the server, sets videoId and staffId, and builds the share button and product sheet. Comments
 * live in one list shared by reference with commentAdapter; loadComments, loadReplies and the like
 * calls change it and then notify the adapter. Sharing the video file runs permission check,
 * startVideoShare, then an OkHttp download whose progress reaches the views only through handler
 * messages. Playback follows the lifecycle, the visibility hint, hidden changes and VideoEvent
 * posts.
 */
package com.xiaofeng.androidframework.videos2.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hjq.toast.ToastUtils;
import com.mob.MobSDK;
import com.ruffian.library.RTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xiaofeng.adapter.ProductSheetAdapter;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.androidframework.videos2.MyVideoListActivity;
import com.xiaofeng.androidframework.videos2.adapter.CommentDialogSingleAdapter;
import com.xiaofeng.androidframework.videos2.bean.CommentBean2;
import com.xiaofeng.androidframework.videos2.bean.CommentReply;
import com.xiaofeng.androidframework.videos2.bean.VideoPaths;
import com.xiaofeng.androidframework.videos2.other.CommentInputDialog;
import com.xiaofeng.androidframework.videos2.other.RecyclerScrollHelper;
import com.xiaofeng.androidframework.videos2.other.VerticalCommentLayout;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.entity.VideosBean;
import com.xiaofeng.tools.VideoEvent;
import com.xiaofeng.utils.CommonUtil;
import com.xiaofeng.utils.DataCleanManager;
import com.xiaofeng.utils.GlideUtils;
import com.xiaofeng.utils.IntentUtils;
import com.xiaofeng.utils.StringUtils;
import com.xiaofeng.utils.WeakHandler;
import com.xiaofeng.widget.EmptyControlVideo;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.http.ApiClient;
import app.log.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class VideoFragment extends BaseLazyFragment implements
        VerticalCommentLayout.CommentActionListener,
        BaseQuickAdapter.RequestLoadMoreListener, EasyPermissions.PermissionCallbacks {

    /**
     * The bound view fields are set by the generated binder and nulled by its unbind; txvVideo is
     * also nulled in onDestroy, which is why the player callbacks below check it for null.
     */
    @BindView(R.id.txv_video)
    EmptyControlVideo txvVideo;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.product_tv_info)
    TextView product_tv_info;
    @BindView(R.id.product_iv_pic)
    ImageView product_iv_pic;
    @BindView(R.id.product_tv_name)
    TextView product_tv_name;
    @BindView(R.id.rtv_show_more)
    RTextView rtv_show_more;
    @BindView(R.id.iv_shopping_cart)
    ImageView iv_shopping_cart;
    @BindView(R.id.cl_product_show)
    ConstraintLayout cl_product_show;
    @BindView(R.id.iv_pack_up)
    ImageView iv_pack_up;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_message)
    TextView mTvMessage;
    @BindView(R.id.cl_title)
    ConstraintLayout mClTitle;
    @BindView(R.id.ll_right_btn)
    LinearLayout mLlRightBtn;
    @BindView(R.id.rtv_dianzan)
    TextView rtv_dianzan;
    @BindView(R.id.rtv_pinglun)
    RTextView rtv_pinglun;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.iv_zan)
    ImageView iv_zan;
    @BindView(R.id.iv_guanzhu)
    ImageView iv_guanzhu;
    @BindView(R.id.rtv_fenxiang)
    RTextView rtv_fenxiang;
    @BindView(R.id.lottie_anim)
    LottieAnimationView animationView;
    @BindView(R.id.pop_video_loading_fl)
    FrameLayout mPopVideoLoadingFl;
    @BindView(R.id.pop_video_percent_tv)
    TextView mPopVideoPercentTv;
    @BindView(R.id.tv_hint)
    TextView mTvHint;

    /**
     * Built once by initCommentSheet and reused; later opens only call show again.
     */
    private BottomSheetDialog commentSheet;
    /**
     * Written by the sheet's onSlide callback with the latest slide offset; nothing shown here
     * reads it.
     */
    private float sheetOffset;
    /**
     * Dismissed and set to null at the start of each openCommentInput call, so a new dialog is
     * built each time with a listener holding that call's item and position.
     */
    private CommentInputDialog commentInput;
    /**
     * How far the comment list was scrolled when the input opened; the input's dismiss callback
     * scrolls back by the negative of it.
     */
    private int scrollTop;
    private RecyclerView commentRecycler;
    private CommentDialogSingleAdapter commentAdapter;
    private RecyclerScrollHelper scrollHelper;
    /**
     * Comes from the "bean" argument and is updated in place by loadVideoDetail; like, share,
     * comment and navigation code all read its fields.
     */
    private VideosBean video;
    /**
     * Compared with "myList" by the avatar click to decide between finishing the activity and
     * opening the publisher's list.
     */
    private String from;
    /**
     * Filled by bindVideo and passed to the player's setUp and the thumbnail load; it stays empty
     * until bindVideo has run.
     */
    private String videoUrl = "";
    /**
     * Set only when loadVideoDetail succeeds, together with staffId; follow and like taps are
     * ignored while either is empty.
     */
    private String videoId;
    private String staffId;
    /**
     * The same list object is given to commentAdapter through setNewData, so clearing or adding
     * here changes what the adapter shows once it is notified.
     */
    private List<CommentBean2> comments = new ArrayList<>();
    /**
     * Receives the messages posted by startVideoShare, downloadVideo and saveVideoFile; the
     * download runs in an OkHttp callback, so these cases are the only place it touches views.
     */
    WeakHandler handler = new WeakHandler(msg -> {

        switch (msg.what) {
            // Download failed: the percent text and loading overlay are reset so the next share
            // attempt starts clean.
            case 0x300:
                mPopVideoPercentTv.setText("0%");
                mPopVideoLoadingFl.setVisibility(View.GONE);
                ToastUtils.show("下载失败");
                break;
            // arg1 carries a whole percent from saveVideoFile; for example 1,000,000 of 4,000,000
            // bytes arrives as 25 and shows "25%".
            case 0x100: {
                int progress = msg.arg1;
                String rrrr = progress + "%";
                mPopVideoPercentTv.setText(rrrr);
                break;

            }
            // File is ready, either just downloaded or already cached. The share is counted on the
            // server, then the system share opens the file at savePath/videoId.mp4, the same name
            // saveVideoFile writes.
            case 0x200: {
                mPopVideoPercentTv.setText("0%");

                mPopVideoLoadingFl.setVisibility(View.GONE);
                String videoId = (String) msg.obj;
                reportShare(videoId);

                File file = new File(VideoPaths.savePath + File.separator + videoId + ".mp4");
                IntentUtils.shareVideo(context, file, video.getTitlename());
                break;

            }

        }
        return false;
    });

    /**
     * Both read and write storage are requested together; hasPermissions passes only when all of
     * them are granted.
     */
    private static final String[] storagePermissions = new String[]
            {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

    /*
   连续请求获取存储权限
   */
    @AfterPermissionGranted(1929)
    private void RequestLocationAndCallPermission() {
        // The @AfterPermissionGranted(1929) annotation lets EasyPermissions call this method again
        // once every permission requested with code 1929 is granted, and that later call takes the
        // first branch and starts the share.
        if (EasyPermissions.hasPermissions(context, storagePermissions)) {
            startVideoShare();
        } else {
            //未获得权限时申请
            EasyPermissions.requestPermissions(this, "需要存储权限以提供分享功能",
                    1929, storagePermissions);
        }
    }

    /**
     * 设置计数字段
     */
    private void setCountText(float count, TextView mTvText) {
        // The float is cut to an int before formatting, so 13.0f is passed as 13; likeVideo does
        // its counting in floats and calls this for display.
        mTvText.setText(StringUtils.numberFilter((int) count));
    }


    /**
     * Current comment page: onLoadMoreRequested adds one, showCommentSheet and addComment reset it
     * to 1, and a failed loadComments rolls it back.
     */
    private int page = 1;

    /**
     * Product page shared by the product sheet's refresh and load-more callbacks; loadProducts
     * reads it for the request and lowers it again when a later page fails.
     */
    int productPage = 1;

    /**
     * Total comment pages from the latest loadComments response; the last page is reached when the
     * requested page equals it.
     */
    private int pageCount;

    /**
     * 获取回复
     */
    private void loadReplies(CommentBean2 item, int position) {
        // The page to fetch is stored on the comment itself. Page 1 clears the current replies so
        // the response replaces them, while later pages append. The list is read from comments at
        // position and written back through item; callers pass that same entry.
        CommentBean2 commentBean2 = comments.get(position);
        int replyPage = commentBean2.getReplyPage();
        List<CommentReply> replies = commentBean2.getReplies();
        //当前页数是1说明是第一次加载回复，先清空
        if (replyPage == 1) {
            replies.clear();
        }
        Map<String, String> map = new HashMap<>(5);
        map.put("videoID", item.getVideoId());
        map.put("staffID", StaticUser.userId);
        map.put("videoStaffID", item.getVideoStaffId());
        map.put("pcID", item.getPcId());
        map.put("pageNumber", replyPage + "");

        ApiClient.getInstance().postRequest("http://www.video-portal.example/ea/dsp/sajax_ea_searchReplyPL.jspa", map, new ApiClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                //回复数据
                JSONObject parse = JSON.parseObject(response);
                // The response's pagecount is what gets stored into replyCount further down.
                int pagecount = parse.getInteger("pagecount");
                JSONArray replylist = parse.getJSONArray("replylist");

                // Each reply gets type 0 when it has no target user id, meaning it answers the
                // comment, and type 1 when it answers another reply.
                for (int j = 0; j < replylist.size(); j++) {
                    CommentReply reply = new CommentReply();
                    JSONObject commentSon = replylist.getJSONObject(j);
                    /*
                     * staffid	        用户id
                     * staffname	    用户名
                     * tostaffid	    被回复用户id
                     * tostaffname	    被回复用户名
                     * headimage	    用户头像链接
                     * commentdate	    评论时间
                     * content	        回复内容
                     * pcid	        回复对应id
                     * praise	        回复点赞数
                     * cudz            用于判断用户是否点赞
                     * zzdz            用于判断主播是否点赞
                     * */
                    String staffid = commentSon.getString("staffid");
                    String staffname = commentSon.getString("staffname");
                    String tostaffname = commentSon.getString("tostaffname");
                    String tostaffid = commentSon.getString("tostaffid");
                    if (TextUtils.isEmpty(tostaffid) || TextUtils.isEmpty(tostaffid)) {
                        //如果当前回复的回复为空，类型是回复评论
                        reply.setReplyType(0);
                    } else {
                        //如果当前回复的回复不为空，类型是回复回复
                        reply.setReplyType(1);
                    }
                    String headimage = commentSon.getString("headimage");
                    String commentdate = commentSon.getString("commentdate");
                    String content = commentSon.getString("content");
                    String pcid = commentSon.getString("pcid");
                    Integer cudz = commentSon.getInteger("cudz");
                    Integer praise = commentSon.getInteger("praise");
                    Integer zzdz = commentSon.getInteger("zzdz");

                    reply.setStaffId(staffid);
                    reply.setStaffName(staffname);
                    reply.setToStaffName(tostaffname);
                    reply.setToStaffId(tostaffid);

                    //回复回复  需要把id和名字对应 用户id-对用户名，被回复用户id-对被回复用户名
                    reply.setToUserName(tostaffname);
                    reply.setToUserId(tostaffid);

                    reply.setHeadImage(headimage);
                    reply.setDate(commentdate);
                    reply.setContent(content);
                    reply.setPcId(pcid);
                    reply.setPraise(praise);
                    reply.setLikeState(cudz);
                    reply.setZzdz(zzdz);
                    replies.add(reply);
                }
                // The same list object is set back, so redrawing only this row is enough to show
                // the new replies.
                item.setReplies(replies);
                item.setReplyCount(pagecount);
                if (commentAdapter != null) {
                    commentAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onFail(String errMsg) {
                //请求失败，回退页码
                if (replyPage > 1) {
                    item.setReplyPage(replyPage - 1);
                } else {
                    item.setReplyPage(1);
                }
            }
        });
    }


    /**
     * 初始化商品展示
     */
    private void showProductSheet(VideosBean video) {
        //商品展示的对话框
        final BottomSheetDialog dialog;//创建Dialog
        // The product list, adapter and dialog are new on each call and are shared only by the
        // listeners built here. The show-more and inline panel listeners on the fragment's views
        // are replaced each time, and this method runs whenever loadVideoDetail succeeds with a
        // product id.
        List<VideosBean> products = new ArrayList<>();//商品详情展示列表
        final ProductSheetAdapter productSheetAdapter = new ProductSheetAdapter(getContext(), products);
        View productView = View.inflate(getContext(), R.layout.dialog_product_bottomsheet, null);

        //dialog展示的商品列表的关闭和刷新
        ImageView productSheetClosed = productView.findViewById(R.id.dialog_bottomsheet_iv_close);
        SwipeRecyclerView productSheetList = productView.findViewById(R.id.dialog_bottomsheet_rv_lists);
        final SmartRefreshLayout smartRefreshLayout = productView.findViewById(R.id.srl_refresh);

        // Pull-to-refresh restarts at page 1; load-more raises productPage before loading, and
        // loadProducts lowers it again when that page fails.
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                productPage++;
                loadProducts(video, products, productSheetAdapter, smartRefreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新时从第一页开始
                productPage = 1;
                // The old items are cleared before the reload because loadProducts only appends.
                if (products.size() > 0) {
                    products.clear();
                    productSheetAdapter.notifyDataSetChanged();
                }
                loadProducts(video, products, productSheetAdapter, smartRefreshLayout);
            }
        });

        productSheetList.setHasFixedSize(true);
        productSheetList.setLayoutManager(new LinearLayoutManager(getContext()));
        productSheetList.setItemAnimator(new DefaultItemAnimator());

        dialog = new BottomSheetDialog(context, R.style.dialog);
        dialog.setContentView(productView);
        dialog.setCanceledOnTouchOutside(true);// 外部点击取消
        //传入屏幕高度
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) productView.getParent());
        behavior.setPeekHeight(getScreenHeight());
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // 隐藏时关闭对话框
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dialog.dismiss();
                }
                // The remaining branches only log the new state.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    Logger2.logError("newState->STATE_DRAGGING->" + newState);

                } else if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    Logger2.logError("newState->STATE_SETTLING->" + newState);

                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    Logger2.logError("newState->STATE_EXPANDED->" + newState);

                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    Logger2.logError("newState->STATE_COLLAPSED->" + newState);

                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    Logger2.logError("newState->STATE_HIDDEN->" + newState);

                } else if (newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    Logger2.logError("newState->STATE_HALF_EXPANDED->" + newState);

                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }

        });
        //bottomsheet中的关闭按钮
        productSheetClosed.setOnClickListener(v -> dialog.dismiss());
        // Opening the full list switches the inline panel to the collapsed cart icon. The adapter
        // is set again on each open, then told to redraw.
        rtv_show_more.setOnClickListener(v -> {
            dialog.show();
            productSheetList.setVisibility(View.VISIBLE);
            productSheetList.setAdapter(productSheetAdapter);
            productSheetAdapter.notifyDataSetChanged();
            //展示时让详情cl消失，购物车展示出来
            cl_product_show.setVisibility(View.GONE);
            iv_shopping_cart.setVisibility(View.VISIBLE);
            iv_pack_up.setVisibility(View.GONE);
        });

        //商品展示的cl点击事件
        cl_product_show.setOnClickListener(v -> {
            if (products.size() <= 0) return;
            VideosBean videosBean = products.get(0);
            CommonUtil.toCommonWebActivity(getContext(), videosBean.getpName(), "2", "1",
                    "http://www.video-portal.example/ea/wfjshop/ea_doodsDetail.jspa" +
                            "?ppid=" + videosBean.getPid()
                            + "&goodsid=" + videosBean.getpGoodsid()
                            + "&companyId=" + videosBean.getpCompanyId()
                            + "&ccompanyId=" + videosBean.getpCcompanyId()
                            + "&pricetype=" + videosBean.getPricetype(), 0);
        });

        //惯性滑动时发送取消事件，避免误触条目点击
        productSheetList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // While the list is flinging (SETTLING), each onScrolled call pushes a 20 ms timer
            // forward. Once no scroll has come for 20 ms, a made-up ACTION_CANCEL is sent to the
            // list so a touch that stops the fling does not count as an item click. The state goes
            // back to -1 so the next scroll starts fresh.
            int scrollState = -1;
            Handler handler = new Handler();
            Runnable resetTouch = () -> {
                scrollState = -1;

                //发送一个取消事件
                productSheetList.dispatchTouchEvent(MotionEvent.obtain(
                        SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0));
            };

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Removing first keeps at most one cancel pending, so it fires only after the
                // scrolling stops.
                handler.removeCallbacks(resetTouch);

                if (scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                    //延迟20ms发送取消事件
                    handler.postDelayed(resetTouch, 20);
                }
            }
        });
        //加载第一页商品
        productPage = 1;
        loadProducts(video, products, productSheetAdapter, smartRefreshLayout);

        //点击商品条目进入商品详情网页
        productSheetList.setOnItemClickListener((itemView, position) -> {
            VideosBean videosBean = products.get(position);
            CommonUtil.toCommonWebActivity(getContext(), videosBean.getpName(), "2", "1",
                    "http://www.video-portal.example/ea/wfjshop/ea_doodsDetail.jspa" +
                            "?ppid=" + videosBean.getPid()
                            + "&goodsid=" + videosBean.getpGoodsid()
                            + "&companyId=" + videosBean.getpCompanyId()
                            + "&ccompanyId=" + videosBean.getpCcompanyId()
                            + "&pricetype=" + videosBean.getPricetype(), 0);
        });
    }

    /**
     * 加载商品
     */
    private void loadProducts(VideosBean video, List<VideosBean> products,
                              ProductSheetAdapter productSheetAdapter, SmartRefreshLayout smartRefreshLayout) {
        // The page comes from productPage, which the sheet's callbacks set before calling.
        Map<String, String> map = new HashMap<>();
        map.put("pageNumber", productPage + "");
        map.put("videoID", video.getVideoid());
        map.put("pvedio.ppid", video.getPid());
        ApiClient.getInstance().postRequest("http://www.video-portal.example/ea/dsp/sajax_ea_getdspProductsList.jspa", map, new ApiClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                JSONObject parse = JSON.parseObject(response);
                /**
                 * prolist	          产品列表
                 * companyId	      所属用户id
                 * ccompanyId	      所归属的公司id
                 * ppid	              产品对应id
                 * image	          产品图标连接
                 * goodsname	      产品名字
                 * goodsid	          商品id
                 * price	          产品价格
                 * pricetype	      产品价格类型
                 * pageCount	      总页数
                 */

                JSONArray prolist = parse.getJSONArray("prolist");
                int pageCount = parse.getIntValue("pageCount");

                // Load-more stays on until the page just loaded equals pageCount; with pageCount
                // 3, pages 1 and 2 keep it on and page 3 turns it off. A missing pageCount reads
                // as 0 with getIntValue, so load-more then stays on.
                smartRefreshLayout.setEnableLoadMore(productPage != pageCount);
                // The page number tells which gesture started this request, refresh for page 1 and
                // load-more after it, so the matching indicator is stopped.
                if (productPage == 1) {
                    smartRefreshLayout.finishRefresh();
                } else {
                    smartRefreshLayout.finishLoadMore();

                }
                // An empty or missing list adds nothing and leaves the panel as it is.
                if (prolist != null && prolist.size() > 0) {
                    for (int i = 0; i < prolist.size(); i++) {
                        JSONObject temp = prolist.getJSONObject(i);
                        VideosBean videosBean = new VideosBean();

                        String goodsname = temp.getString("goodsname");
                        String price = temp.getString("price");
                        String image = temp.getString("image");
                        String ccompanyId = temp.getString("ccompanyId");
                        String companyId = temp.getString("companyId");
                        String goodsid = temp.getString("goodsid");
                        String ppid = temp.getString("ppid");
                        String pricetype = temp.getString("pricetype");
                        videosBean.setpName(goodsname);
                        // Price is shown with a yuan sign, and the relative image path is put
                        // under the site root for loading.
                        videosBean.setpInfo("¥" + price);
                        videosBean.setpImg("http://www.video-portal.example/" + image);
                        videosBean.setpCcompanyId(ccompanyId);
                        videosBean.setpCompanyId(companyId);
                        videosBean.setpGoodsid(goodsid);
                        videosBean.setPid(ppid);
                        videosBean.setPricetype(pricetype);
                        //请求下来的数据都塞进数据源中，
                        products.add(videosBean);
                    }
                    //数据加载完来操作刷新适配器
                    if (productSheetAdapter != null) productSheetAdapter.notifyDataSetChanged();
                    // The list is passed on so the inline panel can choose its state from the item
                    // count.
                    updateProductPanel(products);
                }
            }

            @Override
            public void onFail(String errMsg) {
                // A failed page 1 only marks the refresh failed. A later page lowers productPage
                // again so the next load-more asks for the same page.
                if (productPage == 1) {
                    smartRefreshLayout.finishRefresh(false);
                } else {
                    productPage--;
                    smartRefreshLayout.finishLoadMore(false);
                }
            }
        });
    }


    /**
     * 评论点赞
     */
    private void likeComment(String staffId, CommentBean2 item, int position) {
        // Any non-empty response toggles the like locally; the body is parsed but its content is
        // not checked. For example, state 0 with count 5 becomes state 1 with count 6, and a
        // second tap goes back to 0 and 5.
        Map<String, String> map = new HashMap<>(2);
        map.put("staffID", staffId);
        map.put("pcID", item.getPcId());
        ApiClient.getInstance().postRequest("http://www.video-portal.example/ea/dsp/sajax_ea_addPlZan.jspa", map, new ApiClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    JSON.parseObject(response);
                    // The count change reads the old like state, so it must come before the state
                    // flip on the next line.
                    item.setPraiseCount(item.getPraiseCount() + (item.getLikeState() == 0 ? 1 : -1));
                    item.setLikeState(item.getLikeState() == 0 ? 1 : 0);
                    comments.set(position, item);
                    // This dereferences commentAdapter, which onDestroy sets to null.
                    commentAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onFail(String errMsg) {

            }
        });
    }


    /**
     * 回复点赞
     */
    private void likeReply(String staffId, CommentReply item, int position, int replyIndex) {
        // Same toggle as likeComment, but keyed on a like state of 1 and applied to one reply
        // inside the comment at position, at replyIndex.
        Map<String, String> map = new HashMap<>(2);
        map.put("staffID", staffId);
        map.put("pcID", item.getPcId());
        ApiClient.getInstance().postRequest("http://www.video-portal.example/ea/dsp/sajax_ea_addPlZan.jspa", map, new ApiClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    JSON.parseObject(response);
                    // The count is changed before the state flip because it reads the old state;
                    // for example state 1 with count 4 becomes state 0 with count 3.
                    item.setPraise(item.getPraise() + (item.getLikeState() == 1 ? -1 : 1));
                    item.setLikeState(item.getLikeState() == 1 ? 0 : 1);

                    comments.get(position).getReplies().set(replyIndex, item);
                    commentAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onFail(String errMsg) {

            }
        });

    }


    /**
     * A new OkHttpClient is built for each download and the request asks the server to close the
     * connection. enqueue runs the callbacks off the main thread, so results reach the views only
     * through handler messages. A non-success status closes the response and reports failure,
     * while success streams the body to disk in saveVideoFile on that same thread.
     */
    private void downloadVideo(String url, final String videoId) {
        final long startTime = System.currentTimeMillis();


        OkHttpClient httpClient = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        Request request = null;
        builder.url(url);
        builder.addHeader("Connection", "close");    // 不使用长连接
        request = builder.build();

        httpClient
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Logger2.logError(e.getMessage());
                        handler.sendEmptyMessage(0x300);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        if (!response.isSuccessful()) {
                            response.close();
                            handler.sendEmptyMessage(0x300);
                            return;
                        }
                        saveVideoFile(response, startTime, videoId);
                    }
                });
    }


    /**
     * 评论数据
     */
    private void loadComments(String videoId, String staffId, String videoStaffId, int page) {

        // Page 1 empties the shared list at once, before the request returns, so the adapter shows
        // an empty list until the response arrives.
        if (page == 1) {
            comments.clear();
        }
        Map<String, String> map = new HashMap<>(4);
        map.put("videoID", videoId);
        map.put("staffID", staffId);
        map.put("videoStaffID", videoStaffId);
        map.put("pageNumber", page + "");

        ApiClient.getInstance().postRequest("http://www.video-portal.example/ea/dsp/sajax_ea_searchPL.jspa", map, new ApiClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                //评论数据
                JSONObject parse = JSON.parseObject(response);
                // Stored on the fragment so the end-of-list check below can compare the requested
                // page with it.
                pageCount = parse.getInteger("pagecount");
                Logger2.logError(pageCount + "");
                JSONArray pllist = parse.getJSONArray("pllist");
                for (int i = 0; i < pllist.size(); i++) {
                    JSONObject temp = pllist.getJSONObject(i);
                    CommentBean2 item = new CommentBean2();
                    /*
                     * staffid	            发布用户id
                     * staffname	        发布用户名
                     * headimage	        发布用户头像
                     * commentdate	        评论日期
                     * content	            评论内容
                     * pcid	                评论对应id
                     * rfs	                回复条数
                     * praise	            评论点赞数
                     * cudz	                判断用户是否点赞
                     * zzdz	                判断主播是否点赞
                     * */
                    String staffid = temp.getString("staffid");
                    String staffname = temp.getString("staffname");
                    String headimage = temp.getString("headimage");
                    String dateCommit = temp.getString("commentdate");
                    String content = temp.getString("content");
                    String pcid = temp.getString("pcid");
                    Integer zzdz = temp.getInteger("zzdz");
                    Integer cudz = temp.getInteger("cudz");
                    Integer rfs = temp.getInteger("rfs");
                    Integer praise = temp.getInteger("praise");
                    item.setStaffId(staffid);
                    item.setStaffName(staffname);
                    item.setHeadImage(headimage);
                    item.setDate(dateCommit);
                    item.setContent(content);
                    item.setPcId(pcid);
                    item.setPraiseCount(praise);
                    item.setLikeState(cudz);
                    item.setZzdz(zzdz);
                    //没有回复条数时记为0
                    item.setRfs(temp.containsKey("rfs") && !TextUtils.isEmpty(temp.getString("rfs")) ? rfs : 0);
                    item.setVideoId(videoId);
                    item.setCurrentStaffId(staffId);
                    item.setVideoStaffId(videoStaffId);
                    // i starts at 0 on every page, so position is the index inside this page only;
                    // the first comment of page 2 also gets 0.
                    item.setPosition(i);
                    // Each comment starts with its own empty reply list and reply page 1, ready
                    // for loadReplies.
                    item.setReplies(new ArrayList<>());
                    item.setReplyPage(1);
                    comments.add(item);
                }
                // loadMoreComplete is called only for pages after the first, since page 1 is
                // loaded when the sheet opens and not through load-more.
                if (commentAdapter != null) {
                    commentAdapter.notifyDataSetChanged();
                    if (page > 1) {
                        commentAdapter.loadMoreComplete();
                    }
                }
                // When the requested page equals pageCount, load-more ends; with pageCount 1 that
                // already happens after page 1.
                if (page == pageCount && commentAdapter != null) {
                    commentAdapter.loadMoreEnd(false);
                }
            }

            @Override
            public void onFail(String errMsg) {

                // The field page, raised by onLoadMoreRequested, is rolled back here, while the
                // page parameter decides whether load-more is told it failed.
                if (VideoFragment.this.page > 1) {
                    VideoFragment.this.page--;
                }
                if (page > 1 && commentAdapter != null) {
                    commentAdapter.loadMoreFail();
                }
            }
        });

    }

    /**
     * 回复
     */
    private void postReply(String videoId, String staffId, String content, String tostaffID, CommentReply item, int position) {
        // The reply is sent with the parent comment's pcID, so the server attaches it under that
        // comment; tostaffID is the user being answered.
        CommentBean2 itemView = comments.get(position);
        Map<String, String> map = new HashMap<>(5);
        map.put("videoID", videoId);
        map.put("staffID", staffId);
        map.put("content", content);
        map.put("tostaffID", tostaffID);
        map.put("pcID", itemView.getPcId());
        ApiClient.getInstance().postRequest("http://www.video-portal.example/ea/dsp/sajax_ea_addPL.jspa", map, new ApiClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                JSONObject result = JSON.parseObject(response);
                String resultFlag = result.getString("result");
                String status = "0";
                // A result of "0" counts as success. The comment's replies are then reloaded from
                // page 1, which replaces the list and brings in the new reply.
                if (status.equals(resultFlag)) {
                    //回复成功后重新加载该评论的回复
                    CommentBean2 item = comments.get(position);
                    item.setReplyPage(1);
                    loadReplies(item, position);
                }
            }

            @Override
            public void onFail(String errMsg) {

            }
        });


    }

    /**
     * Runs on the OkHttp callback thread. The save folder is created if missing, any old copy is
     * deleted, and the body is streamed in 2048-byte chunks. Progress is posted as handler
     * messages, followed by either a done or a failure message. When the body is null, it returns
     * without posting any message.
     */
    private void saveVideoFile(Response response, long start, String videoId) {

        byte[] buf = new byte[2048];
        int len = 0;
        InputStream is = null;
        FileOutputStream fos = null;
        Logger2.logError(String.valueOf(start), videoId);
        String savePath = VideoPaths.savePath;
        File videoFolder = new File(savePath);
        if (!videoFolder.exists()) {
            boolean mkdirs = videoFolder.mkdirs();
            Logger2.logError(mkdirs + "");
        }
        Logger2.logError(videoFolder.getAbsolutePath());
        try {

            ResponseBody body = response.body();
            if (body == null) {
                Logger2.logError("下载完成，用时：" + (System.currentTimeMillis() - start));
                return;
            }
            //把返回值变成流。以流形式读取出来。读取文件的话就要建立输入流和输出流。输入是从服务器上的视频文件当中读取，输出是把文件写到本地当中
            is = body.byteStream();   //获得流
            // contentLength is the total the percent below is divided by.
            long total = body.contentLength(); //获得文件总大小

            //下载文件存储名称
            File file = new File(videoFolder, videoId + ".mp4");
            Logger2.logError(file.getAbsolutePath());
            if (file.exists()) {
                file.delete();
            }
            //输出，把文件写到本地当中来
            fos = new FileOutputStream(file);
            //currentLength用来记录已下载长度
            long currentLength = 0;
            int prevProgress = -1;   //上一次下载百分比

            while ((len = is.read(buf)) != -1) {
                //读到-1时结束
                fos.write(buf, 0, len); //不断的写len数据，从0开始
                currentLength += len;
                // Percent of bytes written so far; for example 1,000,000 of 4,000,000 bytes gives
                // 25.
                int progress = (int) (currentLength * 1.0f / total * 100);
                // A message goes out only when the whole percent changes, so the UI gets at most
                // one message per percent instead of one per 2048-byte chunk.
                if (prevProgress != progress) {
                    // 更新进度
                    prevProgress = progress;

                    Message msg = new Message();
                    msg.what = 0x100;
                    msg.arg1 = progress;
                    handler.sendMessage(msg);
                }
            }
            // The output is flushed before the done message so the share step reads the complete
            // file.
            fos.flush();

            // The done message carries only the video id; the handler rebuilds the same path from
            // it.
            Message msg = new Message();
            msg.what = 0x200;
            msg.obj = videoId;
            handler.sendMessage(msg);

            long l = System.currentTimeMillis() - start;
            Logger2.logError("下载完成，用时：" + l);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logError(e.getMessage());
            handler.sendEmptyMessage(0x300);
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output close.
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                Logger2.logError("11" + e.getMessage());
            }

            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                Logger2.logError("22" + e.getMessage());
            }


        }
    }


    /**
     * 提交评论
     */
    private void submitComment(boolean isRebackReply, @Nullable Object item, int position, String content) {
        // A reply to a reply needs a position of 0 or more and isRebackReply; it is posted under
        // the comment at that position and addressed to the reply's author. Every other case adds
        // a comment, using the pcID of the given comment item, or an empty pcID when item is null,
        // as when the bottom bar opens the input with null and -1.
        if (position >= 0) {
            if (isRebackReply) {
                //回复:向当前回复的用户发送回复
                CommentReply reply = (CommentReply) item;
                postReply(video.getVideoid(), StaticUser.userId, content, reply.getStaffId(), reply, position);
            } else {
                //评论:pcID传哪个评论下的id
                String pcId = item != null ? ((CommentBean2) item).getPcId() : "";
                addComment(video.getVideoid(), StaticUser.userId, content, video.getStaffid(), pcId);
            }
        } else {
            String pcId = item != null ? ((CommentBean2) item).getPcId() : "";
            addComment(video.getVideoid(), StaticUser.userId, content, video.getStaffid(), pcId);
        }
    }

    /**
     * 提交评论
     */
    private void addComment(String videoId, String staffId, String content, String toStaffID, String pcId) {
        // On a result of "0" the comment list restarts at page 1 and is reloaded, so the new
        // comment shows once the reload returns.
        Map<String, String> map = new HashMap<>(5);
        map.put("videoID", videoId);
        map.put("staffID", staffId);
        map.put("content", content);
        map.put("pcID", pcId);
        ApiClient.getInstance().postRequest("http://www.video-portal.example/ea/dsp/sajax_ea_addPL.jspa", map, new ApiClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                JSONObject result = JSON.parseObject(response);
                String resultFlag = result.getString("result");
                //提交成功后重置并重新加载评论
                String status = "0";
                if (status.equals(resultFlag)) {
                    page = 1;
                    comments.clear();
                    loadComments(videoId, staffId, video.getStaffid(), page);
                }
            }

            @Override
            public void onFail(String errMsg) {

            }
        });


    }

    /**
     * A null bean is ignored. Counts are shown as the raw strings from the server, and the product
     * image and avatar paths are relative, so they are put under the site root. An iscare of "1"
     * hides the follow button, and an ispraise of "1" shows the liked icon.
     */
    private void bindVideo(VideosBean videosBean) {

        if (videosBean == null) {
            return;
        }
        Logger2.logError(videosBean.toString());
        // videoUrl is updated here, so the player and thumbnail must be set up after this call to
        // get the address.
        videoUrl = videosBean.getVideourl();

        mTvName.setText(videosBean.getStaffname());
        mTvTime.setText(videosBean.getDate());
        mTvMessage.setText(videosBean.getTitlename());
        rtv_dianzan.setText(videosBean.getPraisev());
        rtv_pinglun.setText(videosBean.getPlcountv());
        rtv_fenxiang.setText(videosBean.getSharev());

        product_tv_name.setText(videosBean.getpName());
        product_tv_info.setText(videosBean.getpInfo());
        GlideUtils.setHaveCaCheGlide(getContext(), "http://www.video-portal.example/" + videosBean.getpImg(), product_iv_pic);
        GlideUtils.setChatHead(getContext(), "http://www.video-portal.example/" + videosBean.getHeadimage(), iv_avatar);
        iv_guanzhu.setVisibility("1".equals(videosBean.getIscare()) ? View.INVISIBLE : View.VISIBLE);
        iv_zan.setImageResource("1".equals(videosBean.getIspraise()) ? R.drawable.ic_dz : R.drawable.ic_nodz);
    }

    /**
     * Counts one share on the server; both outcomes are ignored.
     */
    private void reportShare(String videoId) {
        Map<String, String> map = new HashMap<>(1);
        map.put("videoID", videoId);
        ApiClient.getInstance().postRequest("http://www.video-portal.example/ea/dsp/sajax_ea_addShare.jspa", map, new ApiClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFail(String errMsg) {

            }
        });
    }

    //关注用户
    private void followUser(String staffID) {

        // Sends the current user and the publisher to follow. The button is hidden only when the
        // response contains "1"; any other reply leaves it visible, and a network failure shows a
        // toast.
        Map<String, String> map = new HashMap<>(2);
        map.put("staffID", StaticUser.userId);
        map.put("videoStaffID", staffID);
        Logger2.logError("staffID-->", StaticUser.userId, "videoStaffID-->", staffID);
        ApiClient.getInstance().postRequest("http://www.video-portal.example/ea/dsp/sajax_ea_careUser.jspa", map, new ApiClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // This tests whether the character 1 appears anywhere in the response text, not
                // whether the body equals "1".
                if (response.contains("1")) {
                    iv_guanzhu.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFail(String errMsg) {
                ToastUtils.show("操作失败");
            }
        });


    }


    /**
     * A response containing "1" means the video is now liked: the animation plays and the count
     * goes up by one, for example "12" becomes 13. Any other response means unliked: the animation
     * is hidden and the count goes down only if the local state was liked. An empty praisev skips
     * the count and the ispraise update.
     */
    private void likeVideo(String videoId) {
        Map<String, String> map = new HashMap<>(2);
        map.put("videoID", videoId);
        map.put("staffID", StaticUser.userId);
        ApiClient.getInstance().postRequest("http://www.video-portal.example/ea/dsp/sajax_ea_addZan.jspa", map, new ApiClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                String praisev = video.getPraisev();
                if (response.contains("1")) {
                    float mCount = 0f;
                    //点赞
                    animationView.setVisibility(View.VISIBLE);
                    animationView.playAnimation();
                    iv_zan.setImageResource(R.drawable.ic_dz);

                    if (!TextUtils.isEmpty(praisev)) {
                        mCount = Float.parseFloat(praisev);
                        mCount++;
                        setCountText(mCount, rtv_dianzan);
                        video.setPraisev((int) mCount + "");
                        video.setIspraise("1");
                    }
                } else {
                    //取消点赞
                    animationView.setVisibility(View.INVISIBLE);
                    if (!TextUtils.isEmpty(praisev)) {
                        float mCount = Float.parseFloat(praisev);
                        // Lowering only when the local state says liked keeps the count from
                        // dropping twice for a video that was already unliked.
                        if ("1".equals(video.getIspraise())) {
                            mCount--;
                        }
                        setCountText(mCount, rtv_dianzan);
                        video.setPraisev((int) mCount + "");
                        video.setIspraise("0");
                    }
                    iv_zan.setImageResource(R.drawable.ic_nodz);
                }
                Logger2.logError(video.toString());
            }

            @Override
            public void onFail(String errMsg) {
                ToastUtils.show("操作失败");
            }
        });
    }

    /**
     * Called from initViews and each time the fragment becomes visible. It refreshes the shared
     * video object, sets videoId and staffId, and rebinds the views. It also records a view and
     * builds the product sheet again when a product id is present, so those steps repeat each time
     * the fragment is shown.
     */
    private void loadVideoDetail(String videoId) {

        Map<String, String> map = new HashMap<>(2);
        map.put("staffID", StaticUser.userId);
        map.put("videoID", videoId);
        ApiClient.getInstance().postRequest("http://www.video-portal.example/ea/dsp/sajax_ea_getVideoDetail.jspa", map, new ApiClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Logger2.logError(response);
                JSONObject result = JSON.parseObject(response);
                /**
                 * videoid	    视频id
                 * staffid	    发布人id
                 * videourl	    视频地址链接
                 * date	        视频发布时间
                 * praisev	    视频点赞
                 * plcountv	    视频评论数
                 * sharev	    视频分享数
                 * iscare	    判断用户是否关注该发布人
                 * ispraise	    判断用户是否点赞该视频
                 * headimage	用户头像连接
                 * titlename	视频标题 / 名称
                 * staffname	发布人名字
                 * ppid	        产品id
                 * image	    产品图片
                 * goodsname	商品名字
                 * coverImgUrl	海报
                 * */
                String videoid = result.getString("videoid");
                // Setting this field, together with staffId below, is what allows follow and like
                // taps to go through.
                VideoFragment.this.videoId = videoid;
                String videourl = result.getString("videourl");
                String titlename = result.getString("titlename");
                String staffid = result.getString("staffid");
                staffId = staffid;
                String staffname = result.getString("staffname");
                String headimage = result.getString("headimage");
                String date = result.getString("date");
                String praisev = result.getString("praisev");
                String plcountv = result.getString("plcountv");
                String sharev = result.getString("sharev");
                String ispraise = result.getString("ispraise");
                String iscare = result.getString("iscare");
                String ppid = result.getString("ppid");
                String image = result.getString("image");
                String goodsname = result.getString("goodsname");
                String coverImgUrl = result.getString("coverImgUrl");
                video.setPid(ppid);
                video.setpImg(image);
                video.setpName(goodsname);
                video.setVideoid(videoid);
                video.setDate(date);
                video.setHeadimage(headimage);
                video.setIscare(iscare);
                video.setIspraise(ispraise);
                video.setVideourl(videourl);
                video.setTitlename(titlename);
                video.setStaffid(staffid);
                video.setStaffname(staffname);
                video.setPlcountv(plcountv);
                video.setPraisev(praisev);
                video.setSharev(sharev);
                video.setCoverImgUrl(coverImgUrl);
                // bindVideo refreshes videoUrl as well; the player picks it up the next time
                // setUserVisibleHint calls setUp.
                bindVideo(video);
                //记录观看数
                recordView(videoId);
                //存在商品
                if (!TextUtils.isEmpty(ppid)) {
                    // An empty ppid means no product, so no sheet is built and the inline panel
                    // stays as laid out.
                    showProductSheet(video);
                }

                //分享
                rtv_fenxiang.setOnClickListener(view -> {
                    String url = "http://www.video-portal.example/ea/dsp/ea_getShareVideo.jspa" + "?videoStaffID=" + video.getStaffid()
                            + "&videoID=" + video.getVideoid();
                    showShare(video.getTitlename(),
                            video.getStaffname() + "的分享视频",
                            url,
                            video.getCoverImgUrl(),
                            video.getVideoid());
                });

            }

            @Override
            public void onFail(String errMsg) {

            }
        });

    }

    /**
     * Counts one view on the server; both outcomes are ignored.
     */
    private void recordView(String videoId) {
        Map<String, String> map = new HashMap<>(2);
        map.put("videoID", videoId);
        map.put("staffID", StaticUser.userId);
        ApiClient.getInstance().postRequest("http://www.video-portal.example/ea/dsp/sajax_ea_addReadNum.jspa", map, new ApiClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFail(String errMsg) {

            }
        });
    }

    /**
     * 关闭输入框
     */
    private void dismissCommentInput() {
        // Both dismiss and cancel run and the reference is dropped, so openCommentInput always
        // builds a new dialog holding the current item and position.
        if (commentInput != null) {
            if (commentInput.isShowing()) {
                commentInput.dismiss();
            }
            commentInput.cancel();
            commentInput = null;
        }
    }

    /**
     * Shows the loading overlay first, since either path ends in a handler message that hides it.
     * DataCleanManager.deleteOtherDir is called with the save folder and this video's file name
     * before the cache check. If the file is already on disk, the done message is posted at once
     * and nothing is downloaded.
     */
    private void startVideoShare() {
        mPopVideoLoadingFl.setVisibility(View.VISIBLE);
        mTvHint.setText("正在下载视频...");
        String url = video.getVideourl();
        String videoId = video.getVideoid();
        File file = new File(VideoPaths.savePath, videoId + ".mp4");
        DataCleanManager.deleteOtherDir(new File(VideoPaths.savePath), videoId + ".mp4");

        if (file.exists()) {
            Message msg = new Message();
            msg.what = 0x200;
            msg.obj = videoId;
            handler.sendMessage(msg);
        } else {
            downloadVideo(url, videoId);
        }
    }

    // 获取屏幕高度
    private int getScreenHeight() {
        // Height in pixels, used as the peek height so both bottom sheets open at full height.
        return getResources().getDisplayMetrics().heightPixels;
    }

    // 绑定评论列表的点击事件与滚动辅助
    private void bindAdapterListeners() {
        // A tap on the like area likes the comment. A tap on the row group opens the input to
        // answer it, passing the row (the tapped view's parent) so the list can scroll it into
        // place. A null item is ignored.
        commentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            final CommentBean2 item = commentAdapter.getData().get(position);
            if (item == null) return;
            if (view.getId() == R.id.ll_like) {
                //评论点赞事件
                likeComment(StaticUser.userId, comments.get(position), position);
            } else if (view.getId() == R.id.rl_group) {
                //回复评论事件
                openCommentInput((View) view.getParent(), false, comments.get(position), position);
            }
        });
        //滚动控制
        if (scrollHelper != null) {
            scrollHelper.attach(commentRecycler);
        }
    }

    /**
     * 显示评论输入框
     */
    private void showInputDialog() {

        // commentInput must already exist; openCommentInput creates it right before calling this.
        commentInput.show();
    }

    /**
     * 底部弹窗评论
     */
    private void initCommentSheet() {
        // After the first build, a later call only shows the existing sheet again.
        if (commentSheet != null) {
            commentSheet.show();
            return;
        }
        View view = View.inflate(context, R.layout.dialog_bottomsheet, null);
        ImageView commentClosed = view.findViewById(R.id.dialog_bottomsheet_iv_close);
        commentRecycler = view.findViewById(R.id.dialog_bottomsheet_rv_lists);
        RelativeLayout commentLayout = view.findViewById(R.id.rl_comment);
        commentClosed.setOnClickListener(v -> commentSheet.dismiss());
        commentLayout.setOnClickListener(v -> openCommentInput(null, false, null, -1));
        // The row's expand callback reloads that comment's replies starting from page 1.
        commentAdapter = new CommentDialogSingleAdapter(context, this, (v, position, item) -> {
            item.setReplyPage(1);
            loadReplies(item, position);
        });
        // The adapter gets the shared comments list itself, so every change to comments reaches it
        // once notified.
        commentAdapter.setNewData(comments);
        commentRecycler.setHasFixedSize(true);
        commentRecycler.setLayoutManager(new LinearLayoutManager(context));
        commentRecycler.setItemAnimator(new DefaultItemAnimator());
        commentAdapter.setLoadMoreView(new SimpleLoadMoreView());
        // Load-more calls back onLoadMoreRequested on this fragment.
        commentAdapter.setOnLoadMoreListener(this, commentRecycler);
        commentRecycler.setAdapter(commentAdapter);
        bindAdapterListeners();

        commentSheet = new BottomSheetDialog(context, R.style.dialog);
        commentSheet.setContentView(view);
        commentSheet.setCanceledOnTouchOutside(true);// 外部点击取消
        // 传入屏幕高度
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        behavior.setPeekHeight(getScreenHeight());
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Only the latest offset is kept; no other shown code reads it.
                sheetOffset = slideOffset;
            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // 隐藏时关闭对话框
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    commentSheet.dismiss();
                }
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    Logger2.logError("newState->STATE_DRAGGING->" + newState);
                } else if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    Logger2.logError("newState->STATE_SETTLING->" + newState);

                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    Logger2.logError("newState->STATE_EXPANDED->" + newState);

                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    Logger2.logError("newState->STATE_COLLAPSED->" + newState);

                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    Logger2.logError("newState->STATE_HIDDEN->" + newState);

                } else if (newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    Logger2.logError("newState->STATE_HALF_EXPANDED->" + newState);

                }
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fm_video;
    }


    @Override
    protected void initViews() {
        // Registered here and unregistered in onDestroy so videoTypeChange gets VideoEvent posts
        // while the fragment lives.
        EventBus.getDefault().register(this);

        // The arguments bundle must be present; a missing "bean" leaves video null and skips both
        // binding and the detail request.
        Bundle extras = getArguments();
        video = (VideosBean) extras.getSerializable("bean");
        from = extras.getString("from");
        //设置点赞动画
        animationView.setAnimation("like.json");
        // The comment sheet is built before any listener that opens it is attached.
        initCommentSheet();

        if (video != null) {
            bindVideo(video);
            loadVideoDetail(video.getVideoid());
        }

        iv_guanzhu.setOnClickListener(v -> {
            // Taps do nothing until loadVideoDetail has set both ids.
            if (!TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(staffId)) {
                followUser(staffId);
            }
        });
        iv_zan.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(staffId)) {
                //点赞
                likeVideo(videoId);
            }
        });
        rtv_pinglun.setOnClickListener(v -> showCommentSheet());

        // videoUrl holds the bean's address because bindVideo ran above; if video was null, it is
        // still empty here.
        txvVideo.setUp(videoUrl, true, "");

        //设置首帧
        ImageView thumbImageView = new ImageView(getContext());
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbImageView.setImageResource(R.drawable.no_banner);

        txvVideo.setThumbImageView(thumbImageView);
        txvVideo.setLooping(true);
        // frame(1L) asks Glide for a frame at 1 microsecond into the video, so the first frame
        // serves as the cover, with the drawable as placeholder and fallback.
        Glide.with(context).setDefaultRequestOptions(new RequestOptions()
                .frame(1L)//取视频帧作为封面
                .error(R.drawable.no_banner)
                .placeholder(R.drawable.no_banner)).load(videoUrl).into(thumbImageView);


        // This callback can come after onDestroy has nulled txvVideo, hence both null checks.
        txvVideo.setGSYVideoProgressListener((progress, secProgress, currentPosition, duration) -> {
            //视图可能已释放，需判空
            if (txvVideo != null) {
                if (txvVideo.mBottomProgressbar != null) {
                    txvVideo.mBottomProgressbar.setProgress(progress);
                }
            }
        });


        //播放界面手势--跳转到个人视频的主页
        txvVideo.setDismissControlTime(100);
        txvVideo.setTouchChange(new EmptyControlVideo.TouchChange() {
            @Override
            public void big(float moveXDistance) {

            }

            // The small callback opens the publisher's video list, passing their id and follow
            // state.
            @Override
            public void small(float moveXDistance) {
                startActivity(new Intent(context, MyVideoListActivity.class)
                        .putExtra("staffid", video.getStaffid())
                        .putExtra("iscare", video.getIscare()));
            }
        });

        //移动至个人视频的页面，如果是从自己的视频列表进入则直接返回
        iv_avatar.setOnClickListener(v -> {
            // Coming from the user's own list and tapping their own avatar just finishes,
            // returning to that list instead of opening another copy.
            if ("myList".equals(from) && StaticUser.userId.equals(video.getStaffid())) {
                getActivity().finish();
            } else {
                startActivity(new Intent(context, MyVideoListActivity.class)
                        .putExtra("staffid", video.getStaffid())
                        .putExtra("iscare", video.getIscare()));

            }
        });
        "myList".equals(from);

    }


    /**
     * 更新shop的展示状态
     */
    public void updateProductPanel(List<VideosBean> products) {
        // Called from a network callback, so the work is posted to the UI thread. A visible cart
        // icon means the user collapsed the panel, and the panel state is left alone. Otherwise
        // the panel shows when there are products, and show-more only when there are two or more.
        // The two listeners switch between the collapsed cart icon and the open panel.
        requireActivity().runOnUiThread(() -> {
            //视图已释放时不处理
            if (iv_shopping_cart != null) {
                if (iv_shopping_cart.getVisibility() == View.VISIBLE) {
                } else {

                    if (products.size() > 0) {
                        cl_product_show.setVisibility(View.VISIBLE);
                        iv_pack_up.setVisibility(View.VISIBLE);
                        if (products.size() > 1) {
                            rtv_show_more.setVisibility(View.VISIBLE);
                        } else {
                            rtv_show_more.setVisibility(View.GONE);
                        }
                    } else {
                        cl_product_show.setVisibility(View.GONE);
                        iv_pack_up.setVisibility(View.GONE);
                    }
                }
            }

            // 收起商品展示
            iv_pack_up.setOnClickListener(view -> {
                iv_pack_up.setVisibility(View.GONE);
                cl_product_show.setVisibility(View.GONE);
                iv_shopping_cart.setVisibility(View.VISIBLE);
            });
            iv_shopping_cart.setOnClickListener(view -> {
                iv_shopping_cart.setVisibility(View.GONE);
                cl_product_show.setVisibility(View.VISIBLE);
                iv_pack_up.setVisibility(View.VISIBLE);
            });
        });
    }


    /**
     * Exceptions are caught, so calls made before the comment sheet has built commentRecycler have
     * no effect.
     */
    public void scrollCommentsBy(int dist) {
        try {
            commentRecycler.smoothScrollBy(0, dist);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void fetchData() {
        // Playback starts here with the address given to setUp in initViews.
        txvVideo.startPlayLogic();
    }


    public void showCommentSheet() {
        // Starts again from page 1, so the list is cleared and reloaded.
        page = 1;
        // loadComments clears the shared list right away when page is 1, before setNewData hands
        // it to the adapter.
        loadComments(video.getVideoid(), StaticUser.userId, video.getStaffid(), page);
        // The emptied list is shown and load-more is armed again for the pages after the first.
        commentAdapter.setNewData(comments);
        commentSheet.show();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here and attached in bindAdapterListeners only if it already exists then;
        // onDestroy releases it.
        scrollHelper = new RecyclerScrollHelper();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For a result with this request code the permissions are checked again, and sharing
        // starts only if all are granted.
        if (requestCode == 16061) {
            if (EasyPermissions.hasPermissions(context, storagePermissions)) {
                startVideoShare();
            } else {
                //部分权限未获得
                ToastUtils.show("获取权限失败,无法使用分享功能");
            }
        }
    }

    @Override
    public void onDestroy() {
        // The player is reset, released and nulled so that later callbacks see null. EventBus is
        // unregistered to match initViews. Dropping commentAdapter makes loadReplies and
        // loadComments skip their adapter updates if responses arrive late.
        super.onDestroy();
        if (txvVideo != null) {
            txvVideo.onVideoReset();
            txvVideo.release();
            txvVideo = null;
        }
        EventBus.getDefault().unregister(this);

        if (scrollHelper != null) {
            scrollHelper.release();
            scrollHelper = null;
        }
        commentAdapter = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding pauses the player and showing resumes it; before the player is bound, or after
        // onDestroy, nothing happens.
        if (hidden) {
            if (txvVideo != null) {
                txvVideo.onVideoPause();
            }
        } else {
            if (txvVideo != null) {
                txvVideo.onVideoResume();
            }
        }
    }

    @Override
    public void onItemClick(View view, CommentReply item, int position) {
        // Tapping a reply opens the input in reply-to-reply mode, with that reply as the target
        // and position as its parent comment.
        Logger2.logError("onItemClick" + position + item.toString());
        openCommentInput((View) view.getParent(), true, item, position);
    }


    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request; a failed loadComments lowers it again.
        page++;
        loadComments(video.getVideoid(), StaticUser.userId, video.getStaffid(), page);
    }

    @Override
    public void onMoreClick(View view, int position) {
        // The label's current text decides the action. The expand label fetches the next reply
        // page and appends it. The collapse label clears the loaded replies and resets the label
        // to the reply count without a request. Any other label reloads page 1.
        TextView tvMore = view.findViewById(R.id.tv_more);
        String tvMoreStr = tvMore.getText().toString();
        Logger2.logError("onMoreClick" + position + tvMoreStr);

        CommentBean2 commentBean2 = comments.get(position);
        if (context.getResources().getString(R.string.zhan3_kai1_geng4_duo1_hui2_fu4).equals(tvMoreStr)) {
            //展开更多回复的操作
            if (commentBean2 == null) {
                return;
            }
            // For example reply page 1 becomes 2 and the next replies are appended; if that
            // request fails, loadReplies puts it back to 1.
            commentBean2.setReplyPage(commentBean2.getReplyPage() + 1);
        } else if (context.getResources().getString(R.string.shou1_qi3).equals(tvMoreStr)) {
            //收起点击后，把数据源这块的集合清空一下即可
            List<CommentReply> replies = comments.get(position).getReplies();
            if (replies != null) {
                replies.clear();
                commentAdapter.notifyItemChanged(position);
            }
            //替换View数据：更多回复
            long rfs = commentBean2.getRfs();
            // The label is filled with rfs, the reply count from the comment list.
            tvMore.setText(String.format(context.getResources().getString(R.string.more_re_back), rfs + ""));
            return;
        } else {
            //非【更多回复点击】、【收起点击后】 就刷新回复第一页的数据
            commentBean2.setReplyPage(1);
        }
        loadReplies(commentBean2, position);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (txvVideo != null) {
            txvVideo.onVideoPause();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // 部分权限未获得
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            //如果权限被永久拒绝，弹出一个对话框跳转到应用设置界面。
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 将结果转发给EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    public void onReplyLikeClick(View view, CommentReply item, int position) {

        // The reply list is searched for this item to find where likeReply should write it back.
        int replyIndex = comments.get(position).getReplies().indexOf(item);
        likeReply(StaticUser.userId, item, position, replyIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (txvVideo != null) {
            txvVideo.onVideoResume();
        }
    }

    /**
     * 打开输入框
     *
     * @param view  点击的条目，可为空
     * @param isRI  是否是回复回复
     * @param item  对应的当前评论或回复
     * @param index 对应的评论位置
     */
    public void openCommentInput(@Nullable View view, boolean isRI, @Nullable final Object item, final int index) {
        // 打开键盘时都把之前的输入框关闭
        dismissCommentInput();

        // 有点击的条目时，先把列表滚动到该条目位置
        if (view != null) {
            // The row's top within the list is scrolled away so the row sits at the top above the
            // keyboard; for example a top of 600 px scrolls 600 px down, and dismiss scrolls 600
            // px back.
            scrollTop = view.getTop();
            scrollCommentsBy(scrollTop);
        }

        // dismissCommentInput above has just set this to null, so a new dialog is built every time
        // and its listener holds this call's isRI, item and index.
        if (commentInput == null) {
            commentInput = new CommentInputDialog(context, R.style.dialog_center);
            commentInput.setCommentInputListener(new CommentInputDialog.CommentInputListener() {
                @Override
                public void onSend(String inputContent) {
                    //发送-提交输入内容
                    submitComment(isRI, item, index, inputContent);
                }

                @Override
                public void dismiss() {

                    //隐藏或关闭输入框后，把列表滚动回原位置
                    scrollCommentsBy(-scrollTop);
                }
            });
        }
        showInputDialog();
    }

    /**
     * 设置fragment已经显示并且可见
     *
     * @param isVisibleToUser 可见性
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can run before the views are bound, hence the null guard. On becoming visible the
        // player resumes, is set up again with the current videoUrl and starts, and the details
        // are fetched again, which also records another view. On becoming hidden the player
        // pauses.
        super.setUserVisibleHint(isVisibleToUser);

        if (txvVideo == null) {
            return;
        }
        if (isVisibleToUser) {
            txvVideo.onVideoResume();
            //暂停的时候二次启动这个视频，就要重新设置视频链接
            txvVideo.setUp(videoUrl, true, "");
            txvVideo.startPlayLogic();
            loadVideoDetail(video.getVideoid());

        } else {
            txvVideo.onVideoPause();
        }

    }


    /**
     * 分享执行的函数
     *
     * @param text       分享文本
     * @param shareTitle 分享标题
     * @param url        分享链接
     * @param imgPath    分享图片地址
     * @param videoId    视频id
     */
    public void showShare(final String text, String shareTitle, final String url, final String imgPath,
                          String videoId) {

        // The SDK is set up on each call, then the share panel is configured with title, text,
        // link and cover image. A completed share is counted through reportShare, and the
        // platforms named below are removed from the panel.
        MobSDK.init(context);

        OnekeyShare oks = new OnekeyShare();

        oks.disableSSOWhenAuthorize();

        oks.setTitle(shareTitle);

        oks.setTitleUrl(url);
        oks.setText(text);

        oks.setImageUrl(imgPath);
        oks.setUrl(url);

        oks.setComment("数字地球欢迎您的加入");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(url);

        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Logger2.logError("分享成功");
                reportShare(videoId);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {
                Logger2.logError("分享取消");
            }
        });
        // Each name here is removed from the share panel; the platforms not listed stay available.
        oks.addHiddenPlatform("TencentWeibo");
        oks.addHiddenPlatform("ShortMessage");
        oks.addHiddenPlatform("Facebook");
        oks.addHiddenPlatform("Twitter");
        oks.addHiddenPlatform("Renren");
        oks.addHiddenPlatform("KaiXin");
        oks.addHiddenPlatform("Email");
        oks.addHiddenPlatform("Douban");
        oks.addHiddenPlatform("YouDao");
        oks.addHiddenPlatform("SohuSuishenkan");
        oks.addHiddenPlatform("Evernote");
        oks.addHiddenPlatform("LinkedIn");
        oks.addHiddenPlatform("GooglePlus");
        oks.addHiddenPlatform("FourSquare");
        oks.addHiddenPlatform("Pinterest");
        oks.addHiddenPlatform("Flickr");
        oks.addHiddenPlatform("Tumblr");
        oks.addHiddenPlatform("Dropbox");
        oks.addHiddenPlatform("VKontakte");
        oks.addHiddenPlatform("Instagram");
        oks.addHiddenPlatform("Yixin");
        oks.addHiddenPlatform("YixinMoments");
        oks.addHiddenPlatform("Mingdao");
        oks.addHiddenPlatform("Line");
        oks.addHiddenPlatform("KakaoTalk");
        oks.addHiddenPlatform("KakaoStory");
        oks.addHiddenPlatform("WhatsApp");
        oks.addHiddenPlatform("Bluetooth");
        // 隐藏Pocket平台
        oks.addHiddenPlatform("Pocket");
        oks.addHiddenPlatform("Instapaper");
        oks.addHiddenPlatform("FacebookMessenger");
        oks.addHiddenPlatform("Alipay");
        oks.addHiddenPlatform("SinaWeibo");


        // 按平台定制分享内容
        oks.setShareContentCustomizeCallback((platform, paramsToShare) -> {
            // WeChat and Moments get a webpage-type share with the link, text, cover and title.
            if (Wechat.NAME.equals(platform.getName()) || WechatMoments.NAME.equals(platform.getName())) {
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                paramsToShare.setUrl(url);
                paramsToShare.setText(text);
                paramsToShare.setImageUrl(imgPath);
                paramsToShare.setTitle(shareTitle);
            }
            // QQ and QZone get the link as both titleUrl and url, along with title, text and
            // cover.
            if (QQ.NAME.equals(platform.getName()) || QZone.NAME.equals(platform.getName())) {
                paramsToShare.setTitle(shareTitle);
                paramsToShare.setTitleUrl(url);
                paramsToShare.setText(text);
                paramsToShare.setUrl(url);
                paramsToShare.setImageUrl(imgPath);
            }
        });
        oks.show(context);

    }

    @Subscribe
    public void videoTypeChange(VideoEvent event) {
        // A "pause" event pauses only a fragment that is not visible, and a "play" event starts
        // only a visible one, so a single event leaves the video on screen as the one playing.
        // Visibility comes from the inherited isVisibleToUser flag.
        if ("videoTypeChange".equals(event.getMessage())) {
            if ("pause".equals(event.getData())) {
                //不可见时暂停播放
                if (txvVideo != null && !isVisibleToUser) {
                    txvVideo.onVideoPause();
                }

            } else if ("play".equals(event.getData())) {
                if (txvVideo != null && isVisibleToUser) {
                    txvVideo.startPlayLogic();
                }
            }
        }
    }

}
