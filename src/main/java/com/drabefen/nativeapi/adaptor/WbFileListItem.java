/*
 * One entry of the document list, linked to its parent through guidParent. copy overwrites all
 * five fields from another item, which must be non-null.
 */
package com.drabefen.nativeapi.adaptor;

/**
 * A file or folder of the room's document list.
 */
public class WbFileListItem {
    public String guidFile;
    public String guidParent;
    public String wszFileName;
    public String wszFileDisplayName;
    public long fileType;

    public void copy(WbFileListItem other) {
        guidFile = other.guidFile;
        guidParent = other.guidParent;
        wszFileName = other.wszFileName;
        wszFileDisplayName = other.wszFileDisplayName;
        fileType = other.fileType;
    }
}
