/*
 * Bottom-sheet dialog that lists a video's comments, lets the user post a comment or reply to one,
 * and keeps its input box above the soft keyboard. onCreateView binds the views, then init reads
 * the video from the "bean" argument, sets up the list and loads page one. Tapping a row stores
 * that comment's pcid and author as the reply target. The send button posts through addComment,
 * which on a "0" result clears the reply target and reloads the list from page one. datas is
 * shared with CommentAdapter, so the callbacks change it and then notify the adapter.
 */
package com.xiaofeng.widget;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.ruffian.library.RTextView;
import com.xiaofeng.adapter.CommentAdapter;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.CommentBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.entity.VideosBean;

import app.http.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 评论列表dialog
 *
 */

public class CommentDialog extends BaseBottomSheetDialog {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iftv_close)
    IconFontTextView mIftvClose;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.rtv_add_content)
    RTextView mRtvAddContent;
    private View view;
    private CommentAdapter commentAdapter;
    /**
     * Passed to CommentAdapter as its backing list; getCommentList appends to it, so it must be
     * cleared before reloading from page one or rows would repeat.
     */
    private ArrayList<CommentBean.UserBean> datas = new ArrayList<>();
    private String videoid;
    /**
     * The video's owner, taken from the VideosBean in init and sent as videoStaffID; the signed-in
     * user is StaticUser.userId instead.
     */
    private String staffid;
    /**
     * Total page count from the last list response, kept as a string and compared with the
     * requested page number.
     */
    private String pagecount;
    private int pageOne = 1;
    /**
     * Reply target: empty strings mean a top-level comment; a row tap sets both to that comment's
     * pcid and author, and a successful post resets both.
     */
    private String pcid = "";
    private String tostaffID = "";

    /**
     * 添加评论
     */
    private void addComment(String videoid, String staffid, String content, String tostaffID, String pcid) {
        String url = "http://www.api-server.example/ea/dsp/sajax_ea_addPL.jspa";
        Map<String, String> map = new HashMap<>(5);
        map.put("videoID", videoid);
        map.put("staffID", staffid);
        map.put("content", content);
        map.put("tostaffID", tostaffID);
        map.put("pcID", pcid);
        ApiClient.getInstance().postRequest(url, map, new ApiClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                String result = jsonObject.getString("result");
                // Only a result of "0" counts as success; any other value, or a failed request,
                // leaves the hint and reply target as they were.
                if ("0".equals(result)) {
                    CommentDialog.this.pcid = "";
                    CommentDialog.this.tostaffID = "";
                    pageOne = 1;
                    //恢复输入框的提示文字
                    mEtContent.setHint("留下你的精彩评论");
                    //如果请求成功，就请求评论数据,从第一页开始
                    datas.clear();
                    // Here staffid is the parameter, the poster passed in by onClick, while
                    // CommentDialog.this.staffid is the video's owner, matching the argument order
                    // used in init.
                    getCommentList(videoid, staffid, CommentDialog.this.staffid, pageOne + "");

                }
            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    /**
     * 添加评论点赞
     */
    private void addCommentZan(String staffid, String pcid) {
        String url = "http://www.api-server.example/ea/dsp/sajax_ea_addPlZan.jspa";
        Map<String,String> map = new HashMap<>(5);
        map.put("staffID",staffid);
        map.put("pcID",pcid);
        ApiClient.getInstance().postRequest(url, map, new ApiClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    /**
     * 获取评论列表
     */
    private void getCommentList(String videoid, String staffID, String videostaffid, final String pagenum) {
        String url = "http://www.api-server.example/ea/dsp/sajax_ea_searchPL.jspa";
        Map<String, String> map = new HashMap<>(4);
        map.put("videoID", videoid);
        map.put("staffID", staffID);
        map.put("videoStaffID", videostaffid);
        map.put("pageNumber", pagenum);
        ApiClient.getInstance().postRequest(url, map, new ApiClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                //获取总的页数
                pagecount = jsonObject.getString("pagecount");
                // Each pllist entry is copied field by field into a new UserBean and appended, so
                // a later page lands after the rows already shown.
                JSONArray jsonArray = jsonObject.getJSONArray("pllist");
                for (int i = 0; i < jsonArray.size(); i++) {
                    CommentBean.UserBean userBean = new CommentBean.UserBean();
                    JSONObject object = jsonArray.getJSONObject(i);
                    userBean.setStaffid(object.getString("staffid"));
                    userBean.setStaffname(object.getString("staffname"));
                    userBean.setHeadimage(object.getString("headimage"));
                    userBean.setCommentdate(object.getString("commentdate"));
                    userBean.setContent(object.getString("content"));
                    userBean.setPcid(object.getString("pcid"));
                    userBean.setPraise(object.getString("praise"));
                    userBean.setCudz(object.getString("cudz"));
                    userBean.setZzdz(object.getString("zzdz"));
                    userBean.setRfs(object.getString("rfs"));
                    datas.add(userBean);
                }
                // The adapter is refreshed once, after every row of the page has been added.
                commentAdapter.notifyDataSetChanged();
                if (pagenum.equals(pagecount)) {
                    //说明加载完了.
                }
            }

            @Override
            public void onFail(String error) {

            }
        });
    }


    private void init() {
        // Requires a Serializable VideosBean under "bean" in the arguments; without it this method
        // fails before the list is set up.
        VideosBean videosBean = (VideosBean) getArguments().getSerializable("bean");
        videoid = videosBean.getVideoid();
        staffid = videosBean.getStaffid();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        commentAdapter = new CommentAdapter(getContext(), datas, videoid);
        recyclerView.setAdapter(commentAdapter);
        // The first load sends the signed-in user as staffID and the video owner as videoStaffID,
        // for page 1.
        getCommentList(videoid, StaticUser.userId, staffid, pageOne + "");
        // The send button has no @OnClick binding, so it is routed here to the same onClick that
        // handles the close icon.
        mRtvAddContent.setOnClickListener(this::onClick);

        commentAdapter.setOnItemClickListener((View view, int i) -> {
            CommentBean.UserBean userBean = datas.get(i);
            //点击评论，直接回复该评论.
            mEtContent.setHint("回复" + userBean.getStaffname());
            //点完后让他等于当前这条评论的pcid
            pcid = userBean.getPcid();
            // Only the input hint and the reply target change; nothing is sent until the send
            // button is pressed.
            tostaffID = userBean.getStaffid();


        });

    }

    /**
     * 监听软键盘的弹起.然后指定位置.
     */
    public void addLayoutListener(View rootView, View keyboardLayout) {
        // 1、获取主布局根视图
        final View activityRootView = rootView;
        // 2、添加主动GlobalLayoutListener方法监听
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                () -> {
                    // 3、获取当前窗口实际的可见区域
                    Rect r = new Rect();
                    // Runs on every layout pass, so the scroll follows the keyboard both as it
                    // opens and as it closes. Example: root 2000 px tall, visible bottom 1200
                    // gives a hidden 800 > 500, so the keyboard counts as open; an input at y 1800
                    // with height 100 gives move 1800 + 100 - 1200 = 700, and the root scrolls up
                    // 700 px.
                    activityRootView
                            .getWindowVisibleDisplayFrame(r);
                    // 4、计算根视图底部被遮挡的高度
                    int heightDiff = activityRootView.getRootView()
                            .getHeight() - r.bottom;
                    // 5、如果被遮挡的高度大于根视图高度的4分之一，则认为键盘弹出状态.
                    if (heightDiff > activityRootView.getRootView()
                            .getHeight() / 4) {
                        // 定义一个数组用来存储keyboardLayout实际坐标
                        int[] location = new int[2];
                        // 6、获取keyboardLayout控件的绝对坐标
                        keyboardLayout
                                .getLocationInWindow(location);
                        // 7、计算当前窗口视图的垂直偏移量
                        int move = location[1] + keyboardLayout.getHeight()
                                - r.bottom;
                        // 8、主布局滚动移动响应位移，使得keyboardLayout控件永远在可见区域的底边
                        activityRootView.scrollTo(0, move);
                    } else {
                        // 9、主布局闭合位置
                        activityRootView.scrollTo(0, 0);
                    }
                });
    }


    @Override
    protected int getHeight() {
        // Sheet height is the screen height less a fixed 600 px, e.g. a 1920 px screen gives 1320
        // px.
        return getResources().getDisplayMetrics().heightPixels - 600;
    }

    @OnClick(R.id.iftv_close)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iftv_close:
                dismiss();
                break;
            case R.id.rtv_add_content:
                String content = mEtContent.getText().toString();
                // Empty text is rejected with a toast and nothing is sent; text of only spaces is
                // not empty and is sent.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show("请填写内容");
                    return;
                }
                // Sends the current reply target, so a post after a row tap replies to that
                // comment; otherwise pcid and tostaffID are empty.
                addComment(videoid, StaticUser.userId, content, tostaffID, pcid);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_comment, container);
        // Binding must come before init and addLayoutListener, which both use the bound fields.
        ButterKnife.bind(this, view);
        init();
        // Keeps the input box visible by scrolling the whole inflated view when the keyboard
        // covers it.
        addLayoutListener(view, mEtContent);
        return view;
    }
}
