/*
 * Shows a menu of three chat-creation rows and opens the screen for whichever row is tapped; the
 * return icon closes the activity.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.easemob.chatuidemo.activity.GroupsActivity;

import app.base.BaseActivity;

public class CreatChatActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_return;
    private LinearLayout factChat, groupChat, personChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.createchat);
        init(this);
    }

    @Override
    protected void initData(Context context) {
        // Attaches this activity as click listener to the views initView looked up, so initView
        // must have run before this.
        img_return.setOnClickListener(this);
        factChat.setOnClickListener(this);
        groupChat.setOnClickListener(this);
        personChat.setOnClickListener(this);
    }

    @Override
    protected void initView(Context context) {
        img_return = (ImageView) findViewById(R.id.img_return);
        factChat = (LinearLayout) findViewById(R.id.ll_select1);
        groupChat = (LinearLayout) findViewById(R.id.ll_select2);
        personChat = (LinearLayout) findViewById(R.id.ll_select3);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id: ll_select1 opens CreatFactChatActivity, ll_select2 opens
        // GroupsActivity, ll_select3 opens CreatePersonChatActivity; any other id does nothing.
        switch (v.getId()) {
            case R.id.img_return:
                finish();
                break;
            case R.id.ll_select1:
                startActivity(new Intent(CreatChatActivity.this, CreatFactChatActivity.class));
                break;
            case R.id.ll_select2:
                startActivity(new Intent(CreatChatActivity.this, GroupsActivity.class));
                break;
            case R.id.ll_select3:
                startActivity(new Intent(CreatChatActivity.this, CreatePersonChatActivity.class));
                break;
            default:
                break;
        }
    }
}
