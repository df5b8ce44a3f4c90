/*
 * Filesystem helpers for the image cache: a recursive delete that ignores failures, a name filter
 * for a directory's contents, and a check that external storage is mounted.
 */
package com.solbetor.finder.util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * File helpers for the on-disk image cache.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Deletes the file, or the directory with everything in it; failures are ignored.
     */
    public static void deleteQuietly(File file) {
        if (file == null) {
            return;
        }
        // listFiles gives null for a plain file or an unreadable directory, which ends the
        // recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteQuietly(child);
            }
        }
        // Runs after the children are deleted, because a directory must be empty to be deleted;
        // the result is ignored.
        file.delete();
    }

    /**
     * The names of the files in the directory whose name contains the text.
     */
    public static List<String> listFilesContaining(File directory, String text) {
        List<String> names = new ArrayList<String>();
        // list gives null when the path is not a directory, and the result is then an empty list.
        String[] all = directory.list();
        if (all != null) {
            for (String name : all) {
                // A null text matches every name. Only bare names are returned, not paths.
                if (text == null || name.contains(text)) {
                    names.add(name);
                }
            }
        }
        return names;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
