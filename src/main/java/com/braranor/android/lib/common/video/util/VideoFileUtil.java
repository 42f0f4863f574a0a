/*
 * Path and file helpers for downloaded video: builds per-URL paths under the app's internal video
 * directory from DownloadConstant.getM3u8Path, and checks, creates, counts or deletes files there.
 */
package com.braranor.android.lib.common.video.util;

import com.braranor.android.lib.common.video.manager.DownloadConstant;
import com.braranor.android.lib.common.video.player.UmePlayerApp;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.storage.UmeStorageManager;

import java.io.File;

public class VideoFileUtil {
    public static boolean fileExists(String filePath) {
        if (filePath == null || filePath.length() == 0) return false;
        File f = new File(filePath);
        return f.exists();
    }

    public static String getVideoDir() {
        // Reads UmePlayerApp.appContext, which UmeVideoPlayer sets when a player is constructed.
        return UmePlayerApp.appContext.getFilesDir().getPath() + File.separator + "video";
    }

    public static File ensureDir(String directory) {
        // Returns null for an empty name or when mkdirs fails; an existing directory is returned
        // as is.
        if (directory == null || directory.length() == 0) return null;
        File dir = new File(directory);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null;
            }
        }
        return dir;
    }

    public static String getMp4Path(String url) {
        // The mp4 path is the per-URL directory path plus ".mp4", so a finished file sits beside
        // that directory, not inside it.
        return getVideoDir() + File.separator + DownloadConstant.getM3u8Path(url) + ".mp4";
    }

    public static String getVideoSubDir(String url) {
        return getVideoDir() + File.separator + DownloadConstant.getM3u8Path(url);
    }

    public static String getTempPath(String url) {
        String path = DownloadConstant.getBaseDir() + File.separator + DownloadConstant.getM3u8Path(url);
        // "temp" is appended without a separator, giving a sibling name under the base directory.
        return path + "temp";
    }

    public static int countFiles(String path) {
        if (path == null || path.length() == 0) {
            return 0;
        }
        int count = 0;
        File file = new File(path);
        // A null listing (missing path or not a directory) gives 0; otherwise the direct entries,
        // files and directories alike, are counted without recursion.
        if (file.listFiles() == null) {
            return 0;
        }
        count = file.list().length;
        return count;
    }

    public static void deleteMatching(File file, String matches) {
        if (file == null) return;
        if (file.exists()) {
            if (file.isFile()) {
                // Matching is by substring of the full path. Children are handled first, so a
                // directory whose path contains the text is emptied before it is deleted: with
                // "abc", everything under /v/abc contains it and goes too.
                if (file.getPath().contains(matches)) {
                    file.delete();
                }
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteMatching(files[i], matches);
                }
                if (file.getPath().contains(matches)) {
                    file.delete();
                }
            }
        }
    }

    public static String getExternalVideoDir() {
        return UmeStorageManager.getInstance().getExternalFileDir(UmeSystem.getInstance().getApp(), "video");
    }
}
