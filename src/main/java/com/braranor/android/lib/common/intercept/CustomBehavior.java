/*
 * AppBarLayout behavior that puts its own OverScroller into the parent behavior by reflection, so
 * it can see and cancel the app bar's own fling. Each nested pre-scroll first aborts any fling
 * still running on that scroller. A non-touch scroll arriving while the bar's offset is zero is
 * stopped on the scrolling target before normal handling continues. Only the two-argument
 * constructor, which CoordinatorLayout uses when the behavior is declared in XML, installs the
 * scroller.
 */
package com.braranor.android.lib.common.intercept;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

public class CustomBehavior extends AppBarLayout.Behavior {
    private OverScroller scroller;

    @Override
    public final boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        ev.getActionMasked();
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    /**
     * Leaves scroller null, so onNestedPreScroll skips the fling abort.
     */
    public CustomBehavior() {
        super();
    }

    public CustomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (null == scroller) {
            scroller = new OverScroller(context);
            // 用自己的 OverScroller 替换父类的 mScroller，以便在嵌套滚动时停止惯性滑动
            try {
                // Walks up from this class's superclass to the one that declares the field
                // (HeaderBehavior, where it is named "scroller"); any failure is swallowed and the
                // parent's own scroller stays in use.
                Class superCls = CustomBehavior.class.getSuperclass();
                Field field = null;
                // Stops at the first class that declares the field. If the hierarchy runs out
                // first, field is left null.
                while (field == null && superCls != null) {
                    try {
                        field = superCls.getDeclaredField("scroller");
                    } catch (NoSuchFieldException e) {
                        superCls = superCls.getSuperclass();
                    }
                }
                field.setAccessible(true);
                field.set(this, scroller);
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public final void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // computeScrollOffset returns true only while a fling is still running on the shared
        // scroller. Because of that, any new nested scroll halts the app bar's own fling.
        if (null != scroller && scroller.computeScrollOffset()) {
            scroller.abortAnimation();
        }
        if (type == ViewCompat.TYPE_NON_TOUCH && getTopAndBottomOffset() == 0) {
            ViewCompat.stopNestedScroll(target, type);
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }
}
