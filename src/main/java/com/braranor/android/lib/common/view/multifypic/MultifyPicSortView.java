/*
 * Panel that lists image folders and slides in from above the screen to show and back up to hide,
 * using 300 ms decelerating translationY animations. The animator listeners handle visibility:
 * VISIBLE when the show starts, GONE when the hide ends. setData builds the adapter and sends item
 * clicks to the listener, and refresh redraws rows after outside code changes folder flags.
 * Callers start showAnimator themselves and set hidePending before animateHide, which is the only
 * hide path here. The panel consumes every touch that reaches it.
 */
package com.braranor.android.lib.common.view.multifypic;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.braranor.android.lib.common.R;
import com.norsabex.android.umeutils.ScreenUtils;

import java.util.List;

public class MultifyPicSortView extends LinearLayout {

    private RecyclerView recyclerView;

    private ImageSortAdapter adapter;

    /**
     * Public so callers start the show; this class has no show method.
     */
    public ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    /**
     * Set by outside code; animateHide runs only while it is true and then clears it.
     */
    public boolean hidePending;

    private onPicSortSelectedListener listener;

    public MultifyPicSortView(Context context) {
        this(context, null);
    }

    public MultifyPicSortView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MultifyPicSortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.ll_multify_pic_sort, this);

        // Starts a full screen height above its place, read once at construction, so the panel
        // begins off screen whenever it is no taller than the screen.
        showAnimator = ObjectAnimator.ofFloat(this, "translationY", -ScreenUtils.getScreenHeight(), 0);
        showAnimator.setDuration(300);
        showAnimator.setInterpolator(new DecelerateInterpolator());
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationStart(Animator animator) {
                // Made visible at the start so the slide-in can be seen.
                setVisibility(View.VISIBLE);
            }
        });

        hideAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, -ScreenUtils.getScreenHeight());
        hideAnimator.setDuration(300);
        hideAnimator.setInterpolator(new DecelerateInterpolator());
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Set to GONE after sliding out, so the panel no longer takes layout space or
                // touches.
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationStart(Animator animator) {

            }
        });

        // The list must exist in ll_multify_pic_sort, which was inflated into this view above.
        recyclerView = findViewById(R.id.rv_pic_sort);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch on the panel, so taps on its empty area do not reach
        // the views behind it.
        return true;
    }

    public void setData(List<ImageFolder> list) {
        // Each call replaces the adapter, and the click handler is attached again to the new one.
        adapter = new ImageSortAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    // The listener is read at click time, so it can be set before or after
                    // setData; with no listener, clicks are ignored.
                    listener.onItemSelected((ImageFolder) adapter.getData().get(position));
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Animations are cancelled on detach so they stop driving a view that is off screen.
        // Cancelling an ObjectAnimator also fires onAnimationEnd, so a hide in progress still ends
        // with GONE.
        if (showAnimator != null) {
            showAnimator.cancel();
        }

        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
    }

    public final void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public final void animateHide() {
        // Cancel-then-start restarts the hide from translationY 0. Clearing the flag makes further
        // calls do nothing until callers set hidePending again.
        if (hidePending) {
            hideAnimator.cancel();
            hideAnimator.start();
            hidePending = false;
        }
    }

    /**
     * A single listener is kept; setting a new one replaces the old one.
     */
    public void setOnPicSortSelectedListener(onPicSortSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the ImageFolder behind the tapped row.
     */
    public interface onPicSortSelectedListener {
        void onItemSelected(ImageFolder imageFolder);
    }
}
