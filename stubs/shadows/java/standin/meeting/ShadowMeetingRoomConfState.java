/*
 * Stand-in for the native meeting engine (the library System.loadLibrary would load is not rebuilt):
 * a Robolectric shadow of the native methods of MeetingRoomConfState that open and leave the main
 * meeting room.
 */
package standin.meeting;

import com.drabefen.nativeapi.interfaces.MeetingRoomConfState;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfStateNotify;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MeetingRoomConfState.class)
public class ShadowMeetingRoomConfState {

    private MeetingRoomConfStateNotify notify;

    @Implementation
    protected int setUICallBack(MeetingRoomConfStateNotify notify) {
        this.notify = notify;
        return 1;
    }

    @Implementation
    protected void destroy(int pJniObj) {
        notify = null;
    }

    @Implementation
    protected void startMainMeetingRoom() {
    }

    @Implementation
    protected void exitMainMeetingRoom() {
        MeetingEngine.leave();
    }
}
