/*
 * Custom scrollable View that draws one level of an aircraft seat map and turns taps into seat
 * selections. setData must run first: it creates the shared rect, bitmap and height helpers and
 * has CabinDataTraversal fill the row-height cache; until then hasData keeps measuring, drawing
 * and taps inert. onMeasure sizes the view from PlaneRectHelper. onDraw paints head, body and
 * tail, then passes SeatDrawer to CabinDataTraversal, which calls it back per row and per seat.
 * Taps map content coordinates to cabin, row and column and drive ISeatSelectManager, while drag
 * and fling scrolling are clamped against the measured content size.
 */
package com.bralaren.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.bralaren.bean.CabinBottomTouchTip;
import com.bralaren.bean.CabinDesc;
import com.bralaren.bean.CheckInPersonBean;
import com.bralaren.bean.CkiSeatInfo;
import com.bralaren.bean.SeatPositionDesc;
import com.bralaren.constants.CabinConfig;
import com.bralaren.constants.CabinType;
import com.bralaren.helper.CabinFacilityDrawer;
import com.bralaren.helper.CabinFacilityIterator;
import com.bralaren.helper.PlaneWindsRectHelper;
import com.bralaren.helper.SeatBitmapPathBuilder;
import com.bralaren.helper.SeatBlockCacheHeightHelper;
import com.bralaren.helper.SeatRectHelper;
import com.bralaren.helper.SeatTouchLocator;
import com.bralaren.helper.ShareHandleDrawer;
import com.bralaren.helper.ShareHandleIterator;
import com.bralaren.manager.CabinKeyManager;
import com.bralaren.manager.CabinPaintManager;
import com.bralaren.manager.FacilityBitmapManager;
import com.bralaren.manager.PlaneBitmapManager;
import com.bralaren.manager.SeatBitmapManager;
import com.bralaren.outer.CabinDataTraversal;
import com.bralaren.outer.ISeatSelectManager;
import com.bralaren.outer.PlaneRectHelper;
import com.bralaren.util.CustomUtil;
import com.example.cabinview.R;
import com.norsabex.android.umelog.UmeLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 按层绘制机舱、座位和设施的座位图视图
 */
public class CkiAllBralaRen extends View {
    /**
     * Receives every touch from onTouchEvent; its listener implements tap selection, drag
     * scrolling and flinging.
     */
    private GestureDetector gestureDetector;
    /**
     * Drives fling animation: onFling starts it, computeScroll follows it each frame, and onDown
     * stops it.
     */
    private Scroller scroller;
    private Context context;
    /**
     * Created lazily on the first onDraw and reused; its canvas and level are refreshed before
     * each traversal.
     */
    private SeatDrawer seatDrawer;
    /**
     * This helper and the ones below are created in setData and stay null until then.
     */
    private PlaneRectHelper planeRectHelper;
    private SeatTouchLocator seatTouchLocator;
    private CabinKeyManager cabinKeyManager;
    private PlaneBitmapManager planeBitmapManager;
    private FacilityBitmapManager facilityBitmapManager;
    private PlaneWindsRectHelper planeWindsRectHelper;
    private SeatBitmapManager seatBitmapManager;        // SeatDrawer需要使用
    private ISeatSelectManager seatSelectManager;       // SeatDrawer需要使用
    /**
     * Makes the initial jump to the cabinDesc cabin happen only once, so later redraws keep the
     * user's scroll position.
     */
    private boolean hasScrolled = false;
    /**
     * Read from the canTouchSeat XML attribute (default true); gates tap handling and the initial
     * scroll.
     */
    private boolean canTouchSeat = true;
    /**
     * Set by setData; while false, onMeasure measures by default, onDraw draws nothing and taps
     * return false.
     */
    private boolean hasData = false;
    /**
     * Set in onMeasure; scroll and fling bounds compare them with the view's size.
     */
    private int contentWidth, contentHeight;
    private SeatRectHelper seatRectHelper;
    private CabinDesc cabinDesc;
    /**
     * Index of the displayed level; SeatDrawer skips rows and seats of any other level.
     */
    private int level;

    public CkiAllBralaRen(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ckiViewAttrs);
        canTouchSeat = typedArray.getBoolean(R.styleable.ckiViewAttrs_canTouchSeat, true);
        // A TypedArray must be recycled after reading.
        typedArray.recycle();
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(this.context, new GestureDetector.OnGestureListener() {
            @Override
            public final boolean onDown(MotionEvent e) {
                // Stops a running fling so a new touch takes over; returning true lets
                // GestureDetector keep reporting tap, scroll and fling for this gesture.
                CkiAllBralaRen.this.scroller.abortAnimation();
                return true;
            }

            @Override
            public final void onShowPress(MotionEvent e) {
                // unused
            }

            // Finds the tapped seat in three steps (cabin block by y, row by cached row heights,
            // column by seat rects) and then updates the selection.
            @Override
            public final boolean onSingleTapUp(MotionEvent e) {
                if (!hasData) {
                    return false;
                }
                if (!canTouchSeat) {
                    return false;
                }
                SeatTouchLocator locator = CkiAllBralaRen.this.seatTouchLocator;
                // Adds the scroll offset to turn view coordinates into content coordinates, the
                // space the rect helpers work in.
                float x = CkiAllBralaRen.this.getScrollX() + e.getX();
                float y = CkiAllBralaRen.this.getScrollY() + e.getY();

                SeatPositionDesc chosenPos = null;
                String cabinKey = null;
                // -1 means not found; cabinKey, line and col must all be set for a seat to be
                // chosen.
                int line = -1;
                int col = -1;
                // 按纵坐标查找触摸点所在的机舱
                ArrayList<String> cabinKeys = CabinType.copyToArrayList(locator.seatLabels);
                for (int i = 0; i < cabinKeys.size(); i++) {
                    cabinKey = cabinKeys.get(i);
                    boolean hasArrived = false;
                    if (locator.planeRectHelper != null) {
                        int startHeight = locator.planeRectHelper.getOffsetBefore(cabinKey);
                        int endHeight = locator.planeRectHelper.getBlockHeightOf(cabinKey) + startHeight;
                        hasArrived = y > startHeight && y < endHeight;
                    }
                    if (hasArrived) {
                        break;
                    }
                    // Cleared so that a miss on every cabin leaves cabinKey null.
                    cabinKey = null;
                }
                if (cabinKey != null) {
                    // The same height helper that setData filled through traverseAll.
                    SeatBlockCacheHeightHelper heightHelper = locator.seatRectHelper.blockHeightHelper;
                    CabinDataTraversal traversal = CabinDataTraversal.getInstance();
                    int planeIndex = locator.planeIndex;
                    List<?> levelRows = traversal.getSeatLayouts(cabinKey);
                    // The layouts list holds one CkiSeatInfo[][] per level; lineCount is the row
                    // count of the displayed level, or 0 if that level is absent.
                    int lineCount = levelRows != null && planeIndex < levelRows.size()
                            ? ((CkiSeatInfo[][]) levelRows.get(planeIndex)).length : 0;
                    /* 定位座位行，未落在前面各行之间时取最后一行 */
                    SeatPositionDesc rowPos = new SeatPositionDesc();
                    rowPos.cabinKey = cabinKey;
                    rowPos.level = locator.planeIndex;
                    rowPos.seatPart = 3;
                    rowPos.column = -1;
                    rowPos.line = 0;
                    // The probe position keeps column -1 and seatPart 3 and only its line changes
                    // during the scan.
                    Float startHeight = heightHelper.getBaseHeight(rowPos);
                    line = 0;
                    // Steps through row base heights; when y lies strictly between rows line-1 and
                    // line it steps back to line-1. With no match it ends on the last row, and
                    // with lineCount 0 or 1 it stays 0. E.g. bases 100, 150, 200 and y 160:
                    // 100..150 misses, 150..200 hits, so line is 1.
                    while (line < lineCount - 1) {
                        line++;
                        rowPos.line = line;
                        Float endHeight = heightHelper.getBaseHeight(rowPos);
                        if (y > startHeight && y < endHeight) {
                            line--;
                            break;
                        }
                        startHeight = endHeight;
                    }
                }
                /* 从左到右查找横坐标命中的第一个座位 */
                SeatPositionDesc seatPos = locator.createSeatPosition(cabinKey, line, -1);
                int columnCount = CabinDataTraversal.getInstance().countSeatsInRowOf(seatPos);
                // Hit-testing uses getRowRect with true, while seat drawing passes false.
                Rect rowRect = locator.planeRectHelper.getRowRect(cabinKey, true);
                for (int i = 1; i < columnCount; i++) {
                    SeatPositionDesc pos = locator.createSeatPosition(cabinKey, line, i);
                    Rect seatRect = locator.seatRectHelper.getSeatRect(pos, rowRect);
                    int seatLeft = seatRect.left;
                    int seatRight = seatLeft + seatRect.width();
                    boolean touched = x >= seatLeft && x <= seatRight;
                    if (touched) {
                        col = i;
                        break;
                    }
                }
                if (cabinKey != null && line != -1 && col != -1) {
                    // Copies the template position built in setData, so every field except cabin,
                    // line and column comes from it.
                    chosenPos = locator.touchedSeat.copy();
                    chosenPos.cabinKey = cabinKey;
                    chosenPos.line = line;
                    chosenPos.column = col;
                }
                final SeatPositionDesc chosenPosFinal = chosenPos;
                // A miss clears the selection and reports the tap as unhandled.
                if (chosenPosFinal == null || chosenPosFinal.column == -1) {
                    CkiAllBralaRen.this.seatSelectManager.clearSelection();
                    return false;
                }
                // 根据chosenPos更新ISeatSelectManager
                CkiSeatInfo chosenSeatInfo = CabinDataTraversal.getInstance().getSeatInfo(chosenPosFinal);
                if (chosenSeatInfo == null) {
                    CkiAllBralaRen.this.seatSelectManager.clearSelection();
                } else {
                    // Seats that pass hasPassenger refresh the bottom tip and other cells clear
                    // the selection; either way the choose and assign step below still runs.
                    if (hasPassenger(chosenSeatInfo)) {
                        CkiAllBralaRen.this.seatSelectManager.updateBottomTip(seatBitmapManager, chosenPosFinal);
                    } else {
                        CkiAllBralaRen.this.seatSelectManager.clearSelection();
                    }
                    // Tapping a seat that is already chosen releases it when isNextPersonSeated is
                    // true and otherwise assigns it; an unchosen seat is assigned only if
                    // isSelectable.
                    if (CkiAllBralaRen.this.seatSelectManager.isChosen(chosenPosFinal)) {
                        if (CkiAllBralaRen.this.seatSelectManager.isNextPersonSeated()) {
                            CkiAllBralaRen.this.seatSelectManager.releaseSeat(chosenPosFinal);
                        } else {
                            CkiAllBralaRen.this.seatSelectManager.assignSeat(chosenPosFinal);
                        }
                    } else if (CkiAllBralaRen.this.seatSelectManager.isSelectable(chosenPosFinal)) {
                        CkiAllBralaRen.this.seatSelectManager.assignSeat(chosenPosFinal);
                    }
                    // Redraws so the new selection state shows.
                    CkiAllBralaRen.this.postInvalidate();
                }
                return true;
            }

            @Override
            public final void onLongPress(MotionEvent e) {
                // unused
            }

            // Distances are how far the content should scroll. An axis moves only when the view is
            // larger than the content, clamped to 0..(view size - content size). E.g. width 1200,
            // content 1080, scrollX 100, distanceX 50: 150 > 120, so distanceX becomes 20.
            @Override
            public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                boolean shouldScrollMap = false;
                // 横向滚动检测
                if (getWidth() > contentWidth) {
                    if (getScrollX() + distanceX > getWidth() - contentWidth) {
                        distanceX = getWidth() - contentWidth - getScrollX();
                    } else if (getScrollX() + distanceX < 0) {
                        distanceX = 0 - getScrollX();
                    }
                    shouldScrollMap = true;
                } else {
                    distanceX = 0;
                }
                // 纵向滚动检测
                if (getHeight() > contentHeight) {
                    if (getScrollY() + distanceY > getHeight() - contentHeight) {
                        distanceY = getHeight() - contentHeight - getScrollY();
                    } else if (getScrollY() + distanceY < 0) {
                        distanceY = 0 - getScrollY();
                    }
                    shouldScrollMap = true;
                } else {
                    distanceY = 0;
                }
                if (shouldScrollMap) {
                    CkiAllBralaRen.this.scrollBy((int) distanceX, (int) distanceY);
                    return true;
                }
                // Neither axis can scroll, so the gesture is left unhandled.
                return false;
            }

            @Override
            public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Skipped only when the view is smaller than the content on both axes; otherwise
                // the same 0..(size - content) bounds as onScroll apply.
                if (CkiAllBralaRen.this.getWidth() < contentWidth &&
                        CkiAllBralaRen.this.getHeight() < contentHeight) {
                    return false;
                }
                // 参数中的velocityX/velocityY是每秒多少个像素
                CkiAllBralaRen.this.scroller.fling(getScrollX(), getScrollY(),
                        (int) -velocityX, (int) -velocityY,
                        0, getWidth() - contentWidth,
                        0, getHeight() - contentHeight);
                // Starts the computeScroll cycle that animates the fling.
                CkiAllBralaRen.this.invalidate();
                return true;
            }
        });
    }

    /**
     * Null until setData runs.
     */
    public SeatBitmapManager getSeatBitmapManager() {
        return seatBitmapManager;
    }

    /**
     * 绑定座位图数据: 座位数据须已在 CabinDataTraversal 中, 这里创建各帮助类和位图, 计算行高后开始绘制
     *
     * @param cabinKeyManager 舱区与舱位的对应及舱区顺序
     * @param wingRows        机翼所在的首尾座位行
     */
    public void setData(CabinKeyManager cabinKeyManager, List<SeatPositionDesc> wingRows, CabinDesc cabinDesc,
                        ISeatSelectManager seatSelectManager) {
        // All three references are read later by drawing and tap handling.
        this.cabinKeyManager = cabinKeyManager;
        this.cabinDesc = cabinDesc;
        this.seatSelectManager = seatSelectManager;
        // 按屏幕宽度缩放整架飞机
        CabinConfig.maxWidth = getResources().getDisplayMetrics().widthPixels;

        seatBitmapManager = new SeatBitmapManager(context);
        seatBitmapManager.cabinKeyManager = cabinKeyManager;
        planeBitmapManager = new PlaneBitmapManager();
        planeBitmapManager.planeHeadBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.plane_head);
        planeBitmapManager.planeTailBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.plane_tail);
        facilityBitmapManager = new FacilityBitmapManager();
        facilityBitmapManager.galleyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cabin_galley);
        facilityBitmapManager.toiletBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cabin_toilet);

        // 机头、机尾高度按位图比例随机身宽度缩放
        planeRectHelper = new PlaneRectHelper();
        planeRectHelper.blockLabels = cabinKeyManager.cabinCodes;
        // scaleFor1080(1080) equals maxWidth, the full screen width, which onMeasure uses as
        // content width.
        planeRectHelper.leftMargin = CustomUtil.scaleFor1080(1080);
        // Head and tail heights keep their bitmap aspect ratio at the footer width, e.g. footer
        // 1000 and a 500x300 head bitmap give 1000*300/500 = 600.
        planeRectHelper.totalHeight = PlaneRectHelper.getFooterHeight() * planeBitmapManager.planeHeadBitmap
                .getHeight() / planeBitmapManager.planeHeadBitmap.getWidth();
        planeRectHelper.bottomMargin = PlaneRectHelper.getFooterHeight() * planeBitmapManager.planeTailBitmap
                .getHeight() / planeBitmapManager.planeTailBitmap.getWidth();

        // A shared singleton; each setData call overwrites its helper fields.
        SeatBlockCacheHeightHelper heightHelper = SeatBlockCacheHeightHelper.getInstance();
        heightHelper.planeRectHelper = planeRectHelper;
        heightHelper.cabinKeyManager = cabinKeyManager;
        heightHelper.seatBitmapManager = seatBitmapManager;
        seatRectHelper = new SeatRectHelper();
        seatRectHelper.blockHeightHelper = heightHelper;
        seatRectHelper.cabinKeyManager = cabinKeyManager;
        seatRectHelper.bitmapManager = seatBitmapManager;

        // Wing rows from the caller give the first and last seat rows the wing path is built
        // between.
        planeWindsRectHelper = new PlaneWindsRectHelper();
        planeWindsRectHelper.seatRectHelper = seatRectHelper;
        planeWindsRectHelper.planeRectHelper = planeRectHelper;
        planeWindsRectHelper.seatPositions = wingRows;

        seatTouchLocator = new SeatTouchLocator();
        seatTouchLocator.seatLabels = cabinKeyManager.cabinCodes;
        seatTouchLocator.planeIndex = level;
        seatTouchLocator.planeRectHelper = planeRectHelper;
        seatTouchLocator.seatRectHelper = seatRectHelper;
        // Template position with no cabin, line -1 and column -1, copied by each successful tap.
        seatTouchLocator.touchedSeat = seatTouchLocator.createSeatPosition(null, -1, -1);

        // 计算各行的基础高度和各区块高度
        CabinDataTraversal.getInstance().traverseAll(heightHelper);
        hasData = true;
        // Remeasures with the new content size and then redraws.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData) {
            return;
        }
        /* 绘制机头 */
        CustomUtil.drawBitmap(canvas, planeBitmapManager.planeHeadBitmap, CustomUtil
                .makeRect(PlaneRectHelper.getHeaderHeight(), 0, PlaneRectHelper.getFooterHeight(),
                        planeRectHelper.totalHeight));
        /* 绘制机身区域 */
        Paint paint = CabinPaintManager.createLightGrayPaint();
        PlaneRectHelper bmh = planeRectHelper;
        canvas.drawRect(CustomUtil.makeRect(CustomUtil.scaleFor1080(86), bmh.getUsableHeight(), PlaneRectHelper
                .getFooterHeight(), bmh.getTotalBlockHeight()), paint);
        /* 绘制飞机 */
        paint = CabinPaintManager.createWhiteAlphaPaint();
        canvas.drawRect(planeRectHelper.getWholeRect(), paint);

        /* 绘制机尾 */
        Bitmap bmTail = planeBitmapManager.planeTailBitmap;
        // The tail starts where the last cabin block ends: that block's offset plus its height;
        // bottomMargin is its height.
        String lastCabinCode = cabinKeyManager.cabinCodes != null ? cabinKeyManager.cabinCodes.get
                (cabinKeyManager.cabinCodes.size() - 1) : "";
        PlaneRectHelper rh = planeRectHelper;
        CustomUtil.drawBitmap(canvas, bmTail, CustomUtil.makeRect(PlaneRectHelper.getHeaderHeight(), rh
                .getOffsetBefore(lastCabinCode) + rh.getBlockHeightOf(lastCabinCode), PlaneRectHelper
                .getFooterHeight(), rh.bottomMargin));

        // ====================================================================
        // ---------------------主要显示---------------------------------------
        // ====================================================================
        if (seatDrawer == null) {
            seatDrawer = new SeatDrawer();
        }
        seatDrawer.canvas = canvas;
        seatDrawer.level = level;
        // Walks all stored seat data with the drawer as callback, calling its row and seat
        // methods.
        CabinDataTraversal.getInstance().traverseAll(seatDrawer);

        /* 仅在第一层绘制 */
        if (level == 0 && planeWindsRectHelper.hasEnoughSeats()) {
            PlaneWindsRectHelper wh = planeWindsRectHelper;
            Path fillPath = wh.buildWindPath(1);
            Path strokePath = wh.buildWindPath(2);
            if (fillPath != null && strokePath != null) {
                Paint windPositionPaint = CabinPaintManager.createFillStrokePaint();
                canvas.drawPath(fillPath, windPositionPaint);
                canvas.drawPath(strokePath, windPositionPaint);
            }
        }

        /* 将机舱移动到指定位置 */
        if (canTouchSeat) {
            // On the first draw with touch enabled, scrolls vertically to the start of the
            // cabinDesc cabin block.
            if (!hasScrolled) {
                hasScrolled = true;
                String scrollTo = getScrollToCabinKey();
                scrollTo(0, planeRectHelper.getOffsetBefore(scrollTo));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!hasData) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Set here as well so the rect helper matches the level even if setLevel ran before
        // setData created it.
        planeRectHelper.seatColumn = level;
        contentWidth = planeRectHelper.leftMargin;
        // Only the size of the height spec is used; its mode is ignored.
        contentHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        PlaneRectHelper rh = planeRectHelper;
        // Height is totalHeight - headOverlap + all block heights - tailOverlap + bottomMargin,
        // e.g. 600 - 40 + 3000 - 30 + 500 = 4030.
        setMeasuredDimension(contentWidth, rh.totalHeight - rh.headOverlap + rh.getTotalBlockHeight()
                - rh.tailOverlap + rh.bottomMargin);
    }

    public void setCanTouchSeat(boolean canTouchSeat) {
        // Read at tap time and on draw; no redraw is requested here.
        this.canTouchSeat = canTouchSeat;
    }

    private String getScrollToCabinKey() {
        // cabinDesc comes from setData; this is read only after hasData is true.
        return this.cabinDesc.getCabinKey();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Falls back to View's own handling when the detector does not consume the event.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // While a fling runs, moves to its current position and posts another frame; it stops once
        // computeScrollOffset returns false.
        if (scroller != null && scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    /** 设置当前显示的层 */
    public void setLevel(int level) {
        // Also written to the shared static CabinConfig.offsetX; helpers created later pick up the
        // level in setData and onMeasure.
        this.level = level;
        CabinConfig.offsetX = level;
        if (planeRectHelper != null) {
            planeRectHelper.seatColumn = level;
        }
        if (seatTouchLocator != null) {
            seatTouchLocator.planeIndex = level;
        }
        // Remeasures for the new level.
        requestLayout();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 选座结果回调
     */
    public interface SeatSelectListener {
        /**
         * 底部提示更新, 清除选中时提示不可见
         */
        void onBottomTip(CabinBottomTouchTip tip);

        /**
         * 座位分配给乘机人
         */
        void onSeatSelected(SeatPositionDesc seat, CheckInPersonBean person);

        /**
         * 乘机人的座位被释放
         */
        void onSeatReleased(SeatPositionDesc seat, CheckInPersonBean person);
    }

    /**
     * True for a cell whose symbol is non-null and not "=", a single space or empty, and whose
     * type is non-null and not "Z"; e.g. an aisle "=" cell or any "Z" cell gives false.
     */
    private static boolean hasPassenger(CkiSeatInfo seat) {
        String seatSymbol = seat.seatSymbol;
        String seatType = seat.seatType;
        boolean hasPassenger = seatSymbol != null && !"=".equals(seatSymbol)
                && !" ".equals(seatSymbol) && !"".equals(seatSymbol) && seatType != null
                && !seatType.equals("Z");
        return hasPassenger;
    }

    /**
     * Traversal callback that draws only the displayed level; as an inner class it reads the
     * view's helpers, and canvas and level must be set before each traversal.
     */
    final class SeatDrawer implements CabinDataTraversal.DataTraversalIf {
        // ===============================
        // 遍历传递的参数
        Canvas canvas;
        int level;

        private SeatDrawer() {
        }

        @Override
        public final void onSeat(SeatPositionDesc seatPos, CkiSeatInfo seatInfo) {
            // Seats of other levels are skipped.
            if (seatPos.level != level) {
                // 不是当前显示层的座位，跳过
                return;
            }
            final int line = seatPos.line;
            // 当前绘制的座位在cabinKey机舱的第line行
            final String cabinKey = seatPos.cabinKey;
            // Null info or an empty symbol draws nothing for this cell.
            if (seatInfo == null || TextUtils.isEmpty(seatInfo.seatSymbol)) {
                return;
            }
            PlaneRectHelper rh = CkiAllBralaRen.this.planeRectHelper;
            Rect rowRect = rh.getRowRect(seatPos.cabinKey, false);
            Rect seatRect = CkiAllBralaRen.this.seatRectHelper.getSeatRect(seatPos, rowRect);
            Bitmap bm = null;
            String seatNum = seatInfo.seatNum;
            Paint paint = CabinPaintManager.createTextPaint();
            // 绘制号码
            if (line == 0 && !" ".equals(seatInfo.seatSymbol)) {
                float widthRatio = SeatRectHelper.getWidthRatio(CkiAllBralaRen.this.seatRectHelper
                        .cabinKeyManager.getCabinType(cabinKey));
                float textSize = paint.getTextSize();
                float textCenterY = textSize * 2 / 3;
                Rect textRect = CustomUtil.makeRect(
                        (int) (seatRect.left + seatRect.width() / 2),
                        (int) (seatRect.top + seatRect.height() - textCenterY),
                        (int) seatRect.width(),
                        (int) (seatRect.height() * (1 - (widthRatio + 0.2f)))); // 0.2是空余高度
                CustomUtil.drawCenteredText(canvas, textRect, seatNum, paint);
            }
            // 绘制紧急出口图标
            if (CkiAllBralaRen.this.cabinDesc.enabled) {
                if ("E".equals(seatInfo.seatSymbol)) {
                    // An "E" cell with no seat number gets the left icon if it is first in its row
                    // and the right icon otherwise, sized to its seat rect within the row rect
                    // from getRowRect(..., true).
                    if ("".equals(seatInfo.seatNum) || seatInfo.seatNum == null) {
                        Rect exitRowRect = CkiAllBralaRen.this.planeRectHelper.getRowRect(seatPos
                                .cabinKey, true);
                        Rect exitRect = CkiAllBralaRen.this.seatRectHelper.getSeatRect(seatPos, exitRowRect);
                        // 一排中的第一个位置绘制左侧出口图标，否则绘制右侧出口图标
                        boolean isLeft = CkiAllBralaRen.this.seatRectHelper.isFirstInRow(seatPos);
                        if (isLeft) {
                            bm = CkiAllBralaRen.this.seatBitmapManager.getNamedBitmap
                                    ("left_exit_in_cabin");
                        } else {
                            bm = CkiAllBralaRen.this.seatBitmapManager.getNamedBitmap
                                    ("right_exit_in_cabin");
                        }
                        CustomUtil.drawBitmap(canvas, bm, exitRect);
                    }
                }
            }


            // The seat bitmap is chosen by priority: chosen, reserved, assigned to a peer, else a
            // plain bitmap from symbol and type. Nothing is drawn when seatSelectManager is null.
            if (hasPassenger(seatInfo)) {
                CkiSeatInfo seatAtPosition = CabinDataTraversal.getInstance().getSeatInfo(seatPos);
                if (seatAtPosition != null && CkiAllBralaRen.this.seatSelectManager != null) {
                    String seatSymbol = seatAtPosition.seatSymbol;
                    String seatType = seatAtPosition.seatType;
                    /* 绘制座位图标 */
                    CheckInPersonBean personAtPosition = CkiAllBralaRen.this.seatSelectManager.getPersonAt(seatPos);
                    Bitmap seatBitmap = null;
                    if (CkiAllBralaRen.this.seatSelectManager.isChosen(seatPos)) {
                        // 选中
                        int personIndex = CkiAllBralaRen.this.seatSelectManager.getPersonIndex(seatPos);
                        // -1 falls back to 0, so the bitmap name's one-based index is at least 1.
                        if (personIndex == -1) {
                            personIndex = 0;
                        }
                        SeatBitmapManager bitmapManager = CkiAllBralaRen.this.seatBitmapManager;
                        CabinType cabinType = bitmapManager.cabinKeyManager.getCabinType(cabinKey);
                        String chosenName = SeatBitmapPathBuilder.buildSeatBitmapPath(cabinType, true, "@", "A", personIndex + 1);
                        seatBitmap = bitmapManager.getCachedBitmap(chosenName);
                    } else if (CkiAllBralaRen.this.seatSelectManager.isReserved(seatPos)) {
                        // 已关联其他乘机人座位
                        int personIndex = CkiAllBralaRen.this.seatSelectManager.getPersonIndex(seatPos);
                        SeatBitmapManager bitmapManager = CkiAllBralaRen.this.seatBitmapManager;
                        boolean selected = personAtPosition.selected;
                        CabinType cabinType = bitmapManager.cabinKeyManager.getCabinType(cabinKey);
                        String namePrefix = "seat_" + SeatBitmapPathBuilder.cabin(cabinType);
                        String reservedName = namePrefix + "_reserved";
                        seatBitmap = bitmapManager.getCachedBitmap(reservedName + SeatBitmapPathBuilder.seatIndexSuffix(personIndex + 1));
                    } else if (CkiAllBralaRen.this.seatSelectManager.isAssignedToPeer(seatPos)) {
                        // 已关联同行人座位
                        SeatBitmapManager bitmapManager = CkiAllBralaRen.this.seatBitmapManager;
                        boolean selected = personAtPosition.selected;
                        CabinType cabinType = bitmapManager.cabinKeyManager.getCabinType(cabinKey);
                        String namePrefix = "seat_" + SeatBitmapPathBuilder.cabin(cabinType);
                        String peerName = namePrefix + "_";
                        // The main or sub peer bitmap depends on whether the person at this seat
                        // is selected.
                        if (selected) {
                            peerName += "main_peer_check_in";
                        } else {
                            peerName += "sub_peer_check_in";
                        }
                        seatBitmap = bitmapManager.getCachedBitmap(peerName);
                    } else {
                        // 普通座位
                        CabinType cabinType = CkiAllBralaRen.this.cabinKeyManager.getCabinType(cabinKey);
                        // An unselected seat's bitmap depends on cabin type, symbol and seat type.
                        seatBitmap = CkiAllBralaRen.this.seatBitmapManager.loadSeatBitmap(cabinType, seatSymbol, seatType);
                    }
                    /* 绘制 */
                    CustomUtil.drawBitmap(canvas, seatBitmap, seatRect);
                }
            }

            // 绘制中间的过道
            if ("=".equals(seatInfo.seatSymbol)) {
                float widthRatio = SeatRectHelper.getWidthRatio(CkiAllBralaRen.this.seatRectHelper
                        .cabinKeyManager.getCabinType(cabinKey));
                float proportion = 1f - (widthRatio + 0.2f); // 0.2是空余高度
                Rect textRect = CustomUtil.makeRect((int) (seatRect.left + seatRect.width() / 2),
                        (int) (seatRect.top + seatRect.height() * (1 - proportion / 2)), (int) seatRect.width(),
                        (int) (seatRect.height() * proportion));
                CustomUtil.drawCenteredText(canvas, textRect, seatNum, paint);
            }
        }

        /**
         * Per-row drawing, done in this order: exit-row arrows when cabinDesc.enabled is false,
         * share handles in economy cabins, then runs of facilities.
         */
        @Override
        public final void onSeatRow(SeatPositionDesc rowPos, CkiSeatInfo[] seatInfos) {
            if (rowPos.level != level) {
                // 不是当前显示层的座位行，跳过
                return;
            }
            // 当前绘制的座位在cabinKey机舱的第line行
            final String cabinKey = rowPos.cabinKey;
            final int line = rowPos.line;
            PlaneRectHelper rh = CkiAllBralaRen.this.planeRectHelper;

            // 判断是否为应急出口行
            boolean isExitLine = false;
            // Only the first cell decides: type "Z", symbol "E" and an empty number mark the whole
            // row as an exit row; a null first cell is logged and the row is treated as normal.
            if (seatInfos != null && !CkiAllBralaRen.this.cabinDesc.enabled) {
                CkiSeatInfo firstSeat = seatInfos[0];
                if (firstSeat == null) {
                    UmeLog.logDebug("CkiAllBralaRen_cabin", "紧急出口行 第一个元素为null", new Object[0]);
                } else {
                    String seatNum = firstSeat.seatNum;
                    String seatType = firstSeat.seatType;
                    String seatSymbol = firstSeat.seatSymbol;
                    boolean isTypeTsw = "Z".equals(seatType);
                    boolean isSymbolE = "E".equals(seatSymbol);
                    boolean isNumEmpty = TextUtils.isEmpty(seatNum);
                    isExitLine = isTypeTsw && isSymbolE && isNumEmpty;
                }
            }
            if (isExitLine) {
                /* 绘制应急出口行 */
                SeatPositionDesc seatPos = new SeatPositionDesc();
                seatPos.level = level;
                seatPos.cabinKey = cabinKey;
                seatPos.line = line;
                // Only column 0 and the last column get icons, fitted into that column's seatPart
                // 1 rect; in a one-cell row only the left icon appears, because column 0 is
                // matched first.
                for (int column = 0; column < seatInfos.length; column += 1) {
                    seatPos.column = column;
                    SeatPositionDesc headPos = seatPos.copy();
                    headPos.seatPart = 1;
                    Rect rowRect = rh.getRowRect(seatPos.cabinKey, false);
                    Rect seatRect = seatRectHelper.getSeatRect(headPos, rowRect);
                    if (column == 0) {
                        // 左边增加showLeftArrow
                        Bitmap bitmap = CkiAllBralaRen.this.seatBitmapManager.getNamedBitmap
                                ("left_exit_in_cabin");
                        Rect scaledRect = SeatRectHelper.scaleRectForBitmap(seatRect, bitmap, true);
                        CustomUtil.drawBitmap(canvas, bitmap, scaledRect);
                    } else if (column == seatInfos.length - 1) {
                        // 右边增加showRightArrow
                        Bitmap bitmap = CkiAllBralaRen.this.seatBitmapManager.getNamedBitmap
                                ("right_exit_in_cabin");
                        Rect scaledRect = SeatRectHelper.scaleRectForBitmap(seatRect, bitmap, false);
                        // Shifts the right icon left by any overhang past the plane rect's right
                        // edge, e.g. right 1100 against edge 1080 moves it 20 px.
                        int moveXOffset = scaledRect.right - CkiAllBralaRen.this.planeRectHelper.getWholeRect()
                                .right;
                        if (moveXOffset > 0) {
                            scaledRect.left -= moveXOffset;
                            scaledRect.right -= moveXOffset;
                        }
                        CustomUtil.drawBitmap(canvas, bitmap, scaledRect);
                    }
                }
            }


            // 仅在经济舱绘制分享手柄
            if (CkiAllBralaRen.this.cabinKeyManager.getCabinType(cabinKey) == CabinType
                    .CABIN_CHEAP) {
                // 当前机舱是否为默认定位的机舱
                boolean isUpPart = CkiAllBralaRen.this.cabinDesc.getCabinKey()
                        .equals(cabinKey);
                // The handle resource differs for the cabin that cabinDesc points at and for the
                // others.
                String resourceName = SeatBitmapPathBuilder.seatHandleName(isUpPart);
                // 加载并绘制资源
                Bitmap bmHandle = CkiAllBralaRen.this.seatBitmapManager.getCachedBitmap(resourceName);

                // 横向绘制面对面的手柄图
                Rect rowRect = CkiAllBralaRen.this.planeRectHelper.getRowRect(cabinKey, false);
                // The drawer draws handles across the row rect, using a seatPart 1 position for
                // this row.
                ShareHandleDrawer drawer = ShareHandleDrawer.obtain(canvas, rowRect,
                        CkiAllBralaRen.this.seatRectHelper);
                SeatPositionDesc seatPos = new SeatPositionDesc();
                seatPos.level = this.level;
                seatPos.cabinKey = cabinKey;
                seatPos.line = line;
                seatPos.seatPart = 1;
                drawer.seatDesc = seatPos;
                drawer.handleBitmap = bmHandle;
                // For each selectable cell, a handle is reported with kind 1, and also kind 2 when
                // isSelectableSeat is false for the next cell (null is passed after the last
                // column); e.g. [seat, seat, aisle] gives (0,1), (1,1), (1,2).
                ShareHandleIterator iter = new ShareHandleIterator();
                iter.handleFinder = drawer;
                if (seatInfos != null && seatInfos.length != 0 && iter.handleFinder != null) {
                    for (int col = 0; col < seatInfos.length; col++) {
                        CkiSeatInfo currentSeatInfo = seatInfos[col];
                        CkiSeatInfo nextSeatInfo = null;
                        if (col + 1 < seatInfos.length) {
                            nextSeatInfo = seatInfos[col + 1];
                        }
                        if (CabinDataTraversal.getInstance().isSelectableSeat(currentSeatInfo)) {
                            iter.handleFinder.onHandle(col, 1, currentSeatInfo);
                            if (!CabinDataTraversal.getInstance().isSelectableSeat(nextSeatInfo)) {
                                // 下一个位置是空位或不可选的座位
                                iter.handleFinder.onHandle(col, 2,
                                        currentSeatInfo);
                            }
                        }
                    }
                }
            }

            // 绘制设施，同一排相同设施合并绘制
            CabinFacilityDrawer finder = new CabinFacilityDrawer(canvas, CkiAllBralaRen.this
                    .seatRectHelper, CkiAllBralaRen.this.facilityBitmapManager, CkiAllBralaRen.this.planeRectHelper);
            // Adjacent cells with the same facility symbol are drawn together through
            // renderAndReset, and the run buffers are reused after each call.
            CabinFacilityIterator iter = new CabinFacilityIterator();
            iter.finder = finder;
            iter.lastSeat = rowPos;
            // 遍历seatInfos中的符号 $#^&等
            ArrayList<SeatPositionDesc> runPositions = new ArrayList<>();
            ArrayList<CkiSeatInfo> runSeats = new ArrayList<>();
            // Every cell is examined, and a run still buffered after the loop is drawn.
            for (int col = 0; col < seatInfos.length; col++) {
                CkiSeatInfo seatInfo = seatInfos[col];
                // Null cells are skipped without ending a run, so facilities on both sides of a
                // null join one run.
                if (seatInfo == null) {
                    continue;
                }
                // A facility is a "Z" cell whose symbol is $, #, ^ or &.
                boolean isFacility =
                        "Z".equals(seatInfo.seatType)
                                && ("$".equals(seatInfo.seatSymbol) || "#".equals(seatInfo.seatSymbol)
                                || "^".equals(seatInfo.seatSymbol) || "&".equals(seatInfo.seatSymbol));
                if (isFacility) {
                    boolean isSameSymbol;
                    if (!runSeats.isEmpty()) {
                        // A run's symbol is its first cell's; a different symbol draws the
                        // buffered run and starts a new one, e.g. $ $ # draws [$, $] and then
                        // buffers [#].
                        String symbolLine = runSeats.get(0).seatSymbol;
                        String symbolCurrent = seatInfo.seatSymbol;
                        isSameSymbol = (symbolLine != null && symbolLine
                                .equals(symbolCurrent));
                    } else {
                        isSameSymbol = true;
                    }
                    if (isSameSymbol) {
                        // 同一种设施时，添加到缓冲区
                        SeatPositionDesc currentPos = iter.lastSeat.copy();
                        currentPos.column = col;
                        runPositions.add(currentPos);
                        runSeats.add(seatInfo);
                    } else {
                        // 设施种类不同时，绘制缓冲区
                        iter.renderAndReset(runPositions, runSeats);
                        SeatPositionDesc currentPos = iter.lastSeat.copy();
                        currentPos.column = col;
                        runPositions.add(currentPos);
                        runSeats.add(seatInfo);
                    }

                } else {
                    // A non-facility cell ends and draws the current run.
                    if (!runPositions.isEmpty()) {
                        iter.renderAndReset(runPositions, runSeats);
                    }
                }
            }
            // Draws a run that reaches the end of the row.
            if (!runPositions.isEmpty()) {
                iter.renderAndReset(runPositions, runSeats);
            }
        }
    }
}
