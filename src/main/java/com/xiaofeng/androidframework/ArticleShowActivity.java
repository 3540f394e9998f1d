/*
 * Shows one article chosen by the "activitiesID" intent extra. onCreate requests the article's
 * details with a Volley GET, and onResponse parses the title, time, author, text path and web link
 * from the JSON and fills the header views. It then starts a worker thread that downloads the body
 * text, turns its HTML into a Spanned with images fetched from the same host, and posts the result
 * to messageHandler, which puts it in the content view. The share button opens a OnekeyShare
 * panel, but only after a response has set the web link; the back button finishes the activity.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.mob.MobSDK;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.utils.FileUtils;

import com.android.volley.VolleyError;
import app.http.VolleyRequestHelper;
import app.base.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ArticleShowActivity extends BaseActivity implements VolleyRequestHelper.ResponseListener {

    /**
     * Sent as the "activitiesID" request parameter; null when the intent carries no such extra.
     */
    private String activityId;
    private TextView titleView;
    private TextView timeView;
    private TextView authorView;
    private TextView contentView; 
    private ImageView backButton;
    private ImageView shareButton;
    private String title;
    /**
     * Stays null until onResponse parses a response, so the share click does nothing before then.
     */
    private String webUrl;
    private String time;
    private String author;
    private String txtPath;
    private String contentText;
    private String shareTitle;
    /**
     * Assigned in initData; onResponse's worker thread sends to it, so initData must run before
     * any response arrives.
     */
    private Handler messageHandler;
    /**
     * The answer comes back through onResponse or onErrorResponse, tagged with
     * REFER_ARTICLE_STATUS; onResponse does not check that tag.
     */
    public void loadDetails(){
        Map<String,String> params=new HashMap<String, String>();
        params.put("activitiesID",activityId);
        VolleyRequestHelper.get("http://www.articles.example/ea/namecard/personal_ajax_ActivitiesDetails.jspa",params, this,RequestPortUrl.REFER_ARTICLE_STATUS);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_show);
        Intent intent=getIntent();
        activityId=intent.getStringExtra("activitiesID");
        init(this);
        loadDetails();

    }


    /**
     * Calls MobSDK.init on every share. shareTitle is reset to the fixed text, and that value is
     * what setTitle receives.
     */
    private  void showShare(final String webUrl){
                MobSDK.init(this);

        OnekeyShare oks = new OnekeyShare();
        shareTitle="个人新闻";
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        final String url=webUrl;
        // 分享到新浪微博时，正文为标题加链接
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if ("SinaWeibo".equals(platform.getName())) {
                    shareTitle=title+url;
                    paramsToShare.setText(shareTitle);}}});
        oks.setTitle(shareTitle);
        oks.setTitleUrl(webUrl);
        oks.setText(title);
        oks.setImageUrl("http://www.articles.example/images/WFJClient/logo2x.png");
        oks.setUrl(webUrl);
        oks.setComment("数字地球欢迎您的加入");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(webUrl);

// 隐藏不需要的分享平台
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
        // 启动分享GUI
        oks.show(this);
    }

    @Override
    public <T> void onResponse(T list, int action) {
        // A null response is ignored, so the views keep whatever they showed before.
        if(list==null)
            return;
        String response=list.toString();
        try{
            JSONObject res=new JSONObject(response);
                title = res.getString("title");
                time = res.getString("time");
                author = res.getString("name");
                txtPath=res.getString("txtpath");
                webUrl="http://www.articles.example/"+res.getString("web");
        }catch(Exception e){
            e.printStackTrace();
            return;
        }
        titleView.setText(title);
        timeView.setText(time);
        authorView.setText("作者： " + author);

       // Downloading the text and images does blocking network I/O, so it runs off the calling
       // thread. The Message is obtained when the Runnable is built, not when it runs.
       new Thread(new Runnable() {
            Message msg=Message.obtain();
            @Override
            public void run() {
                contentText = FileUtils.jsontxt("http://www.articles.example/" + txtPath);
                Html.ImageGetter imgGetter = new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        Drawable drawable = null;
                        DisplayMetrics dm = new DisplayMetrics();

                        getWindowManager().getDefaultDisplay().getMetrics(dm);
                        int width = dm.widthPixels;
                        int height = dm.heightPixels;
                        URL url;
                        try {
                            url = new URL("http://www.articles.example/" + source);
                            InputStream in = url.openStream();
                            // The finally block closes the stream even when decoding throws.
                            try {
                                drawable = Drawable.createFromStream(in, null);
                            } finally {
                                in.close();
                            }
                            if (drawable != null) {
                                drawable.setBounds(0, 0, width, height / 2);
                            }
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return drawable;
                    }
                };
                Spanned sequence = Html.fromHtml(
                        contentText
                        , imgGetter, null);
                // This 0x101 code must match the check in handleMessage, or the content is never
                // shown.
                msg.what = 0X101;
                msg.obj = sequence;
                messageHandler.sendMessage(msg);
            }
        }).start();


    }

    /**
     * Failures are silently dropped, so the page stays blank and sharing stays disabled.
     */
    @Override
    public void onErrorResponse(VolleyError error, int action) {

    }

    /**
     * Binds the views that onResponse and initData use. It must run before either of them, or they
     * hit null fields.
     */
    @Override
    protected void initView(Context context) {
        titleView=(TextView)findViewById(R.id.title);
        authorView=(TextView)findViewById(R.id.name);
        timeView=(TextView)findViewById(R.id.time);
        contentView=(TextView)findViewById(R.id.content);
        backButton=(ImageView)findViewById(R.id.fanhui);
        shareButton=(ImageView)findViewById(R.id.fenxiang);
    }

    @Override
    protected void initData(Context context) {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(webUrl != null && !webUrl.isEmpty())
                    showShare(webUrl);
            }
        });
       // A Handler built without a Looper binds to the creating thread's looper, so contentView is
       // updated on that thread rather than the worker.
       messageHandler =new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Messages with any other code are passed to the base handler without being
                // applied.
                if(msg.what==0X101)
                {
                    contentView.setText((CharSequence) msg.obj);
                }
                super.handleMessage(msg);

            }


        };
    }

}
