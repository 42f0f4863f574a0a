/*
 * Checks whether a file exists and deletes files and directory trees.
 */
package com.norsabex.android.umeutils;

import java.io.File;

public class FileUtils {

    public static boolean exists(String filePath) {
        return filePath != null && new File(filePath).exists();
    }

    /**
     * Deletes a file or a directory with its content.
     */
    public static boolean deleteFile(File file) {
        // A null or missing file counts as deleted.
        if (file == null || !file.exists()) {
            return true;
        }
        // Children go first because a directory deletes only when empty. A child that fails to
        // delete makes the final delete return false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
