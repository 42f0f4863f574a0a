package com.norsabex.sdk.weex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Converts pictures between bitmaps, Base64 text and resized JPEG files.
 */
public class WeexCameraUtil {

    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static Bitmap base64ToBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Scales the picture at srcPath to fit maxWidth x maxHeight and writes it as a JPEG of the
     * given quality to destPath.
     */
    public static boolean resizePicture(String srcPath, String destPath, float maxWidth, float maxHeight, int quality) {
        Bitmap src = BitmapFactory.decodeFile(srcPath);
        if (src == null) {
            return false;
        }
        float scale = Math.min(1f, Math.min(maxWidth / src.getWidth(), maxHeight / src.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)),
                Math.max(1, Math.round(src.getHeight() * scale)), true);
        try (FileOutputStream out = new FileOutputStream(destPath)) {
            return scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
