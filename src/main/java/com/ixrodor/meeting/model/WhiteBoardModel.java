/*
 * Keeps the meeting's whiteboards in step with a native whiteboard core. Core events arrive as
 * Handler messages on a dedicated thread, and handleMessage dispatches them to methods that look
 * the board up in the share model, update its page, state, progress or graphics, refresh the
 * painter and notify the share model. Local actions work the other way: opening a board first asks
 * the role permission engine for a share right, and page turns, drawing, deleting, rotating and
 * closing set the core's access mode just before each core call. onAttach must run before
 * onPrepare, which uses the share model. Deletions of drawn objects are batched on the same
 * handler thread for 200 ms.
 */
package com.ixrodor.meeting.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ixrodor.meeting.ModelBase;
import com.ixrodor.meeting.PlatformFeatures;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.WhiteBoard;
import com.ixrodor.meeting.interfaces.IWhiteBoardOperation;
import com.ixrodor.meeting.interfaces.internal.IMeetingModelInner;
import com.ixrodor.meeting.interfaces.internal.IUserModelInner;
import com.ixrodor.meeting.listeners.WbCreateListener;
import com.ixrodor.meeting.utils.BitmapUtils;
import com.ixrodor.meeting.utils.FileShareUtils;
import com.drabefen.nativeapi.adaptor.RolePermission;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.WBGraphics;
import com.drabefen.nativeapi.adaptor.WbData;
import com.drabefen.nativeapi.adaptor.WbFileListItem;
import com.drabefen.nativeapi.interfaces.RolePermissionEngine;
import com.drabefen.nativeapi.interfaces.WBCore;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the Handler.Callback of its own HandlerThread, so every core message and every batched
 * deletion flush runs serially on that one thread. Methods such as openEmptyWb are not routed
 * through the handler, and they work on the same boards held by shareModel.
 */
public class WhiteBoardModel extends ModelBase implements Handler.Callback {
    private static final String TAG = "WhiteBoardModel";
    /**
     * Bundle keys under which message data is read in handleMessage and restoreWb: user id, board
     * id, right index, name, type, object id and file guid.
     */
    static final String WB_USER_ID = "WB_USER_ID";
    static final String WB_ID = "WB_ID";
    static final String WB_RIGHT_INDEX = "WB_RIGHT_INDEX";
    static final String WB_NAME = "WB_NAME";
    static final String WB_TYPE = "WB_TYPE";
    static final String WB_OBJ_ID = "WB_OBJ_ID";
    static final String WB_GUID = "WB_GUID";
    /**
     * Counter appended to the names of empty boards. It rises on every granted openEmptyWb, even
     * when the core then fails to open the board, so names run "WhiteBoard 1", "WhiteBoard 2" and
     * so on.
     */
    private int emptyWbCount = 0;
    /**
     * Single-flight guard, set when a share-right request is sent and cleared in its callback. A
     * second open request made in between is dropped without calling its listener.
     */
    private boolean wbCreating;
    Handler handler;
    private HandlerThread handlerThread;
    /**
     * Shared by all instances. It is set from the app's files directory with a trailing slash only
     * while still null, so a value set earlier through setWhiteBoardFolderPath wins.
     */
    private static String whiteBoardFolderPath;
    private final WBCore core = new WBCore();
    private final WhiteBoardPainter view = new WhiteBoardPainter(this);
    private final WhiteBoardConverter converter = new WhiteBoardConverter(this);
    private ShareModel shareModel;
    private IUserModelInner userModel;
    private IMeetingModelInner meetingModel;

    @Override
    public void onPrepare() {
        if (whiteBoardFolderPath == null) {
            whiteBoardFolderPath = getMeetingModule().getContext().getFilesDir()
                    .getAbsolutePath() + "/";
        }
        // The handler is built on this thread's looper with this object as callback, so
        // handleMessage runs on white_board_thread and not on the UI thread.
        final String THREAD_NAME = "white_board_thread";
        handlerThread = new HandlerThread(THREAD_NAME);
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        handler = new Handler(looper, this);
        Log.d("MultiWhiteBoardNotify", "init setNotify");
        // The notify object receives the handler before the folder and parent guid are set, so
        // core events are queued from this point on.
        core.setNotify(new WhiteBoardNotify(handler));
        core.setWBFolder(whiteBoardFolderPath);
        // Dereferences shareModel, which only onAttach assigns, so calling onPrepare before
        // onAttach fails here.
        core.setParentGuid(shareModel.getShareDocManager().getRootDirGuid());
        converter.onPrepare();
        view.onPrepare();

    }

    @Override
    public void onAttach() {
        // Looks up the sibling models by key. Each cast throws ClassCastException if its key maps
        // to another type.
        shareModel = (ShareModel) getMeetingModule().getModel("SHARE_MODEL");
        userModel = (IUserModelInner) getMeetingModule().getModel("USER_MODEL");
        meetingModel = (IMeetingModelInner) getMeetingModule().getModel("MEETING_MODEL");
    }

    /**
     * Returns the painter itself, which implements the operation interface.
     */
    public IWhiteBoardOperation getWhiteBoardOperation() {
        return view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Log.d("Debug", "msg" + msg.what);
        // Missing keys read as 0 for WB_ID and null for WB_GUID, so codes that use neither, such
        // as 1, work with an empty bundle.
        Bundle data = msg.getData();
        long wbId = data.getLong(WB_ID);
        String wbGuid = data.getString(WB_GUID);

        // Codes 15, 16 and 20, like any other unlisted code, fall to default and are ignored.
        switch (msg.what) {
            case 1:
                shareModel.releaseShareBeansOfType(RoomWndState.DataType.DATA_TYPE_WB);
                break;
            case 2:
                this.restoreWb(data);
                break;
            case 3:
                this.initWb(wbId, (WbData.PWBData) msg.obj);
                break;
            // Switches the share tab only when no data type is active or the whiteboard type is,
            // so a board event does not pull the view away from another active share type.
            case 4: {
                RoomWndState.DataType activeType = getMeetingModule().getRoomWndState().dataActive;
                if (activeType == null || activeType == RoomWndState.DataType.DATA_TYPE_WB) {
                    shareModel.onShareTabSwitched(wbId);
                }
                break;
            }
            case 5:
                shareModel.releaseShareBean(wbId);
                break;
            case 6:
                this.setWbTotalPage(wbId, msg.arg1);
                break;
            case 7:
                this.gotoWbPage(wbId, msg.arg1);
                break;
            case 8:
                this.setWbStateById(wbId, wbGuid, 6);
                break;
            // An arg1 of -1 runs the same file-usage check as code 25. Any other value is passed
            // on as upload progress.
            case 9: {
                int state = msg.arg1;
                if (state == -1) {
                    int n = checkFileUsage(wbId, wbGuid);
                    if (n > 0) {
                        this.closeWb(wbId);
                        return false;
                    }
                    if (n < 0) {
                        this.handleStopWb(wbId, wbGuid);
                    }
                } else {
                    this.updateUploadProgress(wbId, wbGuid, state);
                }
                break;
            }
            case 10:
                this.onPictureLoaded(wbId, wbGuid, msg.arg1, (WBGraphics.WBPictureGraphics) msg.obj);
                break;
            case 11:
                this.onWbReady(wbId, wbGuid);
                break;
            case 12:
                this.closeWb(wbId);
                break;
            case 13:
                this.addWbObject(wbId, msg.arg1, (WBGraphics.WBGraphicsObj) msg.obj, false);
                break;
            case 14:
                core.uploadDocument(wbId, false);
                break;
            case 17:
                this.updateConvertProgress(wbId, msg.arg1);
                break;
            case 18:
                this.updateConvertProgress(wbId, 100);
                break;
            case 19:
                this.updateBackgroundColor(wbId, msg.arg1, msg.arg2);
                break;
            case 21:
                this.ignoreEvent(wbId, msg.arg1);
                break;
            case 22:
                this.resetWbView(wbId, msg.arg1);
                break;
            case 23:
                this.modifyWbObject(wbId, msg.arg1, (WBGraphics.WBGraphicsObj) msg.obj, false);
                break;
            // Deletions are not applied one by one: their ids go to a lazily created batcher that
            // groups them per board and page.
            case 24: {
                if (pendingBatch == null) {
                    pendingBatch = new ObjectBatcher();
                }
                int pageIndex = msg.arg1;
                long objId = data.getLong(WB_OBJ_ID);
                pendingBatch.addPendingObject(wbId, pageIndex, objId);
                break;
            }
            case 25: {
                int n = checkFileUsage(wbId, wbGuid);
                if (n > 0) {
                    this.closeWb(wbId);
                    return false;
                }
                if (n < 0) {
                    this.handleStopWb(wbId, wbGuid);
                }
                break;
            }
            default:
                break;
        }

        // Returning false lets Handler's own handleMessage run too, which does nothing for a plain
        // Handler.
        return false;
    }

    /**
     * Returns 1 when wbGuid is the board's document file and -1 when it matches a picture in the
     * board's page data. It returns 0 otherwise, or when the board is unknown. The document check
     * runs first, so it wins when both match.
     */
    private int checkFileUsage(long wbId, String wbGuid) {
        WhiteBoard board = (WhiteBoard) shareModel.getShareBean(wbId);
        if (board == null) {
            return 0;
        }

        if (board.getPwbData() != null && board.getPwbData().document != null &&
                board.getPwbData().document.fileGuid.equals(wbGuid)) {
            // 白板文件被使用中
            return 1;
        }

        if (board.getWbPageData() != null && board.getWbPageData().graphicsobjList != null) {
            // 判断是否图片文件被使用
            for (WBGraphics.WBGraphicsObj obj : board.getWbPageData().graphicsobjList) {
                if (obj instanceof WBGraphics.WBPictureGraphics) {
                    WBGraphics.WBPictureGraphics picture = (WBGraphics.WBPictureGraphics) obj;
                    if (picture.fileGuid.equals(wbGuid)) {
                        // 图片文件被使用中
                        return -1;
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Marks the board with state 7 first. Then the owner closes the share bean, while any other
     * user only releases it.
     */
    private void closeWb(long wbId) {
        final WhiteBoard shareBean = (WhiteBoard) shareModel.getShareBean(wbId);
        if (shareBean == null) {
            return;
        }

        setBoardState(shareBean, 7);
        if (shareBean.getUserId() == getLocalUser().getUserId()) {
            shareModel.closeShareBean(shareBean);
        } else {
            shareModel.releaseShareBean(wbId);
        }
    }

    /**
     * A board not yet known is created from the document's name and type, with user id and right
     * index -1; getOrCreateWb fills those in later when restoreWb supplies them. The view then
     * always opens at page 1.
     */
    private void initWb(long wbId, WbData.PWBData data) {
        WhiteBoard board = (WhiteBoard) shareModel.getShareBean(wbId);
        if (board == null) {
            WbData.WBDocData document = data.document;
            board = getOrCreateWb(-1, wbId, document.fileName, document.docType, -1);
            shareModel.switchShareTab(board);
        }
        Log.i(TAG, "initWb : wbId = " + wbId);
        board.setPwbData(data, view.defaultScaleMode);
        setWbPage(board, 1);
    }

    /**
     * Needs no null check because setWbPage returns on a null board.
     */
    void gotoWbPage(long wbId, int currentPage) {
        WhiteBoard board = (WhiteBoard) shareModel.getShareBean(wbId);
        setWbPage(board, currentPage);
    }

    /**
     * Synchronized because it is reached both from handler messages and from permission callbacks.
     * An id of 0 yields null.
     */
    synchronized WhiteBoard getOrCreateWb(long userId, long whiteBoardId, String whiteBoardName,
            int type, int rightIndex) {
        if (whiteBoardId == 0) {
            // 白板ID为0，属于异常数据不做处理
            return null;
        }

        WhiteBoard board = (WhiteBoard) shareModel.getShareBean(whiteBoardId);
        // An existing board keeps its values and only fills fields still unset: user id -1, null
        // title or right index -1. The type is never updated. For example, initWb creates a board
        // with user -1, and a later restoreWb with user 42 sets it to 42.
        if (board != null) {
            if (board.getUserId() == -1) {
                board.setUserId(userId);
            }
            if (board.getTitle() == null) {
                board.setTitle(whiteBoardName);
            }
            if (board.getRightIndex() == -1) {
                board.setRightIndex(rightIndex);
            }
            Log.i(TAG, "wb already exists : userId = " + board.getUserId()
                    + ", wbId = " + board.getId() + ", wbName = " + board.getTitle()
                    + ", wbType = " + board.getDocType() + ", rightIndex = " + board.getRightIndex());

            return board;
        }

        Log.i(TAG, "create new wb : userId = " + userId + ", wbId = " + whiteBoardId
                + ", wbName = " + whiteBoardName + ", wbType = " + type + ", rightIndex = " + rightIndex);
        // New boards take the painter's default scale mode and are registered with shareModel,
        // whose lookup by id serves every other method.
        board = new WhiteBoard();
        board.setUserId(userId);
        board.setId(whiteBoardId);
        board.setTitle(whiteBoardName);
        board.setDocType(type);
        board.setRightIndex(rightIndex);
        board.setScaleMode(view.defaultScaleMode);
        shareModel.addShareBean(board);
        return board;
    }

    /**
     * The page is stored and drawn first. The access mode is chosen just before setCurPage: 65535
     * for a broadcaster, 0 otherwise. showWb then notifies only if the board is active.
     */
    void setWbPage(WhiteBoard board, int page) {
        if (board == null) {
            return;
        }
        board.setCurrentPage(page);
        view.refreshBoard(board, true);

        if (userModel.getLocalUser().isBroadcaster()) {
            core.setAccessMode(65535L);
        } else {
            core.setAccessMode(0L);
        }
        core.setCurPage(board.getId(), page);
        showWb(board);
    }

    /**
     * With sync true and drawing rights, the object is also sent to the core. The id the core
     * returns replaces obj.id before the object is added to the page, so later modify and delete
     * calls use the core's id. Without rights the object is drawn only in the view. Core messages
     * 13 and 23 call with sync false.
     */
    void addWbObject(long wbId, int page, WBGraphics.WBGraphicsObj obj, boolean sync) {
        if (obj == null) {
            return;
        }

        WhiteBoard board = (WhiteBoard) shareModel.getShareBean(wbId);
        if (board == null) {
            return;
        }

        if (sync) {
            if (hasMarkWbRights(board)) {
                core.setAccessMode(1L);
                long id = core.addObject(wbId, page, obj);
                obj.id = id;
            }
        }

        // 添加画笔到对应页
        view.addGraphicToPage(board, page, obj);

        // 如果当前位于该页，需要执行对应页的刷新策略
        if (board.getCurrentPage() == page) {
            view.drawGraphicAndRefresh(board, obj, !sync);
        }
    }

    /**
     * Mirrors addWbObject for a changed object. The platform flag picks between an in-place
     * replace and removing by id then re-adding, and the second way depends on obj.id matching the
     * stored object.
     */
    private void modifyWbObject(long wbId, int page, WBGraphics.WBGraphicsObj obj, boolean sync) {
        if (obj == null) {
            return;
        }

        WhiteBoard board = (WhiteBoard) shareModel.getShareBean(wbId);
        if (board == null) {
            return;
        }

        if (sync) {
            if (hasMarkWbRights(board)) {
                core.setAccessMode(1L);
                core.modifyObject(wbId, page, obj);
            }
        }

        if (PlatformFeatures.isAlwaysEnabled()) {
            view.replaceGraphic(board, page, obj);
        } else {
            view.removeGraphicById(board, page, obj.id);
            view.addGraphicToPage(board, page, obj);
        }

        // 如果当前位于该页，需要执行对应页的刷新策略
        if (board.getCurrentPage() == page) {
            view.scheduleRedraw(board, true, !sync);
        }
    }

    /**
     * Created by message 24 on first use and reused afterwards. handleStopWb also reads its
     * pending ids.
     */
    private ObjectBatcher pendingBatch;
    private void ignoreEvent(long wbId, int docType) {
    }

    /**
     * Converts the core's colour value with BitmapUtils to an Android colour int, stores it and
     * redraws the board.
     */
    private void updateBackgroundColor(long wbId, int page, int cppColor) {
        WhiteBoard board = (WhiteBoard) shareModel.getShareBean(wbId);
        if (board == null) {
            return;
        }

        int bgColor = BitmapUtils.cppColorToJavaColor(cppColor);
        board.setBackgroundColor(bgColor);
        view.refreshBoard(board, true);
    }

    /**
     * Progress below 100 sets state 4, and 100 or more sets state 8, which message 18 forces. For
     * example, 57 gives state 4 with progress 57.
     */
    private void updateConvertProgress(long wbId, int progress) {
        WhiteBoard board = (WhiteBoard) shareModel.getShareBean(wbId);
        if (board == null) {
            return;
        }

        board.setProgress(progress);
        int state = 4;
        if (progress >= 100) {
            state = 8;
        }

        board.setState(state);
        shareModel.notifyWhiteBoardState(board, state);
    }

    /**
     * Every progress value, including 0, sets state 6 on the board.
     */
    private void updateUploadProgress(long wbId, String wbGuid, int progress) {
        WhiteBoard board = (WhiteBoard) shareModel.getShareBean(wbId);
        if (board == null) {
            return;
        }

        board.setState(6);
        board.setProgress(progress);
        shareModel.notifyWhiteBoardState(board, 6);
    }

    /**
     * On the X6 variant the board is flagged to reset its scale. When the board is active, its
     * hardware touch is also cancelled before the new angle is applied.
     */
    private void resetWbView(long wbId, int radianAngle) {
        WhiteBoard board = (WhiteBoard) shareModel.getShareBean(wbId);
        if (board == null) {
            return;
        }

        if (PlatformFeatures.isX6Variant()) {
            board.setResetScale(true);
            if (view != null && board.isActive()) {
                view.onTouchCannelHardware(board);
            }
        }
        view.setDegreesAndRefresh(board, radianAngle);
    }

    /**
     * The background and sampling are updated for any page, but the redraw and state change happen
     * only for the current page. The state is 8 when FileShareUtils supports the file's image type
     * and 9 otherwise.
     */
    private void onPictureLoaded(long wbId, String wbGuid, int page, WBGraphics.WBPictureGraphics picture) {
        if (picture == null) {
            return;
        }

        WhiteBoard board = (WhiteBoard) shareModel.getShareBean(wbId);
        if (board == null) {
            return;
        }
        view.setPageBackground(board, page, picture);
        view.adjustSampleForPicture(board, page, picture);

        if (board.getCurrentPage() == page) {
            view.refreshBoard(board, true);
            board.setProgress(0);
            int state = 9;
            if (FileShareUtils.isSupportImageType(picture.fileName)) {
                state = 8;
            }

            board.setState(state);
            shareModel.notifyWhiteBoardState(board, state);
        }
    }

    /**
     * Redraws only when the board already has page data from initWb, but always clears progress
     * and reports state 8.
     */
    private void onWbReady(long wbId, String wbGuid) {
        WhiteBoard board = (WhiteBoard) shareModel.getShareBean(wbId);
        if (board == null) {
            return;
        }
        if (board.getPwbData() != null) {
            view.refreshBoard(board, true);
        }

        board.setProgress(0);
        board.setState(8);
        shareModel.notifyWhiteBoardState(board, 8);
    }

    private void setWbStateById(long wbId, String wbGuid, int state) {
        WhiteBoard board = (WhiteBoard) shareModel.getShareBean(wbId);
        setBoardState(board, state);
    }

    /**
     * Stores the state and notifies shareModel with the same value. Null boards are ignored.
     */
    private void setBoardState(WhiteBoard board, int state) {
        if (board == null) {
            return;
        }

        board.setState(state);
        shareModel.notifyWhiteBoardState(board, state);
    }

    /**
     * Asks the painter which object uses the file. A positive id that is not queued in the
     * deletion batch leaves the board in state 10. Otherwise progress is cleared and state 8 is
     * reported, so an id already queued for deletion gives state 8.
     */
    private void handleStopWb(long wbId, String wbGuid) {
        WhiteBoard board = (WhiteBoard) shareModel.getShareBean(wbId);
        if (board == null) {
            return;
        }
        Log.d("MultiWhiteBoardNotify", "stopWhenReceive");

        // 将使用到该文件的图片从数据中移除
        long objID = view.checkFileUsage(board, wbGuid);

        int state;
        if (objID > 0 && (pendingBatch == null || !pendingBatch.objectIds.contains(objID))) {
            state = 10;
        } else {
            board.setProgress(0);
            state = 8;
        }
        setBoardState(board, state);
        // The redraw flag is false on the X6 variant.
        view.refreshBoard(board, !PlatformFeatures.isX6Variant());
    }

    public static String getWhiteBoardFolderPath() {
        return whiteBoardFolderPath;
    }

    public static void setWhiteBoardFolderPath(String whiteBoardFolderPath) {
        WhiteBoardModel.whiteBoardFolderPath = whiteBoardFolderPath;
    }

    /**
     * Fields missing from the bundle read as 0 or null, and an id of 0 makes getOrCreateWb return
     * null. The board becomes the shown tab only when no share bean is active.
     */
    void restoreWb(Bundle data) {
        long userId = data.getLong(WB_USER_ID);
        long whiteBoardId = data.getLong(WB_ID);
        int rightIndex = data.getInt(WB_RIGHT_INDEX);
        String whiteBoardName = data.getString(WB_NAME);
        int type = data.getInt(WB_TYPE);
        WhiteBoard board = getOrCreateWb(userId, whiteBoardId, whiteBoardName, type, rightIndex);
        if (shareModel.getActiveShareBean() == null) {
            shareModel.switchShareTab(board);
        }
    }

    /**
     * Only an active board notifies shareModel, so changes to inactive boards stay silent.
     */
    void showWb(WhiteBoard board) {
        if (!board.isActive()) {
            Log.d("DebugD", "白板不是激活的");
            return;
        }
        shareModel.notifyWhiteBoardChanged(board);
    }

    /**
     * Uses the same active-board gate as showWb and passes on whether only an invalidate is
     * needed.
     */
    void updateWbState(WhiteBoard board, boolean onlyInvalidate) {
        if (!board.isActive()) {
            return;
        }
        shareModel.notifyWhiteBoardInvalidate(board, onlyInvalidate);
    }

    /**
     * The creator, a user flagged as mark-done, or a user granted WHITEBOARD and MARK_WHITEBOARD
     * by the role engine may send drawing changes to the core.
     */
    boolean hasMarkWbRights(WhiteBoard board) {
        if (board == null) {
            return false;
        }
        BaseUser user = userModel.getLocalUser();

        // 创建者拥有画笔权限
        if (board.getUserId() == user.getUserId()) {
            return true;
        }
        // 拥有画笔完成权限
        if (user.isWbMarkDone()) {
            return true;
        }

        // 拥有白板共享权限
        return RolePermissionEngine.getInstance().hasPermissions(user.getUserId(),
                new RolePermission[]{RolePermission.WHITEBOARD, RolePermission.MARK_WHITEBOARD});
    }

    /**
     * Requests a share right for the local user with operate 1, request type 6 and right index 0.
     * The board is opened only in the callback, using the user id and right index it returns.
     */
    void openEmptyWb(String name, WbCreateListener listener) {
        if (wbCreating) {
            Log.i(TAG, "openEmptyWb , A whiteboard is being created");
            return;
        }

        wbCreating = true;
        RolePermissionEngine.ObserverWrapper observer = new RolePermissionEngine.ObserverWrapper() {
            @Override
            public void onResult(int result, long userId, long dwData, long lData, long rightIndex) {
                Log.i(TAG, "openEmptyWb , result = " + result);
                wbCreating = false;
                if (result == 0) {
                    emptyWbCount = emptyWbCount + 1;
                    // For example, name null on the third granted call gives "WhiteBoard 3".
                    String wbName = (name == null ? "WhiteBoard" : name) + " " + emptyWbCount;
                    core.setAccessMode(65535L);
                    long wbId = core.openLocalFile(userId, rightIndex, wbName, null, 0);
                    Log.i(TAG, "openEmptyWb ,userId = " + userId + ", dwWbId = " + wbId);
                    // If the core fails, the granted right is handed back with the same request
                    // type 6 and its right index, then code 1 is reported.
                    if (wbId <= 0) {
                        shareModel.sendReleaseShareRight(userId, (byte) 6, (int) rightIndex);
                        listener.onWbCreateFailed(1);
                        return;
                    }
                    // Type 1 is passed for every board opened here, as in the other open paths.
                    WhiteBoard board = getOrCreateWb(userId, wbId, wbName, 1, (int) rightIndex);
                    shareModel.switchShareTab(board);
                    meetingModel.requestBroadcastRight();
                    listener.onWbCreated(board);
                } else {
                    listener.onWbCreateFailed(result);
                }
            }
        };
        observer.setOperate((byte) 1);
        observer.setRequestType((byte) 6);
        observer.setRightIndex(0);
        observer.setUserId(userModel.getLocalUser().getUserId());
        RolePermissionEngine.getInstance().sendCmd(observer);
    }

    /**
     * Checks run in a fixed order, each with its own failure code: null name 1, missing file 3,
     * empty file 4, size limit 5, unsupported type 2, conversion busy 6. Only after them comes the
     * creating guard, which returns without calling the listener.
     */
    void openLocalWb(final String fileName, WbCreateListener listener) {
        if (fileName == null) {
            // 未找到指定路径的文档
            listener.onWbCreateFailed(1);
            return;
        }

        final File file = new File(fileName);
        if (!file.exists()) {
            // 未找到指定文件
            listener.onWbCreateFailed(3);
            return;
        }

        if (file.length() <= 0) {
            // 文档内容为空
            listener.onWbCreateFailed(4);
            return;
        }

        // 30 * 1024 * 1024 is 31457280 bytes, and a file of exactly that size is already refused.
        if (file.length() >= 30 * 1024 * 1024) {
            // 文档大小超过30M限制
            listener.onWbCreateFailed(5);
            return;
        }

        // Type 1 opens as a picture. Type 2 needs the converter to be idle, and it and any other
        // non-zero type go through createWbFromFile.
        int type = FileShareUtils.isSupportFileType(file.getName());
        if (type == 0) {
            // 不支持的文件类型
            listener.onWbCreateFailed(2);
            return;
        }

        if (type == 2) {
            if (converter.isConverting()) {
                // 白板正在转换文件，请稍后再试
                listener.onWbCreateFailed(6);
                return;
            }
        }

        if (wbCreating) {
            Log.i(TAG, "openLocalWb , A whiteboard is being created");
            return;
        }

        wbCreating = true;
        RolePermissionEngine.ObserverWrapper observer = new RolePermissionEngine.ObserverWrapper() {
            @Override
            public void onResult(int result, long userId, long dwData, long lData, long rightIndex) {
                Log.i(TAG, "openLocalWb , result = " + result);
                wbCreating = false;
                if (result == 0) {
                    if (type == 1) {
                        openWbFromLocalPicture(fileName, userId, rightIndex, listener);
                    } else {
                        createWbFromFile(file, userId, rightIndex, listener);
                    }
                } else {
                    listener.onWbCreateFailed(result);
                }

            }
        };
        observer.setOperate((byte) 1);
        observer.setRequestType((byte) 6);
        observer.setRightIndex(0);
        observer.setUserId(userModel.getLocalUser().getUserId());
        RolePermissionEngine.getInstance().sendCmd(observer);
    }

    /**
     * A converted file gets the fixed id -256 instead of a core id. It is shown and reported at
     * once while the converter works, and closeWhiteBoard treats that id as a request to cancel
     * the conversion.
     */
    private void createWbFromFile(File file, long userId, long rightIndex, WbCreateListener listener) {
        final WhiteBoard board = getOrCreateWb(userId, -256L,
                file.getName(), 1, (int) rightIndex);
        shareModel.switchShareTab(board);
        listener.onWbCreated(board);
        converter.convert(board, file.getPath());
    }

    /**
     * Reads only the image bounds, then opens the file in the core with the width, height and a
     * size of width × height × 4 bytes. For example, 1920 × 1080 gives 8294400.
     */
    private void openWbFromLocalPicture(final String fileName, final long userId,
                                        long rightIndex, WbCreateListener listener) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds no pixels are decoded, so decodeFile normally returns null and
        // only the out fields are filled. The recycle guard covers a non-null result.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);
        WbData.Size size = new WbData.Size();
        size.cx = options.outWidth;
        size.cy = options.outHeight;
        if (bitmap != null) {
            bitmap.recycle();
        }
        core.setAccessMode(65535L);
        long wbId = core.openLocalFile(userId, rightIndex, fileName, size, size.cx * size.cy * 4);
        Log.i(TAG, "openWbFromLocalPictureReal , dwWbId = " + wbId);
        if (wbId <= 0) {
            shareModel.sendReleaseShareRight(userId, (byte) 6, (int) rightIndex);
            listener.onWbCreateFailed(1);
            return;
        }
        // The name stays null here, and the local path is kept on the board instead.
        final WhiteBoard board = getOrCreateWb(userId, wbId, null, 1, (int) rightIndex);
        board.setLocalPath(fileName);
        shareModel.switchShareTab(board);
        meetingModel.requestBroadcastRight();
        listener.onWbCreated(board);
    }

    /**
     * A board already open for the same file guid is reused and shown at once, without any
     * permission request.
     */
    void openServerWb(final WbFileListItem fileItem, WbCreateListener listener) {
        if (fileItem == null) {
            listener.onWbCreateFailed(1);
            return;
        }

        final WhiteBoard board = shareModel.findWhiteBoard(fileItem.guidFile);
        if (board != null) {
            shareModel.switchShareTab(board);
            listener.onWbCreated(board);
            return;
        }

        if (wbCreating) {
            Log.i(TAG, "openServerWb , A whiteboard is being created");
            return;
        }

        wbCreating = true;
        RolePermissionEngine.ObserverWrapper observer = new RolePermissionEngine.ObserverWrapper() {
            @Override
            public void onResult(int result, long userId, long dwData, long lData, long rightIndex) {
                Log.i(TAG, "openServerWb , result = " + result);
                wbCreating = false;
                if (result == 0) {
                    core.setAccessMode(65535L);
                    long wbId = core.openServerFile(userId, rightIndex, fileItem);
                    Log.i(TAG, "openServerWb , dwWbId = " + wbId);
                    if (wbId <= 0) {
                        shareModel.sendReleaseShareRight(userId, (byte) 6, (int) rightIndex);
                        listener.onWbCreateFailed(1);
                        return;
                    }

                    final WhiteBoard serverBoard = getOrCreateWb(userId, wbId, fileItem.wszFileName,
                            1, (int) rightIndex);
                    shareModel.switchShareTab(serverBoard);
                    meetingModel.requestBroadcastRight();
                    listener.onWbCreated(serverBoard);
                } else {
                    listener.onWbCreateFailed(result);
                }
            }
        };
        observer.setOperate((byte) 1);
        observer.setRequestType((byte) 6);
        observer.setRightIndex(0);
        observer.setUserId(userModel.getLocalUser().getUserId());
        RolePermissionEngine.getInstance().sendCmd(observer);
    }

    /**
     * Returns -5 for an unknown board or when already on the last page. It returns -2 when the
     * user is neither the creator nor holds WHITEBOARD_TURN_PAGE, and otherwise 0 after moving one
     * page on. For example, page 3 of 3 returns -5.
     */
    int nextPage(long wbId) {
        WhiteBoard board = (WhiteBoard) shareModel.getShareBean(wbId);
        if (board == null) {
            return -5;
        }

        if (board.getCurrentPage() >= board.getTotalPage()) {
            return -5;
        }

        // 白板共有权限的用户拥有翻页权限
        RolePermissionEngine engine = RolePermissionEngine.getInstance();
        BaseUser localUser = userModel.getLocalUser();
        if (board.getUserId() != localUser.getUserId() &&
                !engine.hasPermissions(localUser.getUserId(),
                        new RolePermission[]{RolePermission.WHITEBOARD_TURN_PAGE})) {
            // 用户即不是白板创建者，也无白板翻页权限
            return -2;
        }

        setWbPage(board, board.getCurrentPage() + 1);
        return 0;
    }

    /**
     * Follows the same rules as nextPage, with page 1 as the lower bound: page 2 goes to 1, and
     * page 1 returns -5.
     */
    int previousPage(long wbId) {
        WhiteBoard board = (WhiteBoard) shareModel.getShareBean(wbId);
        if (board == null) {
            return -5;
        }

        if (board.getCurrentPage() <= 1) {
            return -5;
        }

        // 白板共有权限的用户拥有翻页权限
        RolePermissionEngine engine = RolePermissionEngine.getInstance();
        BaseUser localUser = userModel.getLocalUser();
        if (board.getUserId() != localUser.getUserId() &&
                !engine.hasPermissions(localUser.getUserId(),
                        new RolePermission[]{RolePermission.WHITEBOARD_TURN_PAGE})) {
            // 用户即不是白板创建者，也无白板翻页权限
            return -2;
        }

        setWbPage(board, board.getCurrentPage() - 1);
        return 0;
    }

    /**
     * A forced close skips the permission check and uses access mode 0. Otherwise only the creator
     * or a holder of CLOSE_OTHERS_WHITEBOARD may close, with access mode 65535, and anyone else
     * gets -2.
     */
    int closeWhiteBoard(WhiteBoard board, boolean forceClose) {
        if (board == null) {
            return -5;
        }

        if (board.getId() == -256L) {
            // 转换中的白板，停止转换
            converter.cancelConvert();
            return 0;
        }

        if (forceClose) {
            core.setAccessMode(0L);
        } else {
            // 非强制关闭白板，需要验证权限
            BaseUser localUser = userModel.getLocalUser();
            // 有关闭他人白板权限的用户，也可以关闭白板
            RolePermissionEngine engine = RolePermissionEngine.getInstance();
            if (board.getUserId() != localUser.getUserId()
                    && !engine.hasPermissions(localUser.getUserId(),
                    new RolePermission[]{RolePermission.CLOSE_OTHERS_WHITEBOARD})) {
                Log.w(TAG, "local User does not have CLOSE_OTHERS_WHITEBOARD permission");
                return -2;
            }
            core.setAccessMode(65535L);
        }
        core.close(board.getId());
        return 0;
    }

    /**
     * Chooses the access mode from the broadcaster role, exactly as setWbPage does, before the
     * angle goes to the core.
     */
    void rotateWb(long wbId, int degrees) {
        if (userModel.getLocalUser().isBroadcaster()) {
            core.setAccessMode(65535L);
        } else {
            core.setAccessMode(0L);
        }
        core.setRotateAngle(wbId, degrees);
    }

    /**
     * Only a broadcaster informs the core, using access mode 0 to activate and 65535 to
     * deactivate. For other users nothing changes.
     */
    void setWbActive(WhiteBoard board, boolean active) {
        if (board == null) {
            return;
        }

        if (userModel.getLocalUser().isBroadcaster()) {
            core.setAccessMode(active ? 0L : 65535L);
            core.setActive(board.getId(), active);
        }
    }

    /**
     * The stored total is the upper bound that nextPage checks.
     */
    public void setWbTotalPage(long wbId, int totalPage) {
        WhiteBoard board = (WhiteBoard) shareModel.getShareBean(wbId);
        if (board == null) {
            return;
        }

        board.setTotalPage(totalPage);

    }

    /**
     * Collects object ids deleted on one board page so they are removed together. Its state is
     * touched only from handleMessage and from the flush posted to the same handler, so all access
     * stays on the handler thread.
     */
    private class ObjectBatcher {
        private final LinkedList<Long> objectIds = new LinkedList<>();
        Runnable flushTask = this::flush;
        boolean hasPending;
        long wbId;
        int pageIndex;

        /**
         * Removes the collected ids without syncing to the core. It then clears the list and the
         * board and page key, so the next id opens a new batch.
         */
        private void flush() {
            // 批量删除画笔
            if (!objectIds.isEmpty()) {
                removeWbObjects(wbId, pageIndex, objectIds, false);
                objectIds.clear();
            }
            hasPending = false;
            wbId = 0;
            pageIndex = 0;
        }

        /**
         * An id for the current board and page joins the batch. Any other id first cancels the
         * pending flush and flushes the old batch at once, then opens a new batch.
         */
        private void addPendingObject(long wbId, int pageIndex, long objId) {
            if (hasPending && this.wbId == wbId && this.pageIndex == pageIndex) {
                objectIds.add(objId);
                return;
            }

            handler.removeCallbacks(flushTask);
            flush();

            // 打开新的删除缓存
            hasPending = true;
            this.wbId = wbId;
            this.pageIndex = pageIndex;
            objectIds.add(objId);
            // 如果200ms内没有新的删除，则批量删除之前的消息
            final int FINAL_DELAY = 200;
            // The flush is posted only when a batch opens, so it runs 200 ms after the batch's
            // first id; later ids in the same batch do not push it back.
            handler.postDelayed(flushTask, FINAL_DELAY);
        }
    }

    /**
     * Deletions for any page other than the board's current page are dropped. With sync true and
     * drawing rights, each id is deleted in the core, one call at a time, after the view has
     * removed them.
     */
    void removeWbObjects(long wbId, int pageIndex, List<Long> objectIds, boolean sync) {
        WhiteBoard board = (WhiteBoard) shareModel.getShareBean(wbId);
        if (board == null || board.getCurrentPage() != pageIndex) {
            return;
        }
        Log.d("MultiWhiteBoardNotify", "removeWbObjects");
        // 从界面上移除对应画笔
        view.removeGraphicsByIds(board, pageIndex, objectIds);

        if (sync) {
            if (hasMarkWbRights(board)) {
                core.setAccessMode(1L);
                for (Long id : objectIds) {
                    core.delObject(wbId, pageIndex, id);
                }
            }
        }

        // 如果当前位于该页，需要执行对应页的刷新策略
        if (board.getCurrentPage() == pageIndex) {
            // The first redraw flag is false on the X6 variant. The second is true for changes
            // that came from the core.
            view.scheduleRedraw(board, !PlatformFeatures.isX6Variant(), !sync);
        }
    }
}
