/*
 * Draws the image with its own radius for each corner and an optional stroked border, falling back
 * to plain ImageView drawing when all four radii are zero. onDraw turns the drawable into a bitmap
 * and scales it to the view, either center-cropped or stretched. It paints the result through a
 * BitmapShader. The view is split into four quadrants, and each is clipped and filled with a round
 * rect that uses that corner's radius, so every corner can differ. Radii and border come from XML
 * attributes or from the setters, which trigger a redraw.
 */
package com.braranor.android.lib.common.view.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.braranor.android.lib.common.R;

public class RoundImageView extends AppCompatImageView {
    private int borderWidth;
    private int borderColor;
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;
    private Paint fillPaint;
    private Paint borderPaint;

    /**
     * Reads no attributes, so all radii and the border width stay 0 and onDraw uses the plain path
     * until setBorderRadius is called; the border color stays 0.
     */
    public RoundImageView(Context context) {
        super(context);
        initPaints();
    }

    public RoundImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RoundImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Radii and border width default to 0 px; the border color defaults to R.color.white.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.RoundImageView);
        topLeftRadius = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_topLeft, 0);
        topRightRadius = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_topRight, 0);
        bottomLeftRadius = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_bottomLeft, 0);
        bottomRightRadius = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_bottomRight, 0);
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_borderWidth, 0);
        borderColor = typedArray.getColor(R.styleable.RoundImageView_borderColor, ContextCompat.getColor(getContext(), R.color.white));
        typedArray.recycle();
        // Must run after the fields are read, because it copies borderWidth and borderColor into
        // borderPaint.
        initPaints();
    }

    private void initPaints() {
        // Disable hardware acceleration to support clipping mode.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setAntiAlias(true);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke width is captured here; later changes must go through setBorderWidth, which
        // updates both the field and the paint.
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no rounding, ImageView draws normally, so every scale type behaves as usual and no
        // border is drawn.
        if (topLeftRadius == 0 && topRightRadius == 0 && bottomLeftRadius == 0 && bottomRightRadius == 0) {
            super.onDraw(canvas);
            return;
        }
        try {
            Drawable drawable = getDrawable();
            if (drawable == null) {
                return;
            }
            // A zero size would make the scale factors below zero, so nothing is drawn.
            if (getWidth() == 0 || getHeight() == 0) {
                return;
            }

            // A BitmapDrawable's own bitmap is used directly. Any other drawable is rendered into
            // a new ARGB_8888 bitmap of its intrinsic size, or 1x1 when it reports no positive
            // intrinsic size.
            Bitmap source = null;
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                if (bitmapDrawable.getBitmap() != null) {
                    source = bitmapDrawable.getBitmap();
                } else {
                    Bitmap.Config config = Bitmap.Config.ARGB_8888;
                    if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                        source = Bitmap.createBitmap(1, 1, config);
                    } else {
                        source = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight(), config);
                    }
                    Canvas newCanvas = new Canvas(source);
                    drawable.setBounds(0, 0, newCanvas.getWidth(), newCanvas.getHeight());
                    drawable.draw(newCanvas);
                }
            } else {
                Bitmap.Config config = Bitmap.Config.ARGB_8888;
                if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                    source = Bitmap.createBitmap(1, 1, config);
                } else {
                    source = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight(), config);
                }
                Canvas newCanvas = new Canvas(source);
                drawable.setBounds(0, 0, newCanvas.getWidth(), newCanvas.getHeight());
                drawable.draw(newCanvas);
            }

            Matrix matrix = new Matrix();
            float widthScale;
            float heightScale;
            // Center-crop scales uniformly so the image covers the view and centers the
            // overflowing axis. Example: a 400x200 source in a 100x100 view gives 400*100 >
            // 100*200, so scale = 100/200 = 0.5 and dx = (100 - 200) * 0.5 = -50.
            if (getScaleType() == ImageView.ScaleType.CENTER_CROP) {
                int sourceWidth = source.getWidth();
                int sourceHeight = source.getHeight();
                int desHeight = getHeight();
                int desWidth = getWidth();
                float scale;
                float dx = 0, dy = 0;
                // Cross-multiplying compares the aspect ratios without dividing; true means the
                // source is relatively wider than the view.
                if (sourceWidth * desHeight > desWidth * sourceHeight) {
                    scale = (float) desHeight / (float) sourceHeight;
                    dx = (desWidth - sourceWidth * scale) * 0.5f;
                } else {
                    scale = (float) desWidth / (float) sourceWidth;
                    dy = (desHeight - sourceHeight * scale) * 0.5f;
                }
                matrix.setScale(scale, scale);
                matrix.postTranslate((float) Math.round(dx), (float) Math.round(dy));
            } else {
                // Every other scale type stretches each axis on its own, so the aspect ratio is
                // lost; a 50x25 source in a 100x100 view gets scales of 2 and 4.
                widthScale = getWidth() / (float) source.getWidth();
                heightScale = getHeight() / (float) source.getHeight();
                matrix.postScale(widthScale, heightScale);
            }
            Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                    source.getHeight(), matrix, true);
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // The scaled bitmap starts at its own origin, so only the translation part of the
            // matrix is copied into the shader to shift it by dx/dy. CLAMP repeats edge pixels
            // wherever the bitmap does not reach.
            float[] matrixValues = new float[9];
            matrix.getValues(matrixValues);
            Matrix shaderMatrix = new Matrix();
            shaderMatrix.setTranslate(matrixValues[Matrix.MTRANS_X], matrixValues[Matrix.MTRANS_Y]);
            shader.setLocalMatrix(shaderMatrix);
            fillPaint.setShader(shader);
            final RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
            // A stroke is centered on its path, so the border rect is inset by half the width to
            // keep it inside the view; a width of 5 gives an inset of 5 >> 1 = 2.
            final RectF rectBorder = new RectF(borderWidth >> 1, borderWidth >> 1, canvas.getWidth() - (borderWidth >> 1), canvas.getHeight() - (borderWidth >> 1));
            float radius;
            radius = (float) topLeftRadius;
            // Each quadrant is clipped and filled with a full round rect using one corner's
            // radius, so only that corner's rounding shows. Save/restore drops the clip before the
            // next quadrant, and integer halves split a 101 px width at 50.
            canvas.save();
            canvas.clipRect(0, 0, canvas.getWidth() / 2, canvas.getHeight() / 2);
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
            if (borderWidth > 0) {
                canvas.drawRoundRect(rectBorder, radius, radius, borderPaint);
            }
            canvas.restore();

            radius = (float) topRightRadius;
            canvas.save();
            canvas.clipRect(canvas.getWidth() / 2, 0, canvas.getWidth(), canvas.getHeight() / 2);
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
            if (borderWidth > 0) {
                canvas.drawRoundRect(rectBorder, radius, radius, borderPaint);
            }
            canvas.restore();

            radius = (float) bottomRightRadius;
            canvas.save();
            canvas.clipRect(canvas.getWidth() / 2, canvas.getHeight() / 2, canvas.getWidth(), canvas.getHeight());
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
            if (borderWidth > 0) {
                canvas.drawRoundRect(rectBorder, radius, radius, borderPaint);
            }
            canvas.restore();

            radius = (float) bottomLeftRadius;
            canvas.save();
            canvas.clipRect(0, canvas.getHeight() / 2, canvas.getWidth() / 2, canvas.getHeight());
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
            if (borderWidth > 0) {
                canvas.drawRoundRect(rectBorder, radius, radius, borderPaint);
            }
            canvas.restore();
        } catch (Exception e) {
            // Drawing failures are ignored.
        }
    }

    /**
     * This only shows when some radius is nonzero, since the plain drawing path draws no border.
     */
    public void setBorderWidth(int width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * Applies one radius to all four corners; passing 0 switches back to plain drawing and hides
     * the border.
     */
    public void setBorderRadius(int radius) {
        topLeftRadius = radius;
        topRightRadius = radius;
        bottomRightRadius = radius;
        bottomLeftRadius = radius;
        invalidate();
    }
}
