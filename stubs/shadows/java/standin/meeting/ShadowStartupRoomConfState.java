/*
 * Stand-in for the native meeting engine (the library System.loadLibrary would load is not rebuilt):
 * a Robolectric shadow of the native methods of StartupRoomConfState. Starting up a room reports the
 * engine's last startup state and then success on the main looper; the room is then open in
 * MeetingEngine. Exiting or cancelling the startup closes it again.
 */
package standin.meeting;

import android.os.Handler;
import android.os.Looper;

import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.StartupRoomConfState;
import com.drabefen.nativeapi.interfaces.StartupRoomConfStateNotify;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(StartupRoomConfState.class)
public class ShadowStartupRoomConfState {

    /** The state the engine reports once the room is up. */
    public static final int STARTED = 4;

    private StartupRoomConfStateNotify notify;

    /** A new process: the engine is in no room. */
    @Resetter
    public static void reset() {
        MeetingEngine.reset();
    }

    @Implementation
    protected int setUICallBack(StartupRoomConfStateNotify notify) {
        this.notify = notify;
        return 1;
    }

    @Implementation
    protected void destroy(int objId) {
        notify = null;
    }

    @Implementation
    protected void startupMeetingRoom() {
        long roomId = ConfDataContainer.getInstance().getLoginInfoFromCache().dwLoginRoomID;
        StartupRoomConfStateNotify target = notify;
        new Handler(Looper.getMainLooper()).post(() -> {
            MeetingEngine.enter(roomId);
            if (target != null) {
                target.onState(STARTED);
                target.onActionResult(0);
            }
        });
    }

    @Implementation
    protected void startupMeetingRoomWhenInputRoomPassWord(boolean status) {
        if (status) {
            startupMeetingRoom();
        }
    }

    @Implementation
    protected void cancelStartup() {
    }

    @Implementation
    protected void exitStartupMeetingRoom() {
    }
}
