/*
 * Shows a form with a room number and a password, and on the join button passes the trimmed input
 * to the host activity through RoomEntryCallback. An empty room number shows a toast and stops. An
 * empty password selects the two-argument joinMeeting, and any other password selects the
 * three-argument one. The callback interface also maps the enter-room methods of the two room-list
 * callback interfaces onto joinMeeting through default methods, so the host's two joinMeeting
 * methods serve all three screens.
 */
package app.ui.meeting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.androidframework.R;

import app.contacts.MeetingRoomFragment;
import app.contacts.MeetingRooms;

/**
 * Meeting tab "join": enter a room by its number (and password); the host activity enters it.
 */
public class RoomEntryFragment extends Fragment {

    /**
     * Implemented by the host that enters rooms. It also serves the room lists' callbacks, which
     * end in the same two calls.
     */
    public interface RoomEntryCallback extends MeetingRooms.RoomEntryCallback, MeetingRoomFragment.RoomEntryCallback {
        void joinMeeting(Context context, String conferenceID);

        void joinMeeting(Context context, String conferenceID, String confPassword);

        /**
         * Two parent interfaces use different method names for the same action; both pairs lead to
         * the same joinMeeting overloads.
         */
        @Override
        default void onEnterRoom(Context context, String roomId) {
            joinMeeting(context, roomId);
        }

        @Override
        default void onEnterRoom(Context context, String roomId, String password) {
            joinMeeting(context, roomId, password);
        }

        @Override
        default void enterRoom(Context context, String roomId) {
            joinMeeting(context, roomId);
        }

        @Override
        default void enterRoomWithPassword(Context context, String roomId, String password) {
            joinMeeting(context, roomId, password);
        }
    }

    /**
     * param1 and param2 are stored in the arguments under those keys, but nothing in this class
     * reads them.
     */
    public static RoomEntryFragment newInstance(String param1, String param2) {
        RoomEntryFragment fragment = new RoomEntryFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_room_entry, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditText roomIdInput = view.findViewById(R.id.et_room_entry_id);
        EditText passwordInput = view.findViewById(R.id.et_room_entry_password);
        view.findViewById(R.id.btn_room_entry_join).setOnClickListener(v -> {
            // Input is trimmed, so a room number of only spaces counts as empty. A password of
            // only spaces leads to the join without a password.
            String roomId = roomIdInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();
            if (TextUtils.isEmpty(roomId)) {
                ToastUtils.show(getString(R.string.meeting_room_number));
                return;
            }
            // The check is also false when the fragment is detached and getActivity() is null. The
            // click then does nothing and shows no message.
            if (!(getActivity() instanceof RoomEntryCallback)) {
                return;
            }
            RoomEntryCallback callback = (RoomEntryCallback) getActivity();
            if (TextUtils.isEmpty(password)) {
                callback.joinMeeting(v.getContext(), roomId);
            } else {
                callback.joinMeeting(v.getContext(), roomId, password);
            }
        });
    }
}
