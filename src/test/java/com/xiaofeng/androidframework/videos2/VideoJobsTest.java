/*
 * Robolectric tests follow the app's short-video features: the paged feed, likes, follows,
 * comments and replies, the author page, deleting one's own video, and the list and detail
 * players. setUp seeds BackendServer with three videos by one author. Each test then logs in as
 * another account, opens the feed through the home page's WebFragment, and clicks views inside the
 * currently visible VideoFragment. Results are checked both on screen and in the server records
 * that the video and shows helpers search.
 */
package com.xiaofeng.androidframework.videos2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xiaofeng.androidframework.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import moe.codeest.enviews.ENPlayView;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.xiaofeng.androidframework.tools.AppHost;
import com.xiaofeng.androidframework.videos.VideoListActivity;
import com.xiaofeng.androidframework.videos.ViedioDetailsActivity;
import com.xiaofeng.androidframework.videos2.fragment.VideoFragment;
import com.xiaofeng.entity.VideosBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import app.contacts.WebFragment;
import standin.BackendServer;

/** Short videos page by page, a user's video page, likes, follow, comments, and the company video list. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
    /**
     * setUp fills this, and the video helper and the tests read it.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.startForApp();
        // Empties the server's records so the feed holds only the videos seeded below.
        server.clear();
        // The author account, whose name and phone the author page later shows.
        AppHost.account("13900000777", "pw", "staffname", "作者甲");
        // Three videos v1 to v3 by one author: the feed pager shows three pages, and the author's
        // works tab lists three items.
        for (int i = 1; i <= 3; i++) {
            Map<String, String> v = new HashMap<>();
            v.put("videoid", "v" + i);
            v.put("videourl", "http://files.example/upload_files/v" + i + ".mp4");
            v.put("titlename", "短片" + i);
            v.put("staffid", "10777");
            v.put("staffname", "作者甲");
            server.put("videos", v);
        }
    }

    /** The feed, opened as the home page's bridge opens it. */
    private PageActivity feed() {
        // The viewer is a different account from the author, so likes and follows are made by
        // someone other than the video's owner.
        Activity home = AppHost.startLoggedIn("13800000016", "pw16");
        // The home's first fragment is the WebFragment. Calling its bridge method does what the
        // page script would and opens PageActivity.
        WebFragment web = (WebFragment) ((FragmentActivity) home).getSupportFragmentManager().getFragments().get(0);
        web.showVideoListForAndroid();
        PageActivity page = AppHost.waitFor(home, PageActivity.class, 5000);
        return (PageActivity) AppHost.follow(page, 1500);
    }

    private static View current(PageActivity page) {
        ViewPager pager = page.findViewById(R.id.vvp_back_play);
        // The shown page is the VideoFragment whose user-visible hint is set and whose view
        // exists. The pager is read only for the failure message.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoFragment && f.getUserVisibleHint() && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no video page shown at " + pager.getCurrentItem());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void watchPageByPageLikeFollowAndComment() {
        PageActivity page = feed();
        // Opening the feed shows a network-usage warning in the snackbar.
        assertEquals("您当前非WIFI网络请注意流量消耗", text(page.getWindow().getDecorView(), R.id.snackbar_text));
        ViewPager pager = page.findViewById(R.id.vvp_back_play);
        assertEquals(3, pager.getAdapter().getCount());
        String firstTitle = text(current(page), R.id.tv_message);
        // Moving to page 1 must show a different video, so the titles differ.
        pager.setCurrentItem(1);
        AppHost.follow(page, 1000);
        View second = current(page);
        String secondTitle = text(second, R.id.tv_message);
        assertTrue(secondTitle.startsWith("短片"));
        assertTrue(!secondTitle.equals(firstTitle));
        assertEquals("作者甲", text(second, R.id.tv_name));

        // A like raises the shown count to 1 and sets both ispraise and praisev to "1" on that
        // video's record.
        second.findViewById(R.id.iv_zan).performClick();
        AppHost.follow(page, 800);
        assertEquals("1", text(second, R.id.rtv_dianzan));
        Map<String, String> liked = video(secondTitle);
        assertEquals("1", liked.get("ispraise"));
        assertEquals("1", liked.get("praisev"));

        // Following hides the follow button and sets iscare to "1".
        second.findViewById(R.id.iv_guanzhu).performClick();
        AppHost.follow(page, 800);
        assertEquals(View.INVISIBLE, second.findViewById(R.id.iv_guanzhu).getVisibility());
        assertEquals("1", video(secondTitle).get("iscare"));

        // The comment sheet opens first, and its comment row then opens a separate input dialog.
        // Each dialog is taken as the latest one shown.
        second.findViewById(R.id.rtv_pinglun).performClick();
        AppHost.follow(page, 800);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.rl_comment).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_comment_input)).setText("拍得好");
        input.findViewById(R.id.tv_comment_send).performClick();
        AppHost.follow(page, 1000);
        assertEquals("拍得好", server.records("video_comments").get(0).get("content"));
        // The sent comment is stored as the first comment record and also appears in the
        // still-open sheet.
        assertTrue(shows(sheet.getWindow().getDecorView(), "拍得好"));

        // The avatar opens the author's page, which shows the author's name and account and the
        // follow made above.
        second.findViewById(R.id.iv_avatar).performClick();
        MyVideoListActivity user = AppHost.waitFor(page, MyVideoListActivity.class, 3000);
        AppHost.follow(user, 1500);
        assertEquals("作者甲", ((TextView) user.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("帐号:13900000777", ((TextView) user.findViewById(R.id.tv_account)).getText().toString());
        assertEquals("已关注", ((TextView) user.findViewById(R.id.tv_addfocus)).getText().toString());
        ViewPager tabs = user.findViewById(R.id.viewpager);
        // The first tab lists the three seeded videos and the second tab holds one item.
        assertEquals(3, ((RecyclerView) tabs.getChildAt(0)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) tabs.getChildAt(1)).getAdapter().getItemCount());

        // Clicking the follow button again unfollows: the label returns and iscare goes back to
        // "0".
        user.findViewById(R.id.tv_addfocus).performClick();
        AppHost.follow(user, 800);
        assertEquals("关注", ((TextView) user.findViewById(R.id.tv_addfocus)).getText().toString());
        assertEquals("0", video(secondTitle).get("iscare"));
    }

    @Test
    public void companyVideoListPlaysFullScreen() {
        Activity home = AppHost.startLoggedIn("13800000016", "pw16");
        Activity list = AppHost.start(new Intent(home, VideoListActivity.class));
        RecyclerView videos = list.findViewById(R.id.srv_video_list);
        // 20 videos plus one row for loading more.
        assertEquals(20 + 1, videos.getAdapter().getItemCount()); // and the load-more row
        System.out.println(AppHost.describe(list));
        StandardGSYVideoPlayer first = videos.getChildAt(0).findViewById(R.id.video_item_player);
        // Playback starts from the round play button before the fullscreen button is pressed.
        playButton(first).performClick();
        first.getFullscreenButton().performClick();
        AppHost.follow(list, 500);
        assertTrue(GSYVideoManager.isFullState(list));
        // In full screen the same player object becomes the second child of the activity's content
        // view.
        assertEquals(first, ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(1));
        // Back only leaves full screen; the list activity keeps running.
        list.onBackPressed();
        assertTrue(!GSYVideoManager.isFullState(list));
        assertTrue(!list.isFinishing());

        VideosBean bean = new VideosBean();
        bean.setName("标题0");
        bean.setUrl("http://files.example/upload_files/v1.mp4");
        // The detail screen reads the video from the "bean" extra and shows its name as the player
        // title.
        Activity detail = AppHost.start(new Intent(list, ViedioDetailsActivity.class).putExtra("bean", bean));
        StandardGSYVideoPlayer player = detail.findViewById(R.id.NVP_video);
        assertEquals("标题0", player.getTitleTextView().getText().toString());
        ListView others = detail.findViewById(R.id.prl_user_list);
        // Clicking the row at position 2 of the other videos switches the player's title to that
        // video.
        others.performItemClick(others.getChildAt(2), 2, 2);
        assertEquals("标题1", player.getTitleTextView().getText().toString());
        player.getFullscreenButton().performClick();
        assertTrue(player.isIfCurrentIsFullscreen());
        detail.onBackPressed();
        assertTrue(!player.isIfCurrentIsFullscreen());
    }

    @Test
    public void answerToAReplyGoesToTheReplysAuthor() {
        PageActivity page = feed();
        View shown = current(page);
        Map<String, String> comment = new HashMap<>();
        // A comment with an empty pcID is top-level. Its video is found by the title shown on the
        // current page.
        comment.put("videoID", video(text(shown, R.id.tv_message)).get("videoid"));
        comment.put("staffID", "10777");
        comment.put("content", "早");
        comment.put("pcID", "");
        comment.put("rfs", "1");
        server.put("video_comments", comment);
        Map<String, String> reply = new HashMap<>(comment);
        reply.put("staffID", "10888");
        reply.put("staffname", "乙");
        reply.put("tostaffID", "");
        reply.put("content", "回复早");
        // The reply's pcID is the id the server gave the first comment, which makes it a reply
        // under that comment. Its tostaffID is empty.
        reply.put("pcID", server.records("video_comments").get(0).get("id"));
        server.put("video_comments", reply);

        shown.findViewById(R.id.rtv_pinglun).performClick();
        AppHost.follow(page, 800);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottomsheet_rv_lists);
        // The replies are hidden until the first comment's more button expands them.
        list.getChildAt(0).findViewById(R.id.tv_more).performClick();
        AppHost.follow(page, 800);
        ViewGroup replies = list.getChildAt(0).findViewById(R.id.vcl_replies);
        assertTrue(shows(replies, "回复早"));
        // Tapping a reply opens the input dialog. The answer is stored as the third record and is
        // addressed to the reply's author, staff 10888.
        replies.getChildAt(0).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_comment_input)).setText("谢谢");
        input.findViewById(R.id.tv_comment_send).performClick();
        AppHost.follow(page, 800);
        Map<String, String> answer = server.records("video_comments").get(2);
        assertEquals("谢谢", answer.get("content"));
        assertEquals("10888", answer.get("tostaffID"));
    }

    @Test
    public void aCommentPageThatFailedIsAskedForAgain() {
        PageActivity page = feed();
        View shown = current(page);
        // Eleven top-level comments: the first page shows 10, and one more arrives with the next
        // page.
        for (int i = 1; i <= 11; i++) {
            Map<String, String> comment = new HashMap<>();
            comment.put("videoID", video(text(shown, R.id.tv_message)).get("videoid"));
            comment.put("staffID", "10777");
            comment.put("content", "评论" + i);
            comment.put("pcID", "");
            server.put("video_comments", comment);
        }
        shown.findViewById(R.id.rtv_pinglun).performClick();
        AppHost.follow(page, 800);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottomsheet_rv_lists);
        assertEquals(10, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        // Replaces the comment-list route so the next page request gets a null answer. The finally
        // block puts the normal list answer back even if the scroll throws.
        server.addRoutes("ea/dsp/sajax_ea_searchPL | status | - | - | - | - | null"); // the server answers null
        try {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            AppHost.follow(page, 800);
        } finally {
            server.addRoutes("ea/dsp/sajax_ea_searchPL | list | video_comments | pllist | - | staffid=staffID,staffname,headimage,"
                    + "commentdate=addtime,content,pcid=id,rfs:0,praise:0,cudz:0,zzdz:0 | ignore=staffID,videoStaffID count=pagecount only=pcID:");
        }
        // After the failed request, the last adapter position is the load-more row. Tapping it
        // requests the page again and brings the total to 11.
        list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1).performClick(); // the load-more row
        AppHost.follow(page, 800);
        assertEquals(11, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    @Test
    public void commentsOpenedAgainShowEachCommentOnce() {
        PageActivity page = feed();
        View shown = current(page);
        for (int i = 1; i <= 11; i++) {
            Map<String, String> comment = new HashMap<>();
            comment.put("videoID", video(text(shown, R.id.tv_message)).get("videoid"));
            comment.put("staffID", "10777");
            comment.put("content", "评论" + i);
            comment.put("pcID", "");
            server.put("video_comments", comment);
        }
        // The sheet is opened twice. Each time the list must end at 11 items, not 22, so a second
        // opening must not append the same comments again.
        for (int open = 0; open < 2; open++) {
            shown.findViewById(R.id.rtv_pinglun).performClick();
            AppHost.follow(page, 800);
            Dialog sheet = ShadowDialog.getLatestDialog();
            RecyclerView list = sheet.findViewById(R.id.dialog_bottomsheet_rv_lists);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            AppHost.follow(page, 800);
            assertEquals(11, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
            // The sheet is dismissed and the looper idled before the next opening takes the latest
            // dialog.
            sheet.dismiss();
            AppHost.idle();
        }
    }

    @Test
    public void secondLikeTakesTheLikeBackAndDetailWithoutVideoSaysSo() {
        PageActivity page = feed();
        View shown = current(page);
        String title = text(shown, R.id.tv_message);
        shown.findViewById(R.id.iv_zan).performClick();
        AppHost.follow(page, 800);
        // A second like on the same video takes the first back, so the count and both server
        // fields return to "0".
        shown.findViewById(R.id.iv_zan).performClick();
        AppHost.follow(page, 800);
        assertEquals("0", text(shown, R.id.rtv_dianzan));
        assertEquals("0", video(title).get("ispraise"));
        assertEquals("0", video(title).get("praisev"));

        // Without a "bean" extra the detail screen shows its error toast.
        AppHost.start(new Intent(page, ViedioDetailsActivity.class));
        assertEquals("获取视频错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentLikeCountsOnTheCommentOnly() {
        PageActivity page = feed();
        View shown = current(page);
        Map<String, String> comment = new HashMap<>();
        comment.put("videoID", video(text(shown, R.id.tv_message)).get("videoid"));
        comment.put("staffID", "10777");
        comment.put("content", "早");
        comment.put("pcID", "");
        server.put("video_comments", comment);
        // The reply copies the comment and points its pcID at it. The list shows only top-level
        // comments, so the reply text must not appear.
        Map<String, String> reply = new HashMap<>(comment);
        reply.put("content", "回复早");
        reply.put("pcID", server.records("video_comments").get(0).get("id"));
        server.put("video_comments", reply);

        shown.findViewById(R.id.rtv_pinglun).performClick();
        AppHost.follow(page, 800);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView list = sheet.findViewById(R.id.dialog_bottomsheet_rv_lists);
        assertTrue(shows(list, "早"));
        // shows matches substrings, so "早" alone would also match the reply's text. This negative
        // check is what proves the reply is hidden.
        assertTrue(!shows(list, "回复早"));
        // Liking the first comment sets its shown count, cudz and praise to 1 on that comment's
        // record.
        list.getChildAt(0).findViewById(R.id.ll_like).performClick();
        AppHost.follow(page, 800);
        assertEquals("1", text(list.getChildAt(0), R.id.tv_comment_praise));
        assertEquals("1", server.records("video_comments").get(0).get("cudz"));
        assertEquals("1", server.records("video_comments").get(0).get("praise"));
    }

    @Test
    public void ownVideoIsDeletedFromOwnPage() {
        // Clears the three seeded videos and adds one by staff 10016, which the test treats as the
        // logged-in viewer's own.
        server.clear();
        Map<String, String> own = new HashMap<>();
        own.put("videoid", "mine1");
        own.put("videourl", "http://files.example/upload_files/mine1.mp4");
        own.put("titlename", "我的片");
        own.put("staffid", "10016");
        server.put("videos", own);
        PageActivity page = feed();
        current(page).findViewById(R.id.iv_avatar).performClick();
        MyVideoListActivity user = AppHost.waitFor(page, MyVideoListActivity.class, 3000);
        AppHost.follow(user, 1500);
        RecyclerView works = (RecyclerView) ((ViewPager) user.findViewById(R.id.viewpager)).getChildAt(0);
        // A long click on the first work opens a popup whose third child is the delete entry. Its
        // confirm dialog is then submitted.
        works.getChildAt(0).performLongClick();
        View menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("删除", ((TextView) ((ViewGroup) menu).getChildAt(2)).getText().toString());
        ((ViewGroup) menu).getChildAt(2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        AppHost.follow(user, 800);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After deletion the works list is empty and the server holds no videos.
        assertEquals(0, works.getAdapter().getItemCount());
        assertTrue(server.records("videos").isEmpty());
    }

    /** The player's round play button. */
    private static View playButton(View view) {
        // Searches depth-first in child order and returns the first ENPlayView found, or null when
        // the tree has none.
        if (view instanceof ENPlayView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = playButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        // Matches any TextView in the tree whose text contains the given string, not only exact
        // matches.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private Map<String, String> video(String title) {
        // Returns the first video record whose titlename equals the title exactly. If none
        // matches, it fails the test with that title.
        for (Map<String, String> v : server.records("videos")) {
            if (title.equals(v.get("titlename"))) {
                return v;
            }
        }
        throw new AssertionError(title);
    }
}
