/*
 * Drives entry into a meeting room through the shared StartupRoomManager and turns its callbacks
 * into completion or failure of this task. doWork takes one of three paths: entry by node id,
 * named entry with user name and password, or anonymous entry. On the anonymous path, the user may
 * first be verified with a locally signed token; at state 11 a procedure of the Paas oauth and
 * login tasks then runs before the room is entered. A dedicated handler thread enforces a 90
 * second timeout that restarts on every state change.
 */
package com.drabefen.sdk.flow.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.drabefen.base.sdk.R;
import com.drabefen.log.Logger;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.SdkMeetingEntrance;
import com.drabefen.sdk.annotation.ProcessStep;
import com.drabefen.sdk.configcenter.ConfigChannelModel;
import com.drabefen.sdk.digest.JWTGenerator;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.kit.workflow.OnProcedureListener;
import com.drabefen.sdk.kit.workflow.Procedure;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.open.pojo.InputPassword;
import com.drabefen.sdk.repository.bean.PreRoomInfo;
import com.drabefen.sdk.server.ServerManager;
import com.drabefen.sdk.utils.ErrorUtil;
import com.drabefen.sdk.utils.JoinUtils;
import com.drabefen.sdk.utils.StartupRoomManager;

public class EnterMeetingRoomTask extends Task implements Task.Worker, InputPassword {

    private final String tag = EnterMeetingRoomTask.class.getSimpleName();

    private long roomId;

    private String userName;

    private String password;

    private String nodeId;

    private boolean isAnonymous;

    private FlowListener flowListener;
    private FlowResultListener resultListener;
    private EnterMeetingRoomListener enterMeetingRoomListener;

    /**
     * Shared singleton. doWork installs this task's callback, and complete, failed and cancel set
     * it back to null, so only the latest task receives events.
     */
    private StartupRoomManager startupRoomManager;

    /**
     * The thread and handler that run the entry timeout. Both become null once the thread quits,
     * and every method that uses the handler checks it first.
     */
    private HandlerThread checkTimeoutThread;
    private Handler checkTimeoutHandler;

    /**
     * The last state reported by the manager. It is reset to 0 when entry starts and after a final
     * result or timeout, and nothing in this class reads it.
     */
    private int startupState;

    /**
     * Kept so that cancel can stop the oauth and login procedure while it runs.
     */
    private Procedure loginPaasProcedure;

    /**
     * Set only on the verify-user path so that state 11 starts loginPaas; it is cleared first, so
     * loginPaas runs once per verification.
     */
    private boolean isVerifyUser;

    public EnterMeetingRoomTask(long roomId, String userName, String password, String nodeId, boolean isAnonymous,
                                FlowListener flowListener, FlowResultListener resultListener,
                                EnterMeetingRoomListener enterMeetingRoomListener) {
        super(EnterMeetingRoomTask.class.getSimpleName(), true, null, null);
        this.worker = this;
        this.roomId = roomId;
        this.userName = userName;
        this.password = password;
        this.nodeId = nodeId;
        this.isAnonymous = isAnonymous;
        this.flowListener = flowListener;
        this.resultListener = resultListener;
        this.enterMeetingRoomListener = enterMeetingRoomListener;
        startupRoomManager = StartupRoomManager.getInstance();
        // The timeout thread is started here, at construction, and is stopped only by complete,
        // failed or cancel.
        initCheckTimeoutThread();
    }

    /**
     * Anonymous entry with user name and password. If the manager refuses the request at once, the
     * step fails with the room-id failure string; otherwise the outcome arrives through the
     * callbacks.
     */
    private void enterRoom() {
        if (startupRoomManager.enterMeetingByAnon(roomId, userName, password)) {
            if (password != null && !password.isEmpty()) {
            }
        } else {
            flowListener.onBlockFailed(ProcessStep.ENTER_MEETING_ROOM, -1,
                    getString(R.string.room_list_fail_set_room_id));
            failed();
        }
    }

    /**
     * Resolves a string resource through the context of the SDK entrance.
     */
    private String getString(int resId) {
        return SdkMeetingEntrance.getInstance().getContext().getString(resId);
    }

    private void initCheckTimeoutThread() {
        // If the thread cannot be created, the handler stays null and posting or removing the
        // timeout does nothing.
        try {
            checkTimeoutThread = new HandlerThread("enter-room-check-timeout");
            checkTimeoutThread.start();
            checkTimeoutHandler = new Handler(checkTimeoutThread.getLooper());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loginPaas() {
        PreRoomInfo preRoomInfo = null;
        // Takes the first input value of type PreRoomInfo, whatever its key; if there is none,
        // null is passed on to the login task.
        for (String key : inputParam.keySet()) {
            Object value = inputParam.get(key);
            if (value instanceof PreRoomInfo) {
                preRoomInfo = (PreRoomInfo) value;
                break;
            }
        }

        // On overall completion the room is entered anonymously. If a task fails, PAAS_LOGIN is
        // reported with code 30 and an empty message, and this task fails.
        loginPaasProcedure = new Procedure();
        Task paasOauthTask = new PaasOauthTask(true, flowListener, resultListener);
        Task paasLoginTask = new PaasLoginTask(flowListener, resultListener, null);
        paasLoginTask.addInputParam("PreRoomInfo", preRoomInfo);
        loginPaasProcedure.addTask(paasOauthTask);
        loginPaasProcedure.addTask(paasOauthTask, paasLoginTask);
        loginPaasProcedure.start(new OnProcedureListener() {
            @Override
            public void onProgress(Task current, int all, String info) {
                OnProcedureListener.super.onProgress(current, all, info);
            }

            @Override
            public void onBlockCompleted(Task task) {
                OnProcedureListener.super.onBlockCompleted(task);
            }

            @Override
            public void onBlockFailed(Task task) {
                OnProcedureListener.super.onBlockFailed(task);
            }

            @Override
            public void onCompleted() {
                enterRoom();
            }

            @Override
            public void onFailed(Task task) {
                flowListener.onBlockFailed(ProcessStep.PAAS_LOGIN, 30, "");
                failed();
            }

            @Override
            public void onCancel(int index, String message) {
                OnProcedureListener.super.onCancel(index, message);
            }
        });
    }

    private void postCheckTimeoutAction() {
        if (checkTimeoutHandler == null) {
            return;
        }

        // The delay is 90 * 1000 = 90000 ms. Removing the pending action first means each call
        // restarts the window instead of queuing a second timeout.
        int delay = 90 * 1000;
        checkTimeoutHandler.removeCallbacks(checkTimeoutAction);
        checkTimeoutHandler.postDelayed(checkTimeoutAction, delay);
        Logger.info(tag, "post check time out action delay " + delay / 1000 + "s");
    }

    /**
     * Synchronized and null-checked, so the repeated calls from complete, failed and cancel quit
     * the thread only once.
     */
    private synchronized void quitCheckTimeoutThread() {
        if (checkTimeoutThread == null) {
            return;
        }

        removeCheckTimeoutAction();
        try {
            // quit ends the looper without running pending messages; after the fields are cleared,
            // posting and removing the timeout return early.
            checkTimeoutThread.quit();
            checkTimeoutThread = null;
            checkTimeoutHandler = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.info(tag, "release check time out thread");
    }

    private void removeCheckTimeoutAction() {
        if (checkTimeoutHandler == null) {
            return;
        }

        checkTimeoutHandler.removeCallbacks(checkTimeoutAction);
        Logger.info(tag, "remove check time out action");
    }

    /**
     * Runs on the timeout thread after 90 s with no state change. It reports code 666 with its
     * error string, then fails, which also quits this thread.
     */
    private Runnable checkTimeoutAction = () -> {
        Logger.info(tag, "Enter meeting room time out!");
        if (flowListener != null) {
            flowListener.onBlockFailed(ProcessStep.ENTER_MEETING_ROOM, 666,
                    ErrorUtil.getErrorSting(SdkMeetingEntrance.getInstance().getContext(), 666));
        }
        failed();
    };

    @Override
    public void cancel() {
        // The timeout is stopped first so it cannot call failed during cancellation. Then the
        // procedure is cancelled with index -1, and the startup is cancelled and its callback
        // detached before the base cancel runs.
        quitCheckTimeoutThread();
        if (loginPaasProcedure != null) {
            loginPaasProcedure.cancel(-1, "cancel login paas");
            loginPaasProcedure = null;
        }
        startupRoomManager.cancelStartup();
        startupRoomManager.setStartupRoomCallback(null);
        super.cancel();
    }

    @Override
    public void complete() {
        // The callback is detached before super.complete, so later manager events no longer reach
        // a finished task; the timeout thread is released afterwards.
        startupRoomManager.setStartupRoomCallback(null);
        super.complete();
        quitCheckTimeoutThread();
    }

    @Override
    public void doWork(Task self) {
        // A task cancelled before it runs reports no progress and starts nothing.
        if (isCanceled()) {
            return;
        }

        flowListener.onProgress(ProcessStep.ENTER_MEETING_ROOM);

        startupState = 0;
        // The callback is installed before any enter call, so states reported during that call
        // already reach this task.
        startupRoomManager.setStartupRoomCallback(startupRoomCallback);
        // A node id takes priority over the anonymous flag, and the user name and password are not
        // used on this path.
        if (!TextUtils.isEmpty(nodeId)) {
            boolean isEnter = startupRoomManager.enterMeeting(roomId, nodeId);
            if (!isEnter) {
                flowListener.onBlockFailed(ProcessStep.ENTER_MEETING_ROOM, -1,
                        getString(R.string.room_list_fail_set_room_id));
                failed();
            }
            return;
        }

        // Named entry; as on the node path, a refusal fails the step at once and success is left
        // to the callbacks.
        if (!isAnonymous) {
            boolean isEnter = startupRoomManager.enterMeeting(roomId, userName, password);
            if (!isEnter) {
                flowListener.onBlockFailed(ProcessStep.ENTER_MEETING_ROOM, -1,
                        getString(R.string.room_list_fail_set_room_id));
                failed();
            }
            return;
        }

        // Verification is needed only when the config channel state is on and the platform is not
        // logged in; otherwise anonymous entry goes straight to enterRoom.
        boolean needVerifyUser = ConfigChannelModel.getInstance().getFspConfigState()
                && !PlatformConfig.getInstance().isLoginStatus();
        if (needVerifyUser) {
            // The cached login parameter is updated in place with login type 0, the
            // unregistered-login flag, the room id, the room password and a JWT built from the
            // platform's oauth id and signed with its oauth value. It is then written back and
            // saved.
            LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
            loginParam.userLoginType = 0;
            loginParam.isLoginWithUnRegister = true;
            loginParam.dwLoginRoomID = roomId;
            loginParam.strRoomPassword = password;
            String token = JWTGenerator.getInstance().setHeadClaims()
                    .setPayloadClaims(PlatformConfig.getInstance().getOauthId())
                    .getSignToken(PlatformConfig.getInstance().getOauthValue());
            loginParam.token = token;
            Logger.info("token", "local token generated");
            Logger.info("no fsp token", "local oauthvalue loaded");
            ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
            ConfDataContainer.getInstance().saveLoginParamFromCache();
            // The flag is set before verifyUser, so a state 11 report caused by that call already
            // switches to loginPaas.
            isVerifyUser = true;
            startupRoomManager.getStartupRoomConfState().verifyUser();
        } else {
            enterRoom();
        }
    }

    @Override
    public void failed() {
        quitCheckTimeoutThread();
        startupRoomManager.exitRoom();
        startupRoomManager.setStartupRoomCallback(null);
        super.failed();
    }

    @Override
    public void inputPassword(boolean isInputRoomPwd, String pwd) {
        // Passes the app's password answer back to the manager, which carries on with startup.
        startupRoomManager.startupWhenInputRoomPassword(isInputRoomPwd, pwd);
    }

    public interface EnterMeetingRoomListener {

        /**
         * 提示输入房间密码
         *
         * @param isError 是否是密码错误
         * @param pwd     需要使用的房间密码
         *                注意：当房间密码不为空且不存在错误时，
         *                应用应该通过回调 {@link InputPassword#inputPassword(boolean, String)}
         *                将该房间密码作为入参的一部分传入
         * @param input   入参传入的目标
         */
        void inputRoomPassword(boolean isError, String pwd, InputPassword input);

        /**
         * 当前状态
         *
         * @param state    进入房间的状态
         * @param message  需要展示的进入房间信息
         * @param canceler 当前进入房间的任务
         */
        void onState(int state, String message, Task canceler);
    }

    /**
     * Every entry outcome reaches this task through this callback: states, update checks, password
     * prompts, results, session events and timeouts.
     */
    StartupRoomManager.StartupRoomCallback startupRoomCallback =
            new StartupRoomManager.StartupRoomCallback() {

                @Override
                public boolean isInterfaceActive() {
                    // Tells the manager the interface is inactive once this task has been
                    // cancelled.
                    return !EnterMeetingRoomTask.this.isCanceled();
                }

                @Override
                public void onState(int state) {
                    Logger.info(tag, "onState() state:" + state);
                    // 每次状态变化重新开始90秒超时检测
                    postCheckTimeoutAction();
                    // In state 4 the timeout is posted and then removed straight away, so no
                    // timeout is pending while that state holds.
                    if (4 == state) {
                        removeCheckTimeoutAction();
                    }

                    startupState = state;
                    Context context = SdkMeetingEntrance.getInstance().getContext();
                    String stateInfo = JoinUtils.getEnterMeetingProgress(context, state);
                    enterMeetingRoomListener.onState(state, stateInfo, EnterMeetingRoomTask.this);

                    // On the verify path, state 11 stops the timeout and hands over to loginPaas,
                    // which enters the room when its procedure completes.
                    if (state == 11 && isVerifyUser) {
                        removeCheckTimeoutAction();
                        isVerifyUser = false;
                        loginPaas();
                    }
                }

                @Override
                public void onNeedUpdate(boolean needUpdate, String version, String[] info) {
                    Logger.info(tag, "onNeedUpdate() isMustUpdate:" + needUpdate + " version:" + version);
                    // 非FM服务器且必须升级时，进入会议失败
                    if (!ServerManager.getInstance().isCurFMServer() && needUpdate) {
                        flowListener.onBlockFailed(ProcessStep.ENTER_MEETING_ROOM, -1,
                                getString(R.string.login_utils_must_update));
                        failed();
                    } else {
                        // Without a forced update, entry goes on and the timeout window is
                        // restarted.
                        postCheckTimeoutAction();
                    }
                }

                @Override
                public void onUserCancel() {
                    Logger.info(tag, "onUserCancel()");
                    // Only the timeout is removed; the task is neither completed nor failed here.
                    removeCheckTimeoutAction();
                }

                @Override
                public void inputRoomPassword(boolean isError) {
                    Logger.info(tag, "inputRoomPassword() isError:" + isError);
                    // The timeout is suspended while the app asks for a password, and the password
                    // given to the constructor is offered as the one to use.
                    removeCheckTimeoutAction();
                    enterMeetingRoomListener.inputRoomPassword(isError, password, EnterMeetingRoomTask.this);
                }

                @Override
                public void onActionResult(int result) {
                    Logger.info(tag, "onActionResult() result:" + result);
                    // A result of 0 completes the task. Any other result becomes the block failure
                    // code together with its error string; for example, a result of 5 is reported
                    // as code 5.
                    if (result == 0) {
                        startupState = 0;
                        complete();
                    } else {
                        String errorString = ErrorUtil.getErrorSting(SdkMeetingEntrance.getInstance().getContext(),
                                result);
                        Logger.info(tag, "onActionResult() result:" + errorString);
                        startupState = 0;
                        flowListener.onBlockFailed(ProcessStep.ENTER_MEETING_ROOM, result, errorString);
                        failed();
                    }
                }

                @Override
                public void onSessionCreateFailed() {
                    Logger.info(tag, "onSessionCreateFailed()");
                    // A failed session create is reported with the same code 666 that the local
                    // timeout uses.
                    flowListener.onBlockFailed(ProcessStep.ENTER_MEETING_ROOM, 666,
                            ErrorUtil.getErrorSting(SdkMeetingEntrance.getInstance().getContext(), 666));
                    failed();
                }

                @Override
                public void onSessionClosed() {
                    Logger.info(tag, "onSessionClosed()");
                    // A closed session ends entry the same way, with code 666 and its error
                    // string.
                    flowListener.onBlockFailed(ProcessStep.ENTER_MEETING_ROOM, 666,
                            ErrorUtil.getErrorSting(SdkMeetingEntrance.getInstance().getContext(), 666));
                    failed();
                }

                @Override
                public void onTimeout() {
                    Logger.info(tag, "onTimeout()");
                    startupState = 0;
                    // The manager's own timeout uses code 666 but the connect-timeout string, not
                    // the error string for 666.
                    flowListener.onBlockFailed(ProcessStep.ENTER_MEETING_ROOM, 666,
                            getString(R.string.global_connect_timeout));
                    failed();
                }
            };
}
