/*
 * Shows a menu of rows on the friendcard layout and routes taps on most of them to another screen,
 * a web page, or a share sheet. initView binds the rows; initData then attaches a click handler
 * and a touch-highlight listener to each and builds the invite URL from StaticUser.userid. onClick
 * dispatches on the tapped view id, and the share row opens a OnekeyShare dialog built from
 * shareUrl. Each row greys while pressed through TouchHighlightListener.
 */
package com.xiaofeng.networkresources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.mob.MobSDK;
import com.xiaofeng.androidframework.CommonWebActivity;
import com.xiaofeng.androidframework.ContactsFrActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.StaticUser;

import app.base.BaseActivity;

public class Add_FriendcardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned in initView from fr_rl01 through fr_rl10 in order; they stay null until then, so
     * any use before initView throws.
     */
    private RelativeLayout upgradeLayout, inactiveLayoutOne, inactiveLayoutTwo, inactiveLayoutThree, shareLayout,
            qrCodeLayout, contactsLayout, fansLayout, addContactsLayout, extraLayout;

    private ImageView backButton;

    private String shareUrl, shareTitle;

    // 分享页面
    private void showShareDialog() {
        MobSDK.init(this);// 初始化ShareSDK
        OnekeyShare oks = new OnekeyShare();
        // Resetting the title here matters because the field outlives each dialog: a previous Sina
        // Weibo share leaves the slogan plus URL in it.
        shareTitle = "共享资源共享金";
        oks.disableSSOWhenAuthorize();
        // Only a Sina Weibo share gets its text replaced by the slogan with shareUrl appended;
        // other platforms keep the text set below. The callback's write to shareTitle does not
        // reach setTitle, which has already been given the earlier value.
        oks.setShareContentCustomizeCallback((platform, paramsToShare) -> {
            if ("SinaWeibo".equals(platform.getName())) {
                shareTitle = "数字地球邀您注册  一起分享千万金" + shareUrl;
                paramsToShare.setText(shareTitle);
            }
        });
        oks.setTitle(shareTitle);
        oks.setTitleUrl(shareUrl);
        oks.setText("数字地球邀您注册  一起分享千万金");
        oks.setImageUrl("http://www.resource-share.example/images/WFJClient/logo2x.png");
        oks.setUrl(shareUrl);
        oks.setComment("数字地球欢迎您的加入");
        oks.setSite(getString(com.necer.R.string.app_name));
        oks.setSiteUrl(shareUrl);
        // Each listed platform is dropped from the share grid; only platforms not named here
        // remain offered.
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
        oks.addHiddenPlatform("Pocket");
        oks.addHiddenPlatform("Instapaper");
        oks.addHiddenPlatform("FacebookMessenger");
        oks.addHiddenPlatform("Alipay");
        oks.show(Add_FriendcardActivity.this);
    }

    /**
     * Runs after initView has bound the views: every row gets this activity as click handler plus
     * its own TouchHighlightListener, while the back button gets only the click handler and no
     * highlight.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initData(Context ctx) {
        upgradeLayout.setOnClickListener(this);
        upgradeLayout.setOnTouchListener(new TouchHighlightListener());

        inactiveLayoutOne.setOnClickListener(this);
        inactiveLayoutOne.setOnTouchListener(new TouchHighlightListener());
        inactiveLayoutTwo.setOnClickListener(this);
        inactiveLayoutTwo.setOnTouchListener(new TouchHighlightListener());
        inactiveLayoutThree.setOnClickListener(this);
        inactiveLayoutThree.setOnTouchListener(new TouchHighlightListener());

        shareLayout.setOnClickListener(this);
        shareLayout.setOnTouchListener(new TouchHighlightListener());
        qrCodeLayout.setOnClickListener(this);
        qrCodeLayout.setOnTouchListener(new TouchHighlightListener());

        contactsLayout.setOnClickListener(this);
        contactsLayout.setOnTouchListener(new TouchHighlightListener());
        fansLayout.setOnClickListener(this);
        fansLayout.setOnTouchListener(new TouchHighlightListener());
        addContactsLayout.setOnClickListener(this);
        addContactsLayout.setOnTouchListener(new TouchHighlightListener());
        extraLayout.setOnClickListener(this);
        extraLayout.setOnTouchListener(new TouchHighlightListener());

        backButton.setOnClickListener(this);

        // Built once from the user id at setup, so a later change to StaticUser.userid is not
        // reflected until initData runs again, and a null id is concatenated as the text null. The
        // share row's listener is attached above in the same method, so the dialog cannot open
        // before this runs.
        shareUrl = "http://www.resource-share.example/ea/wfjshop/ea_getjspzc.jspa?sccid=" + StaticUser.userid;
    }

    @Override
    protected void initView(Context ctx) {
        backButton = findViewById(R.id.fanhui);
        upgradeLayout = findViewById(R.id.fr_rl01);
        inactiveLayoutOne = findViewById(R.id.fr_rl02);
        inactiveLayoutTwo = findViewById(R.id.fr_rl03);
        inactiveLayoutThree = findViewById(R.id.fr_rl04);
        shareLayout = findViewById(R.id.fr_rl05);
        qrCodeLayout = findViewById(R.id.fr_rl06);
        contactsLayout = findViewById(R.id.fr_rl07);
        fansLayout = findViewById(R.id.fr_rl08);
        addContactsLayout = findViewById(R.id.fr_rl09);
        extraLayout = findViewById(R.id.fr_rl10);
    }

    @Override
    public void onClick(View view) {
        // The back button finishes the activity and returns early; other ids fall through to the
        // branches below, and an id matching none of them does nothing.
        int vId = view.getId();
        if (vId == R.id.fanhui) {
            finish();
            return;
        }

        Intent intent;
        if (vId == R.id.fr_rl01) {
            intent = new Intent(this, CommonWebActivity.class);
            intent.putExtra("title", "会员升级");
            intent.putExtra("sign", "1");
            intent.putExtra("titleshow", "1");
            // The upgrade page URL embeds the user's phone from StaticUser, read at click time
            // rather than at setup.
            intent.putExtra("url", "http://www.resource-share.example/ea/wfjshop/ea_getpk.jspa?ccompanyId=contactCompany20101230UB4U5884S30000000176&user=" + StaticUser.userPhone);
            startActivity(intent);
            return;
        }

        if (vId == R.id.fr_rl02 || vId == R.id.fr_rl03 || vId == R.id.fr_rl04) {

            return;
        }



        if (vId == R.id.fr_rl05) { // 分享我的资源
            showShareDialog();

        } else if (vId == R.id.fr_rl06) { // 扫描拓展
            intent = new Intent(this, RcodeActivity.class);
            startActivity(intent);

        } else if (vId == R.id.fr_rl07) {
            intent = new Intent(this, ContactsFrActivity.class);
            startActivity(intent);

        } else if (vId == R.id.fr_rl08) {
            intent = new Intent(this, Fans_contacts_Activity.class);
            startActivity(intent);

        } else if (vId == R.id.fr_rl09) {
            intent = new Intent(this, Add_contacts_Activity.class);
            startActivity(intent);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, since initView's findViewById calls look views up in
        // it and would return null otherwise.
        setContentView(R.layout.friendcard);
        init(this);
    }

    /*
     * 高亮监听器
     */
    class TouchHighlightListener implements View.OnTouchListener {

        /**
         * ACTION_DOWN paints the row grey and ACTION_UP or ACTION_CANCEL paints it transparent;
         * any other action, such as a move, returns early and leaves the colour as it is.
         * Returning false in every case lets the view continue its own handling, so onClick still
         * fires after the highlight.
         */
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int bgColor = Color.parseColor("#00000000");
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                bgColor = Color.parseColor("#DCDCDC");  //设置为灰色，点击后的颜色

            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                    || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                bgColor = Color.parseColor("#00000000");
            } else {
                return false;
            }
            // setBackgroundColor replaces whatever background drawable the row had, so after the
            // first touch the row shows a plain colour rather than its layout background.
            view.setBackgroundColor(bgColor);
            return false;
        }
    }
}
