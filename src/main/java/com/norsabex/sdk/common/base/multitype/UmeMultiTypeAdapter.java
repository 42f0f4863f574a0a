package com.norsabex.sdk.common.base.multitype;

import com.norsabex.sdk.common.base.view.recyclerview.VisiblePointRecyclerView;

import java.util.List;

/**
 * A MultiTypeAdapter that tells a VisiblePointRecyclerView when its items are replaced, so the
 * list recomputes which cards are exposed.
 */
public class UmeMultiTypeAdapter extends MultiTypeAdapter {
    private VisiblePointRecyclerView.OnDataChangeListener onDataChangeListener;

    public UmeMultiTypeAdapter() {
        super();
    }

    public void setOnDataChangeListener(VisiblePointRecyclerView.OnDataChangeListener onDataChangeListener) {
        this.onDataChangeListener = onDataChangeListener;
    }

    @Override
    public void setItems(List<?> items) {
        super.setItems(items);
        if (onDataChangeListener != null) {
            onDataChangeListener.onDataChanged();
        }
    }
}
