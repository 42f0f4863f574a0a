package com.norsabex.android.msky.business.card.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Lays items out in one row (or column) like pages; ScrollHelper scrolls the item it is given to
 * the middle.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public int getLayoutPositionOfView(View view) {
        return getPosition(view);
    }

    /**
     * Pixels to scroll so that the item at position sits in the middle; 0 when it already does or
     * is not laid out.
     */
    public int getOffsetToPosition(int position) {
        View view = findViewByPosition(position);
        if (view == null) {
            return 0;
        }
        if (getOrientation() == VERTICAL) {
            return (getDecoratedTop(view) + getDecoratedBottom(view)) / 2 - getHeight() / 2;
        }
        return (getDecoratedLeft(view) + getDecoratedRight(view)) / 2 - getWidth() / 2;
    }
}
