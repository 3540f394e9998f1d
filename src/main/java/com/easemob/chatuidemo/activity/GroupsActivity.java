/*
 * Lists the joined groups by name and opens a group chat for the one tapped. The groups list and
 * the adapter's names are kept in the same order, so a tapped position indexes straight into
 * groups. onResume rebuilds both from the chat client's local group store each time the screen
 * comes back, and shows an empty-state view when there are no groups.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.xiaofeng.androidframework.R;

import java.util.ArrayList;
import java.util.List;

/** The groups the user has joined; tapping one opens its chat. */
public class GroupsActivity extends Activity {

    /**
     * Kept parallel to the adapter's rows: entry i here is the group whose name is row i.
     */
    private final List<EMGroup> groups = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups);
        // Starts with no rows; onResume, which always follows onCreate, fills them.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = findViewById(R.id.lv_groups);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Works only because groups and the adapter are filled together, in the same order, in
            // onResume.
            EMGroup group = groups.get(position);
            startActivity(new Intent(this, ChatActivity.class)
                    .putExtra("chatType", ChatActivity.CHATTYPE_GROUP)
                    .putExtra("groupId", group.getGroupId())
                    .putExtra("groupName", group.getGroupName()));
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before refilling so that returning to the screen does not list groups twice; the
        // adapter is cleared for the same reason.
        groups.clear();
        groups.addAll(EMClient.getInstance().groupManager().getAllGroups());
        adapter.clear();
        for (EMGroup group : groups) {
            adapter.add(group.getGroupName());
        }
        findViewById(R.id.tv_groups_empty).setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
