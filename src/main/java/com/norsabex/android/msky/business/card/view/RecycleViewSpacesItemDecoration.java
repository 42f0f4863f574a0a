package com.norsabex.android.msky.business.card.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsabex.android.msky.business.Tools;

/**
 * Reserves and paints gaps between items. rowGap is the gap above a row and columnGap
 * the gap left of a column; the first row and first column get none.
 */
public class RecycleViewSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;
    //分割线的颜色 分割线高度 分割线的图片
    private int rowGap = 1;
    private int columnGap = 10;

    /**
     * These are opaque ARGB colours.
     */
    private int rowGapColor = 0xfffefefe;
    private int columnGapColor = 0xffeeeeee;

    Drawable drawable;

    public RecycleViewSpacesItemDecoration(int value) {
        this.rowGap = value;
        this.columnGap = value;
        init();
    }

    public RecycleViewSpacesItemDecoration(int rowGap, int columnGap) {
        this.rowGap = rowGap;
        this.columnGap = columnGap;
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Sets both gap sizes to the same value.
     */
    public void setGaps(int gap) {
        this.rowGap = gap;
        this.columnGap = gap;
    }

    public void setColor(int dividerColor, int verticalDividerColor) {
        this.rowGapColor = dividerColor;
        this.columnGapColor = verticalDividerColor;
    }

    public void setDrawable(int resId, Context context) {
        drawable = ContextCompat.getDrawable(context, resId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // With spanCount 3, positions 0-2 form the first row and get no top gap. Positions 3
            // and 6 start rows and get only a top gap. Positions 4 and 5 get both a top and a left
            // gap.
            if (position >= spanCount) {
                if ((position % spanCount == 0)) {
                    outRect.set(0, rowGap, 0, 0);
                } else {
                    outRect.set(columnGap, rowGap, 0, 0);
                }
            } else if (position == 0) {
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(columnGap, 0, 0, 0);
            }
            /**
             * problem the first item left margin has super distance
             *
             * solution : check whether the position is equal zero. if it does, the left margin should be zero
             */
        } else {
            // Any manager that is not a grid is cast here, so it must be a LinearLayoutManager.
            if (((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == LinearLayoutManager.VERTICAL) {
                if (position != 0) {
                    outRect.set(0, rowGap, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            } else {
                if (position == 0) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(columnGap, 0, 0, 0);
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (parent.getLayoutManager() instanceof GridLayoutManager) {
                int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                // This mirrors getItemOffsets so that each painted strip fills a reserved gap.
                if (position < spanCount) {
                    if (position != 0) {
                        drawVertical(child, c);
                    }
                } else {
                    if ((position % spanCount == 0)) {
                        drawHorizon(child, c);
                    } else {
                        // The horizontal strip reaches columnGap further left to fill the
                        // corner where both gaps meet.
                        drawGridHorizon(child, c);
                        drawVertical(child, c);
                    }
                }
                /**
                 * problem the first item left margin has super distance
                 *
                 * solution : check whether the position is equal zero. if it does, the left margin should be zero
                 */
            } else {
                if (((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == LinearLayoutManager.VERTICAL) {
                    if (position != 0) {
                        drawHorizon(child, c);
                    }
                } else {
                    if (position != 0) {
                        drawVertical(child, c);
                    }
                }
            }
        }
    }

    private void drawVertical(View child, Canvas c) {
        // The vertical strip is inset 23dp at the top and bottom, so it is shorter than the item.
        final int top = child.getTop() + Tools.dip2px(child.getContext(), 23.0F);
        final int bottom = child.getBottom() - Tools.dip2px(child.getContext(), 23.0F);

        // The strip fills the left gap and ends at the child's left edge.
        final int left = child.getLeft() - columnGap;
        final int right = child.getLeft();

        paint.setColor(columnGapColor);

        drawDivider(c, left, top, right, bottom, paint);
    }

    private void drawHorizon(View child, Canvas c) {
        // The strip spans the rowGap pixels above the child. Here "bottom" is its upper edge
        // and "top" its lower edge.
        int bottom = child.getTop() - rowGap;
        int right = child.getRight();
        int top = child.getTop();
        int left = child.getLeft();
        paint.setColor(rowGapColor);
        drawDivider(c, left, bottom, right, top, paint);
    }

    private void drawGridHorizon(View child, Canvas c) {
        int bottom = child.getTop() - rowGap;
        int right = child.getRight();
        int top = child.getTop();
        int left = child.getLeft() - columnGap;
        paint.setColor(rowGapColor);
        drawDivider(c, left, bottom, right, top, paint);
    }

    private void drawDivider(Canvas canvas, float left, float top, float right, float bottom, Paint paint) {
        // When a drawable is set, it replaces the paint colour and is stretched to the strip
        // bounds, which are truncated to int.
        if (drawable == null) {
            canvas.drawRect(left, top, right, bottom, paint);
        } else {
            Rect rect = new Rect((int) left, (int) top, (int) right, (int) bottom);
            drawable.setBounds(rect);
            drawable.draw(canvas);
        }
    }
}
