/*
 * Image view that clips its content to a rounded rectangle, with one radius from
 * videomessage_radius for all corners. onDraw lets ImageView draw the image first and then paints
 * a black round-rect shape with DST_IN. The mask's alpha then decides which content pixels remain.
 * The shape is created on the first layout and resized on each layout after that, so the mask
 * tracks the view's size.
 */
package com.braranor.android.lib.common.view.messagelist.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.braranor.android.lib.common.R;

import java.util.Arrays;

public class ShapeImageView extends AppCompatImageView {

    private Paint paint;
    private Shape shape;
    private float cornerRadius;

    /**
     * No attributes are read here, so cornerRadius stays 0 and the mask has square corners.
     */
    public ShapeImageView(Context context) {
        super(context);
        initAttributes(null);
    }

    public ShapeImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAttributes(attributeSet);
    }

    public ShapeImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initAttributes(attributeSet);
    }

    private void initAttributes(AttributeSet attributeSet) {
        // Draw into an offscreen layer so the DST_IN mask only affects this view's content.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if (null != attributeSet) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.MessageList);
            cornerRadius = typedArray.getDimension(R.styleable.MessageList_videomessage_radius, 0);
            typedArray.recycle();
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // Only the paint's alpha matters under DST_IN, so opaque black keeps the content at full
        // strength.
        paint.setColor(Color.BLACK);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (null == shape) {
            // RoundRectShape takes an x and a y radius for each of the four corners, eight values
            // in all, and all of them are set to cornerRadius.
            float[] radiusArray = new float[8];
            Arrays.fill(radiusArray, cornerRadius);
            shape = new RoundRectShape(radiusArray, null, null);
        }
        // Resized on every layout so the mask matches the current size.
        shape.resize(getWidth(), getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Restoring to the recorded count undoes this save and any left by the superclass draw.
        int count = canvas.getSaveCount();
        canvas.save();
        super.onDraw(canvas);
        // Before the first layout there is no shape, so the image draws unmasked.
        if (null != shape) {
            shape.draw(canvas, paint);
        }
        canvas.restoreToCount(count);
    }
}
