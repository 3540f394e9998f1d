/*
 * Keeps a local copy of the room's whiteboard file list, loaded from ConfDataContainer and edited
 * in place by add, del, moveDir and rename. Entries are matched by guidFile and grouped into
 * folders by guidParent. Additions, renames and reloads post a sort 200 ms later on
 * MeetingCoreMessage, cancelling any pending one, so a burst of changes leads to one sort. Every
 * method that touches the list, and the sort itself, holds this object's monitor.
 */
package com.ixrodor.meeting.model;

import android.text.TextUtils;
import android.util.Log;

import com.ixrodor.meeting.ModelBase;
import com.ixrodor.meeting.interfaces.internal.IShareDocManagerInner;
import com.drabefen.nativeapi.adaptor.WbFileListItem;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.MeetingCoreMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Pattern;

class ShareDocManager extends ModelBase implements IShareDocManagerInner {

    private final ArrayList<WbFileListItem> docList = new ArrayList<>();
    /**
     * Reused result buffer of getCurDocList. Each call clears and refills this same list, so a
     * result a caller got earlier changes too.
     */
    private final ArrayList<WbFileListItem> curDirList = new ArrayList<>();
    private final Runnable sortTask = () -> {
        // Locks the same monitor as the synchronized methods, so the sort never overlaps an edit.
        // Lists above 500 entries stay unsorted.
        synchronized (ShareDocManager.this) {
            if (docList.size() > 500) {
                return;
            }
            Collections.sort(docList, new WbFileNameComparator(this));
        }
        Log.i("DocManager", "sort");
    };

    static boolean isSymbolName(String name) {
        // Pattern.matches needs the whole string to match. It is therefore true only for a
        // one-character string holding a printable ASCII character (0x21 to 0x7E) that is not a
        // letter or digit, e.g. "#" but not "a", "##" or a space.
        return Pattern.matches("((?=[\\x21-\\x7e]+)[^A-Za-z0-9])", name);
    }

    @Override
    public synchronized void add(WbFileListItem file) {
        if (file == null) {
            return;
        }
        for (int i = 0; i < docList.size(); i++) {
            WbFileListItem f = docList.get(i);
            // An existing guidFile is updated in place through copy, which keeps its position and
            // schedules no sort.
            if (f.guidFile.equals(file.guidFile)) {
                f.copy(file);
                return;
            }
        }
        docList.add(file);
        MeetingCoreMessage.getInstance().removeCallbacks(sortTask);
        MeetingCoreMessage.getInstance().postDelayed(sortTask, 200);
        Log.i("DocManager", "number:" + docList.size() + " time:" + System.currentTimeMillis());
    }

    @Override
    public synchronized void del(String guidFile) {
        if (TextUtils.isEmpty(guidFile)) {
            return;
        }
        // The remove inside the for-each is followed straight by return, so the iterator is never
        // advanced after the change. Removal keeps the rest in order, so no sort is posted.
        for (WbFileListItem file : docList) {
            if (file.guidFile.equals(guidFile)) {
                docList.remove(file);
                return;
            }
        }
    }

    @Override
    public void onPrepare() {
        syncDocList();
    }

    @Override
    public synchronized ArrayList<WbFileListItem> getCurDocList(String guidParent) {
        // An empty parent returns null rather than an empty list.
        if (TextUtils.isEmpty(guidParent)) {
            return null;
        }
        syncDocList();
        curDirList.clear();
        for (WbFileListItem file : docList) {
            if (guidParent.equals(file.guidParent)) {
                curDirList.add(file);
            }
        }
        return curDirList;
    }

    @Override
    public synchronized String getRootDirGuid() {
        syncDocList();
        for (WbFileListItem file : docList) {
            // The root folder is the first entry with fileType 4 whose parent is this constant
            // guid. If none exists, the constant itself is returned.
            if (file.guidParent.equals("00000000,0000,0000,00,00,00,00,00,00,00,00")
                    && file.fileType == 4L) {
                return file.guidFile;
            }
        }
        return "00000000,0000,0000,00,00,00,00,00,00,00,00";
    }


    @Override
    public synchronized WbFileListItem getWbFileListItem(String guidFile) {
        // Reads the list without syncDocList, so it sees only what earlier calls loaded. A null
        // guidFile finds nothing.
        for (WbFileListItem file : docList) {
            if (file.guidFile.equals(guidFile)) {
                return file;
            }
        }
        return null;
    }

    @Override
    public synchronized void moveDir(String guidFile, String guidNewDirParent, long reserved) {
        // A non-zero reserved value or an empty argument makes the call do nothing. Only
        // guidParent changes, so no sort is posted.
        if (reserved != 0L || TextUtils.isEmpty(guidFile) || TextUtils.isEmpty(guidNewDirParent)) {
            return;
        }
        for (WbFileListItem file : docList) {
            if (file.guidFile.equals(guidFile)) {
                file.guidParent = guidNewDirParent;
                return;
            }
        }
    }

    @Override
    public synchronized void rename(String guidFile, String newDirName, long reserved) {
        if (reserved != 0L || TextUtils.isEmpty(guidFile) || TextUtils.isEmpty(newDirName)) {
            return;
        }
        for (WbFileListItem file : docList) {
            if (file.guidFile.equals(guidFile)) {
                file.wszFileDisplayName = newDirName;
                MeetingCoreMessage.getInstance().removeCallbacks(sortTask);
                MeetingCoreMessage.getInstance().postDelayed(sortTask, 200);
                return;
            }
        }
    }

    @Override
    public synchronized void syncDocList() {
        ConfDataContainer container = ConfDataContainer.getInstance();
        // Only the counts are compared, so a container list with the same number of entries but
        // different content is not reloaded. A reload discards local edits made by add, moveDir
        // and rename.
        if (docList.size() != container.getRoomFileListSize()) {
            docList.clear();
            docList.addAll(Arrays.asList(container.getRoomFileList()));
            MeetingCoreMessage.getInstance().removeCallbacks(sortTask);
            MeetingCoreMessage.getInstance().postDelayed(sortTask, 200);
            Log.i("DocManager", "number:" + docList.size() + " time:" + System.currentTimeMillis());
        }
    }
}
