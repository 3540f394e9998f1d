/*
 * Declares a document list whose entries are WbFileListItem objects addressed by GUID strings.
 * Listing takes a parent GUID, and move and rename each take the entry's GUID plus a reserved
 * long.
 */
package com.ixrodor.meeting.interfaces;

import com.drabefen.nativeapi.adaptor.WbFileListItem;
import java.util.ArrayList;

/**
 * Document list of the room.
 */
public interface IShareDocManager {

    void add(WbFileListItem file);

    void del(String guidFile);

    /**
     * Returns an ArrayList, not a List, of the entries under the given parent GUID.
     */
    ArrayList<WbFileListItem> getCurDocList(String guidParent);

    String getRootDirGuid();

    WbFileListItem getWbFileListItem(String guidFile);

    void moveDir(String guidFile, String guidNewDirParent, long reserved);

    void rename(String guidFile, String newDirName, long reserved);

    void syncDocList();
}
