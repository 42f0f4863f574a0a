/*
 * Callback that receives a view's new horizontal and vertical scroll offsets.
 */
package com.norsabex.sdk.common.base.view.recyclerview.listener;

public interface PointOnScrollListener {
    void pointOnScrolled(int x, int y);
}
