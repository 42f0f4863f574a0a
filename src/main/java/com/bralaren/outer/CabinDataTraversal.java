/*
 * Singleton that holds the whole aircraft's seat data and answers queries on it: a map from zone
 * key to a list with one seat grid per level, each grid indexed [row][column]. setCabinSeatMap
 * must be called first; until then queries return null, -1 or do nothing. getSeatInfo reads one
 * seat from a SeatPositionDesc, traverseAll walks zones, then levels, then rows, then seats,
 * calling a callback for each row and each non-null seat, and findSeatByLabel builds on
 * traverseAll with a matcher that compares seat numbers.
 */
package com.bralaren.outer;

import android.text.TextUtils;

import com.bralaren.bean.CkiSeatInfo;
import com.bralaren.bean.SeatPositionDesc;
import com.norsabex.android.umelog.UmeLog;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 飞机数据层的遍历工具类
 */
public class CabinDataTraversal {

    /**
     * 存放全飞机座位数据
     * key:舱区 value:每层飞机的座位数据List<CkiSeatInfo[行][列]>，L[0] = 1层飞机数据 L[1] = 2层飞机数据。
     */
    private Map<String, List<CkiSeatInfo[][]>> cabinSeatMap;

    /**
     * volatile makes a thread that sees a non-null instance also see it fully constructed, which
     * the double-checked lock in getInstance relies on.
     */
    private volatile static CabinDataTraversal instance = null;

    /**
     * 产生单例
     * @return
     */
    public static CabinDataTraversal getInstance() {
        // The unlocked check avoids synchronizing on every call; the second check inside the lock
        // stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (CabinDataTraversal.class) {
                if (instance == null) {
                    instance = new CabinDataTraversal();
                }
            }
        }
        return instance;
    }

    /**
     * Private so getInstance is the only way to obtain the shared instance.
     */
    private CabinDataTraversal() {

    }

    /**
     * 设置全飞机座位数据
     */
    public final void setCabinSeatMap(Map<String, List<CkiSeatInfo[][]>> cabinSeatMap) {
        // Keeps the caller's map object itself; every later query reads whatever that map holds at
        // the time.
        this.cabinSeatMap = cabinSeatMap;
    }

    /**
     * 获取某区域某层第一排的座位个数
     *
     * @param zoneName
     * @param level
     * @return 无数据时返回 -1
     */
    private int countSeatsInRow(String zoneName, int level) {
        // -1 means no data has been set at all, while 0 below covers an unknown zone, a level past
        // the list or an empty first row.
        if (cabinSeatMap == null) {
            return -1;
        }
        List<CkiSeatInfo[][]> seatsList = getSeatLayouts(zoneName);
        // level must not be negative; only the upper bound is checked here.
        if (seatsList != null && level < seatsList.size()) {
            CkiSeatInfo[][] seats = seatsList.get(level);
            if (seats != null && seats.length > 0) {
                // Only the first row is measured, so for a grid of 30 rows by 9 columns the result
                // is 9 even if later rows are shorter.
                if (seats[0] != null)
                    return seats[0].length; //取第一排的座位个数
            }
        }
        return 0;
    }

    /**
     * 根据选中的座位获取其所在区域和层第一排的座位个数
     */
    public final int countSeatsInRowOf(SeatPositionDesc selectedSeat) {
        // selectedSeat must not be null; its cabinKey and level pick the zone and level.
        return countSeatsInRow(selectedSeat.cabinKey, selectedSeat.level);
    }

    /**
     * 第一排座位个数减 2, hasLuxe 为 true 时再减 2
     *
     * @param cabinCode 舱位
     * @param level    层
     * @param hasLuxe
     * @return
     */
    public final int getUsableSeatCount(String cabinCode, int level, boolean hasLuxe) {
        // Worked example: a first row of 9 gives 7, and 5 when hasLuxe is true; with no data set
        // the -1 from countSeatsInRow gives -3 or -5.
        int value = countSeatsInRow(cabinCode, level) - 1 - 1;
        return hasLuxe ? value - 2 : value;
    }

    /**
     * 获取特定区域所有的座位信息
     *
     * @param cabinCode
     * @return L[i] 为第 i 层的座位, L[i][行][列]
     */
    public final List<CkiSeatInfo[][]> getSeatLayouts(String cabinCode) {
        // Returns null when no data is set, when cabinCode is null, or when the map has no entry
        // for that zone.
        if (cabinSeatMap == null) {
            return null;
        }
        if (cabinCode == null) {
            return null;
        }
        return cabinSeatMap.get(cabinCode);
    }

    /**
     * @param seatInfo
     * @return 是否是可以选中的座位
     */
    public static boolean isSelectableSeat(CkiSeatInfo seatInfo) {
        if (seatInfo == null) {
            return false;
        }
        String symbol = seatInfo.seatSymbol;
        String type = seatInfo.seatType;

        // A seat counts as selectable only when its symbol is present and is none of "=", a single
        // space or empty, and its type is present and not "Z".
        return symbol != null
                && !"=".equals(symbol)
                && !" ".equals(symbol)
                && !"".equals(symbol)
                && type != null
                && !"Z".equals(type);
    }

    /**
     * 返回特定座位的详细信息
     *
     * @param selectedSeat 返回选择座位的坐标
     * @return
     */
    public final CkiSeatInfo getSeatInfo(SeatPositionDesc selectedSeat) {
        if (cabinSeatMap == null) {
            return null;
        }
        if (cabinSeatMap.isEmpty()) {
            return null;
        }
        if (selectedSeat == null) {
            return null;
        }

        int level = selectedSeat.level;
        String zoneCode = selectedSeat.cabinKey;
        int row = selectedSeat.line;
        int col = selectedSeat.column;
        //其中一个是没有值得就会进行终止
        if (zoneCode == null || row == -1 || col == -1) {
            return null;
        }

        List<CkiSeatInfo[][]> seatsList = cabinSeatMap.get(zoneCode);
        if (seatsList == null) {
            return null;
        }

        CkiSeatInfo[][] seats;
        // 1.取出来了这个舱区的对应的座位
        if (level < seatsList.size())
            seats = seatsList.get(level);
        else
            seats = null;
        // 边界检查
        if (seats == null) {
            return null;
        }
        if (row >= seats.length) {
            return null;
        }
        CkiSeatInfo[] rowSeats = seats[row];
        if (rowSeats == null || col >= rowSeats.length) {
            return null;
        }
        // The cell can itself be null where the grid has a gap.
        return seats[row][col];
    }

    /**
     * 遍历座位信息
     *
     * @param traversal 遍历器具
     */
    public final void traverseAll(DataTraversalIf traversal) {
        if (cabinSeatMap == null) {
            return;
        }
        if (cabinSeatMap.isEmpty()) {
            return;
        }
        if (traversal == null) {
            return;
        }
        // Zones are visited in the map's own key order, levels and rows in index order.
        Set<String> zoneNames = cabinSeatMap.keySet();
        for (String zoneCode : zoneNames) {
            List<CkiSeatInfo[][]> seatLayouts
                    = cabinSeatMap.get(zoneCode);
            if (seatLayouts == null) {
                continue;
            }
            for (int i = 0; i < seatLayouts.size(); i++) {
                CkiSeatInfo[][] layout = seatLayouts.get(i);
                if (layout == null) {
                    continue;
                }

                for (int j = 0; j < layout.length; j++) {
                    CkiSeatInfo[] rowSeats = layout[j];
                    if (rowSeats == null) {
                        continue;
                    }
                    // A row descriptor has column -1 because it stands for the whole row; seatPart
                    // is fixed at 3 for rows and seats alike.
                    SeatPositionDesc descRow = new SeatPositionDesc(
                            i,
                            zoneCode, j, -1);
                    descRow.seatPart = 3;

                    try {
                        // 遍历回调
                        traversal.onSeatRow(descRow, rowSeats);
                    } catch (Exception t) {
                        // A failing onSeatRow is logged and that row's seats are skipped, while a
                        // failing onSeat below only loses that one seat and traversal goes on.
                        UmeLog.logThrowable("CabinDataTraversal_cabin", t);
                        // 行回调失败时跳过该行的座位
                        continue;
                    }

                    for (int k = 0; k < rowSeats.length; k++) {
                        CkiSeatInfo seat = rowSeats[k];
                        if (seat == null) {
                            continue;
                        }
                        SeatPositionDesc desc = new SeatPositionDesc(
                                i,
                                zoneCode,
                                j,
                                k);
                        desc.seatPart = 3;

                        try {
                            traversal.onSeat(desc, seat);
                        } catch (Exception t) {
                            UmeLog.logThrowable("CabinDataTraversal_cabin", t);
                        }
                    }
                }
            }
        }
    }

    /**
     * 数据遍历接口
     */
    public interface DataTraversalIf {

        /**
         * 座位定位
         *
         * @param desc
         * @param info
         */
        void onSeat(SeatPositionDesc desc, CkiSeatInfo info);

        /**
         * 行定位
         *
         * @param desc
         * @param rowSeats
         */
        void onSeatRow(SeatPositionDesc desc, CkiSeatInfo[] rowSeats);
    }

    /**
     * 遍历全部座位, 返回最后一个匹配座位的位置; 没有匹配时返回空的位置
     *
     * @param matcher
     * @return
     */
    private SeatPositionDesc findFirstMatch(final DataMatcherIf matcher) {
        if (cabinSeatMap == null) {
            return null;
        }
        //用于返回
        final SeatPositionDesc result = new SeatPositionDesc();
        // Every match overwrites the result, so for duplicate seat numbers the one visited last
        // wins; with no match the fresh SeatPositionDesc is returned unchanged.
        traverseAll(new DataTraversalIf() {
            @Override
            public void onSeat(SeatPositionDesc desc, CkiSeatInfo info) {
                if (matcher.matches(desc, info)) {
                    result.cabinKey = desc.cabinKey;
                    result.level = desc.level;
                    result.line = desc.line;
                    result.column = desc.column;
                    result.seatPart = desc.seatPart;
                }
            }

            @Override
            public void onSeatRow(SeatPositionDesc desc, CkiSeatInfo[] rowSeats) {

            }
        });
        // Non-null whenever data is set, so callers must inspect its fields to tell a miss from a
        // hit.
        return result;
    }


    /**
     * 根据座位号查找该座位
     *
     * @param seatNo 座位号
     * @return 返回的是当前座位所在的 cabincode,level,row,seat四个详细的信息
     */
    public final SeatPositionDesc findSeatByLabel(final String seatNo) {
        if (cabinSeatMap == null) {
            return null;
        }
        if (TextUtils.isEmpty(seatNo)) {
            return null;
        }
        return findFirstMatch(new DataMatcherIf() {
            @Override
            public boolean matches(SeatPositionDesc desc, CkiSeatInfo info) {
                if (TextUtils.isEmpty(seatNo)) {
                    return false;
                }
                if (desc == null) {
                    return false;
                }
                if (info == null) {
                    return false;
                }
                // Exact, case-sensitive comparison against the seat's seatNum.
                return seatNo.equals(info.seatNum);
            }
        });
    }

    /**
     * 数据匹配接口
     */
    public interface DataMatcherIf {
        /**
         * 返回是否匹配
         */
        boolean matches(SeatPositionDesc desc, CkiSeatInfo info);
    }
}
