package com.braranor.android.lib.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings that spread from the centre and fade while isDiffuse is set (after a change, invalidate()
 * starts them); stop() clears them.
 */
public class DiffuseView extends View {

    private static final int RINGS = 3;

    /** While true every frame draws the rings one step further out. */
    public boolean isDiffuse;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** How far the first ring has spread, 0..1 of the radius. */
    private float spread;

    public DiffuseView(Context context) {
        this(context, null);
    }

    public DiffuseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF00BA95);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isDiffuse) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RINGS; i++) {
            float f = (spread + (float) i / RINGS) % 1f;
            paint.setAlpha((int) (255 * (1 - f)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * f, paint);
        }
        spread = (spread + 0.01f) % 1f;
        postInvalidateOnAnimation();
    }

    public void stop() {
        isDiffuse = false;
        spread = 0;
        invalidate();
    }
}
