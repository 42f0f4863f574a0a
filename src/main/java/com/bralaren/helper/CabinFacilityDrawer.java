/*
 * Draws one cabin facility across a run of seat positions onto a canvas. The caller passes the
 * facility symbol and the positions the facility spans. The seat rectangles of the first and last
 * positions bound a background area. The "^" symbol draws a narrowed rounded bar and returns.
 * Other symbols draw a gray rounded background with a bitmap from the bitmap manager centered
 * inside it.
 */
package com.bralaren.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bralaren.bean.SeatPositionDesc;
import com.bralaren.manager.CabinPaintManager;
import com.bralaren.manager.FacilityBitmapManager;
import com.bralaren.outer.PlaneRectHelper;
import com.bralaren.util.CustomUtil;

import java.util.ArrayList;

public class CabinFacilityDrawer implements ICabinFacilitiesFinder {

    private Canvas canvas;

    private SeatRectHelper seatRectHelper;

    private FacilityBitmapManager bitmapManager;
    private PlaneRectHelper planeRectHelper;

    /**
     * The stair branch overwrites radius on each call, so its value depends on the last stair
     * drawn.
     */
    private float radius = 0f;

    /**
     * Nothing in this class sets flipped, so row rectangles are requested with false.
     */
    private boolean flipped;

    public CabinFacilityDrawer(Canvas canvas, SeatRectHelper seatRectHelper, FacilityBitmapManager bitmapManager, PlaneRectHelper planeRectHelper) {
        this.canvas = canvas;
        this.seatRectHelper = seatRectHelper;
        this.bitmapManager = bitmapManager;
        this.planeRectHelper = planeRectHelper;
    }

    @Override
    public final void drawFacilities(String carItemSymbol, ArrayList<SeatPositionDesc> spds) {

        // spds must hold at least one position. With exactly one position, the source and
        // destination are the same seat.
        SeatPositionDesc srcSpd = spds.get(0);
        SeatPositionDesc dstSpd = spds.get(spds.size() - 1);

        // The row rectangle comes from the first position's cabin key only, so every position is
        // measured against that one row.
        Rect rowRect = planeRectHelper.getRowRect(spds.get(0).cabinKey, flipped);

        Rect srcRect = seatRectHelper.getSeatRect(srcSpd, rowRect);
        Rect dstRect = seatRectHelper.getSeatRect(dstSpd, rowRect);

        // The background runs from the first seat's left-top to the last seat's right-bottom, so
        // the positions are expected in that spatial order.
        RectF ctxBgRectF = new RectF();
        ctxBgRectF.left = srcRect.left;
        ctxBgRectF.top = srcRect.top;
        ctxBgRectF.right = dstRect.right;
        ctxBgRectF.bottom = dstRect.bottom;

        Paint paint = CabinPaintManager.createGrayPaint();

        if("^".equals(carItemSymbol)){
            // Example: a background 60 tall gives radius 30 and inset 20, so the bar spans from
            // top+20 to bottom-20 and is 20 tall.
            radius = ctxBgRectF.height() / 2f;
            // 楼梯: 去掉上下各三分之一高度的圆角条
            RectF stairRectF = new RectF();
            stairRectF.left = ctxBgRectF.left;
            stairRectF.right = ctxBgRectF.right;
            float inset = ctxBgRectF.height() * 0.33333334f;
            stairRectF.top = ctxBgRectF.top + inset;
            stairRectF.bottom = ctxBgRectF.bottom - inset;
            canvas.drawRoundRect(stairRectF, radius, radius, paint);
            return;
        }

        // Door is "#", galley is "&" and toilet is "$". The bitmap is chosen from the symbol
        // alone.
        Bitmap bitmap = null;
        if("#".equals(carItemSymbol)){
            //门
            bitmap = bitmapManager.exitBitmap;
        }else if("&".equals(carItemSymbol)){
            //餐车
            bitmap = bitmapManager.galleyBitmap;
        }
        else if("^".equals(carItemSymbol)){
            //楼梯
            bitmap = bitmapManager.stairBitmap;
        }
        else if("$".equals(carItemSymbol)){
            //卫生间
            bitmap = bitmapManager.toiletBitmap;
        }

        float bm_w = bitmap.getWidth();
        float bm_h = bitmap.getHeight();
        float ctx_w = ctxBgRectF.right - ctxBgRectF.left;
        float ctx_h = ctxBgRectF.bottom - ctxBgRectF.top;

        // The bitmap takes one third of the background width and keeps its own aspect ratio.
        // Example: a 300x90 background and a 40x20 bitmap give a 100x50 target.
        float bitmap_w = 0.33333334f * ctx_w;//bitmap宽度占rect宽度的系数
        float bitmap_h = bm_h / bm_w * bitmap_w;

        // cx and cy are the background's center, so the target rectangle is centered on it. A tall
        // bitmap can therefore extend beyond the background's top and bottom.
        float cx = ctxBgRectF.right - ctx_w/2;
        float cy = ctxBgRectF.bottom - ctx_h/2;

        RectF bitmapRectF = new RectF();
        bitmapRectF.left = cx - bitmap_w/2;
        bitmapRectF.top = cy - bitmap_h/2;
        bitmapRectF.right = cx + bitmap_w/2;
        bitmapRectF.bottom = cy + bitmap_h/2;

        // The background is drawn before the bitmap so that the icon appears on top of it.
        canvas.drawRoundRect(ctxBgRectF, 8f, 8f, paint);
        CustomUtil.drawBitmapInRectF(canvas, bitmap, bitmapRectF);

    }
}
