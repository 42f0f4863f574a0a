/*
 * Page carousel on a LinearLayoutManager that works out which page is current while the list
 * scrolls, and tells registered listeners when it changes. The base class holds bannerSize,
 * currentIndex and mLayoutManager and calls both scroll hooks. Option is read when getAdapter
 * builds an adapter, so a later setOption does not reach an adapter already made.
 */
package com.norsabex.sdk.common.base.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播器
 */
public class RecyclerViewBanner extends AutoRecyclerViewBanner<LinearLayoutManager,AutoRecyclerAdapter> {
    public RecyclerViewBanner(Context context) {
        this(context, null);
    }

    public RecyclerViewBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onBannerScrolled(RecyclerView recyclerView, int dx, int dy) {
        // With fewer than two pages there is no page change to report.
        if (bannerSize < 2) return;
        int position = mLayoutManager.findFirstVisibleItemPosition();
        View view = mLayoutManager.findViewByPosition(position);
        float parentWidth = getWidth();
        // Before layout the width is zero, and the position may have no attached view; either way
        // the ratio below cannot be formed.
        if (parentWidth == 0 || null == view) return;
        // Share of the banner still covered by the first visible page: width 1000 and right edge
        // 850 give 0.85, so that page is current; right edge 150 gives 0.15, so the next page is.
        // Between 0.2 and 0.8 the index stays as it was.
        double ration = view.getRight() / parentWidth;
        if (ration > 0.8) {//滑上一页
            // Listeners are told only when the index really changes, not on every scrolled pixel.
            if (currentIndex != position) {
                currentIndex = position;
                for (OnItemScrolledListener listener :
                        onItemScrolledListeners) {
                    listener.onScrolled(currentIndex);
                }
            }
        } else if (ration < 0.2) {//滑下一页
            position += 1;
            if (currentIndex != position) {
                currentIndex = position;
                for (OnItemScrolledListener listener :
                        onItemScrolledListeners) {
                    listener.onScrolled(currentIndex);
                }
            }
        }
    }

    @Override
    protected void onBannerScrollStateChanged(RecyclerView recyclerView, int newState) {
        int nextFirstItemPosition = mLayoutManager.findFirstVisibleItemPosition();
        int nextLastItemPosition = mLayoutManager.findLastVisibleItemPosition();
        boolean isEndlessScroll = nextFirstItemPosition == nextLastItemPosition;
        // Once a single item fills the view, the index is synced to it without notifying
        // listeners.
        if (currentIndex != nextFirstItemPosition && isEndlessScroll) {
            currentIndex = nextFirstItemPosition;
        }
    }

    @Override
    protected LinearLayoutManager getLayoutManager(Context mContext, int orientation) {
        return new LinearLayoutManager(mContext, orientation, false);
    }

    @Override
    protected AutoRecyclerAdapter getAdapter(Context mContext, List<String> mDatas, OnBannerItemClickListener mBannerItemClickListener) {
        return new AutoRecyclerAdapter(mContext, mDatas, mBannerItemClickListener,Option);
    }

    private String Option;

    public String getOption() {
        return Option;
    }

    public void setOption(String option) {
        Option = option;
    }

    private List<OnItemScrolledListener> onItemScrolledListeners = new ArrayList<>();

    public interface OnItemScrolledListener {
        void onScrolled(int index);
    }

    public void addOnItemScrollListener(OnItemScrolledListener onItemScrollListener) {
        // A listener already registered is not added again.
        if (!onItemScrolledListeners.contains(onItemScrollListener)) {
            onItemScrolledListeners.add(onItemScrollListener);
        }
    }

    public void removeOnItemScrollListener(OnItemScrolledListener onItemScrollListener) {
        if (null != onItemScrollListener) {
            onItemScrolledListeners.remove(onItemScrollListener);
        }
    }

}
