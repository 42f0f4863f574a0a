/*
 * Factory that builds a LoadMoreLayout for a given Context.
 */
package com.norsabex.sdk.common.base.view.recyclerview;

import android.content.Context;

public interface LoadMoreLayoutCreator {
    public LoadMoreLayout createLoadMoreLayout(Context context);
}
