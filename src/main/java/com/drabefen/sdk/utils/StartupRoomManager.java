/*
 * Single process-wide manager that enters meeting rooms through one lazily built
 * StartupRoomConfState. Each enter method edits the login parameters cached in ConfDataContainer,
 * writes them back and saves them, then starts the room startup. A later password prompt is
 * answered through startupWhenInputRoomPassword, which edits the cache again before resuming. The
 * notification methods forward to the callback set last, but only while that callback reports
 * itself active.
 */
package com.drabefen.sdk.utils;

import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.StartupRoomConfState;
import com.drabefen.nativeapi.interfaces.StartupRoomConfStateNotify;

/**
 * Enters a room through the engine's startup state: the room and account go into the cached
 * login parameters, then the startup runs and its notifications reach the current callback.
 */
public class StartupRoomManager implements StartupRoomConfStateNotify {

    /**
     * Created by the first getInstance call, under the class lock.
     */
    private static StartupRoomManager instance;

    private StartupRoomConfState startupRoomConfState;
    /**
     * Holds one receiver at most; setting another replaces it, and null silences all
     * notifications.
     */
    private StartupRoomCallback callback;

    public interface StartupRoomCallback {
        /** False once the caller no longer wants the notifications. */
        boolean isInterfaceActive();

        void onState(int state);

        void onNeedUpdate(boolean force, String version, String[] items);

        void onUserCancel();

        void inputRoomPassword(boolean isError);

        void onActionResult(int result);

        void onSessionCreateFailed();

        void onSessionClosed();

        void onTimeout();
    }

    private StartupRoomManager() {
    }

    public static synchronized StartupRoomManager getInstance() {
        if (instance == null) {
            instance = new StartupRoomManager();
        }
        return instance;
    }

    /**
     * Synchronized so two first callers cannot build two states; initAction is handed this manager
     * as its StartupRoomConfStateNotify.
     */
    public synchronized StartupRoomConfState getStartupRoomConfState() {
        if (startupRoomConfState == null) {
            startupRoomConfState = new StartupRoomConfState();
            startupRoomConfState.initAction(this);
        }
        return startupRoomConfState;
    }

    public void setStartupRoomCallback(StartupRoomCallback callback) {
        this.callback = callback;
    }

    /**
     * Enters the room as the node given (a terminal).
     */
    public boolean enterMeeting(long roomId, String nodeId) {
        // A room id of 0 or less is refused before the cache is touched, so no startup begins.
        if (roomId <= 0) {
            return false;
        }
        LoginParam param = ConfDataContainer.getInstance().getLoginInfoFromCache();
        param.dwLoginRoomID = roomId;
        // Only the room and the node are set here; user name, passwords and login type keep
        // whatever the cache held.
        param.strLoginAddrLink = nodeId;
        return startup(param);
    }

    /**
     * Enters the room with an account.
     */
    public boolean enterMeeting(long roomId, String userName, String password) {
        if (roomId <= 0) {
            return false;
        }
        LoginParam param = ConfDataContainer.getInstance().getLoginInfoFromCache();
        param.dwLoginRoomID = roomId;
        param.strLastUserName = userName;
        param.strUserPassword = password;
        // Marks an account login with type 1, as opposed to the anonymous entry below with type 0.
        param.isLoginWithUnRegister = false;
        param.userLoginType = 1;
        return startup(param);
    }

    /**
     * Enters the room without an account, under a display name and with the room password.
     */
    public boolean enterMeetingByAnon(long roomId, String userName, String roomPassword) {
        if (roomId <= 0) {
            return false;
        }
        LoginParam param = ConfDataContainer.getInstance().getLoginInfoFromCache();
        param.dwLoginRoomID = roomId;
        param.strLastUserName = userName;
        param.strRoomPassword = roomPassword;
        // Anonymous entry sets the flag to true and the type to 0; the display name goes into the
        // same cached name field an account login uses.
        param.isLoginWithUnRegister = true;
        param.userLoginType = 0;
        return startup(param);
    }

    private boolean startup(LoginParam param) {
        // Writes the edited object back and saves it before starting, so the startup reads these
        // values; the method returns true once it gets this far.
        ConfDataContainer.getInstance().setLoginInfoToCache(param);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
        getStartupRoomConfState().startupMeetingRoom();
        return true;
    }

    /**
     * Resumes the startup after the room password was asked for; cancel gives up.
     */
    public void startupWhenInputRoomPassword(boolean cancel, String password) {
        // On cancel the cache is left as it was and the startup is resumed with false; otherwise
        // the new room password is cached and saved first. So cancel true leads to
        // startupMeetingRoomWhenInputRoomPassWord(false).
        if (!cancel) {
            LoginParam param = ConfDataContainer.getInstance().getLoginInfoFromCache();
            param.strRoomPassword = password;
            ConfDataContainer.getInstance().setLoginInfoToCache(param);
            ConfDataContainer.getInstance().saveLoginParamFromCache();
        }
        getStartupRoomConfState().startupMeetingRoomWhenInputRoomPassWord(!cancel);
    }

    public void cancelStartup() {
        getStartupRoomConfState().cancelStartup();
    }

    public void exitRoom() {
        getStartupRoomConfState().exitStartupMeetingRoom();
    }

    private StartupRoomCallback active() {
        // Reads the field once, so the active check and the call after it use the same callback
        // even if another thread replaces it.
        StartupRoomCallback cb = callback;
        // Gives null when no callback is set or it reports inactive; the notification is then
        // dropped, not queued.
        return cb != null && cb.isInterfaceActive() ? cb : null;
    }

    @Override
    public void onState(int state) {
        StartupRoomCallback cb = active();
        if (cb != null) {
            cb.onState(state);
        }
    }

    @Override
    public void onNeedUpdate(boolean force, String version, String[] items) {
        StartupRoomCallback cb = active();
        if (cb != null) {
            cb.onNeedUpdate(force, version, items);
        }
    }

    @Override
    public void onUserCancel() {
        StartupRoomCallback cb = active();
        if (cb != null) {
            cb.onUserCancel();
        }
    }

    @Override
    public void inputRoomPassword(boolean retry) {
        StartupRoomCallback cb = active();
        if (cb != null) {
            cb.inputRoomPassword(retry);
        }
    }

    @Override
    public void onActionResult(int result) {
        StartupRoomCallback cb = active();
        if (cb != null) {
            cb.onActionResult(result);
        }
    }

    @Override
    public void onSessionCreateFailed() {
        StartupRoomCallback cb = active();
        if (cb != null) {
            cb.onSessionCreateFailed();
        }
    }

    @Override
    public void onSessionClosed() {
        StartupRoomCallback cb = active();
        if (cb != null) {
            cb.onSessionClosed();
        }
    }
}
