/*
 * This is a plain RecyclerView subclass. Its three constructors pass their arguments straight to
 * RecyclerView, so instances created in code or inflated from XML, with or without a default
 * style, behave like the platform class.
 */
package com.norsabex.sdk.common.base.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView the SDK's feed lists extend.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
