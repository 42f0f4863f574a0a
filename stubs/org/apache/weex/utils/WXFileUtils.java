// Stand-in for the Apache Weex SDK (not served): reads a bundle from a file or from the app's assets.
package org.apache.weex.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class WXFileUtils {
    /**
     * A relative path is a file path from the device's root (the working directory of an app
     * process is "/") when such a file exists, else an asset path. Gives "" when neither reads.
     */
    public static String loadFileOrAsset(String path, Context context) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        File file = new File(path);
        if (!file.isAbsolute()) {
            file = new File("/", path);
        }
        try {
            if (file.isFile()) {
                return read(new FileInputStream(file));
            }
            if (context != null) {
                return read(context.getAssets().open(path));
            }
        } catch (IOException e) {
            Log.w("WXFileUtils", "loadFileOrAsset " + path, e);
        }
        return "";
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
