/*
 * An ImageView that draws its drawable with a separate radius on each corner and an optional
 * stroked border. The four radii and the border width come from XML attributes at construction or
 * from the setters, and every setter calls invalidate so the next onDraw uses the new values. When
 * all radii and the border width are zero, onDraw falls back to normal ImageView drawing.
 * Otherwise drawRadius turns the drawable into a bitmap, fits it to the view with matrixBitmap,
 * and paints it through a shader one quadrant at a time. paintRound and paintBorder are built once
 * in init and reused on every draw.
 */
package com.norsabex.sdk.common.base.view;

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

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.norsabex.android.umeutils.SizeUtils;
import com.norsabex.sdk.common.R;
import com.norsabex.sdk.common.log.UmeLog;

/**
 * 功能说明：可设置圆角ImageView
 */
public class SelectableRoundedImageView extends AppCompatImageView {
    /**
     * Fill paint whose BitmapShader is replaced on every drawRadius call with the freshly scaled
     * bitmap.
     */
    private Paint paintRound;
    /**
     * Stroke paint for the border; its width is kept equal to borderWidth by init and
     * setBorderWidth.
     */
    private Paint paintBorder;

    /**
     * Corner radii in pixels; zero gives a square corner in that quadrant.
     */
    private int topLeft;
    private int topRight;
    private int bottomLeft;
    private int bottomRight;
    /**
     * Border stroke width in pixels; half of it also insets the border rectangle in drawRadius.
     */
    private int borderWidth;
    private int borderColor;

    /**
     * Code-only constructor: all radii and the border width stay 0, and borderColor stays 0, which
     * is a fully transparent colour.
     */
    public SelectableRoundedImageView(Context context) {
        super(context);
        init();
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Any attribute left unset reads as 0 pixels, and the border colour defaults to the
        // R.color.white resource.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectableRoundedImageView, defStyleAttr, 0);
        topLeft = a.getDimensionPixelSize(R.styleable.SelectableRoundedImageView_sriv_left_top_corner_radius, 0);
        topRight = a.getDimensionPixelSize(R.styleable.SelectableRoundedImageView_sriv_right_top_corner_radius, 0);
        bottomLeft = a.getDimensionPixelSize(R.styleable.SelectableRoundedImageView_sriv_left_bottom_corner_radius, 0);
        bottomRight = a.getDimensionPixelSize(R.styleable.SelectableRoundedImageView_sriv_right_bottom_corner_radius, 0);

        // Negative radii from XML make inflation fail here. The setters below do not repeat this
        // check.
        if (topLeft < 0 || topRight < 0 || bottomRight < 0 || bottomLeft < 0) {
            throw new IllegalArgumentException("radius values cannot be negative.");
        }

        borderWidth = a.getDimensionPixelSize(R.styleable.SelectableRoundedImageView_sriv_border_width, 0);

        if (borderWidth < 0) {
            throw new IllegalArgumentException("border width cannot be negative.");
        }

        borderColor = a.getColor(R.styleable.SelectableRoundedImageView_sriv_border_color, ContextCompat.getColor(getContext(), R.color.white));

        // The TypedArray goes back to the system pool and must not be read after this.
        a.recycle();

        // init must run after the fields are read, because paintBorder copies borderWidth and
        // borderColor when it is created.
        init();
    }

    private void init() {
        paintRound = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintRound.setAntiAlias(true);

        paintBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBorder.setAntiAlias(true);
        paintBorder.setStyle(Paint.Style.STROKE);
        paintBorder.setStrokeWidth(borderWidth);
        paintBorder.setColor(borderColor);
    }

    /**
     * 圆角大小（单位dp）
     * @param topLeft 左上角
     * @param topRight 右上角
     * @param bottomLeft 左下角
     * @param bottomRight 右下角
     */
    public void setCornerRadiiDP(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        // Each dp value is converted to whole pixels by SizeUtils.dp2px. The parameter order here
        // is topLeft, topRight, bottomLeft, bottomRight, unlike setBorderRadius, which takes
        // bottomRight before bottomLeft.
        this.topLeft = SizeUtils.dp2px(topLeft);
        this.topRight = SizeUtils.dp2px(topRight);
        this.bottomLeft = SizeUtils.dp2px(bottomLeft);
        this.bottomRight = SizeUtils.dp2px(bottomRight);
        invalidate();
    }

    @Override
    public void drawableStateChanged() {
        // A drawable state change, such as pressed, forces a redraw so the rounded copy is rebuilt
        // from the drawable's current look.
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Fast path: with nothing to round and no border, the standard ImageView drawing is used,
        // honouring the image matrix and padding.
        if (topLeft == 0 && topRight == 0 && bottomLeft == 0 && bottomRight == 0 && borderWidth == 0) {
            super.onDraw(canvas);
            return;
        }
        drawRadius(canvas);
    }

    public void setBorderRadius(int radius) {
        // Applies the same pixel radius to all four corners.
        setBorderRadius(radius, radius, radius, radius);
    }

    public void setBorderRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;

        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        // The paint is updated together with the field, since drawRadius strokes with paintBorder
        // while onDraw's zero check reads borderWidth.
        paintBorder.setStrokeWidth(borderWidth);

        invalidate();
    }

    private void drawRadius(Canvas canvas) {
        // Any exception while building or drawing the bitmap is logged and the frame is left
        // without the image instead of crashing.
        try {
            Drawable drawable = getDrawable();
            if (drawable == null) {
                return;
            }

            // Before layout the size is zero, and a crop or scale to zero would fail, so drawing
            // is skipped.
            if (getWidth() == 0 || getHeight() == 0) {
                return;
            }

            Bitmap sourceBitmap = drawableToBitmap(drawable);
            // The result is roughly view-sized. CLAMP tiling stretches the edge pixels if rounding
            // leaves the bitmap a pixel short of the canvas.
            Bitmap b = matrixBitmap(sourceBitmap);

            BitmapShader bitmapShader = new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paintRound.setShader(bitmapShader);

            RectF roundRect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
            // A stroke is centred on its path, so the border rectangle is inset by half the width
            // to keep the whole stroke on screen. For example, width 4 insets by 2; width 5 also
            // insets by 2, because of integer halving.
            RectF roundRectBorder = new RectF(borderWidth >> 1, borderWidth >> 1,
                    canvas.getWidth() - (borderWidth >> 1), canvas.getHeight() - (borderWidth >> 1));

            // 绘制左上角
            float radiusTopLeft = topLeft;
            // The full rounded rectangle is drawn four times, each time clipped to one quarter, so
            // each corner shows only its own radius. On a 200x100 canvas this clip is
            // (0,0,100,50).
            canvas.save();
            canvas.clipRect(0, 0, canvas.getWidth() / 2, canvas.getHeight() / 2);
            canvas.drawRoundRect(roundRect, radiusTopLeft, radiusTopLeft, paintRound);
            if (borderWidth > 0) {
                canvas.drawRoundRect(roundRectBorder, radiusTopLeft, radiusTopLeft, paintBorder);
            }
            canvas.restore();

            // 绘制右上角
            float radiusTopRight = topRight;
            canvas.save();
            // Top-right quarter, for example (100,0,200,50) on a 200x100 canvas.
            canvas.clipRect(canvas.getWidth() / 2, 0, canvas.getWidth(), canvas.getHeight() / 2);
            canvas.drawRoundRect(roundRect, radiusTopRight, radiusTopRight, paintRound);
            if (borderWidth > 0) {
                canvas.drawRoundRect(roundRectBorder, radiusTopRight, radiusTopRight, paintBorder);
            }
            canvas.restore();

            // 绘制右下角
            float radiusBottomRight = bottomRight;
            canvas.save();
            // Bottom-right quarter, the last one to draw.
            canvas.clipRect(canvas.getWidth() / 2, canvas.getHeight() / 2, canvas.getWidth(), canvas.getHeight());
            canvas.drawRoundRect(roundRect, radiusBottomRight, radiusBottomRight, paintRound);
            if (borderWidth > 0) {
                canvas.drawRoundRect(roundRectBorder, radiusBottomRight, radiusBottomRight, paintBorder);
            }
            canvas.restore();

            // 绘制左下角
            float radiusBottomLeft = bottomLeft;
            canvas.save();
            // Bottom-left quarter, which completes the four.
            canvas.clipRect(0, canvas.getHeight() / 2, canvas.getWidth() / 2, canvas.getHeight());
            canvas.drawRoundRect(roundRect, radiusBottomLeft, radiusBottomLeft, paintRound);
            if (borderWidth > 0) {
                canvas.drawRoundRect(roundRectBorder, radiusBottomLeft, radiusBottomLeft, paintBorder);
            }
            canvas.restore();
        } catch (Exception e) {
            UmeLog.getInstance().e(e);
        }
    }

    /**
     * A BitmapDrawable's own bitmap is returned directly, without a copy. Any other drawable is
     * rendered into a new ARGB_8888 bitmap at its intrinsic size, or into a 1x1 bitmap when it has
     * none; for example, a ColorDrawable reports -1. setBounds changes the drawable's own bounds.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        Bitmap.Config config = Bitmap.Config.ARGB_8888;

        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), config);
        } else {
            bitmap = Bitmap.createBitmap(1, 1, config);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Produces a bitmap sized to the view. CENTER_CROP keeps the aspect ratio and crops the
     * overflow; every other scale type stretches both axes independently.
     */
    private Bitmap matrixBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();

        ScaleType scaleType = getScaleType();
        if (scaleType == ScaleType.CENTER_CROP) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            int viewHeight = getHeight();
            int viewWidth = getWidth();

            // center-crop
            float scale;
            float dx = 0, dy = 0;

            // Aspect ratios are compared by cross-multiplying. Take a 400x200 bitmap in a 100x100
            // view: 40000 > 20000, so scale = 0.5 and dx = (100 - 200) * 0.5 = -50.
            if (bitmapWidth * viewHeight > viewWidth * bitmapHeight) {
                scale = viewHeight / (float) bitmapHeight;
                dx = (viewWidth - bitmapWidth * scale) * 0.5f;
            } else {
                scale = viewWidth / (float) bitmapWidth;
                dy = (viewHeight - bitmapHeight * scale) * 0.5f;
            }

            matrix.setScale(scale, scale);
            // Converts the offset back to source pixels. In the example, cropX = round(50 / 0.5) =
            // 100 and cropWidth = min(300, 200) = 200, so the 200x200 middle region is scaled by
            // 0.5 to 100x100.
            int cropX = Math.round(-dx / scale);
            int cropY = Math.round(-dy / scale);
            // Clamped to at least 1, because createBitmap rejects zero sizes, and capped so the
            // region stays inside the source.
            int cropWidth = Math.max(1, Math.min(bitmapWidth - cropX, Math.round(viewWidth / scale)));
            int cropHeight = Math.max(1, Math.min(bitmapHeight - cropY, Math.round(viewHeight / scale)));
            return Bitmap.createBitmap(bitmap, cropX, cropY, cropWidth, cropHeight, matrix, true);
        } else {
            // Scales non-uniformly to the exact view size; for example, a 50x100 bitmap in a
            // 200x200 view scales by 4 and 2.
            matrix.postScale((float) getWidth() / (float) bitmap.getWidth(), (float) getHeight() / (float) bitmap.getHeight());
        }

        // The final true turns on bilinear filtering for the scaled result.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
