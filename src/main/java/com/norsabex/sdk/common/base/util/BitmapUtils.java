package com.norsabex.sdk.common.base.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture files.
 */
public class BitmapUtils {

    /**
     * Writes a Base64 picture (plain or a "data:...;base64," URL) to path and adds it to the gallery.
     */
    public static boolean saveBase64Image(Context context, String path, String base64) {
        try {
            String data = base64.startsWith("data:") ? base64.substring(base64.indexOf(',') + 1) : base64;
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            File file = new File(path);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
            return true;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }
}
