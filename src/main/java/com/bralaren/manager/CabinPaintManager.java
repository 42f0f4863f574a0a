/*
 * Static factories that each return a new anti-aliased Paint for drawing the cabin: four
 * translucent white or gray paints and one gray TextPaint of size 30. Each call builds a fresh
 * object, so a caller may change its copy without touching the others.
 */
package com.bralaren.manager;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

public class CabinPaintManager {

     public static Paint createWhiteAlphaPaint() {

         Paint out = new Paint();
         out.setColor(Color.WHITE);
         // Alpha is out of 255, so 128 leaves white about half transparent; the other paints use
         // 51, 63 and 94.
         out.setAlpha(128);
         out.setAntiAlias(true);
         return out;

     }

     public static Paint createLightGrayPaint() {

         Paint out = new Paint();
         out.setColor(Color.parseColor("#ebebeb"));
         out.setAlpha(51);
         out.setAntiAlias(true);
         return out;

     }

    /**
     * 创建灰色的文字画笔
     * @return
     */
    public static Paint createTextPaint() {

        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(30);
        return textPaint;

    }
    public static Paint createFillStrokePaint() {
         Paint out = new Paint();
         out.setColor(Color.WHITE);
         out.setAlpha(63);
         // FILL_AND_STROKE paints both the inside and the outline of a shape in the same
         // translucent white.
         out.setStyle(Paint.Style.FILL_AND_STROKE);
            out.setAntiAlias(true);
            return out;
     }

    public static Paint createGrayPaint() {
        Paint out = new Paint();
        out.setColor(Color.GRAY);
        out.setAlpha(94);
        out.setAntiAlias(true);
        return out;
    }


}
