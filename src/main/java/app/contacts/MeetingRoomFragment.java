package app.contacts;

import android.content.Context;

/**
 * Holder of the callback JoinRoomFragment uses to have its host enter a room.
 */
public final class MeetingRoomFragment {

    private MeetingRoomFragment() {
    }

    public interface RoomEntryCallback {
        void enterRoom(Context context, String roomId);

        void enterRoomWithPassword(Context context, String roomId, String password);
    }
}
