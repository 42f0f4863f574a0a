package com.norsabex.sdk.facerecognition.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class CommonUtils {

    /**
     * Turns a front-camera frame (landscape, sensor at 270 degrees) upright for a portrait screen.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(270);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
