package com.xiaofeng.utils;

import java.io.File;

/**
 * Deletes cached files.
 */
public class DataCleanManager {

    /** Deletes the folder and everything in it; true when it is gone. */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }

    /** Deletes everything in the folder except the file with the given name. */
    public static void deleteOtherDir(File dir, String keepName) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (!child.getName().equals(keepName)) {
                deleteDir(child);
            }
        }
    }
}
