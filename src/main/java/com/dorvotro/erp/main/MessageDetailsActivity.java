/*
 * Shows one SMS (sender name, send time, phone and content) taken from static DictData fields that
 * MessageActivity sets before starting this screen; the back button returns to the message list.
 */
package com.dorvotro.erp.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;

import app.constant.DictData;
import app.base.BaseActivity;

/**
 * 说明：短信具体内容的展示
 */
public class MessageDetailsActivity extends BaseActivity {

    //短信内容
    private TextView nameView;
    /**
     * Assigned in initView and filled in initData, so initData relies on initView having run
     * first.
     */
    private TextView phoneView;
    private TextView timeView;
    private TextView contentView;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_details);
        init(this);
    }

    @Override
    protected void initView(Context ctx) {
        backButton = (ImageView) findViewById(R.id.reback10);
        nameView = (TextView) findViewById(R.id.message_name);
        timeView = (TextView) findViewById(R.id.message_time_send);
        phoneView = (TextView) findViewById(R.id.ed_send_phone);
        contentView = (TextView) findViewById(R.id.ed_send_content);

    }

    @Override
    protected void initData(Context ctx) {
        // Nothing is passed in the Intent; the values are whatever the DictData fields hold at
        // this point.
        nameView.setText(DictData.messageStaffName);
        timeView.setText(DictData.messageSendTime);
        phoneView.setText(DictData.messagePhone);
        contentView.setText(DictData.messageContent);
        // Lets long message content scroll inside its TextView instead of being cut off.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        backButton.setOnClickListener(v -> {
            // Brings forward the MessageActivity already in the task (opening one only if none
            // exists), then closes this screen.
            startActivity(new Intent(MessageDetailsActivity.this, MessageActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            // Closes the detail screen so it is not left under the list.
            finish();
        });

    }
}
