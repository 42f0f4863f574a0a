/*
 * Checks whether files exist and unpacks the Weex archives bundled as assets into app storage.
 * unZipAssetsWeexFile lists the assets under "weex" and derives an id from each file name. It then
 * streams each archive through unZip into its own folder under the app's files directory. A
 * failure on one archive is logged, and the remaining archives are still processed.
 */
package com.norsabex.sdk.common.base.util;

import android.app.Application;

import com.norsabex.sdk.common.log.UmeLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Files of the app.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * A null path gives false instead of a NullPointerException from File.
     */
    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Unpacks each Weex archive shipped as asset "weex/&lt;weexId&gt;wxTemp" into the folder the bundle
     * check looks in, &lt;files&gt;/weex/&lt;weexId&gt;/.
     */
    public static void unZipAssetsWeexFile(Application application) {
        String[] files;
        try {
            files = application.getAssets().list("weex");
        } catch (IOException e) {
            UmeLog.getInstance().e(TAG, e);
            return;
        }
        if (files == null) {
            return;
        }
        for (String file : files) {
            // The id is the text before the first "wxTemp": "home12wxTemp" gives "home12", and a
            // name without it is used whole.
            String weexId = file.split("wxTemp")[0];
            File folder = new File(application.getFilesDir(), "weex/" + weexId);
            try {
                // unZip closes the asset stream through its ZipInputStream in its finally block,
                // so it is not closed here.
                unZip(application.getAssets().open("weex/" + file), folder);
            } catch (IOException e) {
                UmeLog.getInstance().e(TAG, e);
            }
        }
    }

    private static void unZip(InputStream in, File folder) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are made for each file because an archive need not list a
                // directory entry before the files inside it.
                target.getParentFile().mkdirs();
                // A file already at the entry's path is overwritten, because FileOutputStream
                // truncates it.
                FileOutputStream out = new FileOutputStream(target);
                try {
                    int len;
                    while ((len = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            // Closing the ZipInputStream also closes the asset stream it wraps, even when an entry
            // fails partway.
            zip.close();
        }
    }
}
