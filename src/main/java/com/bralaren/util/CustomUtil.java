/*
 * Static drawing helpers for the seat map. They build a Rect from an origin and a size, scale a
 * length designed for a 1080-pixel-wide screen to CabinConfig.maxWidth, draw a whole bitmap into a
 * destination Rect or RectF, and draw text around a point. The scale result changes whenever
 * CabinConfig.maxWidth is reassigned.
 */
package com.bralaren.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bralaren.constants.CabinConfig;
import com.bralaren.manager.SeatBitmapManager;

public class CustomUtil {
    public static Rect makeRect(int left, int top, int width, int height) {
        return new Rect(left, top, left + width, top + height);
    }

    public static int scaleFor1080(int sizeFor1080) {
        // Multiplies before dividing to keep integer precision, e.g. maxWidth 720 and 86 gives
        // 720*86/1080 = 57.
        return CabinConfig.maxWidth * sizeFor1080 / 1080;
    }

    public static void drawBitmap(Canvas canvas, Bitmap bitmap, Rect destRect) {
        // A null bitmap draws nothing; otherwise the bitmap's full bounds are stretched into
        // destRect with no Paint.
        if (bitmap == null)
            return;
        Rect srcRect = SeatBitmapManager.getBitmapBounds(bitmap);
        canvas.drawBitmap(bitmap, srcRect, destRect, null);
    }

    public static void drawBitmapInRectF(Canvas canvas, Bitmap bitmap, RectF dstRectF) {
        if (bitmap == null)
            return;
        Rect srcRect = SeatBitmapManager.getBitmapBounds(bitmap);
        canvas.drawBitmap(bitmap, srcRect, dstRectF, null);
    }

    public static void drawCenteredText(Canvas canvas, Rect destRect, String text, Paint paint) {
        float textWidth, textHeight;
        textWidth = paint.measureText(text);
        textHeight = paint.getTextSize();
        // Only destRect.left and destRect.top are used, as the point to centre on, and width and
        // height are ignored; the baseline is top + textSize/6, e.g. textSize 30 gives top + 5.
        canvas.drawText(text, destRect.left - textWidth / 2,
                destRect.top - textHeight / 2 + textHeight * 2 / 3, paint);
    }

}
