package app.contacts;

import android.content.Context;

/**
 * Holder of the callback MyCreatedRoomFragment uses to have its host enter a room.
 */
public final class MeetingRooms {

    private MeetingRooms() {
    }

    public interface RoomEntryCallback {
        void onEnterRoom(Context context, String roomId);

        void onEnterRoom(Context context, String roomId, String password);
    }
}
