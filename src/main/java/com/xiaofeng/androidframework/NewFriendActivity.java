/*
 * Fetches a list of people for the current user from the server, shows them in a list and opens a
 * chat when certain rows are tapped. initView wires the back button, binds the shared connections
 * list to a NewFriendsAdapter and sends the request at once. onResponse turns each returned
 * element into a ConnectionBean row and a RobotUser appended to MainActivity.robotUsers, then
 * refreshes the adapter. initData adds the row click handler and uses friendListView, so initView
 * must run before it.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import app.base.BaseActivity;
import app.http.VolleyRequestHelper;
import app.log.Logger2;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.domain.RobotUser;
import com.xiaofeng.adapter.NewFriendsAdapter;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.ConnectionBean;
import com.xiaofeng.entity.StaticUser;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewFriendActivity extends BaseActivity implements VolleyRequestHelper.ResponseListener {
    /**
     * Backing list shared with connectionAdapter; rows are only appended, never cleared, so each
     * response adds to the rows already shown and the adapter must be notified after each change.
     */
    private ArrayList<ConnectionBean> connections = new ArrayList<ConnectionBean>();
    private ListView friendListView;
    /**
     * Holds the most recently parsed bean; each loop pass replaces it before adding it to
     * connections.
     */
    ConnectionBean connectionBean = null;
    private NewFriendsAdapter connectionAdapter;

    /**
     * Sends one GET with sccId taken from StaticUser.userid; the reply comes back in onResponse
     * tagged with APPLY_ADD_STATUS.
     */
    private void loadFriendList() {
        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put("sccId", StaticUser.userid);
        VolleyRequestHelper.get("http://www.backend.example/ea/android/sajax_ea_findapplyFriend.jspa",
                params, this, RequestPortUrl.APPLY_ADD_STATUS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newfriends);
        init(this);
    }

    @Override
    protected void initData(Context context) {

        friendListView.setOnItemClickListener((adapterView, view, i, l) -> {
            // Only rows whose fans value equals "fans" open a chat, and taps on any other row do
            // nothing. Position i indexes connections directly, which lines up with the adapter
            // because both use the same list.
            if("fans".equals(connections.get(i).getnofans())){
                startActivity(new Intent(getApplicationContext(), ChatActivity.class).
                        putExtra("userId", connections.get(i).getAccount()).
                        putExtra("sccId", connections.get(i).getSccid()).
                        putExtra("userPickeName", connections.get(i).getName()));
            }
        });

    }

    @Override
    protected void initView(Context context) {
        ((ImageView) findViewById(R.id.img_return)).setOnClickListener(view -> {
                    finish();
        });
        friendListView = (ListView) findViewById(R.id.lv_friends);
        connectionAdapter = new NewFriendsAdapter(connections, this);
        friendListView.setAdapter(connectionAdapter);
        loadFriendList();
    }


    @Override
    public <T> void onResponse(T response, int requestId) {
        // A null response is ignored and leaves the list unchanged.
        if (response == null) return;

        switch (requestId) {
            case RequestPortUrl.APPLY_ADD_STATUS:
                String flist = response.toString();
                Logger2.logError(flist);

                try {
                    JSONObject json_data = new JSONObject(flist);
                    JSONArray jsonArray = json_data.getJSONArray("flist");

                    // Every key read below must be present, because getString throws JSONException
                    // on a missing key, and that ends the loop while keeping earlier rows. For a
                    // three-element array whose second element lacks "fans", only the first
                    // element is added.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        connectionBean = new ConnectionBean();

                        RobotUser robotUser = new RobotUser();
                        robotUser.setUsername(jsonObject.getString("account"));
                        robotUser.setNick(jsonObject.getString("StaffName"));

                        connectionBean.setName(jsonObject.getString("StaffName"));
                        connectionBean.setAccount(jsonObject.getString("account"));
                        connectionBean.setPicpath(jsonObject.getString("Headimage"));
                        connectionBean.setSccid(jsonObject.getString("sccId"));
                        connectionBean.setCusTypeName(jsonObject.getString("goodsname"));
                        connectionBean.setnofans(jsonObject.getString("fans"));

                        connections.add(connectionBean);
                        // A static list owned elsewhere; nothing checks for existing usernames, so
                        // repeated responses add duplicate RobotUser entries.
                        MainActivity.robotUsers.add(robotUser);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs outside the try block, so rows parsed before a JSON failure still appear.
                connectionAdapter.notifyDataSetChanged();
                break;
        }

    }


    @Override
    public void onErrorResponse(VolleyError error, int requestId) {

    }
}
