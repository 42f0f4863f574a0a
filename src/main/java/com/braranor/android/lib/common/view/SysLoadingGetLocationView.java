/*
 * Draws a loading graphic: a plane bitmap that moves left to right as a 0 to 1 percentage grows, a
 * trail of point bitmaps behind it, and two lines of text centred below. The animator is bound to
 * this view's percentage property, so while running it drives setPercentage, which stores the
 * value and redraws. onSizeChanged derives the drawing rectangle, text size and text baseline from
 * the view size, and onDraw relies on the bounds it sets.
 */
package com.braranor.android.lib.common.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.braranor.android.lib.common.R;
import com.braranor.android.lib.common.util.AppUtils;

/**
 * Loading view
 */
public class SysLoadingGetLocationView extends View {
    private Rect bounds;
    private float radius;
    /**
     * ObjectAnimator reaches setPercentage by the property name, animating it from 0 to 1.
     */
    PropertyValuesHolder percentageHolder =
            PropertyValuesHolder.ofFloat("percentage", 0,1f);

    ObjectAnimator animator =
            ObjectAnimator.ofPropertyValuesHolder(this,percentageHolder);
    private Bitmap planeBitmap;
    /**
     * float 0~1
     */
    private float percentage;
    private Bitmap pointBitmap;
    private int textColor=0xff9f9f9f;
    private int textSize;
    private TextPaint textPaint;
    private int textY;
    /**
     * Horizontal and vertical insets of 33 dp and 11 dp, set in the three-argument constructor
     * that the other constructors reach through this().
     */
    private int marginX;
    private int marginY;

    public SysLoadingGetLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        marginX = AppUtils.dpToPx(context,33f);
        marginY = AppUtils.dpToPx(context,11f);
        initResources();
    }

    public SysLoadingGetLocationView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        initResources();
    }

    public SysLoadingGetLocationView(Context context) {
        this(context,null);
        initResources();
    }

    /**
     * Decodes both bitmaps from drawables and sets up a centred, anti-aliased grey paint; text
     * size is applied later in onDraw.
     */
    private void initResources() {
        planeBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.loading_plane);
        pointBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.loading_point);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);

    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);
    }

    public void setPercentage(float percent) {
        this.percentage=percent;
        invalidate();
    }
    public float getPercentate(){
        return percentage;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The integer division runs before the float assignment: a 300 by 200 view gives radius
        // 100 and a text size of 25 px.
        radius=Math.min(getWidth(),getHeight())/2;
        bounds=new Rect(marginX,marginY,getWidth()-marginX,getHeight()-marginY);

        // 字体大小
        textSize= (int)(radius/4f);

        // The first baseline sits one and a half plane heights below the plane's vertical centre,
        // which is 0.6 of the bounds centre; bounds centre Y 100 and plane height 20 give 60 + 30
        // = 90.
        textY= (int)((bounds.centerY())*0.6f+planeBitmap.getHeight()*1.5f);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 飞机位置
        float distance=bounds.width();
        // The left edge moves from marginX by percentage of the bounds width and is capped at that
        // width; width 200, marginX 33 and percentage 0.5 give min(133, 200) = 133.
        float planeLeft=Math.min((marginX+percentage*distance),bounds.width());
        canvas.drawBitmap(planeBitmap, planeLeft, bounds.centerY()*0.6f-planeBitmap.getHeight()/2, null);

        // 点位置
        float planeDistance=percentage*(bounds.width()-planeBitmap.getWidth());
        // Points begin half a plane width in and repeat every three point widths, up to the
        // distance the plane has travelled less one plane width.
        float pointLeft=planeBitmap.getWidth()/2;
        float gap = pointBitmap.getWidth()*3;
        float pointDistance0=0;

        while (pointLeft <= planeDistance) {
            float pointDistance=Math.min(marginX+pointLeft,(bounds.width()-planeBitmap.getWidth()/2));
            // The first position is always drawn, then a point only when it lies exactly one gap
            // past the last drawn one; once the min clamps positions to the right limit, the
            // difference drops below gap and no further points are drawn.
            if(pointDistance0==0||(pointDistance0!=0&&pointDistance-pointDistance0==gap)){
                canvas.drawBitmap(pointBitmap,pointDistance, bounds.centerY()*0.6f-pointBitmap.getHeight()/2, null);
                pointDistance0=pointDistance;
            }
            pointLeft+=gap;
        }

        textPaint.setTextSize(textSize);
        // The two lines sit one text size apart, both centred horizontally on the bounds.
        canvas.drawText("\u5c0f\u6a2a\u6b63\u5728\u5feb\u9a6c\u52a0\u97ad\u8bfb\u53d6\u60a8\u7684\u5730\u7406\u4f4d\u7f6e,",bounds.centerX(),textY,textPaint);
        canvas.drawText("\u8bf7\u7a0d\u7b49\u7247\u523b\u4e0d\u8981\u9000\u51fa\u54e6~",bounds.centerX(),textY+textSize,textPaint);

    }

}
