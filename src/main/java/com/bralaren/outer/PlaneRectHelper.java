/*
 * Computes screen rectangles for cabin seat blocks stacked top to bottom in the order of
 * blockLabels. A block's top is the usable height (totalHeight minus reservedHeight) plus the
 * heights of all blocks listed before it, and each height comes from the
 * SeatBlockCacheHeightHelper singleton for the level held in seatColumn. Horizontal offsets and
 * widths are fixed design values for a 1080-wide screen passed through CustomUtil.scaleFor1080.
 * The caller must fill the public fields, especially blockLabels, seatColumn and the heights,
 * before asking for rectangles.
 */
package com.bralaren.outer;

import android.graphics.Rect;

import com.bralaren.bean.SeatPositionDesc;
import com.bralaren.helper.SeatBlockCacheHeightHelper;
import com.bralaren.util.CustomUtil;

import java.util.List;

public class PlaneRectHelper {

    public int leftMargin;
    public int topMargin;
    public int bottomMargin;
    /**
     * 计算区块高度时使用的层
     */
    public int seatColumn;
    /**
     * 可用高度 = totalHeight - reservedHeight
     */
    public int totalHeight;
    /**
     * Example: totalHeight 2000 and reservedHeight 300 place the first block's top at 1700.
     */
    public int reservedHeight;
    /**
     * 机头、机尾与机舱区块重叠的高度
     */
    public int headOverlap;
    public int tailOverlap;
    /**
     * Order matters: it fixes the stacking order and which heights are summed before a block.
     */
    public List<String> blockLabels;
    private boolean wideLayout;
    private SeatBlockCacheHeightHelper heightHelper;

    /**
     * 获取某区块在指定层的高度
     */
    private int getBlockHeight(String blockKey, int i) {
        // The height helper singleton is fetched lazily on first use and then reused.
        if (heightHelper == null) {
            heightHelper = SeatBlockCacheHeightHelper.getInstance();
        }
        // Row and column are -1 because heights are stored per block and level, not per seat;
        // toBlockKey converts the position before it is looked up in blockHeights, and the cast
        // drops any fraction.
        SeatPositionDesc desc = new SeatPositionDesc(i, blockKey, -1, -1);
        SeatBlockCacheHeightHelper helper = heightHelper;
        SeatPositionDesc blockDesc = SeatBlockCacheHeightHelper.toBlockKey(desc);
        return (int) SeatBlockCacheHeightHelper.lookupHeight(helper.blockHeights, blockDesc);
    }

    /**
     * 根据区块和左右位置生成该区块的矩形
     *
     * @param offsetBefore 区块的key
     * @param left
     * @return Rect
     */
    public final Rect getRowRect(String offsetBefore, boolean left) {
        // Passes the side offset, the block's top, the section width and the block's height to
        // makeRect.
        Rect ret = CustomUtil
                .makeRect(
                        getSideWidth(left),
                        getOffsetBefore(offsetBefore),
                        getSectionWidth(left),
                        getBlockHeightOf(offsetBefore)
                );
        return ret;
    }



    /**
     * 包含所有区块的矩形
     *
     * @return rect
     */
    public final Rect getWholeRect() {
        // Starts at the same top as the first block and spans the summed height of every block.
        Rect rect = CustomUtil.makeRect(
                getSideWidth(true),
                //根据飞机得到的可用高度
                getUsableHeight(),
                getSectionWidth(true),
                getTotalBlockHeight()
        );
        return rect;
    }

    /**
     * @return totalHeight - reservedHeight
     */
    public final int getUsableHeight() {
        return totalHeight - reservedHeight;
    }

    /**
     * @param blockKey
     * @return 指定区块之前的所有区块高度加上可用高度
     */
    public final int getOffsetBefore(String blockKey) {
        if (blockKey == null) {
            return 0;
        }

        // An empty or missing label list returns 0, not the usable height.
        int retValue = getUsableHeight();
        if (blockLabels == null || blockLabels.size() == 0) {
            return 0;
        }

        // 列表中没有这个key时按第一个区块处理
        if (!blockLabels.contains(blockKey)) {
            // An unknown key is treated as the first block, so its offset is just the usable
            // height.
            blockKey = blockLabels.get(0);
        }
        // Example: labels A, B, C with heights 100, 200, 300 and usable height 50 give C an offset
        // of 50 + 100 + 200 = 350.
        for (int d = 0; d < blockLabels.size(); d++) {

            String next = blockLabels.get(d);
            if (blockKey.equals(next)) {
                break;
            } else {
                // 累加各个区域的高度
                retValue += getBlockHeight(next, seatColumn);
            }
        }
        return retValue;

    }

    /**
     * 通过累加  座位分区的的 高度返回内部矩阵的 总共高度
     *
     * @return int
     */
    public final int getTotalBlockHeight() {
        // With those heights the total is 100 + 200 + 300 = 600.
        if (blockLabels == null) {
            return 0;
        }
        int retVal = 0;
        //遍历所有块，取对应区块的高度 然后进行累加
        for (String entry : blockLabels) {
            int value = getBlockHeight(entry, seatColumn);
            retVal += value;
        }
        return retVal;
    }

    /**
     * @param blockKey 区块的key
     * @return int
     */
    public final int getBlockHeightOf(String blockKey) {
        return getBlockHeight(blockKey, seatColumn);

    }

    /**
     * 获取到两边的宽度
     *
     * @return int
     */
    private int getSideWidth(boolean left) {
        // 127 design pixels, or 147 for the right side in the wide layout, scaled for the actual
        // screen width.
        int value = 127;
        if (wideLayout && !left) {
            value = 147;
        }
        return CustomUtil.scaleFor1080(value);
    }

    /**
     * @return int
     */
    public static int getHeaderHeight() {
        final int translateWidth = 86;
        return CustomUtil.scaleFor1080(translateWidth);
    }

    /**
     * @return int
     */
    public final int getSectionWidth(boolean left) {
        // The right side in the wide layout is 40 design pixels narrower, 786 against 826,
        // matching its 20-pixel larger offset.
        final int tmpWidth = 786;
        final int standardWidth = 826;
        int out = standardWidth;
        if (wideLayout && !left) {
            out = tmpWidth;
        }
        out = CustomUtil.scaleFor1080(out);
        return out;
    }

    /**
     * @return int
     */
    public static int getFooterHeight() {
        final int tmpHeight = 908;
        return CustomUtil.scaleFor1080(tmpHeight);
    }
}
