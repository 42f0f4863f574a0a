/*
 * Computes each seat's rectangle inside a container rect. Economy cabins use a proportional split
 * into seat, adjacent-gap and column-gap parts; other cabins divide the width evenly among usable
 * seats. The horizontal position comes from the column index and, in mirrored mode, from the first
 * and last seat tests. The vertical position is the row base height from
 * SeatBlockCacheHeightHelper. The seat length is the default seat bitmap's aspect ratio times the
 * seat's type scale. blockHeightHelper, cabinKeyManager and bitmapManager must be assigned before
 * getSeatRect is called.
 */
package com.bralaren.helper;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.bralaren.bean.SeatPositionDesc;
import com.bralaren.constants.CabinType;
import com.bralaren.manager.CabinKeyManager;
import com.bralaren.manager.SeatBitmapManager;
import com.bralaren.outer.CabinDataTraversal;
import com.bralaren.util.CustomUtil;

public class SeatRectHelper {

    public SeatBlockCacheHeightHelper blockHeightHelper;
    public CabinKeyManager cabinKeyManager;


    private boolean mirrored;
    public SeatBitmapManager bitmapManager;

    /**
     * scale is the bitmap height over the container height; the width is scaled by it while the
     * height stays at the bitmap height. For example, a container 100 high with a bitmap 50 wide
     * and 40 high gives scale 0.4, width 20 and height 40. When not right-to-left, the rect is
     * right-aligned: container right minus bitmap width.
     */
    public static Rect scaleRectForBitmap(Rect containerRect, Bitmap sample, boolean rightToLeft)
    {
        Rect basedRect = SeatBitmapManager.getBitmapBounds(sample);

        float base4Scale = containerRect.height();
        float scale = basedRect.height() / base4Scale;

        float proportionHeight = basedRect.height();
        float proportionWidth = basedRect.width();

        float scaledHeight = proportionHeight;
        float scaledWidth = proportionWidth * scale;

        Rect scaledRect = CustomUtil.makeRect((int)(rightToLeft ? containerRect.left : (containerRect.left + containerRect.width() - basedRect.width()))
                , (int)containerRect.top
                , (int)scaledWidth
                , (int)scaledHeight);

        return scaledRect;
    }

    private static int countSeatsInRow(String cabinKey, int planeLevel, boolean mirrorMode)
    {
        CabinDataTraversal cabinDataTraversal = CabinDataTraversal.getInstance();

        return cabinDataTraversal.getUsableSeatCount(cabinKey, planeLevel, mirrorMode);
    }

    /**
     * 已知平面容器矩形取某个座位所在的矩形
     * @param currDesc
     * @param baseRect
     * @return
     */
    public final Rect getSeatRect(SeatPositionDesc currDesc, Rect baseRect)
    {
        Rect seatRect;

        // Only economy cabins take the proportional part layout; every other type, including an
        // unknown one, uses the even split.
        if(cabinKeyManager.getCabinType(currDesc.cabinKey) == CabinType.CABIN_CHEAP)
        {
            seatRect = layoutCheapSeat(currDesc, baseRect);
        }
        else
        {
            seatRect = layoutStandardSeat(currDesc, baseRect);
        }

        return seatRect;
    }

    /**
     * 是否为平面左右边缘处的座椅
     * 仅在镜像座椅显示模式下成立
     * @param desc
     * @return
     */
    private boolean isEdgeSeat(SeatPositionDesc desc)
    {
        // True only for a seatPart 3 seat in mirrored mode that is first or last in its row.
        if(3 != desc.seatPart)
        {
            return false;
        }

        if((isFirstInRow(desc) || isLastInRow(desc)) && mirrored)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * 该座椅是否为所在座位行的首座
     * 当前为镜像座椅显示模式且为该座位所在座位行的首座时，值为true
     * @param desc
     * @return
     */
    public final boolean isFirstInRow(SeatPositionDesc desc)
    {
        boolean isFirst = false;

        if(mirrored && desc.seatPart == 3)
        {
            CabinDataTraversal cabinDataTraversal = CabinDataTraversal.getInstance();

            int currColIdx0 = desc.column;
            cabinDataTraversal.countSeatsInRowOf(desc);

            // Holds only for column index 1, so column 0 never counts as first.
            isFirst = currColIdx0 + 1 == 2;
        }

        return isFirst;
    }

    private boolean isLastInRow(SeatPositionDesc desc)
    {
        boolean isLast = false;

        if(mirrored && desc.seatPart == 3)
        {

            int currColIdx0 = desc.column;
            CabinDataTraversal cabinDataTraversal = CabinDataTraversal.getInstance();
            int endColIdx0 = cabinDataTraversal.countSeatsInRowOf(desc) - 1;

            // For example, with 8 seats endColIdx0 is 7, so column 6 counts as last.
            isLast = endColIdx0 - currColIdx0 == 1;

        }

        return isLast;
    }

    // 经济舱座位所在的矩形
    private Rect layoutCheapSeat(SeatPositionDesc seatDesc, Rect baseRect)
    {
        int planeLevel = seatDesc.level;
        int column = seatDesc.column;
        String cabinKey = seatDesc.cabinKey;
        int top = baseRect.top;
        int left = baseRect.left;
        int width = baseRect.width();
        int height = baseRect.height();

        // The three part ratios sum to 1, so one seat plus its two gaps fills one unit of
        // compWidth.
        float columnSidetToWidthRatio = 0.05084745762711865f;
        float adjacentSideToWidthRatio = 0.1864406779661017f;
        float mainSideToWidthRatio = 0.7627118644067796f;

        int columnCount = countSeatsInRow(cabinKey, planeLevel, mirrored);
        float sideCount = columnCount + 1;

        // For example, 6 seats give 6 × 0.7627 + 7 × (0.1864 + 0.0508) ≈ 6.237; a width of 600
        // then yields compWidth ≈ 96.2.
        float allSideToWidthRatio = columnCount * mainSideToWidthRatio
                + adjacentSideToWidthRatio * sideCount
                + sideCount * columnSidetToWidthRatio;

        float compWidth = width / allSideToWidthRatio;
        int offsetX = computeOffsetX(seatDesc, column, left, compWidth);
        int offsetY = getHeightPx(seatDesc);
        int compHeight = computeOffsetY(seatDesc, compWidth);
        int compustWidth = computeWidthPx(seatDesc, cabinKey, compWidth);

        return CustomUtil.makeRect(offsetX,offsetY,compHeight,compustWidth);
    }

    /**
     * Returns a part's extent: a fixed 20 for edge seats; otherwise compWidth times the
     * adjacent-gap, column-gap or seat ratio for parts 1, 2 and 3; and 0 for any other part. For
     * example, compWidth 96.2 with part 3 gives 73.
     */
    private int computeOffsetY(SeatPositionDesc seatDesc, float compWidth) {
        int compHeight;
        int i = 0;
        float columnSidetToWidthRatio = 0.05084745762711865f;
        float adjacentSideToWidthRatio = 0.1864406779661017f;
        float mainSideToWidthRatio = 0.7627118644067796f;

        if( isEdgeSeat(seatDesc) ) {
            compHeight = 20;
        }
        else {

            switch(seatDesc.seatPart) {

                case 1:
                    compHeight = (int)(i + compWidth * adjacentSideToWidthRatio);
                    break;

                case 2:
                    compHeight = (int)(i + compWidth * columnSidetToWidthRatio);
                    break;

                case 3:
                    compHeight = (int)(i + compWidth * mainSideToWidthRatio);
                    break;

                default:

                    compHeight = i;
                    break;
            }
        }
        return compHeight;
    }

    private int computeOffsetX(SeatPositionDesc desc, int columnIndex, int offset, float compWidth) {
        int offsetX = 0;
        float columnSidetToWidthRatio = 0.05084745762711865f;

        if(columnIndex > 0)
        {
            if(mirrored)
            {
                // In mirrored mode columns shift one further left. The compound += and -= below
                // truncate back to int.
                offsetX = (int)((columnIndex - 1 - 1) * compWidth);

                // 镜像时若为首座需再往右移，若为末座需往左移
                if(isFirstInRow(desc))
                {
                    offsetX += compWidth;
                }
                else if(isLastInRow(desc))
                {
                    offsetX -= 20;
                }
            }
            else
            {
                offsetX = (int)((columnIndex - 1) * compWidth);
            }
        }

        // The first seat skips the part-based shift and only gets the container left.
        if( isFirstInRow(desc) )
        {
            offsetX += offset;
        } else {

            offsetX += offset;

            switch(desc.seatPart) {

                case 1:

                    offsetX = (int)(offsetX + compWidth * columnSidetToWidthRatio / 2.0f);
                    break;

                case 2:

                    offsetX += 0;
                    break;

                case 3:

                    // This factor equals the adjacent-gap plus column-gap ratio. For example,
                    // column 3 with compWidth 96.2, left 10 and part 3 gives 192 + 10 + 22 = 224.
                    offsetX = (int)(offsetX + compWidth * 0.23728813f);
                    break;

                default:
                    break;
            }
        }
        return offsetX;
    }


    /**
     * The vertical position is the row's base height (block offset plus the rows above it),
     * truncated to int.
     */
    private int getHeightPx(SeatPositionDesc seatDesc)
    {
        int heightPxByPart = 0;

        float baseHeight =  blockHeightHelper.getBaseHeight(seatDesc);
        heightPxByPart += baseHeight;
        return heightPxByPart;
    }


    private int computeWidthPx(SeatPositionDesc seatDesc, String cabinKey, float compWidth) {
        int widthPx = 0;

        int seatCabinWidthPx = 0;
        float mainSideToWidthRatio = 0.7627118644067796f;

        CabinType cabinType = cabinKeyManager.getCabinType(cabinKey);

        // seatCabinWidthPx is 0, so the length is compWidth × seat ratio × bitmap aspect,
        // truncated. For example, 96.2 × 0.7627 × 1.333 ≈ 97.
        int seatLength = (int)(seatCabinWidthPx + compWidth * mainSideToWidthRatio * getAspectRatio(cabinType));

        // Scaled by the seat's type ratio and truncated again.
        widthPx = (int) (seatLength * blockHeightHelper.getSeatHeight(seatDesc));

        return widthPx;
    }

    private Rect layoutStandardSeat(SeatPositionDesc seatDesc, Rect baseRect)
    {
        Rect layoutRect = new Rect(0,0,0,0);

        int planeLevel = seatDesc.level;
        int column = seatDesc.column;
        String cabinKey = seatDesc.cabinKey;
        int top = baseRect.top;
        int left = baseRect.left;
        int width = baseRect.width();
        int height = baseRect.height();

        int usableColCount = countSeatsInRow(cabinKey, planeLevel, mirrored);

        // Returns an empty rect for a row with no usable seats, which keeps the division below
        // from running on zero.
        if (0 == usableColCount) {
            return layoutRect;
        }

        // Both operands are int, so the quotient is truncated before widening: 605 / 6 gives
        // 100.0.
        float compWidth = width / usableColCount;
        int offsetX = computeStandardX(seatDesc, column, left, compWidth);
        int offsetY = getHeightPx(seatDesc);
        int compHeight = resolveHeight(seatDesc, (int) compWidth);
        int compustWidth = computeStandardWidth(seatDesc, cabinKey, compWidth);

        return CustomUtil.makeRect(offsetX,offsetY,compHeight,compustWidth);
    }

    private int computeStandardX(SeatPositionDesc seatDesc, int columnIndex, int offset, float compWidth) {
        int offsetX = 0;

        if(columnIndex > 0)
        {
            if(mirrored)
            {
                // Unlike the economy path, the mirrored offset here adds a fixed 20, and no
                // part-based shift follows.
                offsetX = (int)((columnIndex - 1 - 1) * compWidth) + 20;

                // 镜像时若为首座需再往右移，若为末座需往左移
                if(isFirstInRow(seatDesc))
                {
                    offsetX += compWidth;
                }
                else if(isLastInRow(seatDesc))
                {
                    offsetX -= 20;
                }
            }
            else
            {
                offsetX = (int)((columnIndex - 1) * compWidth);
            }
        }
        offsetX += offset;
        return offsetX;
    }

    /**
     * Edge seats get a fixed 20; every other seat gets the per-seat width.
     */
    private int resolveHeight(SeatPositionDesc seatDesc, int compHeight) {
        int heightPx;

        if(isEdgeSeat(seatDesc)) {
            heightPx = 20;
        } else {
            heightPx = compHeight;
        }
        return heightPx;
    }


    private int computeStandardWidth(SeatPositionDesc seatDesc, String cabinKey, float compWidth) {
        int widthPx = 0;

        CabinType cabinType = cabinKeyManager.getCabinType(cabinKey);

        // For example, compWidth 100 with aspect 1.333 gives a length of 133 before the type scale
        // is applied.
        int seatLength = (int)(compWidth * getAspectRatio(cabinType));

        widthPx = (int) (seatLength * blockHeightHelper.getSeatHeight(seatDesc));

        return widthPx;
    }

    /**
     * Business and super-cheap share one ratio and economy has another; null or any other type
     * gives 0.
     */
    public static float getWidthRatio(CabinType cabinType) {
        float mainSideToWidthRatioByPart = 0L;

        if( null == cabinType ) return 0.0f;
        switch( cabinType ) {

            case CABIN_BUSINESS:
            case CABIN_SUPER_CHEAP:

                mainSideToWidthRatioByPart = 0.15853658f;
                break;

            case CABIN_CHEAP:

                mainSideToWidthRatioByPart = 0.073529415f;
                break;

            default:
                break;
        }

        return mainSideToWidthRatioByPart;
    }

    /**
     * Height over width of the cabin type's default "*"/"A" bitmap. With no bitmap the division is
     * 0/0 in float, which gives NaN rather than throwing.
     */
    private float getAspectRatio(CabinType cabinType) {

        float seatLengthToWidthRatio = 1.0f;
        Bitmap bmpDef;

        int defBitmapWidth = 0;
        int defBitmapHeight = 0;

        bmpDef = bitmapManager.loadSeatBitmap(cabinType, "*", "A");

        if(null != bmpDef)
        {
            defBitmapWidth = bmpDef.getWidth();
        }

        bmpDef = bitmapManager.loadSeatBitmap(cabinType, "*", "A");

        if(null != bmpDef)
        {
            defBitmapHeight = bmpDef.getHeight();
        }

        seatLengthToWidthRatio = 1.0f * defBitmapHeight / defBitmapWidth;

        return seatLengthToWidthRatio;
    }
}
