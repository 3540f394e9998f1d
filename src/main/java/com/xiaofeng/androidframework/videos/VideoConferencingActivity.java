/*
 * Lets the user join a video room in one of two ways: with fixed connection values through
 * joinRoom, or with a typed room name, password and nickname through okJoinRoom. Both pass their
 * values to a connection method using the same host and port. Views are bound in initView, and
 * initData sets nothing up.
 */
package com.xiaofeng.androidframework.videos;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.ruffian.library.RTextView;
import com.xiaofeng.androidframework.R;

import app.base.BaseActivity;

public class VideoConferencingActivity extends BaseActivity {

    private ImageView topBackIcon;
    private TextView titleView;
    private RTextView rtvRight;
    private Button joinButton;
    private EditText roomNameInput;
    private EditText roomPasswordInput;
    private EditText userNameInput;
    private Button okJoinButton;

    @Override
    protected void initData(Context context) {


    }

    @Override
    protected void initView(Context context) {
        // Binds the form and buttons; only the three EditTexts are read later, by okJoinRoom.
        topBackIcon = findViewById(R.id.iv_top_back);
        titleView =  findViewById(R.id.tv_title);
        rtvRight =  findViewById(R.id.rtv_created);

        joinButton =  findViewById(R.id.btn_join);
        roomNameInput =  findViewById(R.id.room_name);
        roomPasswordInput =  findViewById(R.id.room_password);
        userNameInput =  findViewById(R.id.user_name);
        okJoinButton =  findViewById(R.id.btn_ok_join);


    }

    /**
     * The View parameter gives the signature Android needs for a click handler named in a layout's
     * onClick attribute.
     */
    public void joinRoom(View view) {
        enterRoom(this,
                "203.0.113.10",
                "1089",
                "demo_user",
                "PASSWORD_PLACEHOLDER",
                "10006");
    }

    public void okJoinRoom(View view) {
        // Fields are checked in the order room name, password, nickname. The first empty one shows
        // its toast and the method returns without joining.
        String roomName = roomNameInput.getText().toString();
        if (TextUtils.isEmpty(roomName)) {
            ToastUtils.show("房间名为空");
            return;
        }
        String roomPassword = roomPasswordInput.getText().toString();
        if (TextUtils.isEmpty(roomPassword)) {
            ToastUtils.show("房间密码为空");
            return;
        }
        String userName = userNameInput.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.show("昵称为空");
            return;
        }
        // Host and port are the same values joinRoom uses; only the three typed fields vary.
        startMeeting(this,
                "203.0.113.10",
                "1089",
                userName, roomName, roomPassword);
    }

    public void enterRoom(Context context, String host, String port, String userName, String password,
                          String roomNum) {
    }

    private void startMeeting(Context context, String host, String port, String userName,
                              String roomName, String roomPassword) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_conferencing);

        init(this);
    }
}
