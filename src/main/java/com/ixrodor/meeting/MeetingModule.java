/*
 * Central singleton of the meeting layer. init builds the shared room state, registers it with the
 * permission engine, creates the named feature models and runs their attach and prepare hooks.
 * startMeeting then applies camera parameters, starts the main meeting room and writes room
 * details back into the stored and cached login parameters. Models reach each other and the room
 * state through getInstance and getModel. The post helpers run work on the main looper only after
 * init has finished.
 */
package com.ixrodor.meeting;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;

import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.MeetingInfo;
import com.ixrodor.meeting.model.AudioModelImpl;
import com.ixrodor.meeting.model.CameraModel;
import com.ixrodor.meeting.model.ChatModel;
import com.ixrodor.meeting.model.MediaManagerImpl;
import com.ixrodor.meeting.model.MeetingLayoutModel;
import com.ixrodor.meeting.model.MeetingModelImpl;
import com.ixrodor.meeting.model.PhoneConfModelImpl;
import com.ixrodor.meeting.model.ShareModel;
import com.ixrodor.meeting.model.UserModel;
import com.ixrodor.meeting.model.VideoModel;
import com.ixrodor.meeting.model.WatermarkModel;
import com.ixrodor.meeting.interfaces.ICameraModel;
import com.ixrodor.meeting.interfaces.IMediaManager;
import com.ixrodor.meeting.interfaces.internal.IMeetingLayoutModelInner;
import com.ixrodor.meeting.listeners.IConnectStateListener;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.AudioDevice;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.ConfigChannel;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfState;
import com.drabefen.nativeapi.interfaces.RolePermissionEngine;

import java.util.Map;
import java.util.Set;

public class MeetingModule extends ModuleContext {

    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed module.
     */
    private static volatile MeetingModule instance;
    /**
     * Models keyed by string names such as "USER_MODEL"; null until init, so every lookup before
     * then yields null.
     */
    private ArrayMap<String, ModelBase> models;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context appContext;
    /**
     * Written under init's lock but read without it by post, postDelayed, removeCallbacks and
     * getMeetingInfo, hence volatile.
     */
    private volatile boolean initialized;
    private GlobalConfig globalConfig;
    private IMediaManager mediaManager;
    private MeetingRoomConfState roomState;
    IConnectStateListener connectStateListener;

    private MeetingModule() {

    }

    /**
     * The unlocked null test keeps later calls cheap; the second test inside the lock stops two
     * racing first callers from each creating a module.
     */
    public static MeetingModule getInstance() {
        if (instance == null) {
            synchronized (MeetingModule.class) {
                if (instance == null) {
                    instance = new MeetingModule();
                }
            }
        }
        return instance;
    }

    /**
     * All ten models are constructed before any hook runs, every onAttach finishes before any
     * onPrepare starts, so a model's onPrepare can rely on its siblings having attached. Each
     * ModelBase constructor reads roomState and CameraModel takes appContext, so both must be set
     * before this runs.
     */
    private void initModels() {
        models = new ArrayMap<>(16);
        //音频模块
        models.put("AUDIO_MODEL", new AudioModelImpl());
        //视频模块
        models.put("VIDEO_MODEL", new VideoModel());
        //用户模块
        models.put("USER_MODEL", new UserModel());
        //共享模块
        models.put("SHARE_MODEL", new ShareModel());
        //会议布局模块
        models.put("LAYOUT_MODEL", new MeetingLayoutModel());
        //聊天室模块
        models.put("CHAT_MODEL", new ChatModel());
        //摄像头模块
        models.put("CAMERA_MODEL", new CameraModel(appContext));
        //会议模块
        models.put("MEETING_MODEL", new MeetingModelImpl());
        //电话会议
        models.put("PHONE_CONF_MODEL", new PhoneConfModelImpl());
        //水印
        models.put("WATERMARK_MODEL", new WatermarkModel());

        Set<Map.Entry<String, ModelBase>> entrySet = models.entrySet();
        for (Map.Entry<String, ModelBase> entry : entrySet) {
            entry.getValue().onAttach();
        }
        for (Map.Entry<String, ModelBase> entry : entrySet) {
            entry.getValue().onPrepare();
        }
    }

    /**
     * Persists the parameters through ConfConfig's stored login record.
     */
    private static void saveLoginParam(LoginParam loginParam) {
        ConfConfig.getInstance().writeLoginParam(loginParam);
    }

    /**
     * Reads the stored login record, overwrites room id, room name and the main-speaker flag, and
     * writes it back. In the cached copy only the room name is updated. Nothing happens if no user
     * model is registered.
     */
    private void syncLoginInfo() {
        ModelBase userModel = models.get("USER_MODEL");
        if (userModel != null) {
            BaseUser localUser = userModel.getLocalUser();
            LoginParam loginParam = ConfConfig.getInstance().readLoginParam();
            MeetingInfo meetingInfo = getMeetingInfo();
            loginParam.dwLoginRoomID = meetingInfo.roomId;
            loginParam.strLastLoginRoomName = meetingInfo.roomName;
            loginParam.isMainSpeakerWhenException = localUser.isMainSpeakerDone();
            saveLoginParam(loginParam);
            LoginParam loginParamCache = ConfDataContainer.getInstance().getLoginInfoFromCache();
            loginParamCache.strLastLoginRoomName = meetingInfo.roomName;
            ConfDataContainer.getInstance().setLoginInfoToCache(loginParamCache);
        }
    }


    /**
     * Null before init or for an unknown key. Typed by the caller (callers assign it to the
     * model interface they use).
     */
    @SuppressWarnings("unchecked")
    public <T> T getModel(String key) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException at the
        // caller's assignment, not here.
        return models == null ? null : (T) models.get(key);
    }


    MeetingRoomConfState getRoomState() {
        return roomState;
    }

    /**
     * synchronized together with the initialized flag makes repeat calls return at once. The
     * application context is kept, not the context passed in.
     */
    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        this.appContext = context.getApplicationContext();
        // Must exist before initModels, because every model constructor fetches it through
        // ModelBase.getRoomState.
        roomState = new MeetingRoomConfState();
        globalConfig = GlobalConfig.getInstance();
        mediaManager = new MediaManagerImpl();
        RolePermissionEngine.getInstance().setProcessor(roomState);
        initModels();
        // Set last, so the post helpers and getMeetingInfo keep returning early until every model
        // has been prepared.
        initialized = true;
    }

    /**
     * Silently drops a null runnable and anything posted before init; otherwise the runnable is
     * queued on the main looper.
     */
    public void post(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (!initialized || appContext == null) {
            return;
        }
        if (mainHandler != null) {
            mainHandler.post(runnable);
        }
    }

    public void postDelayed(Runnable runnable, long time) {
        if (runnable == null) {
            return;
        }
        if (!initialized || appContext == null) {
            return;
        }
        if (mainHandler != null) {
            mainHandler.postDelayed(runnable, time);
        }
    }

    public Context getContext() {
        return appContext;
    }

    /**
     * Uses the same guards as post, so before init nothing is removed.
     */
    public void removeCallbacks(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (!initialized || appContext == null) {
            return;
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacks(runnable);
        }
    }


    public GlobalConfig getGlobalConfig() {
        return globalConfig;
    }


    public IMediaManager getMediaManager() {
        return mediaManager;
    }

    /**
     * Null before init or when no layout model is registered; otherwise the layout model supplies
     * the info.
     */
    public MeetingInfo getMeetingInfo() {
        if (!initialized) {
            return null;
        }
        IMeetingLayoutModelInner inner = (IMeetingLayoutModelInner) getModel("LAYOUT_MODEL");
        if (inner == null) {
            return null;
        }
        return inner.getMeetingInfo();
    }


    /**
     * Requires init first: before it getModel returns null and the camera call fails. The
     * room-state steps run in a fixed order: actions are set, the main room is started, then
     * initialization is marked complete.
     */
    public synchronized void startMeeting() {
        ((ICameraModel) getModel("CAMERA_MODEL")).applyParam();

        roomState.initAction(new MeetingRoomNotify());
        roomState.startMainMeetingRoom();
        roomState.initComplete();

        // The invitation-code command is sent only when the config channel holds at least one
        // entry.
        int configChannelSize = ConfigChannel.getInstance().size();
        if (configChannelSize > 0) {
            //设置临时邀请码
            roomState.sendInvitationCodeCmd();
        }

        syncLoginInfo();
        AudioDevice.getInstance().setParam(0x1022, 0);
    }


}
