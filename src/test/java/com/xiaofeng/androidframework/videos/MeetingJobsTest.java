/*
 * Robolectric tests drive the video-meeting screens through AppHost helpers and check three
 * things: the screen text, the records BackendServer holds, and the room MeetingEngine reports.
 * Tests that need server data put the records before opening the meeting home, so the lists it
 * fetches find them. Entering a room is asynchronous, so tests poll MeetingEngine.room() through
 * waitForRoom before asserting. MeetingEngine is static and is reset before each test, so every
 * test starts with room 0.
 */
package com.xiaofeng.androidframework.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drabefen.base.sdk.SdkManager;
import com.drabefen.base.sdk.audio.AudioManager;
import com.drabefen.base.sdk.meeting.MeetingManager;
import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.model.AudioModelImpl;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.androidframework.tools.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.BackendServer;
import standin.meeting.MeetingEngine;

/**
 * Video meetings: the meeting home lists the rooms I take part in and the rooms I
 * created, creates a room with the people invited, and enters and leaves rooms through the meeting SDK,
 * whose native engine is stood in for by the shadows of stubs/shadows/java.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingJobsTest {

    /** The sccid the server stand-in gives an account made by AppHost.account. */
    private static String sccid(String phone) {
        // Takes "2" plus the last four digits, so "13900001701" gives "21701". Room records carry
        // this sccid so the logged-in account owns them.
        return "2" + phone.substring(phone.length() - 4);
    }

    @Before
    public void meetingService() {
        // Without this reset, a room entered by one test could satisfy another test's room
        // assertion.
        MeetingEngine.reset();
    }

    private static Map<String, String> record(String... pairs) {
        Map<String, String> record = new HashMap<>();
        // Reads the arguments as key, value pairs. The i + 1 bound drops a trailing key that has
        // no value, so ("a", "1", "b") gives {a=1}.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            record.put(pairs[i], pairs[i + 1]);
        }
        return record;
    }

    /** Logged in, the meeting home opened as Home† would open it, with the extras it passes on. */
    private static VideoConferencingMainActivity meetingHome(String phone) {
        // The result of follow is cast, so it must still be the meeting home and not a screen
        // opened from it.
        AppHost.startLoggedIn(phone, "pass17");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoConferencingMainActivity.class);
        return (VideoConferencingMainActivity) AppHost.follow(AppHost.start(open), 1000);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void click(View view, int id) {
        view.findViewById(id).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void waitForRoom(long roomId) {
        // Idles the main looper and sleeps 100 ms per round, for at most 100 rounds, about 10 s.
        // On timeout it returns quietly and leaves the assertion that follows to fail.
        for (int i = 0; i < 100 && MeetingEngine.room() != roomId; i++) {
            AppHost.idle();
            AppHost.sleep(100);
        }
    }

    @Test
    public void listsTheRoomsITakePartInAndTheRoomsICreated() {
        BackendServer server = BackendServer.startForApp();
        String phone = "13900001701";
        // The member record is keyed by phone and lists a room under "take part in". The room
        // record below is keyed by sccid and lists a room under "created".
        server.put("meetingMember", record("user", phone, "roomid", "8801", "meetingName", "周会",
                "curusercount", "2", "maxusercount", "10", "meetingpsw", ""));
        server.put("meetingRoom", record("sccid", sccid(phone), "roomid", "8802", "meetingName", "评审会",
                "meetingID", "m8802", "state", "01", "startDate", "2026-12-16 09:00:00", "endDate", "2026-12-16 10:00:00"));
        VideoConferencingMainActivity home = meetingHome(phone);

        // Each tab fetches its own list. follow gives the reply time to arrive before describe
        // reads the screen text.
        click(home, R.id.rtv_can_join);
        AppHost.follow(home, 1500);
        assertTrue(AppHost.describe(home), AppHost.describe(home).contains("周会"));

        click(home, R.id.rtv_my_create);
        AppHost.follow(home, 1500);
        assertTrue(AppHost.describe(home), AppHost.describe(home).contains("评审会"));
    }

    @Test
    public void createsARoomWithThePeopleInvited() {
        BackendServer server = BackendServer.startForApp();
        // Both people and the department share companyID c1 and org o1, so the company row opens
        // one department holding both.
        server.put("meetingPerson", record("companyID", "c1", "orgId", "o1", "staffName", "张三", "staffID", "s1", "tel", "13900000001", "headimage", ""));
        server.put("meetingPerson", record("companyID", "c1", "orgId", "o1", "staffName", "李四", "staffID", "s2", "tel", "13900000002", "headimage", ""));
        server.put("meetingCompany", record("companyID", "c1", "companyName", "一号公司", "logo", ""));
        server.put("meetingOrg", record("companyID", "c1", "orgID", "o1", "orgName", "行政部"));
        VideoConferencingMainActivity home = meetingHome("13900001702");
        click(home, R.id.rtv_created);
        Activity create = AppHost.waitFor(home, CreateMeetingActivity.class, 3000);

        // the company opens its departments, a department its people
        click(create, R.id.btn_meeting_add_people);
        Activity companies = AppHost.follow(AppHost.waitFor(create, MeetingChosePeopleActivity.class, 3000), 1000);
        ListView list = companies.findViewById(R.id.lv_chose_people);
        // The adapter builds the first company row directly. The department list is then read from
        // inside that same row view after the click.
        View company = list.getAdapter().getView(0, null, list);
        click(company, R.id.item_ll_qiye);
        AppHost.follow(companies, 1000);
        ListView departments = company.findViewById(R.id.item_my_list_bumen);
        // The department name is shown with six leading spaces, and the assertion compares it
        // exactly.
        assertEquals("      行政部", ((TextView) departments.getAdapter().getView(0, null, departments).findViewById(R.id.item_tv_sms_name)).getText().toString());
        // Selects department position 0 with no view, which opens the people screen for that
        // department.
        departments.performItemClick(null, 0, 0);
        Activity people = AppHost.follow(AppHost.waitFor(companies, OrgPeopleActivity.class, 3000), 1500);
        // Choosing everyone and adding returns to the create screen, which joins the names with
        // "、" in list order.
        click(people, R.id.ll_all_chose);
        click(people, R.id.rtv_add_people);
        create = AppHost.waitFor(people, CreateMeetingActivity.class, 3000);
        assertTrue(AppHost.describe(create), AppHost.describe(create).contains("张三、李四"));

        type(create, R.id.et_meeting_name, "项目会");
        click(create, R.id.btn_meeting_save);
        AppHost.follow(create, 1500);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The newest room is the last record. Its staffIDs hold the chosen staff IDs in order,
        // joined by commas.
        List<Map<String, String>> rooms = server.records("meetingRoom");
        assertEquals("项目会", rooms.get(rooms.size() - 1).get("meetingName"));
        assertEquals("s1,s2", rooms.get(rooms.size() - 1).get("staffIDs"));
    }

    @Test
    public void entersARoomICreatedAndLeavesIt() {
        BackendServer server = BackendServer.startForApp();
        String phone = "13900001703";
        server.put("meetingRoom", record("sccid", sccid(phone), "roomid", "8803", "meetingName", "例会",
                "meetingID", "m8803", "state", "01", "meetingpsw", ""));
        // The meetingRight record lets this phone enter room 8803.
        // aRoomWithoutTheRightIsNotEntered leaves it out and expects the failure toast.
        server.put("meetingRight", record("user", phone, "roomid", "8803"));
        VideoConferencingMainActivity home = meetingHome(phone);
        click(home, R.id.rtv_my_create);
        AppHost.follow(home, 1500);

        // Clicks the join button of the first room row in the created list shown on the home.
        home.findViewById(R.id.item_can_rtv_join).performClick();
        waitForRoom(8803);
        assertEquals(8803, MeetingEngine.room());

        // The room screen (no source) starts the main room on its module and leaves it through the SDK.
        MeetingModule.getInstance().init(home);
        MeetingManager meeting = SdkManager.getInstance().queryManager("meeting");
        meeting.startMeetingRoom();
        meeting.exitMeeting();
        assertEquals(0, MeetingEngine.room());
    }

    @Test
    public void entersTheRoomOfAnInvitationLink() {
        // Creates the account and saves its login so launch signs in without the login screen.
        AppHost.account("13900001704", "pass17");
        AppHost.savedLogin("13900001704", "pass17");
        // The link carries the room number and password. The 20 s wait covers start-up, login and
        // the handover to the meeting home.
        Activity start = AppHost.launch(Uri.parse("https://meeting.example/join?roomId=8804&meetingPsw=123"));
        // through the home screen, which hands the room on to the meeting home
        assertNotNull(AppHost.waitFor(start, VideoConferencingMainActivity.class, 20000));
        waitForRoom(8804);
        assertEquals(8804, MeetingEngine.room());
    }

    @Test
    public void entersARoomByItsNumberAndNeedsTheNumber() {
        VideoConferencingMainActivity home = meetingHome("13900001705");
        // The room field is still empty here, so only the prompt toast appears and no room is
        // entered.
        click(home, R.id.btn_room_entry_join);
        assertEquals("请输入会议室号", ShadowToast.getTextOfLatestToast());

        // With a number typed, the same button enters that room.
        type(home, R.id.et_room_entry_id, "8805");
        click(home, R.id.btn_room_entry_join);
        waitForRoom(8805);
        assertEquals(8805, MeetingEngine.room());
    }

    @Test
    public void aRoomWithoutTheRightIsNotEntered() {
        BackendServer server = BackendServer.startForApp();
        String phone = "13900001706";
        // Unlike entersARoomICreatedAndLeavesIt, no meetingRight record exists here, so the join
        // attempt must fail and the room stays 0.
        server.put("meetingRoom", record("sccid", sccid(phone), "roomid", "8806", "meetingName", "闭门会",
                "meetingID", "m8806", "state", "01"));
        VideoConferencingMainActivity home = meetingHome(phone);
        click(home, R.id.rtv_my_create);
        AppHost.follow(home, 1500);

        home.findViewById(R.id.item_can_rtv_join).performClick();
        AppHost.follow(home, 1500);
        assertEquals("进入房间失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, MeetingEngine.room());
    }

    /** The meeting's audio as the module starts it, nobody having muted the microphone: it is reported enabled. */
    @Test
    public void theMicrophoneIsReportedEnabledUntilMuted() {
        // The module is initialised on a live meeting home before the audio manager is queried.
        MeetingModule.getInstance().init(meetingHome("13900001708"));
        AudioManager audio = SdkManager.getInstance().queryManager("audio");
        assertTrue(audio.isMicrophoneEnable());
    }

    /** The microphone set disabled: the audio model mutes it. */
    @Test
    public void theMicrophoneSetDisabledIsMuted() {
        MeetingModule.getInstance().init(meetingHome("13900001709"));
        AudioManager audio = SdkManager.getInstance().queryManager("audio");
        audio.setMicrophoneEnable(false);
        // The audio model is fetched from the module by the key AUDIO_MODEL.
        assertTrue(((AudioModelImpl) MeetingModule.getInstance().getModel("AUDIO_MODEL")).isDisableLocalMic());
    }

    @Test
    public void aRoomNeedsAName() {
        // The name field is left empty, so saving stops at the validation toast.
        Activity create = AppHost.start(new Intent(meetingHome("13900001707"), CreateMeetingActivity.class));
        click(create, R.id.btn_meeting_save);
        assertEquals("请填写会议名称", ShadowToast.getTextOfLatestToast());
    }
}
