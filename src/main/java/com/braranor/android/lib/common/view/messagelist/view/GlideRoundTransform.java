/*
 * Glide bitmap transformation that draws the source through a shader-filled rounded-rectangle path
 * into a pooled bitmap of the same size, cutting off the corners. The radii also form a string key
 * used for equality, hashing and the disk-cache key, so transforms with equal radii share cached
 * results.
 */
package com.braranor.android.lib.common.view.messagelist.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Glide transformation that rounds the corners: radii in pixels, top-left, top-right,
 * bottom-right, bottom-left (one value rounds all four).
 */
public class GlideRoundTransform extends BitmapTransformation {
    private final float[] corners = new float[8];
    private final String cacheKey;

    public GlideRoundTransform(int[] radii) {
        for (int i = 0; i < 4; i++) {
            // Missing entries repeat the last one: {8, 4} gives 8 top-left and 4 for the other
            // three corners; an empty array gives square corners.
            int radius = radii.length == 0 ? 0 : radii[Math.min(i, radii.length - 1)];
            // Each corner takes an x and a y radius, the pairs Path.addRoundRect expects.
            corners[i * 2] = radius;
            corners[i * 2 + 1] = radius;
        }
        cacheKey = "GlideRoundTransform" + Arrays.toString(corners);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Some bitmaps report no config; ARGB_8888 keeps an alpha channel for the cut corners.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        // outWidth and outHeight are not used; the output matches the source size.
        Bitmap bitmap = pool.get(toTransform.getWidth(), toTransform.getHeight(), config);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()), corners, Path.Direction.CW);
        new Canvas(bitmap).drawPath(path, paint);
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).cacheKey.equals(cacheKey);
    }

    @Override
    public int hashCode() {
        return cacheKey.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(cacheKey.getBytes(CHARSET));
    }
}
