/*
 * Draws the same moving-plane loading graphic driven by a 0 to 1 percentage, with one line of text
 * that is either a default message or one supplied through setMsg. startAnimation runs the
 * animator over percentage for 2.5 seconds, repeating forever. Detaching from the window cancels
 * the animator and records whether it was running; reattaching restarts it only in that case, so
 * the animation continues after the view is removed and re-added.
 */
package com.braranor.android.lib.common.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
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
public class SysLoadingView extends View {
    private Rect bounds;
    private float radius;
    PropertyValuesHolder percentageHolder =
            PropertyValuesHolder.ofFloat("percentage", 0,1f);

    /**
     * Public so callers can control it directly; it animates percentage from 0 to 1 through
     * setPercentage.
     */
    public ObjectAnimator animator =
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
    private int marginX;
    private int marginY;
    private String message;
    /**
     * True only between a detach that found the animator started and the next attach, which
     * consumes it.
     */
    private boolean resumeOnAttach;

    public SysLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        marginX = AppUtils.dpToPx(context,33f);
        marginY = AppUtils.dpToPx(context,11f);
        initResources();
    }

    public SysLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        initResources();
    }

    public SysLoadingView(Context context) {
        this(context,null);
        initResources();
    }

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

        radius=Math.min(getWidth(),getHeight())/2;
        bounds=new Rect(marginX,marginY,getWidth()-marginX,getHeight()-marginY);

        // 字体大小
        textSize= (int)(radius/4f);

        // Without the plane bitmap the baseline sits at 0.6 of the bounds centre; with it, the
        // baseline is one and a half plane heights lower.
        if(planeBitmap!=null){
            textY= (int)((bounds.centerY())*0.6f+planeBitmap.getHeight()*1.5f);
        }else {
            textY= (int)((bounds.centerY())*0.6f);
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 飞机位置
        float distance=bounds.width();
        // Offset from marginX by percentage of the bounds width, capped at that width.
        float planeLeft=Math.min((marginX+percentage*distance),bounds.width());

        canvas.drawBitmap(planeBitmap, planeLeft, bounds.centerY()*0.6f-planeBitmap.getHeight()/2, null);

        // 点位置
        float planeDistance=percentage*(bounds.width()-planeBitmap.getWidth());
        float pointLeft=planeBitmap.getWidth()/2;
        float gap = pointBitmap.getWidth()*3;
        float pointDistance0=0;

        // Example: plane width 40, point width 4, bounds width 240 and percentage 0.5 give
        // planeDistance 100 and gap 12, so points sit at offsets 20, 32, up to 92 from marginX.
        while (pointLeft <= planeDistance) {
            float pointDistance=Math.min(marginX+pointLeft,(bounds.width()-planeBitmap.getWidth()/2));

            if(pointDistance0==0||(pointDistance0!=0&&pointDistance-pointDistance0==gap)){
                canvas.drawBitmap(pointBitmap,pointDistance, bounds.centerY()*0.6f-pointBitmap.getHeight()/2, null);
                pointDistance0=pointDistance;

            }
            pointLeft+=gap;
        }

        // A custom message is drawn at five sixths of the computed text size; the default text
        // uses the full size.
        if(message==null){
            textPaint.setTextSize(textSize);
            canvas.drawText("\u52a0\u8f7d\u4e2d,\u8bf7\u7a0d\u5019...",bounds.centerX(),textY,textPaint);
        }else{
            textPaint.setTextSize(textSize*0.8333333f);
            canvas.drawText(message,bounds.centerX(),textY,textPaint);
        }

    }

    /**
     * 开始动画
     */
    public final void startAnimation(){
        // Each cycle sweeps percentage from 0 to 1 in 2500 ms and repeats until the animator is
        // cancelled.
        animator.setDuration(2500L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // start begins a fresh run rather than continuing from where cancel stopped it.
        if (resumeOnAttach) {
            resumeOnAttach = false;
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Running state is read before cancel, because after cancel isStarted reports false.
        resumeOnAttach = animator.isStarted();
        animator.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * Only stores the text; no redraw is requested, so the message appears on the next draw.
     */
    public void setMsg(String message){
        this.message=message;
    }

}
