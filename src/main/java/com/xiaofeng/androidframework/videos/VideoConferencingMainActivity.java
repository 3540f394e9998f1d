/*
 * Entry screen for video meetings. It starts the meeting SDK and checks for a saved user; without
 * one it opens MainActivity instead. With a saved user it registers that user with the server,
 * sets up three room-list fragments behind three tabs, and joins the intent's roomId once
 * registration succeeds. The fragments are created once in initData and captured by the tab
 * listeners; switchTab adds each on first use, then shows one and hides the others. The
 * joinMeeting overloads implement RoomEntryFragment.RoomEntryCallback and log into the room
 * through the SDK's login manager.
 */
package com.xiaofeng.androidframework.videos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabefen.base.sdk.SdkManager;
import com.drabefen.base.sdk.login.LoginManager;
import com.drabefen.sdk.annotation.ProcessStep;
import com.drabefen.sdk.callback.JoinMeetingCallback;
import com.drabefen.sdk.kit.workflow.Procedure;
import com.drabefen.sdk.open.pojo.JoinMeetingParam;
import com.ruffian.library.RTextView;
import com.xiaofeng.androidframework.MainActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.tools.SaveMessage;

import app.http.VolleyRequestHelper;
import com.android.volley.VolleyError;
import app.base.BaseActivity;
import app.contacts.JoinRoomFragment;
import app.contacts.MyCreatedRoomFragment;
import app.ui.meeting.RoomEntryFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频会议主页
 */
public class VideoConferencingMainActivity extends BaseActivity implements RoomEntryFragment.RoomEntryCallback {

    private TextView titleView;
    private RTextView addMeetingButton;

    /**
     * tab切换
     * 我参加的；可进入的；我创建的
     */
    private RTextView joinTab;//我要参加的
    private RTextView canJoinTab;
    private RTextView myCreateTab;//我创建的

    /**
     * Room to join straight away, from the "roomId" extra. Null or empty means only the lists are
     * shown.
     */
    private String roomId;
    /**
     * Optional password for that room; an empty value selects the no-password join path.
     */
    private String meetingPsw;

    public void backClose(View v) {
        finish();
    }

    /**
     * tab切换
     *
     * @param type 1：我参加的；2：可进入的；3：我创建的
     */
    private void switchTab(int type, RoomEntryFragment roomEntryFragment, JoinRoomFragment joinRoomFragment, MyCreatedRoomFragment myCreatedRoomFragment) {
        // The current tab is marked by disabling it and enabling the other two. A fragment is
        // added only if isAdded is false, so repeat taps reuse the same instance. Example: the
        // first tap on type 2 adds joinRoomFragment and shows it with the other two hidden; a
        // later tap only shows it again. Any type other than 1 or 2 selects the third tab.
        FragmentTransaction transaction;
        if (type == 1) {
            joinTab.setEnabled(false);
            canJoinTab.setEnabled(true);
            myCreateTab.setEnabled(true);

            transaction = getSupportFragmentManager().beginTransaction();
            if (!roomEntryFragment.isAdded()) {
                transaction.add(R.id.fl_meeting_main, roomEntryFragment);
            }
            transaction.hide(myCreatedRoomFragment);
            transaction.hide(joinRoomFragment);
            transaction.show(roomEntryFragment);

        } else if (type == 2) {
            joinTab.setEnabled(true);
            canJoinTab.setEnabled(false);
            myCreateTab.setEnabled(true);

            transaction = getSupportFragmentManager().beginTransaction();
            if (!joinRoomFragment.isAdded()) {
                transaction.add(R.id.fl_meeting_main, joinRoomFragment);
            }
            transaction.hide(myCreatedRoomFragment);
            transaction.hide(roomEntryFragment);
            transaction.show(joinRoomFragment);

        } else {
            joinTab.setEnabled(true);
            canJoinTab.setEnabled(true);
            myCreateTab.setEnabled(false);

            transaction = getSupportFragmentManager().beginTransaction();
            if (!myCreatedRoomFragment.isAdded()) {
                transaction.add(R.id.fl_meeting_main, myCreatedRoomFragment);
            }
            transaction.hide(roomEntryFragment);
            transaction.hide(joinRoomFragment);
            transaction.show(myCreatedRoomFragment);

        }

        // A single commit per switch applies the add, the hides and the show together.
        transaction.commit();

    }

    @Override
    protected void initData(Context context) {

        Intent intent = getIntent();
        if (intent != null) {
            roomId = intent.getStringExtra("roomId");
            meetingPsw = intent.getStringExtra("meetingPsw");
        }

        // The tabs and the join are set up only for a saved user; otherwise the lists are never
        // built.
        if (SaveMessage.readUser(this)) {
            registerUser(roomId,meetingPsw);

            FragmentManager fragmentManager = getSupportFragmentManager();
            RoomEntryFragment roomEntryFragment = RoomEntryFragment.newInstance("", "");
            JoinRoomFragment joinRoomFragment = JoinRoomFragment.newInstance("", "");
            MyCreatedRoomFragment myCreatedRoomFragment = MyCreatedRoomFragment.newInstance("", "");

            // Only the first fragment is added up front; the other two are added on their first
            // tab tap.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fl_meeting_main, roomEntryFragment);
            transaction.show(roomEntryFragment);
            transaction.commit();

            titleView.setText("视频会议");
            addMeetingButton.setIconNormal(getResources().getDrawable(R.drawable.add_white));
            addMeetingButton.setOnClickListener(v -> {
                        startActivity(new Intent(VideoConferencingMainActivity.this, CreateMeetingActivity.class));
                    }
            );

            // Each listener captures the same three instances, which keeps fragment state across
            // tab switches.
            joinTab.setOnClickListener(v -> switchTab(1, roomEntryFragment, joinRoomFragment, myCreatedRoomFragment));
            canJoinTab.setOnClickListener(v -> switchTab(2, roomEntryFragment, joinRoomFragment, myCreatedRoomFragment));
            myCreateTab.setOnClickListener(v -> switchTab(3, roomEntryFragment, joinRoomFragment, myCreatedRoomFragment));
        } else {
            startActivity(new Intent(VideoConferencingMainActivity.this, MainActivity.class));
        }
    }

    /**
     * 视频会议注册用户
     */
    public void registerUser(String roomId,String psw) {

        Map<String, String> params = new HashMap<>();
        // The user is registered with the server by phone number.
        params.put("user", StaticUser.userPhone);

        VolleyRequestHelper.get("http://www.meeting-server.example/ea/android/video_addUserinfo.jspa", params, new VolleyRequestHelper.ResponseListener() {
            @Override
            public <T> void onResponse(T response, int flag) {

                String meetingResult = response.toString();
                if (!TextUtils.isEmpty(meetingResult)) {
                    JSONObject object = JSON.parseObject(meetingResult);
                    String result = object.getString("result");
                    // Both "0000" and "1001" are accepted as a usable registration. A join follows
                    // only when a roomId came with the intent; any other code ends silently.
                    if ("0000".equals(result) || "1001".equals(result)) {
                        if (!TextUtils.isEmpty(roomId)) {
                            // An empty password uses the two-argument overload, which joins with
                            // an empty password string.
                            if(TextUtils.isEmpty(psw)){
                                joinMeeting(VideoConferencingMainActivity.this,roomId);
                            }else{
                                joinMeeting(VideoConferencingMainActivity.this,roomId,psw);
                            }
                        }
                    }
                }


            }

            @Override
            public void onErrorResponse(VolleyError error, int flag) {
                // The failure toast is shown only when a join was wanted; a plain visit to the
                // page fails silently.
                if (!TextUtils.isEmpty(roomId)) {
                    Toast.makeText(VideoConferencingMainActivity.this, "加入会议失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                }
            }
        }, 1);
    }

    public void initMeetingSdk() {

    }

    @Override
    protected void initView(Context context) {
        titleView = findViewById(R.id.tv_title);
        addMeetingButton = findViewById(R.id.rtv_created);
        joinTab = findViewById(R.id.rtv_tab_join);
        canJoinTab = findViewById(R.id.rtv_can_join);
        myCreateTab = findViewById(R.id.rtv_my_create);
    }

    @Override
    public void joinMeeting(Context context, String conferenceID) {
        joinMeeting(context, conferenceID, "");
    }

    @Override
    public void joinMeeting(Context context, String conferenceID, String confPassword) {
        // The room ID is set on the login manager before loginRoomId is called.
        LoginManager loginManager = SdkManager.getInstance().queryManager("login");
        loginManager.setRoomId(conferenceID);
        // conferenceID must be a decimal number that fits in a long. Long.parseLong throws
        // NumberFormatException for anything else, such as letters.
        loginManager.loginRoomId(new JoinMeetingParam(Long.parseLong(conferenceID), StaticUser.userName, confPassword, "", true), new JoinMeetingCallback() {
            @Override
            public void onStart(Procedure procedure) {
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed() {
            }

            @Override
            public void onBlockFailed(ProcessStep failProcessStep, int code, String desc) {
            }

            @Override
            public void onState(int code, String desc) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_conferencing_main);

        // The SDK is initialised before init, so it is ready before initData can start a join.
        SdkManager.getInstance().initSdk(getApplication(), "clientId", "clientSecret");

        initMeetingSdk();
        init(this);
    }

}
