/*
 * Form for saving a link to an outside article: the user enters a title and an address, the time
 * field is prefilled with the current time, and Save posts these with the user's account in the
 * background. The reply comes back to the WeakHandler under REPRINT_NEWS, which closes the
 * progress dialog and shows a success or failure toast.
 */
package com.xiaofeng.androidframework;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.utils.WeakHandler;

import app.base.BaseActivity;
import app.call.BackgroundWorker;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 转载 Activity
 */
public class IntentReprintActivity extends BaseActivity implements View.OnClickListener {

    private EditText                urlEdit, titleEdit;
    private TextView                timeText, saveButton;
    private ImageView               backButton;
    private ProgressDialog progressDialog;

    /**
     * Opens a progress dialog, then posts four form fields; BackgroundWorker delivers its reply to
     * handler with what set to REPRINT_NEWS.
     */
    private void submitNews() {
        progressDialog = ProgressDialog.show(this, null, "正在保存数据... ", true);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("account", StaticUser.userPhone));
        params.add(new BasicNameValuePair("newtitle", titleEdit.getText().toString()));
        params.add(new BasicNameValuePair("newtime", timeText.getText().toString()));
        params.add(new BasicNameValuePair("newaddress", urlEdit.getText().toString()));
        BackgroundWorker worker = new BackgroundWorker(handler);
        worker.params = params;
        worker.messageWhat = RequestPortUrl.REPRINT_NEWS;
        worker.url = "http://www.server.example/ea/android/mobileNews_saveNewByOther.jspa";
        worker.postParams();
        // The dialog becomes cancelable only after the request starts, and cancelling just closes
        // the dialog; nothing here stops the request.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(dialog -> progressDialog.cancel());
    }

    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only replies tagged REPRINT_NEWS are handled; the method returns false for every
            // message.
            if (msg.what == RequestPortUrl.REPRINT_NEWS) {
                // The reply is compared as text: exactly the string null counts as success, and
                // any other reply body counts as failure.
                if ("null".equals((String) msg.obj)) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplication(),"保存成功", Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(getApplication(),"保存失败", Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intent_reprint);

        init(this);
    }

    @Override
    protected void initData(Context context) {
        // Uses the view fields, so initView must already have run.
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // The pattern gives 24-hour time with seconds; this exact text is what submitNews sends as
        // newtime.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        timeText.setText(simpleDateFormat.format(date));
    }

    @Override
    protected void initView(Context context) {
        titleEdit = (EditText) findViewById(R.id.news_title);
        timeText = (TextView) findViewById(R.id.news_time);
        urlEdit = (EditText) findViewById(R.id.news_url);
        backButton = (ImageView) findViewById(R.id.fanhui);
        saveButton = (TextView) findViewById(R.id.save);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fanhui:
                finish();
                break;
            case R.id.save:
                // The time is always filled, so only title and address are checked; the emptiness
                // test does not trim, so a value of only spaces passes.
                if (titleEdit.getText().toString().isEmpty() || urlEdit.getText().toString().isEmpty()) {
                    Toast.makeText(getApplication(),"请填写完整", Toast.LENGTH_SHORT).show();
                } else {
                    submitNews();
                    // The screen finishes right after the request starts, while the reply arrives
                    // later on handler.
                    finish();
                }
                break;
        }
    }
}
