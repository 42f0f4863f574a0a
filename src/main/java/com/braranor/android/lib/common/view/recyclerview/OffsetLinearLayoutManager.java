/*
 * Reports a vertical scroll offset in pixels by recording each attached item's height after every
 * layout pass and, on request, summing the recorded heights of all positions above the first
 * visible one plus the part of that item scrolled past the top. Recorded heights persist between
 * layouts, so positions never laid out count as zero.
 */
package com.braranor.android.lib.common.view.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norsabex.sdk.common.base.view.LinearLayoutManagerWrapper;

import java.util.HashMap;
import java.util.Map;

public class OffsetLinearLayoutManager extends LinearLayoutManagerWrapper {

    // Last measured height of each adapter position, used to compute the scroll offset
    private Map<Integer, Integer> itemHeights = new HashMap<>();

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Iterates adapter positions, but findViewByPosition only returns attached views, so
        // off-screen items keep their earlier height.
        final int childCount = getItemCount();
        for (int i = 0; i < childCount; i++) {
            final View child = findViewByPosition(i);
            if (child == null || child.getHeight() <= 0) {
                continue;
            }
            itemHeights.put(i, child.getHeight());
        }
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }
        try {

            final int firstVisiblePosition = this.findFirstVisibleItemPosition();
            final View firstChild = findViewByPosition(firstVisiblePosition);

            int scrollY = 0;
            if (firstChild != null) {
                // A partly hidden first item has negative y, for example -30; with recorded
                // heights 100 and 120 above position 2, the result is 30 + 220 = 250.
                scrollY = -(int) firstChild.getY();
            }

            for (int i = 0; i < firstVisiblePosition; i++) {
                scrollY += itemHeights.get(i) == null ? 0 : itemHeights.get(i);
            }

            return scrollY;
        } catch (Exception e) {
            return 0;
        }
    }

    protected OffsetLinearLayoutManager() {
        super(null);
    }
}
