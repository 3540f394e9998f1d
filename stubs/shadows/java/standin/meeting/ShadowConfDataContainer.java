/*
 * Stand-in for the native meeting engine (the library System.loadLibrary would load is not rebuilt):
 * a Robolectric shadow of ConfDataContainer.getCurrentRoomInfo, the room the engine is in (see
 * MeetingEngine), numbered as entered and without a name.
 */
package standin.meeting;

import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ConfDataContainer.class)
public class ShadowConfDataContainer {

    @Implementation
    protected RoomInfo getCurrentRoomInfo() {
        RoomInfo room = new RoomInfo();
        room.dwRoomID = MeetingEngine.room();
        room.strRoomName = "";
        return room;
    }
}
