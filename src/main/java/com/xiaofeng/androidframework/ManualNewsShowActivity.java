/*
 * Shows one news item: onCreate reads the ppID and goodsID extras and sends a GET request whose
 * JSON answer fills the title, time and link views and sets the share URL. A worker thread then
 * downloads the HTML body and renders it, including inline images, with Html.fromHtml. It passes
 * the Spanned back through contentHandler with what 257, and the handler sets it on the content
 * view. The share button opens a OnekeyShare panel only once a response has set webUrl.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.mob.MobSDK;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.utils.FileUtils;

import app.http.VolleyRequestHelper;
import com.android.volley.VolleyError;
import app.base.BaseActivity;
import app.log.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ManualNewsShowActivity extends BaseActivity implements VolleyRequestHelper.ResponseListener {

    private ImageView backButton;
    private ImageView shareButton;
    private TextView titleView;
    private TextView timeView;
    private TextView contentView;
    private TextView linkView;

    /**
     * Read from the intent extras in onCreate and sent as the ppID and goodsID request parameters.
     */
    private String ppId;
    private String goodsId;
    private String newsTitle;
    private String newsTime;
    private String shareLink;
    private String contentPath;
    private String contentHtml;
    /**
     * Server root plus the response's "web" field; it stays null until a response parses.
     */
    private String webUrl;

    /**
     * Created in initData; the worker thread started in onResponse posts the rendered body to it.
     */
    private Handler contentHandler;

    /**
     * Reset to the fixed title on each showShare call. The Weibo callback reassigns it later, but
     * setTitle has already taken the fixed value by then.
     */
    private String shareTitle;

    /**
     * Initialises MobSDK on every call, then uses url as the title link, page URL and site URL and
     * newsTitle as the text. It hides the listed platforms and shows the panel.
     */
    private void showShare(String url) {
        MobSDK.init(this);
        OnekeyShare oks = new OnekeyShare();
        shareTitle = "公司新闻";
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 新浪微博的正文附带新闻链接
        oks.setShareContentCustomizeCallback((platform, paramsToShare) -> {
            if ("SinaWeibo".equals(platform.getName())) {
                paramsToShare.setText(shareTitle = newsTitle + url);
            }
        });
        oks.setTitle(shareTitle);
        oks.setTitleUrl(url);
        oks.setText(newsTitle);
        oks.setImageUrl("http://www.appserver.example/images/AppClient/logo2x.png");
        oks.setUrl(url);
        oks.setComment("数字地球欢迎您的加入");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(url);
        // Error, success and cancel are all only logged, through logError.
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                Logger2.logError("分享失败");
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                Logger2.logError("分享成功");
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                Logger2.logError("分享取消");
            }
        });
        // 隐藏哪些平台的图标
        // 腾讯微博
        oks.addHiddenPlatform("TencentWeibo");
        // 信息
        oks.addHiddenPlatform("ShortMessage");
        // facebook
        oks.addHiddenPlatform("Facebook");
        // twitter
        oks.addHiddenPlatform("Twitter");
        // 人人网
        oks.addHiddenPlatform("Renren");
        // 开心网
        oks.addHiddenPlatform("KaiXin");
        // 邮箱
        oks.addHiddenPlatform("Email");
        // 豆瓣
        oks.addHiddenPlatform("Douban");
        // 有道云笔记
        oks.addHiddenPlatform("YouDao");
        // 搜狐随身看
        oks.addHiddenPlatform("SohuSuishenkan");
        // Evernote 印象笔记
        oks.addHiddenPlatform("Evernote");
        // LinkedIn
        oks.addHiddenPlatform("LinkedIn");
        // GooglePlus
        oks.addHiddenPlatform("GooglePlus");
        // FourSquare
        oks.addHiddenPlatform("FourSquare");
        // Pinterest
        oks.addHiddenPlatform("Pinterest");
        // Flickr
        oks.addHiddenPlatform("Flickr");
        // Tumblr
        oks.addHiddenPlatform("Tumblr");
        // Dropbox
        oks.addHiddenPlatform("Dropbox");
        // VKontakte
        oks.addHiddenPlatform("VKontakte");
        // Instagram
        oks.addHiddenPlatform("Instagram");
        // 易信
        oks.addHiddenPlatform("Yixin");
        // 易信朋友圈
        oks.addHiddenPlatform("YixinMoments");
        // 明道
        oks.addHiddenPlatform("Mingdao");
        // Line
        oks.addHiddenPlatform("Line");
        // KakaoTalk
        oks.addHiddenPlatform("KakaoTalk");
        // KakaoStory
        oks.addHiddenPlatform("KakaoStory");
        // WhatsApp
        oks.addHiddenPlatform("WhatsApp");
        // 蓝牙传输
        oks.addHiddenPlatform("Bluetooth");
        // Pocket
        oks.addHiddenPlatform("Pocket");
        // Instapaper
        oks.addHiddenPlatform("Instapaper");
        // Facebook Messenger
        oks.addHiddenPlatform("FacebookMessenger");
        // 支付宝
        oks.addHiddenPlatform("Alipay");
        // 启动分享
        oks.show(this);
    }

    /**
     * The answer arrives in onResponse tagged RequestPortUrl.VIEW_NEWS_STATUS.
     */
    private void loadNews() {
        Map<String, String> params = new HashMap<>(2);
        params.put("ppID", ppId);
        params.put("goodsID", goodsId);
        VolleyRequestHelper.get("http://www.appserver.example/ea/android/mobileNews_viewNewBy.jspa", params, this, RequestPortUrl.VIEW_NEWS_STATUS);
    }

    @Override
    protected void initData(Context context) {
        backButton.setOnClickListener(v -> finish());
        // Opens MyWebActivity with the text currently shown in linkView (the shareLink value) as
        // "weburl".
        linkView.setOnClickListener(v -> {
            Intent intent = new Intent(context, MyWebActivity.class);
            intent.putExtra("weburl", linkView.getText().toString());
            startActivity(intent);
        });
        shareButton.setOnClickListener(v -> {
            // Ignores taps until a parsed response has set webUrl.
            if (webUrl != null && !webUrl.isEmpty()) {
                showShare(webUrl);
            }
        });
        // A Handler made with no Looper binds to the Looper of the thread running initData, so
        // handleMessage runs there and can update contentView.
        contentHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 257 is the code the worker thread sets; any other message is passed on without
                // touching the view.
                if (msg.what == 257) {
                    contentView.setText((CharSequence) msg.obj);
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    protected void initView(Context context) {
        backButton = findViewById(R.id.fanhui);
        titleView = findViewById(R.id.tv_title);
        timeView = findViewById(R.id.tv_time);
        contentView = findViewById(R.id.tv_content);
        linkView = findViewById(R.id.link);
        shareButton = findViewById(R.id.fenxiang);
    }

    /**
     * The extras are read before loadNews because the request uses them; the layout is set before
     * init so that view lookups find their views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_show);
        Intent intent = getIntent();
        ppId = intent.getStringExtra("ppID");
        goodsId = intent.getStringExtra("goodsID");
        loadNews();
        init(this);
    }

    /**
     * Failed requests are ignored, so the screen stays blank.
     */
    @Override
    public void onErrorResponse(VolleyError error, int requestId) {

    }

    @Override
    public <T> void onResponse(T response, int requestId) {
        if (response == null) return;
        if (requestId == RequestPortUrl.VIEW_NEWS_STATUS) {
            // All five keys must be present, because getString throws JSONException for a missing
            // key, which ends the method here.
            String s = response.toString();
            // If parsing fails, the screen is left unchanged and the body is not fetched.
            try {
                JSONObject jsonObject = new JSONObject(s);
                newsTitle = jsonObject.getString("newtitle");
                newsTime = jsonObject.getString("newtime");
                contentPath = jsonObject.getString("txtpath");
                webUrl = "http://www.appserver.example/" + jsonObject.getString("web");
                shareLink = jsonObject.getString("shareLink");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }
        titleView.setText(newsTitle);
        timeView.setText(newsTime);
        linkView.setText(shareLink);
        // The body and its images are fetched over the network, so this runs on a new thread; the
        // result returns through contentHandler so that the view is updated on the handler's
        // thread.
        new Thread(new Runnable() {
            // Taken from the Message pool when the Runnable is built and sent once at the end of
            // run.
            Message message = Message.obtain();

            @Override
            public void run() {
                // The path from the response is resolved against the server root, and the returned
                // text is used as the HTML source.
                contentHtml = FileUtils.jsontxt("http://www.appserver.example/" + contentPath);
                // fromHtml calls this for each image tag, on this worker thread; each source is
                // resolved against the server root and downloaded one after another.
                Html.ImageGetter imageGetter = source -> {
                    Drawable drawable = null;
                    try {
                        DisplayMetrics dm = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(dm);
                        int screenWidth = dm.widthPixels;
                        int screenHeight = dm.heightPixels;
                        URL url = new URL("http://www.appserver.example/" + source);
                        InputStream in = url.openStream();
                        try {
                            drawable = Drawable.createFromStream(in, null);
                        } finally {
                            in.close();
                        }
                        if (drawable != null) {
                            // Every image is stretched to the full screen width and half the
                            // screen height, whatever its own size: a 1080x1920 screen gives
                            // 1080x960.
                            drawable.setBounds(0, 0, screenWidth, screenHeight / 2);
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Returns null when the URL is malformed, reading fails or the bytes do not
                    // decode.
                    return drawable;
                };
                Spanned spanned = Html.fromHtml(contentHtml, imageGetter, null);
                message.what = 257;
                message.obj = spanned;
                // Hands the Spanned to handleMessage, which checks what == 257.
                contentHandler.sendMessage(message);
            }
        }).start();
    }
}
