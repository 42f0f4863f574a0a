/*
 * Glide transformation that stretches a bitmap to exactly the requested output size, ignoring its
 * aspect ratio. The output bitmap comes from Glide's pool, takes the input's alpha setting, and is
 * drawn through a scale matrix. equals, hashCode and the disk cache key are all constant, so Glide
 * treats all instances as the same transformation.
 */
package com.braranor.android.lib.common.view.messagelist.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class GlideFitXYTransform extends BitmapTransformation {
    private static final Paint drawPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private static final String cacheKeyString = "GlideFitXYTransform";
    /**
     * CHARSET is inherited from Glide's Key interface, which keeps the key bytes stable.
     */
    private static final byte[] cacheKeyBytes = GlideFitXYTransform.class.getSimpleName().getBytes(CHARSET);

    @Override
    public final Bitmap transform(BitmapPool pool, final Bitmap toTransform, int outWidth, int outHeight) {
        // An input that already has the target size is returned as is, with no pooled bitmap
        // taken.
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
            return toTransform;
        }

        Matrix m = new Matrix();
        // The axes scale on their own; a 200x100 input for a 100x100 output gives 0.5 and 1.0.
        m.setScale((float) outWidth / toTransform.getWidth(), (float) outHeight / toTransform.getHeight());
        // When the input reports no config, ARGB_8888 is used for the pooled bitmap.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        final Bitmap bitmap = pool.get(outWidth, outHeight, config);
        TransformationUtils.setAlpha(toTransform, bitmap);
        drawScaled(toTransform, bitmap, m);

        return bitmap;
    }

    /**
     * Synchronized because every call shares the one static Paint.
     */
    private synchronized static void drawScaled(final Bitmap toTransform, final Bitmap bitmap, Matrix m) {
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(toTransform, m, drawPaint);
        // Detaches the canvas from the output bitmap once drawing is done.
        canvas.setBitmap(null);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideFitXYTransform;
    }

    @Override
    public int hashCode() {
        // Built from a constant, so it agrees with equals, which holds for every instance.
        return cacheKeyString.hashCode();
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(cacheKeyBytes);
    }
}
