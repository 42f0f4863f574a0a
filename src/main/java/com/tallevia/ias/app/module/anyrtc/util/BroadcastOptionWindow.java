/*
 * Runs a draggable overlay panel that floats above other apps and holds a stop-share button and a
 * device-sound button, each with a label. The constructor only prepares the window parameters and
 * the fling helper. showFloatingWindow inflates the view, wires the touch listeners and adds it to
 * the WindowManager, so it must run before anything that touches displayView or the buttons.
 * Dragging rewrites the one shared layoutParams and pushes it with updateViewLayout. On release
 * the panel either flings through an OverScroller, snaps to the nearer side, or slides almost
 * off-screen, and floatingState picks which chevron is shown.
 */
package com.tallevia.ias.app.module.anyrtc.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Interpolator;
import android.widget.ImageButton;
import android.widget.OverScroller;
import android.widget.TextView;

import com.tallevia.ias.app.R;

public class BroadcastOptionWindow {
    /**
     * Quintic ease-out: shifting t to t-1 and returning (t-1)^5+1 maps 0 to 0 and 1 to 1, fast at
     * the start and flat at the end. For example t=0.5 gives (-0.5)^5+1 = 0.96875, so most of the
     * travel happens early. The snap animations and the OverScroller both use it.
     */
    private static final Interpolator sQuinticInterpolator =
            new Interpolator() {
                @Override
                public float getInterpolation(float t) {
                    t -= 1.0f;
                    return t * t * t * t * t + 1.0f;
                }
            };
    private final Context context;
    /**
     * Starts as NORMAL, so a first setFloatingState(NORMAL) returns early and leaves the chevrons
     * as the layout defines them.
     */
    private FloatingState floatingState = FloatingState.NORMAL;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Stays null until showFloatingWindow runs with overlay permission, and most private helpers
     * dereference it without a check.
     */
    private ViewGroup displayView;
    private ViewFlinger mViewFlinger;
    /**
     * One tracker serves every gesture; it is fed copies of events in screen coordinates so the
     * release velocity can be read.
     */
    private final VelocityTracker mVelocityTracker = VelocityTracker.obtain();

    private ViewGroup chevronLeft;
    private ViewGroup chevronRight;
    private ImageButton stopShareBtn;
    private ImageButton deviceSoundBtn;
    private TextView stopShareText;
    private TextView deviceSoundText;

    /**
     * Creates no view here; nothing is shown until showFloatingWindow is called.
     */
    public BroadcastOptionWindow(Context context) {
        this.context = context;
        createView();
    }

    public Context getContext() {
        return context;
    }

    public ImageButton getStopShareBtn() {
        return stopShareBtn;
    }

    public ImageButton getDeviceSoundBtn() {
        return deviceSoundBtn;
    }

    public TextView getDeviceSoundText() {
        return deviceSoundText;
    }

    private void createView() {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams();
        // From Android O on, overlays drawn by ordinary apps must use TYPE_APPLICATION_OVERLAY;
        // older releases use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // NOT_FOCUSABLE leaves key focus with the app below, and NOT_TOUCH_MODAL lets touches
        // outside the panel reach the windows behind it. LAYOUT_NO_LIMITS allows x to go negative
        // or past the screen width, which the hide animation depends on.
        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With LEFT|TOP gravity, x and y are the pixel offsets of the panel's top-left corner; it
        // starts 8dp from the left and 40dp from the top.
        layoutParams.x = dip2px(getContext(), 8);
        layoutParams.y = dip2px(getContext(), 40);

        mViewFlinger = new ViewFlinger();

        ViewConfiguration.get(getContext());
    }

    /**
     * Removes the overlay only if a view was created; call it when the owner goes away so the
     * panel does not outlive it.
     */
    public void notifyDestroy() {
        if (windowManager != null && displayView != null) {
            windowManager.removeView(displayView);
        }
    }

    /**
     * After a rotation or size change, this brings the buttons back, clears the edge state and
     * snaps the panel inside the new screen bounds. It needs the inflated view, because each
     * helper dereferences the view fields.
     */
    public void notifyConfigurationChanged() {
        showButtons();
        setFloatingState(FloatingState.NORMAL);
        setFloatingWindowAdsorb();
    }

    /**
     * @param radius 圆角半径（dp）
     * @return 圆角矩形背景
     */
    public static Drawable RoundedRectDrawable(Context context, float radius) {
        // Eight values give an x/y radius pair for each of the four corners, all set to the same
        // dp radius converted to pixels. For example, radius 10 at density 2 gives 20px for every
        // entry.
        float[] outerR =
                new float[] {
                    dip2px(context, radius),
                    dip2px(context, radius),
                    dip2px(context, radius),
                    dip2px(context, radius),
                    dip2px(context, radius),
                    dip2px(context, radius),
                    dip2px(context, radius),
                    dip2px(context, radius)
                };

        // Null inner arguments make a solid rounded rectangle with no hole cut out.
        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        //指定填充颜色
        drawable.getPaint().setColor(Color.parseColor("#1B1B1B"));
        // An alpha of 233 out of 255 is about 91% opaque.
        drawable.getPaint().setAlpha(233); // set alpha:[0, 255]
        return drawable;
    }

    /**
     * Acts only on a real change: NORMAL hides both chevrons, while TOWARDS_RIGHT makes
     * chevronRight visible and TOWARDS_LEFT makes chevronLeft visible. showChevronWithRight does
     * not hide the other chevron.
     */
    private void setFloatingState(FloatingState newState) {
        if (floatingState == newState) {
            return;
        }
        // state 变化啦
        floatingState = newState;
        if (FloatingState.NORMAL.equals(newState)) {
            hideChevron();
        } else {
            showChevronWithRight(FloatingState.TOWARDS_RIGHT.equals(newState));
        }
    }

    public void showFloatingWindow() {
        // Without overlay permission nothing is inflated and every view field stays null. Each
        // successful call inflates and adds a new view, and the fields then point at the newest
        // one.
        if (Settings.canDrawOverlays(getContext())) {
            displayView =
                    (ViewGroup)
                            LayoutInflater.from(getContext())
                                    .inflate(R.layout.floating_broadcast, null);

            displayView.setBackground(RoundedRectDrawable(BroadcastOptionWindow.this.getContext(), 10));

            // Touching the panel background drags the whole window.
            displayView.setOnTouchListener(new FloatingOnTouchListener());

            // 设置UI内容
            stopShareBtn = displayView.findViewById(R.id.stopShareImgBtn);
            stopShareText = displayView.findViewById(R.id.stopShareText);
            stopShareText.setText("停止共享");
            deviceSoundBtn = displayView.findViewById(R.id.deviceSoundImgBtn);
            deviceSoundText = displayView.findViewById(R.id.deviceSoundText);

            // The buttons use the subclass listener, which adds a press fade and still runs the
            // drag logic. Since onTouch returns false, each button also receives the event for its
            // own click handling.
            deviceSoundBtn.setOnTouchListener(new FloatingButtonTouchListener());
            stopShareBtn.setOnTouchListener(new FloatingButtonTouchListener());

            chevronLeft = displayView.findViewById(R.id.chevronLeft);
            chevronRight = displayView.findViewById(R.id.chevronRight);

            // Add displayView to WindowManager
            windowManager.addView(displayView, layoutParams);
        }
    }

    /**
     * Snaps horizontally to the side that holds the panel's centre and clamps y, then animates
     * there. Example: screen 1080, width 200, margin 16px at density 2. If x=500, then 500+100 >
     * 540, so the target is 1080-200-16 = 864; if x=300, the target is 16.
     */
    private void setFloatingWindowAdsorb() {
        int margin = dip2px(getContext(), 8);

        // 布置悬浮窗
        final WindowManager.LayoutParams params = this.layoutParams;
        final int size = getScreenWidth();

        final View windowView = displayView;

        final int centerX = size / 2;
        final int width = getWidth();

        int targetX;
        if (params.x + width / 2 > centerX) {
            targetX = size - width - margin;
        } else {
            targetX = margin;
        }
        // Keeps at least 16px above the panel and 64px (16+48) below it. With a screen height of
        // 2000 and a panel 300 high, y=1800 becomes 1636.
        final int targetY = Math.min(Math.max(16, params.y), getScreenHeight() - getHeight() - 16 - 48);
        // The panel is already at the target, so no animation is started.
        if (targetX == params.x && targetY == params.y) {
            return;
        }

        // Posted to the view's queue, so the start position is read when the runnable runs; any
        // move made in between becomes the starting point.
        windowView.post(
                new Runnable() {
                    @Override
                    public void run() {
                        final int finalX = BroadcastOptionWindow.this.layoutParams.x;
                        final int finalY = BroadcastOptionWindow.this.layoutParams.y;
                        // Over 250ms the eased fraction interpolates linearly from start to
                        // target. For start 300, target 16 and fraction 0.5, x is
                        // round(-284*0.5)+300 = 158.
                        ValueAnimator valueAnimator =
                                ValueAnimator.ofFloat(0, 1).setDuration(250);
                        valueAnimator.setInterpolator(sQuinticInterpolator);
                        valueAnimator.addUpdateListener(
                                new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        Float value = (Float) animation.getAnimatedValue();
                                        BroadcastOptionWindow.this.layoutParams.x =
                                                Math.round((targetX - finalX) * value) + finalX;
                                        BroadcastOptionWindow.this.layoutParams.y =
                                                Math.round((targetY - finalY) * value) + finalY;

                                        // updateViewLayout throws IllegalArgumentException for a
                                        // view that is not attached, which can happen after
                                        // notifyDestroy while a frame is still pending.
                                        if (displayView.isAttachedToWindow())
                                            windowManager.updateViewLayout(
                                                    windowView, BroadcastOptionWindow.this.layoutParams);
                                    }
                                });
                        valueAnimator.start();
                    }
                });
    }

    /**
     *
     * @param toLeft true 时隐藏到屏幕左侧，否则隐藏到屏幕右侧
     */
    private void setFloatingWindowHide(boolean toLeft) {
        int margin = dip2px(getContext(), 20);

        // 布置悬浮窗
        final WindowManager.LayoutParams params = this.layoutParams;
        final int size = getScreenWidth();

        final View windowView = displayView;

        final int targetX = toLeft ? (displayView.getWidth() * -1) + margin : size - margin;
        final int targetY = Math.min(Math.max(16, params.y), getScreenHeight() - getHeight() - 16 - 48);
        // If the panel is already parked at the target, the call instead resets to NORMAL and
        // snaps the panel back inside the screen.
        if (targetX == params.x && targetY == params.y) {
            setFloatingState(FloatingState.NORMAL);
            setFloatingWindowAdsorb();
            return;
        }

        windowView.post(
                new Runnable() {
                    @Override
                    public void run() {
                        final int finalX = BroadcastOptionWindow.this.layoutParams.x;
                        final int finalY = BroadcastOptionWindow.this.layoutParams.y;
                        ValueAnimator valueAnimator =
                                ValueAnimator.ofFloat(0, 1).setDuration(250);
                        valueAnimator.setInterpolator(sQuinticInterpolator);
                        valueAnimator.addUpdateListener(
                                new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        Float value = (Float) animation.getAnimatedValue();
                                        BroadcastOptionWindow.this.layoutParams.x =
                                                Math.round((targetX - finalX) * value) + finalX;
                                        BroadcastOptionWindow.this.layoutParams.y =
                                                Math.round((targetY - finalY) * value) + finalY;
                                        if (displayView.isAttachedToWindow())
                                            windowManager.updateViewLayout(
                                                    windowView, BroadcastOptionWindow.this.layoutParams);
                                    }
                                });
                        // Only the end callback acts. ValueAnimator calls onAnimationEnd after a
                        // cancel too, so the buttons are hidden either way.
                        valueAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                hideButtons();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        valueAnimator.start();
                    }
                });
    }

    /**
     * Moves by a delta but clamps to the same bounds the snap uses, 8dp at each side with 16px at
     * the top and 64px at the bottom. For example, x=20 with dx=-30 ends at the 8dp margin instead
     * of -10.
     */
    private void setWindowConstrainedMoveBy(int dx, int dy) {
        int margin = dip2px(getContext(), 8);
        int newX = this.layoutParams.x + dx;
        int newY = this.layoutParams.y + dy;
        // 将位置限定在屏幕范围内
        newX = Math.max(margin, newX);
        newX = Math.min(newX, getScreenWidth() - getWidth() - margin);
        newY = Math.max(16, newY);
        newY = Math.min(newY, getScreenHeight() - getHeight() - 16 - 48);

        // 直接将目标值赋值过去
        this.layoutParams.x = newX;
        this.layoutParams.y = newY;
        if (displayView.isAttachedToWindow()) {
            windowManager.updateViewLayout(displayView, this.layoutParams);
        }
    }

    /**
     * Unclamped move used by dragging and flinging; together with LAYOUT_NO_LIMITS it lets the
     * panel pass the screen edge, which the touch listener checks for.
     */
    private void setWindowMoveBy(int dx, int dy) {
        this.layoutParams.x += dx;
        this.layoutParams.y += dy;
        if (displayView.isAttachedToWindow()) {
            windowManager.updateViewLayout(displayView, this.layoutParams);
        }
    }

    /**
     * Returns 0 until the view has been laid out, so the position math before the first layout
     * treats the panel as zero-sized.
     */
    private int getWidth() {
        return displayView.getWidth();
    }

    private int getHeight() {
        return displayView.getHeight();
    }

    /**
     * Queried fresh on each call so the value follows rotation.
     */
    private int getScreenWidth() {
        // 获取屏幕宽度
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    private int getScreenHeight() {
        // 获取屏幕高度
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * TOWARDS_RIGHT is set when the panel passes the left edge, and TOWARDS_LEFT when it passes
     * the right edge.
     */
    enum FloatingState {
        NORMAL,
        TOWARDS_RIGHT,
        TOWARDS_LEFT
    }

    private void showChevronWithRight(boolean chevronWithRight) {
        if (chevronWithRight) {
            chevronRight.setVisibility(View.VISIBLE);
        } else {
            chevronLeft.setVisibility(View.VISIBLE);
        }
    }

    private void hideChevron() {
        chevronLeft.setVisibility(View.GONE);
        chevronRight.setVisibility(View.GONE);
    }

    /**
     * Undoes hideButtons; called on every down and move so a hidden panel shows its controls again
     * once touched.
     */
    private void showButtons() {
        stopShareBtn.setVisibility(View.VISIBLE);
        deviceSoundBtn.setVisibility(View.VISIBLE);
        stopShareText.setVisibility(View.VISIBLE);
        deviceSoundText.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the panel's measured size, so the width used by the hide
     * and snap math does not change.
     */
    private void hideButtons() {
        stopShareBtn.setVisibility(View.INVISIBLE);
        deviceSoundBtn.setVisibility(View.INVISIBLE);
        stopShareText.setVisibility(View.INVISIBLE);
        deviceSoundText.setVisibility(View.INVISIBLE);
    }

    /**
     * x and y hold the latest raw finger position, and historicalX and historicalY hold the one
     * before it, which gives the final drag direction on release.
     */
    class FloatingOnTouchListener implements View.OnTouchListener {
        private int x;
        private int y;
        private int historicalX;
        private int historicalY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Read as "event not yet given to the tracker": it is set false once the copy has been
            // added, so the tail of the method does not add it twice.
            boolean needRecycle = true;
            final View root = displayView;
            // A drag counts as reaching an edge once the panel passes the screen edge by 32dp.
            int margin = dip2px(root.getContext(), 32);

            // The copy is shifted into screen coordinates because local coordinates barely change
            // while the window moves under the finger, which would give the tracker a false
            // velocity. It is recycled on every return path.
            MotionEvent vtev = MotionEvent.obtain(event);
            vtev.offsetLocation(event.getRawX() - event.getX(), event.getRawY() - event.getY());

            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();
            switch (event.getAction()) {
                // Shows the controls, records the start point and stops any running fling so the
                // finger takes over.
                case MotionEvent.ACTION_DOWN:
                    showButtons();
                    x = rawX;
                    y = rawY;
                    historicalX = x;
                    historicalY = y;

                    mViewFlinger.stop();
                    break;

                case MotionEvent.ACTION_MOVE:
                    showButtons();
                    // Uses the delta from the previous raw position, so the panel follows the
                    // finger exactly.
                    final int dx = rawX - x;
                    final int dy = rawY - y;
                    historicalX = x;
                    historicalY = y;
                    x = rawX;
                    y = rawY;
                    setWindowMoveBy(dx, dy);

                    // With a 64px margin, x = -70 counts as the left edge, and so does x + width >
                    // screenWidth + 64 on the right.
                    boolean toLeftEdge = layoutParams.x < -1 * margin;
                    boolean toRightEdge = (layoutParams.x + displayView.getWidth()) > getScreenWidth() + (margin);

                    if (toLeftEdge) {
                        if (needRecycle) {
                            mVelocityTracker.addMovement(vtev);
                        }
                        needRecycle = false;
                        setFloatingState(FloatingState.TOWARDS_RIGHT);
                    } else if (toRightEdge) {
                        if (needRecycle) {
                            mVelocityTracker.addMovement(vtev);
                        }
                        needRecycle = false;
                        setFloatingState(FloatingState.TOWARDS_LEFT);
                    } else {
                        setFloatingState(FloatingState.NORMAL);
                    }

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mVelocityTracker.addMovement(vtev); // gotta collect all the MotionEvents
                    needRecycle = false;
                    // An event with ACTION_UP or ACTION_CANCEL is always the last event
                    mVelocityTracker.computeCurrentVelocity(1000, 10000);
                    float xvel = mVelocityTracker.getXVelocity();
                    float yvel = mVelocityTracker.getYVelocity();

                    // Checks the direction of the last step only: the panel hides left only if
                    // that step was not rightward, and right only if it was not leftward.
                    int moveDx = rawX - historicalX;
                    boolean adjustToLeft = layoutParams.x < -1 * margin && moveDx <= 0;
                    boolean adjustToRight = (layoutParams.x + displayView.getWidth()) > getScreenWidth() + (margin) && moveDx >= 0;
                    int edgeThreshold = dip2px(BroadcastOptionWindow.this.getContext(), 8);
                    // True when y is within 8dp of the top, or within 8dp of the lowest y that
                    // still shows the whole panel.
                    boolean adjustToVertical = layoutParams.y < edgeThreshold
                            || layoutParams.y > getScreenHeight() - getHeight() - edgeThreshold;

                    if (adjustToLeft) {
                        setFloatingState(FloatingState.TOWARDS_RIGHT);
                    } else if (adjustToRight) {
                        setFloatingState(FloatingState.TOWARDS_LEFT);
                    } else {
                        setFloatingState(FloatingState.NORMAL);
                    }

                    // Flings only when no edge or vertical adjustment is due and either axis
                    // reaches 200 px/s; this path returns early after recycling its copy.
                    if (!adjustToLeft && !adjustToRight && !adjustToVertical && (Math.abs(yvel) >= 200f || Math.abs(xvel) >= 200f)) {
                        mViewFlinger.fling(xvel, yvel);
                        vtev.recycle();
                        return false;
                    }

                    // A slow release or a release near an edge either snaps the panel in or parks
                    // it at the edge it passed.
                    if (!adjustToLeft && !adjustToRight) {
                        setFloatingWindowAdsorb();
                    } else {
                        setFloatingWindowHide(adjustToLeft);
                    }
                    break;
                default:
                    break;
            }

            // 移动时记录速度
            if (needRecycle) {
                mVelocityTracker.addMovement(vtev);
            }
            vtev.recycle();
            return false;
        }
    }

    /**
     * On press the view drops at once to 64% alpha, and fillAfter keeps it dim. Release fades it
     * back over 150ms. Every action still goes through the parent drag logic, and ACTION_DOWN
     * falls through to the final super call.
     */
    class FloatingButtonTouchListener extends FloatingOnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getAction();
            AlphaAnimation alphaAnimation;
            AlphaAnimation alphaAnimation2;
            switch (action) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    alphaAnimation2 = new AlphaAnimation(0.64F, 1.0F);
                    alphaAnimation2.setDuration(150L);
                    alphaAnimation2.setFillAfter(true);
                    view.startAnimation(alphaAnimation2);
                    return super.onTouch(view, event);
                case MotionEvent.ACTION_DOWN:
                    alphaAnimation = new AlphaAnimation(1.0F, 0.64F);
                    alphaAnimation.setDuration(0L);
                    alphaAnimation.setFillAfter(true);
                    view.startAnimation(alphaAnimation);
            }
            return super.onTouch(view, event);
        }
    }

    /**
     * Rounds half up for positive values. For example, 3dp at density 2.75 is 8.25, plus 0.5 gives
     * 8.75, which truncates to 8.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);
    }

    /**
     * The inverse conversion: 22px at density 2.75 is 8, plus 0.5 gives 8.5, which truncates to 8.
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5F);
    }

    /**
     * Drives the OverScroller one frame at a time through view.postOnAnimation and applies the
     * change since the previous frame as a window move. Each fling starts the scroller at 0,0, so
     * mLastFlingX and mLastFlingY hold its previous offset.
     */
    class ViewFlinger implements Runnable {
        private final OverScroller mScroller;
        private final float velocityThreshold = 5000F;
        private int mLastFlingX = 0;
        private int mLastFlingY = 0;
        private boolean mEatRunOnAnimationRequest = false;
        private boolean mReSchedulePostAnimationCallback = false;

        public ViewFlinger() {
            mScroller = new OverScroller(getContext(), sQuinticInterpolator);
            // A higher friction makes the scroller decelerate faster, which shortens the fling.
            mScroller.setFriction(0.16f);
        }

        @Override
        public void run() {
            // While run is executing, postOnAnimation only sets a flag, and
            // enableRunOnAnimationRequests then posts a single frame. That means one run schedules
            // at most one next frame.
            disableRunOnAnimationRequests();
            if (mScroller.computeScrollOffset()) {
                final int x = mScroller.getCurrX();
                final int y = mScroller.getCurrY();
                int dx = x - mLastFlingX;
                int dy = y - mLastFlingY;
                mLastFlingX = x;
                mLastFlingY = y;

                setWindowMoveBy(dx, dy);

                postOnAnimation();
            }
            enableRunOnAnimationRequests();
        }

        /**
         * The x range is a single value (min and max are both dx), so the fling always ends on the
         * chosen side. y is bounded to keep the panel between the top of the screen and the
         * bottom.
         */
        public void fling(float xvel, float yvel) {
            mLastFlingX = 0;
            mLastFlingY = 0;

            final int centerX = layoutParams.x + getWidth() / 2;
            final boolean atLeftEdge = centerX < getScreenWidth() / 2;
            // 是否甩向右侧边缘，否则甩向左侧边缘
            final boolean adjustToHorizontal = atLeftEdge && xvel > velocityThreshold || (!atLeftEdge && xvel > -1 * velocityThreshold);

            int minX = layoutParams.x;
            // Example: screen 1080, width 200, x=300 and 8dp=16px. Going right, 1080-200-300 =
            // 580, so dx is 564 and the panel ends at 864. Going left, dx is -(300-16) = -284 and
            // the panel ends at 16.
            minX = adjustToHorizontal ? getScreenWidth() - getView().getWidth() - minX : minX;
            int dx = minX - dip2px(BroadcastOptionWindow.this.getContext(), 8);
            dx = adjustToHorizontal ? dx : dx * -1;

            int minY;
            int maxY;
            // A downward fling may travel at most until the panel's bottom meets the screen
            // bottom. An upward fling may travel at most until y reaches 0, taking a negative y as
            // 0.
            if (yvel > 0) {
                minY = 0;
                int minY2 = Math.max(0, layoutParams.y);
                maxY = BroadcastOptionWindow.this.getScreenHeight() - getView().getHeight() - minY2;
            } else {
                minY = -Math.max(0, layoutParams.y);
                maxY = 0;
            }
            // The last two arguments allow an overshoot of up to 40px past the bounds on each axis
            // before the scroller springs back.
            mScroller.fling(0, 0, (int) xvel, (int) yvel, dx, dx, minY, maxY, 40, 40);
            postOnAnimation();
        }

        /**
         * Drops the pending frame and aborts the scroller, so a later run finds
         * computeScrollOffset false and stops.
         */
        public void stop() {
            getView().removeCallbacks(this);
            mScroller.abortAnimation();
        }

        private View getView() {
            return displayView;
        }

        private void disableRunOnAnimationRequests() {
            mReSchedulePostAnimationCallback = false;
            mEatRunOnAnimationRequest = true;
        }

        private void enableRunOnAnimationRequests() {
            mEatRunOnAnimationRequest = false;
            if (mReSchedulePostAnimationCallback) {
                postOnAnimation();
            }
        }

        /**
         * Removing the callback before posting keeps at most one frame pending.
         */
        void postOnAnimation() {
            if (mEatRunOnAnimationRequest) {
                mReSchedulePostAnimationCallback = true;
            } else {
                View itemView = getView();
                itemView.removeCallbacks(this);
                itemView.postOnAnimation(this);
            }
        }

        /**
         * Scales the magnitude by decay^(|v|/10000) and keeps the sign. For example, v=-5000 with
         * decay 0.5 gives about -3535.5.
         */
        private float decelerateVelocity(float velocity, float decay) {
            float price = Math.abs(velocity);
            price *= Math.pow(decay, price / 10000F);
            return velocity < 0 ? price*-1 : price;
        }
    }

}
