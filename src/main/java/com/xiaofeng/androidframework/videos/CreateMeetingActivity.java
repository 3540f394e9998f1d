/*
 * Creates or edits a meeting room and posts it to the server. initData fills the form from the
 * "bean" extra when editing and seeds the participant list from "peopleList". The add button hands
 * the current list to MeetingChosePeopleActivity, and the updated list comes back through
 * onNewIntent, which replaces people and redraws the names. save checks that a name is given,
 * joins the staff IDs, builds the form parameters and closes the screen only when the reply's
 * "result" field is "0000". initData writes into the inputs, so initView must have found them
 * first.
 */
package com.xiaofeng.androidframework.videos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hjq.toast.ToastUtils;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.MeetingBean;
import com.xiaofeng.entity.OrgPeopleBean;
import com.xiaofeng.entity.StaticUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.base.BaseActivity;
import app.http.ApiClient;

/**
 * Creates a meeting room, or edits one ("bean" extra), with its participants ("peopleList"
 * extra). Participants are chosen through MeetingChosePeopleActivity, which comes back here
 * with a new intent (singleTop).
 */
public class CreateMeetingActivity extends BaseActivity {

    /**
     * One endpoint serves both creating and editing; the only difference in the request is whether
     * meetingID is present.
     */
    private static final String SAVE_URL = "http://www.meeting-service.example/ea/android/video_saveRoom.jspa";

    private EditText nameInput;
    private EditText themeInput;
    private EditText startInput;
    private EditText endInput;
    private EditText passwordInput;
    private EditText chairPasswordInput;
    private TextView peopleView;

    /**
     * Null when creating a room; when set, its meetingID is added to the request in save.
     */
    private MeetingBean meeting;
    /**
     * Starts empty so showPeople and save can loop without a null check. It is replaced whole,
     * never merged, whenever a non-null list arrives.
     */
    private ArrayList<OrgPeopleBean> people = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_meeting);
        init(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The chooser sends back the whole selection rather than additions, so the list is swapped
        // in; an intent without the extra keeps the current choice.
        ArrayList<OrgPeopleBean> chosen = intent.getParcelableArrayListExtra("peopleList");
        if (chosen != null) {
            people = chosen;
            showPeople();
        }
    }

    @Override
    protected void initView(Context context) {
        nameInput = findViewById(R.id.et_meeting_name);
        themeInput = findViewById(R.id.et_meeting_theme);
        startInput = findViewById(R.id.et_meeting_start);
        endInput = findViewById(R.id.et_meeting_end);
        passwordInput = findViewById(R.id.et_meeting_password);
        chairPasswordInput = findViewById(R.id.et_meeting_chair_password);
        peopleView = findViewById(R.id.tv_meeting_people);
    }

    @Override
    protected void initData(Context context) {
        Intent intent = getIntent();
        // getSerializableExtra returns null when the extra is absent, and that null is what makes
        // this screen a create rather than an edit.
        meeting = (MeetingBean) intent.getSerializableExtra("bean");
        ArrayList<OrgPeopleBean> chosen = intent.getParcelableArrayListExtra("peopleList");
        if (chosen != null) {
            people = chosen;
        }
        // Only fills the form when editing; for a new room the inputs stay as the layout defines
        // them.
        if (meeting != null) {
            nameInput.setText(meeting.getName());
            themeInput.setText(meeting.getTheme());
            startInput.setText(meeting.getsTime());
            endInput.setText(meeting.geteTime());
            passwordInput.setText(meeting.getMeetIngPassword());
            chairPasswordInput.setText(meeting.getZhuxiPsw());
        }
        showPeople();
        findViewById(R.id.btn_meeting_add_people).setOnClickListener(v -> {
            Intent choose = new Intent(this, MeetingChosePeopleActivity.class);
            // Passes the current selection along. Since this uses startActivity, not
            // startActivityForResult, the chosen list returns through onNewIntent.
            choose.putParcelableArrayListExtra("peopleList", people);
            startActivity(choose);
        });
        findViewById(R.id.btn_meeting_save).setOnClickListener(v -> save());
    }

    /**
     * Joins staff names with '、', e.g. two people named A and B give "A、B"; an empty list shows
     * the meeting_no_people text instead.
     */
    private void showPeople() {
        StringBuilder names = new StringBuilder();
        for (OrgPeopleBean bean : people) {
            // Adds the separator before every name except the first, so there is no leading or
            // trailing separator.
            if (names.length() > 0) {
                names.append('、');
            }
            names.append(bean.getStaffName());
        }
        peopleView.setText(names.length() == 0 ? getString(R.string.meeting_no_people) : names.toString());
    }

    private void save() {
        String name = nameInput.getText().toString().trim();
        // The trimmed name is the only required field; the other inputs may be empty and are sent
        // as "".
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(R.string.meeting_name_required);
            return;
        }
        // Comma-joined staff IDs, e.g. 12 and 34 give "12,34"; no participants give "".
        StringBuilder staffIds = new StringBuilder();
        for (OrgPeopleBean bean : people) {
            if (staffIds.length() > 0) {
                staffIds.append(',');
            }
            staffIds.append(bean.getStaffID());
        }
        Map<String, String> params = new HashMap<>();
        // meetingID is sent only when editing an existing room.
        if (meeting != null) {
            params.put("meetingID", meeting.getMeetingID());
        }
        // The creator's ID is read from the shared static StaticUser.userid at the moment of
        // saving.
        params.put("sccid", StaticUser.userid);
        params.put("meetingName", name);
        params.put("meetingTheme", themeInput.getText().toString().trim());
        params.put("startDate", startInput.getText().toString().trim());
        params.put("endDate", endInput.getText().toString().trim());
        params.put("meetingpsw", passwordInput.getText().toString().trim());
        params.put("chairpsw", chairPasswordInput.getText().toString().trim());
        params.put("staffIDs", staffIds.toString());
        ApiClient.getInstance().postRequest(SAVE_URL, params, new ApiClient.ResultCallback<String>() {
            @Override
            public void onFail(String msg) {
                ToastUtils.show(R.string.meeting_save_failed);
            }

            @Override
            public void onSuccess(String response) {
                // An empty or null response counts as a failure; otherwise only the "result" field
                // of the JSON reply is checked.
                String result = TextUtils.isEmpty(response) ? null : JSON.parseObject(response).getString("result");
                if ("0000".equals(result)) {
                    ToastUtils.show(R.string.meeting_saved);
                    // The screen closes only on success, so after a failure the form stays filled
                    // for another try.
                    finish();
                } else {
                    ToastUtils.show(R.string.meeting_save_failed);
                }
            }
        });
    }
}
