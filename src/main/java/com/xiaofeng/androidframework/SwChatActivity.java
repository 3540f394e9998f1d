/*
 * Lists the names of the chat groups the chat client holds and opens a group chat for the row
 * tapped. The group list is read once at start, and the tap handler indexes that same list, so
 * names and group ids stay in step.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.easemob.chatuidemo.activity.GroupChatActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;

/**
 * The chat groups the user is in; a tap opens that group's chat.
 */
public class SwChatActivity extends BaseActivity {
    private ListView groupList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sw_chat);
        init(this);
    }

    @Override
    protected void initView(Context context) {
        findViewById(R.id.fanhui).setOnClickListener(v -> finish());
        groupList = findViewById(R.id.lv_groups);
        groupList.setEmptyView(findViewById(R.id.tv_groups_empty));
    }

    @Override
    protected void initData(Context context) {
        // Read once; groups that change later show only when the screen is created again.
        List<EMGroup> groups = EMClient.getInstance().groupManager().getAllGroups();
        List<String> names = new ArrayList<>();
        for (EMGroup group : groups) {
            names.add(group.getGroupName());
        }
        // An empty list shows the empty view set in initView.
        groupList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // The position maps straight into groups, because names was built from it in the same
        // order.
        groupList.setOnItemClickListener((parent, view, position, id) -> startActivity(
                new Intent(this, GroupChatActivity.class)
                        .putExtra("chatType", 2)
                        .putExtra("groupId", groups.get(position).getGroupId())));
    }
}
