/*
 * Shows a user's profile page, with a header, focus buttons and two tabbed video lists. initViews
 * reads the arguments, wires the click listeners and requests page 1 of the author's homepage.
 * When that request succeeds, showUserInfo fills the header, styles the focus buttons from
 * careState and builds the tabs, and every video entry in the response is added to videoList. The
 * source value decides whether the page behaves as someone else's page or as the viewer's own
 * centre. A scroll listener fades a compact title and focus button in once the app bar is mostly
 * collapsed, and followUser restyles both focus views from the server reply.
 */
package com.xiaofeng.androidframework.videos2.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.hjq.toast.ToastUtils;
import com.xiaofeng.adapter.TabPagerAdapter;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.androidframework.videos2.RecorderActivity;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.entity.VideosBean;
import com.xiaofeng.utils.GlideUtils;
import com.xiaofeng.utils.StringUtils;
import com.xiaofeng.widget.CircleImageView;
import com.xiaofeng.widget.IconFontTextView;

import app.log.Logger2;
import app.http.ApiClient;
import app.network.ApiRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalHomeFragment extends BaseLazyFragment implements
        View.OnClickListener {

    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.rl_dropdown)
    RelativeLayout rlDropdown;
    @BindView(R.id.ll_focus)
    LinearLayout llFocus;
    @BindView(R.id.ll_fans)
    LinearLayout llFans;
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_focus)
    TextView tvFocus;
    @BindView(R.id.iv_more)
    IconFontTextView ivMore;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tablayout)
    XTabLayout tabLayout;
    @BindView(R.id.appbarlayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_getlike_count)
    TextView tvGetLikeCount;
    @BindView(R.id.tv_focus_count)
    TextView tvFocusCount;
    @BindView(R.id.tv_fans_count)
    TextView tvFansCount;
    @BindView(R.id.tv_addfocus)
    TextView tvAddfocus;
    @BindView(R.id.tv_account)
    TextView tvAccount;


    /**
     * Created in initViews before the first request, so the success callback always has a list to
     * add to; pinned videos sit at the front.
     */
    private List<VideosBean> videoList;
    private String staffId;//主页所属用户的 staffid
    /**
     * Holds "1" when the profile is followed, as read by updateFocusButton; it starts from the
     * arguments and is overwritten only by a non-empty iscare value in the response.
     */
    private String careState;//关注状态
    /**
     * An empty value means another user's page; "myCentre" hides the focus controls in the toolbar
     * and in updateFocusButton.
     */
    private String source;//从哪里进入

    /**
     * Holds the tab pages in tab order; initTabs clears it before refilling it.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    int currentPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_home;
    }

    /**
     * Expects the homepage response JSON; gznum and fsnum must be numeric strings, because
     * Integer.parseInt throws on null or non-numeric text and the remaining views would then not
     * be updated.
     */
    public void showUserInfo(String response) {
        JSONObject jsonObject = JSON.parseObject(response);
        String id = jsonObject.getString("staffid");
        String nickname = jsonObject.getString("staffname");
        String headImage = jsonObject.getString("headimage");
        String likeCount = jsonObject.getString("gznum");//关注数
        String fansCount = jsonObject.getString("fsnum");//粉丝数
        String account = jsonObject.getString("account");
        jsonObject.getString("sccid");
        String brief = jsonObject.getString("brief");//个人介绍
        String careStaff = jsonObject.getString("iscare");//是否关注

        // A response without iscare keeps the value taken from the arguments.
        if (!TextUtils.isEmpty(careStaff)) {
            careState = careStaff;
        }
        //重置偏移量
        resetAppBarOffset();
        // The same head image fills both the background and the round avatar, each with its own
        // placeholder if loading fails.
        GlideUtils.setHaveCaCheGlide(context, "http://api.host.example/" + headImage, ivBg, R.mipmap.banner1, R.mipmap.banner1);
        GlideUtils.setRoundHaveCaCheGlide(context, "http://api.host.example/" + headImage, ivHead, R.mipmap.logo, R.mipmap.logo);
        tvNickname.setText(nickname);
        // A null or empty brief shows a fixed placeholder text instead of a blank line.
        if (TextUtils.isEmpty(brief)) {
            tvSign.setText("还没有简介资料");
        } else {
            tvSign.setText(brief);
        }
        tvTitle.setText(nickname);
        tvAccount.setText("帐号:" + account);

        String likeText = StringUtils.numberFilter(Integer.parseInt(likeCount));
        String focusCount = StringUtils.numberFilter(Integer.parseInt(likeCount));
        fansCount = StringUtils.numberFilter(Integer.parseInt(fansCount));
        tvGetLikeCount.setText(likeText);
        tvFocusCount.setText(focusCount);
        tvFansCount.setText(fansCount);

        // Runs after careState has been refreshed above, so the buttons match the response.
        updateFocusButton();
        // The follow target is the staffid from this response, not the staffId argument.
        tvFocus.setOnClickListener(v -> {
            followUser(id);
        });

        // Replaces the fragment-wide listener set in initViews with a direct finish, which has the
        // same effect.
        ivReturn.setOnClickListener(v -> getActivity().finish());
        // The tabs are built only after the user info arrives, so the pager stays empty until page
        // 1 loads.
        initTabs();
    }

    @Override
    protected void fetchData() {

    }

    @Override
    protected void initViews() {
        videoList = new ArrayList<>();
        // getArguments must be non-null; the keys read are staffid, iscare and from.
        staffId = getArguments().getString("staffid");
        careState = getArguments().getString("iscare");
        source = getArguments().getString("from");

        // Removes the toolbar's default start and end insets so its custom content reaches the
        // edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        initAppBarListener();

        ivReturn.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        ivBg.setOnClickListener(this);
        llFocus.setOnClickListener(this);
        llFans.setOnClickListener(this);
        // Both branches below replace this listener, so onClick never receives tvAddfocus clicks.
        tvAddfocus.setOnClickListener(this);
        loadVideoList(currentPage);

        // Another user's page: the button follows this profile and the more icon is shown.
        // Otherwise the button reads as edit-profile with an empty handler, and the add icon opens
        // the recorder through onClick.
        if (TextUtils.isEmpty(source)) {
            tvAddfocus.setOnClickListener(v -> {
                followUser(this.staffId);
            });
            ivMore.setText(getResources().getString(R.string.icon_more));
        } else {
            tvAddfocus.setText("编辑资料");
            tvAddfocus.setOnClickListener(v -> {

            });
            ivMore.setText(getResources().getString(R.string.icon_add_fill));
            ivMore.setOnClickListener(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        // Only the return and more ids perform an action; ivMore receives this listener only when
        // source is non-empty.
        switch (v.getId()) {
            case R.id.iv_return:
                getActivity().finish();
                break;
            case R.id.iv_head:

                break;
            case R.id.iv_bg:

                break;
            case R.id.ll_focus:

                break;
            case R.id.ll_fans:

                break;
            case R.id.iv_more:
                // Opens the recorder with request code 0x100 (256).
                startActivityForResult(new Intent(getActivity(), RecorderActivity.class), 0x100);
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The cast assumes the app bar is a direct child of a CoordinatorLayout; an offset of 0 means
     * fully expanded, and any other behavior type is left alone.
     */
    private void resetAppBarOffset() {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
            if (topAndBottomOffset != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
            }
        }
    }


    /**
     * 监听滚动变化
     */
    private void initAppBarListener() {
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, verticalOffset) -> {
            // The value is the fraction of the collapse range scrolled: with a range of 400 and an
            // offset of -360, percent is 0.9.
            float percent = Math.abs(verticalOffset * 1.0f) / layout.getTotalScrollRange();
            if (percent > 0.8) {
                tvTitle.setVisibility(View.VISIBLE);
                // Equivalent to source not being "myCentre", since an empty value never equals it.
                if (TextUtils.isEmpty(source) || !"myCentre".equals(source)) {
                    tvFocus.setVisibility(View.VISIBLE);
                }
                // Maps 0.8 to 1 onto an alpha of 0 to 1: at 0.9 the alpha is 1 - 0.1 * 5 = 0.5,
                // and at 1.0 it is fully opaque.
                tvTitle.setAlpha(1 - (1 - percent) * 5);
                tvFocus.setAlpha(1 - (1 - percent) * 5);
            } else {
                tvTitle.setVisibility(View.GONE);
                tvFocus.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 切换控制关注按钮
     */
    private void updateFocusButton() {
        // Only the exact string "1" counts as followed; null or any other value gets the
        // unfollowed style.
        if ("1".equals(careState)) {
            String text;
            int res;
            // On the viewer's own centre the compact button is hidden and tvAddfocus keeps its
            // edit-profile text.
            if (TextUtils.isEmpty(source) || !"myCentre".equals(source)) {
                res = R.drawable.shape_round_halfwhite;
                text = "已关注";
            } else {
                tvFocus.setVisibility(View.GONE);
                return;
            }
            tvAddfocus.setText(text);
            tvAddfocus.setBackgroundResource(res);
            tvFocus.setText(text);
            tvFocus.setBackgroundResource(res);
        } else {
            String text;
            int res;
            if (TextUtils.isEmpty(source) || !"myCentre".equals(source)) {
                res = R.drawable.shape_round_red;
                text = "关注";
            } else {
                tvFocus.setVisibility(View.GONE);
                return;
            }
            tvAddfocus.setText(text);
            tvAddfocus.setBackgroundResource(res);
            tvFocus.setText(text);
            tvFocus.setBackgroundResource(res);
        }
    }

    private void initTabs() {
        // Two tabs, each a MyVideoListFragment that receives its title as the type and the
        // profile's staffid.
        String[] mTitles = new String[]{"作品", "喜欢"};
        fragments.clear();
        for (int i = 0; i < 2; i++) {
            String tab = mTitles[i];
            Fragment fragment;
            fragment = new MyVideoListFragment();
            Bundle arg = new Bundle();
            arg.putString("type", tab);
            arg.putString("staffid", staffId);
            fragment.setArguments(arg);
            fragments.add(fragment);
            XTabLayout.Tab layoutTab = tabLayout.newTab();
            layoutTab.setText(tab);
            tabLayout.addTab(layoutTab);
        }

        // The child fragment manager is used because the pages are nested inside this fragment.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fragments, mTitles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * @param pageNumber  请求第几页的数据
     */
    private void loadVideoList(int pageNumber) {
        Map<String, String> values = new HashMap<String, String>(2);
        // staffID is the viewing user and videoStaffID is the profile owner.
        values.put("staffID", StaticUser.userId);
        values.put("videoStaffID", staffId);
        values.put("pageNumber", pageNumber + "");
        Logger2.logError(ApiRequester.getInstance(getContext()).buildEncodedQuery(values));
        ApiClient.getInstance().postRequest("http://api.host.example/ea/dsp/sajax_ea_getAuthorHomepage.jspa", values, new ApiClient.ResultCallback<String>() {
            @Override
            public void onFail(String errorMessage) {
                ToastUtils.show("加载失败");
            }

            @Override
            public void onSuccess(String response) {
                // Only page 1 refreshes the header; later pages would only add videos.
                if (pageNumber == 1) {  //第一页才刷新上面的用户信息
                    showUserInfo(response);
                }
                JSONObject object = JSON.parseObject(response);
                // The response must contain a videolist array, since size is called on the result
                // without a null check.
                JSONArray playlist = object.getJSONArray("videolist");
                for (int i = 0; i < playlist.size(); i++) {
                    JSONObject jsonObject = playlist.getJSONObject(i);
                    String videoId = jsonObject.getString("videoid");
                    String videourl = jsonObject.getString("videourl");
                    String coverImgUrl = jsonObject.getString("coverImgUrl");
                    String praisev = jsonObject.getString("praisev");       //获赞数
                    String istop = jsonObject.getString("istop");       //是否置顶，01 为置顶

                    VideosBean video = new VideosBean();
                    video.setPraisev(praisev);
                    video.setVideourl(videourl);
                    video.setVideoid(videoId);
                    video.setHeadimage(coverImgUrl);
                    // The pin flag is kept in the bean's id field.
                    video.setId(istop);

                    // A pinned entry is inserted at index 0: with the list [A, B], a pinned C
                    // gives [C, A, B]. Several pinned entries end up in the reverse of their
                    // arrival order.
                    if ("01".equals(istop)) {
                        videoList.add(0, video);
                    } else {
                        videoList.add(video);
                    }
                }
            }
        });
    }

    /**
     * 关注用户
     */
    private void followUser(String userId) {
        Map<String, String> params = new HashMap<String, String>(2);
        params.put("staffID", StaticUser.userId);
        params.put("videoStaffID", userId);
        Logger2.logError("staffID-->", StaticUser.userId, "videoStaffID-->", userId);
        ApiClient.getInstance().postRequest("http://api.host.example/ea/dsp/sajax_ea_careUser.jspa", params, new ApiClient.ResultCallback<String>() {
            @Override
            public void onFail(String errorMessage) {
                ToastUtils.show("操作失败");
            }

            @Override
            public void onSuccess(String response) {
                String text;
                int res;
                // Any reply text that contains the character 1 is treated as followed; every other
                // reply counts as unfollowed.
                if (response.contains("1")) {//关注成功
                    text = "已关注";
                    res = R.drawable.shape_round_halfwhite;
                } else {//取消关注
                    text = "关注";
                    res = R.drawable.shape_round_red;
                }
                // Both focus views are restyled together so the header button and the compact
                // toolbar button stay in agreement.
                tvFocus.setText(text);
                tvFocus.setBackgroundResource(res);
                tvAddfocus.setText(text);
                tvAddfocus.setBackgroundResource(res);
            }
        });
    }

}
