/*
 * Exposes four views, one per load-more state: loading, complete, no more, error.
 */
package com.norsabex.sdk.common.base.view.recyclerview;

import android.view.View;

public interface LoadMoreLayout {
    View getLoadingView();

    View getCompleteView();

    View getNoMoreView();

    View getErrorView();
}
