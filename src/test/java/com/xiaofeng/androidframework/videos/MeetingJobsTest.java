package com.xiaofeng.androidframework.videos;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.xiaofeng.androidframework.tools.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendServer;
import standin.meeting.MeetingEngine;

@RunWith(RobolectricTestRunner.class)
public class MeetingJobsTest {

    @Test
    public void probe() {
        AppHost.startLoggedIn("13900000017", "pass17");
        RuntimeEnvironment.getApplication().getSharedPreferences("NetApiAddressCache", 0).edit()
                .putString("CONFIG_QUERY_LOCALFEATURES", "http://www.meeting-service.example/meeting/config/localFeatures")
                .putString("CONFIG_QUERY_NETFEATURES", "http://www.meeting-service.example/meeting/config/netFeatures").commit();
        Activity meeting = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), VideoConferencingMainActivity.class)
                .putExtra("roomId", "8801").putExtra("meetingPsw", ""));
        AppHost.follow(meeting, 3000);
        System.out.println(AppHost.describe(meeting));
        assertEquals(8801L, MeetingEngine.room());
    }
}
