/*
 * Offers static helpers that work only when the RecyclerView uses a ViewPagerLayoutManager; any
 * other manager makes them return without scrolling or report false. Both public helpers map the
 * view to its layout position and ask the manager for the scroll offset to that position. One
 * smooth-scrolls by that offset along the manager's orientation, and the other treats an offset of
 * zero as the view being centred.
 */
package com.norsabex.android.msky.business.card.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The auxiliary tool helps user to scroll to a certain position or check the current state .
 *
 */

public class ScrollHelper {
    public ScrollHelper() {
    }

    public static void smoothScrollToTargetView(RecyclerView recyclerView, View view) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // A null or different layout manager ends here silently.
        if (!(layoutManager instanceof ViewPagerLayoutManager)) {
            return;
        }
        ViewPagerLayoutManager viewPagerLayoutManager = (ViewPagerLayoutManager) layoutManager;
        int position = viewPagerLayoutManager.getLayoutPositionOfView(view);
        smoothScrollToPosition(recyclerView, viewPagerLayoutManager, position);
    }

    static void smoothScrollToPosition(RecyclerView recyclerView, ViewPagerLayoutManager viewPagerLayoutManager, int target) {
        // The reported offset is passed on as is, so its sign sets the scroll direction.
        int scrollOffset = viewPagerLayoutManager.getOffsetToPosition(target);
        if (viewPagerLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
            recyclerView.smoothScrollBy(0, scrollOffset);
        } else {
            recyclerView.smoothScrollBy(scrollOffset, 0);
        }
    }

    /**
     * Check whether the target view is the one in the center of the recyclerView.
     */
    public static boolean isBannerCenter(RecyclerView recyclerView, View view) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof ViewPagerLayoutManager)) {
            return false;
        }
        ViewPagerLayoutManager viewPagerLayoutManager = (ViewPagerLayoutManager) layoutManager;
        int position = viewPagerLayoutManager.getLayoutPositionOfView(view);
        int scrollOffset = viewPagerLayoutManager.getOffsetToPosition(position);
        // True only when the manager reports no distance left to the view's position.
        return scrollOffset == 0;
    }

}
