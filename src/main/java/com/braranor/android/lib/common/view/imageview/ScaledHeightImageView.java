/*
 * Image view whose measured height follows the aspect ratio given by the original_width and
 * original_height XML integers. The image is stretched with FIT_XY to fill that box, which makes
 * the inherited rounded drawing take its per-axis stretch branch.
 */
package com.braranor.android.lib.common.view.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.braranor.android.lib.common.R;

/**
 * 高度将根据长宽比自适应的ImageView
 */
public class ScaledHeightImageView extends RoundImageView {

    private int originalWidth;
    private int originalHeight;

    /**
     * Reads no ratio, so measuring always falls back to the parent's logic.
     */
    public ScaledHeightImageView(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public ScaledHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.FIT_XY);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScaledImageView);
        try {
            originalWidth = typedArray.getInteger(R.styleable.ScaledImageView_original_width, 0);
            originalHeight = typedArray.getInteger(R.styleable.ScaledImageView_original_height, 0);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If either dimension is missing or not positive, the view measures normally.
        if (originalWidth <= 0 || originalHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // The width comes from the spec size whatever its mode. Example: a 400x300 original gives
        // a ratio of 0.75, so a width of 720 gives a height of 540. With a width of 0 the height
        // stays the spec size.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        float ratio = (float) originalHeight / (float) originalWidth;

        if (width > 0) {
            height = (int) (width * ratio);
        }
        setMeasuredDimension(width, height);
    }

}
