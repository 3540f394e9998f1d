/*
 * Shows one entry whose id comes from the starting intent. onCreate reads the id, runs init and
 * calls loadDetails, which sends a Volley GET. onResponse fills title, time and name, then starts
 * a thread that gets the body from txtpath through FileUtils.jsontxt. That thread turns the body
 * into styled HTML, downloading each image on the same thread, and posts the result to handler,
 * which sets contentView. handler is created in initData, so the thread depends on initData having
 * run.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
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

import app.base.BaseActivity;
import app.http.VolleyRequestHelper;
import com.android.volley.VolleyError;

import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.utils.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InterestShowActivity extends BaseActivity implements VolleyRequestHelper.ResponseListener {

    private String titleText;
    private String nameText;
    private ImageView backButton;
    private String timeText;
    private TextView titleView, nameView;
    private TextView contentView;
    private TextView timeView;
    private String activityId;
    private String textPath;
    private Handler handler;
    private String contentText;

    public void loadDetails() {
        Map<String, String> params = new HashMap<>();
        params.put("activitiesID", activityId);
        // The reply arrives in onResponse; the request key is not checked there.
        VolleyRequestHelper.get("http://www.app-server.example/ea/namecard/personal_ajax_ActivitiesDetails.jspa", params, this, RequestPortUrl.REFER_ARTICLE_STATUS);

    }



    @Override
    protected void initData(Context mContext) {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        // The no-argument Handler binds to the looper of the thread that constructs it, and
        // setText in handleMessage needs that to be the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 257 is 0x101, the what value set by the worker thread in onResponse.
                if (msg.what == 257) {
                    contentView.setText((CharSequence) msg.obj);
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    protected void initView(Context mContext) {
        titleView = findViewById(R.id.title);
        nameView = findViewById(R.id.name);
        timeView = findViewById(R.id.time);
        contentView = findViewById(R.id.content);
        backButton = findViewById(R.id.fanhui);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_show);
        activityId = getIntent().getStringExtra("activitiesID");
        init(this);
        loadDetails();
    }

    @Override
    public void onErrorResponse(VolleyError error, int key) {

    }

    @Override
    public <T> void onResponse(T response, int key) {

        // A null reply returns early; a parse failure, including any missing key, logs and returns
        // before any view changes.
        if (response == null) return;
        String data = response.toString();

        try {

            JSONObject jsonObject = new JSONObject(data);
            titleText=jsonObject.getString("title");
            timeText=jsonObject.getString("time");
            nameText=jsonObject.getString("name");
            textPath=jsonObject.getString("txtpath");


        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        titleView.setText(titleText);
        timeView.setText(timeText);
        nameView.setText(""+nameText);
        new Thread(new Runnable() { // 开启一个子线程
            // Obtained when the Runnable is created and sent once at the end of run.
            Message message = Message.obtain();

            @Override
            public void run() { // 但这些逻辑操作都放在子线程里完成

                // Runs off the UI thread, so fetching the body and the images below does not block
                // the screen.
                contentText = FileUtils.jsontxt("" + textPath);
                // Html.fromHtml calls this for each image source on this same background thread,
                // which is why the blocking network read is allowed here.
                Html.ImageGetter imgGetter = new Html.ImageGetter() {

                    @Override
                    public Drawable getDrawable(String source) {
                        Drawable drawable;
                        DisplayMetrics dm = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(dm);
                        int screenWidth = dm.widthPixels; // 获取手机屏幕的宽
                        // Every image is stretched to full screen width and half the screen height
                        // whatever its shape, e.g. a 1080x2160 screen gives 1080x1080 bounds.
                        int screenHeight = dm.heightPixels / 2; // 手机屏幕高度的一半

                        drawable = null;
                        try {
                            // A null source becomes the text "null", which fails as a URL and is
                            // caught below, so the image slot gets a null drawable.
                            InputStream in = new URL("" + source).openStream();
                            try {
                                drawable = Drawable.createFromStream(in, null);
                            } finally {
                                in.close();
                            }
                            // null when the link's data is no picture; Html then shows its own placeholder
                            if (drawable != null) {
                                drawable.setBounds(0, 0, screenWidth,
                                        screenHeight); // 调整图片匹配手机屏幕
                            }

                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return drawable;

                    }
                };
                Spanned text = Html.fromHtml(contentText, imgGetter, null);
                message.what = 0x101;
                message.obj = text;
                // Hands the Spanned result to the UI thread, since the view cannot be set from
                // here.
                handler.sendMessage(message);
            }
        }).start();


    }
}
