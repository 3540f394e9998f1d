/*
 * Stand-in for the native meeting engine (the library System.loadLibrary would load is not rebuilt):
 * a Robolectric shadow of MeetingCore.init, the one method that loads the engine's libraries. Under
 * this host System.loadLibrary is not intercepted and the libraries do not exist, so this init does
 * what the original does after loading them: the native-side calls (initJNI, the message init, the
 * connection config) answer nothing, and the engine's message thread and looper are set up as there.
 */
package standin.meeting;

import android.os.HandlerThread;

import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.MeetingCore;
import com.drabefen.nativeapi.interfaces.MeetingCoreMessage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(MeetingCore.class)
public class ShadowMeetingCore {

    @RealObject
    private MeetingCore realCore;

    @Implementation
    protected void init(String bianAddress, String boardId, String bianPort, String strDns, int p_platform) {
        ReflectionHelpers.setField(realCore, "platform", p_platform);
        MeetingCore.initJNI();
        HandlerThread thread = new HandlerThread("native_thread");
        thread.start();
        MeetingCoreMessage.initMessageLooper(thread.getLooper());
        MeetingCoreMessage.getInstance().init();
        ConfDataContainer.getInstance().init(bianAddress, boardId, bianPort, strDns);
    }
}
