/*
 * The banner wraps a full-size horizontal RecyclerView whose layout manager and adapter come from
 * the subclass. Autoplay is a self-rescheduling Runnable posted on this view. setPlaying is its
 * only switch, and the playing flag keeps the Runnable from being posted twice. Attach, detach and
 * initBannerImageView all go through setPlaying, so loading a new list stops the timer, resets the
 * index to zero and starts again.
 */
package com.norsabex.sdk.common.base.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A banner: a horizontal RecyclerView of pictures that snaps page by page and moves on by itself
 * every few seconds while it shows two or more pictures and is attached.
 */
public abstract class AutoRecyclerViewBanner<L extends RecyclerView.LayoutManager, A extends RecyclerView.Adapter>
        extends FrameLayout {
    /**
     * This delay in milliseconds applies between page moves and before the first move.
     */
    private static final int INTERVAL = 3000;

    protected int bannerSize;
    /**
     * Here only playTask advances this index, and the banner never wraps it at bannerSize.
     */
    protected int currentIndex;
    protected L mLayoutManager;
    protected RecyclerView mRecyclerView;
    private boolean playing;

    /**
     * Each run scrolls one position further and posts itself again. It keeps repeating every
     * INTERVAL until removeCallbacks in setPlaying stops it.
     */
    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            mRecyclerView.smoothScrollToPosition(++currentIndex);
            postDelayed(this, INTERVAL);
        }
    };

    public AutoRecyclerViewBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRecyclerView = new RecyclerView(context);
        // Every fling or smooth scroll settles with a single page centred.
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        // This runs from the constructor, so a subclass override executes before that subclass's
        // own field initialisers have run.
        mLayoutManager = getLayoutManager(context, RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                onBannerScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                onBannerScrollStateChanged(recyclerView, newState);
            }
        });
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the pictures at urls from the first one; a tap reports the picture's index.
     */
    public void initBannerImageView(List<String> urls, OnBannerItemClickListener listener) {
        // The timer stops first, so a task still pending for the old list cannot move the new one.
        setPlaying(false);
        // A null list counts as empty, which keeps autoplay off.
        bannerSize = urls == null ? 0 : urls.size();
        currentIndex = 0;
        mRecyclerView.setAdapter(getAdapter(getContext(), urls, listener));
        // This jumps back to the first page without animation.
        mRecyclerView.scrollToPosition(0);
        // Play starts here only with two or more pictures on an attached view. Otherwise
        // onAttachedToWindow starts it later.
        setPlaying(true);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    private void setPlaying(boolean play) {
        // Starting needs all four conditions. For example, with one picture nothing is posted and
        // playing stays false.
        if (play && !playing && bannerSize > 1 && isAttachedToWindow()) {
            postDelayed(playTask, INTERVAL);
            playing = true;
        } else if (!play && playing) {
            removeCallbacks(playTask);
            playing = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setPlaying(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending task is removed so that it cannot fire while the view is detached.
        setPlaying(false);
        super.onDetachedFromWindow();
    }

    protected abstract void onBannerScrolled(RecyclerView recyclerView, int dx, int dy);

    protected abstract void onBannerScrollStateChanged(RecyclerView recyclerView, int newState);

    protected abstract L getLayoutManager(Context context, int orientation);

    protected abstract A getAdapter(Context context, List<String> urls, OnBannerItemClickListener listener);

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
