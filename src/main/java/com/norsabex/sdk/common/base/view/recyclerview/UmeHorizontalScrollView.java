/*
 * Horizontal scroll view that passes each change of its scroll position to registered
 * PointOnScrollListener objects, in the order they were added, after the base class has handled
 * it. The list does not reject duplicates, so a listener added twice is called twice and one
 * remove drops only one copy. Touch interception is left entirely to the base class.
 */
package com.norsabex.sdk.common.base.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.norsabex.sdk.common.base.view.recyclerview.listener.PointOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class UmeHorizontalScrollView extends HorizontalScrollView {

    public UmeHorizontalScrollView(Context context) {
        super(context);
    }

    public UmeHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UmeHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private List<PointOnScrollListener> onScrollListenerList = new ArrayList<>();

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        for (PointOnScrollListener pos :
                onScrollListenerList) {
            // Only the new offsets are passed on; the old ones are dropped.
            pos.pointOnScrolled(x, y);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //此处容易拦截touch事件
        return super.onInterceptTouchEvent(ev);
    }

    public void addOnScrollListener(PointOnScrollListener pointOnScrollListener) {
        onScrollListenerList.add(pointOnScrollListener);
    }

    public void removeOnScrollListener(PointOnScrollListener pointOnScrollListener) {
        onScrollListenerList.remove(pointOnScrollListener);
    }

}
