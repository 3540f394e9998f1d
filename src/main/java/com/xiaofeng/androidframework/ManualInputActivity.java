/*
 * Takes a typed title and body and posts them as a news item of type 0. The request also carries
 * the user's phone account and the current time. The screen closes only when the server's reply
 * reads as success, so the typed text stays in place after any failure.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.hjq.toast.ToastUtils;
import com.xiaofeng.entity.StaticUser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.base.BaseActivity;
import app.http.VolleyRequestHelper;

/**
 * Writes a news item by hand (title and text) and saves it as the user's own news (newsType 0,
 * the first tab of NewsListingActivity, which reloads on resume).
 */
public class ManualInputActivity extends BaseActivity implements VolleyRequestHelper.ResponseListener {
    private EditText titleEdit, contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_input);
        init(this);
    }

    @Override
    protected void initView(Context context) {
        titleEdit = findViewById(R.id.news_title);
        contentEdit = findViewById(R.id.news_content);
    }

    @Override
    protected void initData(Context context) {
        findViewById(R.id.fanhui).setOnClickListener(v -> finish());
        findViewById(R.id.save).setOnClickListener(v -> save());
    }

    private void save() {
        // Both fields are trimmed before the check, so input made only of spaces counts as empty
        // and nothing is sent.
        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            ToastUtils.show("请填写标题和内容");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("account", StaticUser.userPhone);
        params.put("newtitle", title);
        params.put("newcontent", content);
        // The timestamp comes from the device clock, formatted to the second with a 24-hour hour
        // field.
        params.put("newtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        params.put("newsType", "0");
        // Request id 1 is handed back to onResponse and onErrorResponse, but neither reads it; it
        // only matters if more requests are added.
        VolleyRequestHelper.post("http://www.server.example/ea/android/mobileNews_saveNewByOther.jspa", params, this, 1);
    }

    @Override
    public <T> void onResponse(T response, int requestid) {
        // Like the reprint screen: the server answers the text "null" when saved.
        if (response != null && "null".equals(response.toString().trim())) {
            ToastUtils.show("保存成功");
            finish();
        } else {
            // Any other body, including JSON or an empty string, is taken as failure, and the
            // screen stays open so the text can be sent again.
            ToastUtils.show("保存失败");
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int requestid) {
        // Network and HTTP errors leave the form as it is; nothing is retried on its own.
        ToastUtils.show("保存失败");
    }
}
