/*
 * Shows the signed-in user's customer chat group in a list, creating that group the first time it
 * is missing. initView builds the adapter over the shared groups list and then requests the
 * customer list. onResponse collects every customer account except the user's own phone, then
 * looks among the chat client's groups for one whose name is the user's name plus a fixed suffix.
 * If it finds one it adds that group to the list; otherwise it creates the group asynchronously
 * with those customers as members and adds it once creation succeeds. Tapping a row opens
 * ChatActivity for that group.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMGroupOptions;
import com.xiaofeng.adapter.GroupListAdapter;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.StaticUser;

import app.base.BaseActivity;
import app.http.VolleyRequestHelper;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KhGroupsActivity extends BaseActivity implements VolleyRequestHelper.ResponseListener {
    private ImageView backButton;
    private ListView listView;
    /**
     * Backing list shared with the adapter, so entries appear only after notifyDataSetChanged is
     * called.
     */
    protected List<EMGroup> groups = new ArrayList<EMGroup>();
    private GroupListAdapter adapter;
    /**
     * Accumulates customer accounts across responses and is never cleared, so a second response
     * appends to the first.
     */
    private List<String> memberPhones = new ArrayList<String>();
    private List<EMGroup> allGroups;
    private List<String> groupNames;
    /**
     * Position in allGroups of the matching group name; when several groups share the name, the
     * scan leaves the last one.
     */
    private int groupIndex;
    private String groupName;
    private String[] memberAccounts;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kh_group);
        init(this);
    }

    /**
     * The reply is routed to onResponse, which handles it without checking the request code.
     */
    private void requestCustomers() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("",StaticUser.userid);
        VolleyRequestHelper.get("http://app-server.example/ea/android/sajax_ea_findPersonalCustomer.jspa"
                ,map,this,RequestPortUrl.KH_GROUPLIST_STATUS);
    }

    @Override
    protected void initData(Context context) {
        // Reads the group from the adapter at the tapped position and passes chatType 2 and its
        // group id as extras to ChatActivity.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(KhGroupsActivity.this, ChatActivity.class);
            EMGroup group = adapter.getItem(position);
            intent.putExtra("chatType", 2);
            intent.putExtra("groupId", group.getGroupId());
            startActivityForResult(intent, 0);
        });
    }

    @Override
    protected void initView(Context context) {
        backButton = (ImageView)findViewById(R.id.img_return);
        listView = (ListView)findViewById(R.id.listview);
        backButton.setOnClickListener((view)-> finish());
        // The adapter wraps the groups field itself rather than a copy, which is why later adds
        // become visible.
        adapter = new GroupListAdapter(this,0,groups);
        listView.setAdapter(adapter);
        // Sent only after the adapter exists, because onResponse fills and refreshes it.
        requestCustomers();
    }

    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {

    }

    @Override
    public <T> void onResponse(T response, int requestCode) {
        // A null reply leaves the list empty.
        if (response == null){
            return;
        }
        String jsonData = response.toString();
        try {
            JSONObject object = new JSONObject(jsonData);
            JSONArray array = object.getJSONArray("VIPlist");
            for (int i=0;i<array.length();i++){
                JSONObject jsonObject = array.getJSONObject(i);
                String account = jsonObject.getString("account");
                // The user's own account is excluded so it is not passed to group creation as a
                // member.
                if (!account.equals(StaticUser.userPhone)){
                    memberPhones.add(account);
                }
            }
            memberAccounts = memberPhones.toArray(new String[0]);
            // Group names are copied in the same order, so an index into groupNames is also an
            // index into allGroups; for example, names A, X, X with target X give groupIndex 2.
            allGroups = EMClient.getInstance().groupManager().getAllGroups();
            groupNames = new ArrayList<>();
            groupName = StaticUser.userName+"的客户交流群";
            for (int i=0;i<allGroups.size();i++){
                groupNames.add(allGroups.get(i).getGroupName());
            }
            if (groupNames.contains(groupName)) {
                for (int i=0;i<groupNames.size();i++){
                    if (groupNames.get(i).equals(groupName)){
                        groupIndex = i;
                    }
                }
            } else {
                // No customer group yet: create it with all customers as members
                try {
                    EMGroupOptions option = new EMGroupOptions();
                    // Open-join public group, capped at 500 users, that adds invited members
                    // without asking them to confirm.
                    option.style = EMGroupManager.EMGroupStyle.EMGroupStylePublicOpenJoin;
                    option.maxUsers = 500;
                    option.inviteNeedConfirm = false;
                    EMClient.getInstance().groupManager().asyncCreateGroup(groupName, "", memberAccounts, "" ,option,new EMValueCallBack<EMGroup>() {
                        @Override
                        public void onSuccess(EMGroup value) {
                            // The list change is posted to the UI thread because the adapter and
                            // list view may only be touched there.
                            runOnUiThread(() -> {
                                groups.add(value);
                                adapter.notifyDataSetChanged();
                            });
                        }

                        @Override
                        public void onError(int error, String errorMsg) {

                        }
                    });
                } catch (Exception e){
                    e.printStackTrace();
                }
                // Returns so the add below is skipped; the new group is shown only from onSuccess,
                // and a failed creation shows nothing.
                return;
            }
            // Fetches the group list again and takes groupIndex from it, relying on the order
            // matching the list scanned above.
            groups.add(EMClient.getInstance().groupManager().getAllGroups().get(groupIndex));
            adapter.notifyDataSetChanged();
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
