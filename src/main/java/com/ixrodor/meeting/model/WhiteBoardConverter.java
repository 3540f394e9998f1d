package com.ixrodor.meeting.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ixrodor.meeting.ModelBase;
import com.ixrodor.meeting.entities.WhiteBoard;
import com.drabefen.nativeapi.interfaces.RemoteFileConvert;
import com.drabefen.nativeapi.interfaces.RemoteFileConvertNotify;

/**
 * Starts converting a whiteboard file to jpg pages through RemoteFileConvert. Only one task is
 * allowed at a time, gated by convertTask.
 */
class WhiteBoardConverter extends ModelBase implements RemoteFileConvertNotify, Handler.Callback {
    private RemoteFileConvert converter;
    private Handler handler;
    private ShareModel shareModel;
    private ConvertTask convertTask;

    WhiteBoardConverter(WhiteBoardModel whiteBoardModel) {

    }

    /**
     * Ignored for a null board or path, or while a task exists. A -1 task id triggers
     * re-initialising the converter and one retry. A task id of 0 marks the board state 5 and
     * closes its tab; any other id is recorded as the current task and returns after logging.
     */
    public synchronized void convert(WhiteBoard whiteBoard, String path) {
        if (whiteBoard == null || path == null || isConverting()) {
            return;
        }

        whiteBoard.getTitle();
        String dstFolder = shareModel.getShareDocManager().getRootDirGuid();
        long taskId = converter.convert(dstFolder, path, true, "jpg", 320);
        if (taskId == -1) {
            converter.init(this);
            taskId = converter.convert(dstFolder, path, true, "jpg", 320);
        }

        Log.i("IWhiteBoardConverter", "start convert, fileId:" + taskId + ", filePath:" + path + ", length:" + path.length());
        if (taskId != 0) {
            convertTask = new ConvertTask();
            convertTask.taskId = taskId;
            convertTask.board = whiteBoard;
            return;
        }

        whiteBoard.setState(5);
        shareModel.notifyWhiteBoardState(whiteBoard, 5);
        shareModel.closeShareTab(whiteBoard.getId());
    }

    @Override
    public void onPrepare() {
        converter = new RemoteFileConvert();
        converter.init(this);
        handler = new Handler(Looper.getMainLooper(), this);
        shareModel = (ShareModel)getMeetingModule().getModel("SHARE_MODEL");
    }

    public synchronized void cancelConvert() {
        // Pending handler messages are dropped even when no task exists. An existing task is
        // cancelled and its board tab is closed.
        handler.removeCallbacksAndMessages(null);

        if (convertTask == null) return;

        // Cleared before the tab is closed: closing the tab comes back here through
        // closeWhiteBoard and must find no task.
        ConvertTask task = convertTask;
        convertTask = null;
        converter.cancel(task.taskId);
        shareModel.closeShareTab(task.board.getId());
    }

    public synchronized boolean isConverting() {
        return convertTask != null;
    }

    @Override
    public boolean handleMessage(@NonNull Message message) {
        return false;
    }

    @Override
    public void onFileUploadState(long l, long l1, long l2, int i) {

    }

    @Override
    public void onFileConvertState(long l, String s, int i, int i1, long l1) {

    }

    @Override
    public void onFileSaveState(long l, String s, long l1) {

    }

    private static class ConvertTask {
        long taskId;
        WhiteBoard board;
    }
}
