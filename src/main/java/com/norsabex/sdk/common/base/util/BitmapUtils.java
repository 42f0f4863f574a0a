package com.norsabex.sdk.common.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.util.Base64;

import com.norsabex.sdk.common.log.UmeLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap sizes, compression and saving.
 */
public class BitmapUtils {
    private static final String TAG = "BitmapUtils";

    /**
     * Size in KB of the bitmap as a JPEG of quality 100.
     */
    public static float getBitmapJpegSize(Bitmap bitmap) {
        return jpeg(bitmap, 100).length / 1024F;
    }

    /**
     * A copy that fits maxKb as a JPEG of the given quality: a bitmap taller than width / ratio is
     * first cut to its top part of that height, then both sides shrink by scaleStep until the JPEG
     * fits.
     */
    public static Bitmap compressBitmapBySize(Bitmap bitmap, int maxKb, float scaleStep, float ratio, int quality) {
        Bitmap result = bitmap;
        int height = (int) (bitmap.getWidth() / ratio);
        if (height > 0 && bitmap.getHeight() > height) {
            result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), height);
        }
        while (jpeg(result, quality).length / 1024F > maxKb && result.getWidth() > 1 && result.getHeight() > 1) {
            result = Bitmap.createScaledBitmap(result, Math.max(1, (int) (result.getWidth() / scaleStep)),
                    Math.max(1, (int) (result.getHeight() / scaleStep)), true);
        }
        return result;
    }

    /**
     * Writes the Base64 image (a "data:...;base64," prefix is allowed) as a JPEG at filePath and
     * lets the media scanner see it. False when it is no image or cannot be written.
     */
    public static boolean saveBase64Image(Context context, String filePath, String base64) {
        try {
            String data = base64.startsWith("data:") ? base64.substring(base64.indexOf(',') + 1) : base64;
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                return false;
            }
            File file = new File(filePath);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    return false;
                }
            }
            MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);
            return true;
        } catch (IllegalArgumentException | IOException e) {
            UmeLog.getInstance().e(TAG, e);
            return false;
        }
    }

    private static byte[] jpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
