/*
 * Builds a bitmap resource name for a seat from its cabin class, seat symbol, touch marker, window
 * index and whether it belongs to the current cabin. The parts join as "seat_", the class name, an
 * underscore, the state, an optional index suffix and an optional other-cabin suffix.
 */
package com.bralaren.helper;

import com.bralaren.constants.CabinType;

public class SeatBitmapPathBuilder {

    public static String buildSeatBitmapPath(CabinType cabinType,
                                             boolean isTheCabin,
                                             String seatNum, String seatSymbol, int windowIndex){
        String groupName = "seat_" + cabin(cabinType) + "_";

        // Pairs of symbols share a state, such as A or H for can_be_select. Any unknown or null
        // symbol falls through to no_a_seat.
        String code = "A".equals(seatSymbol) || "H".equals(seatSymbol)//可选
                ? "can_be_select"
                : "B".equals(seatSymbol) || "I".equals(seatSymbol) //锁定
                ? "locked"
                : "C".equals(seatSymbol) || "J".equals(seatSymbol) //已占用
                ? "occupy"
                : "F".equals(seatSymbol)//第一排
                ? "3u_first_row"
                : "E".equals(seatSymbol)//紧急出口
                ? "3u_exit"
                : "G".equals(seatSymbol)
                ? "3u_pre_cabin"
                : "O".equals(seatSymbol)
                ? "3u_other"
                : "no_a_seat";

        // A seatNum of "@" or "@@" overrides the symbol's state with selected_by_touch.
        String middle = "@".equals(seatNum) || "@@".equals(seatNum) ? "selected_by_touch" : code;

        // Example: CABIN_CHEAP, symbol B, an ordinary seatNum, index 2 and a seat not in the cabin
        // give seat_cheap_locked_2_other_cabin.
        String end = groupName + middle + seatIndexSuffix(windowIndex);

        return isTheCabin ? end : end + "_other_cabin";
    }

    // 序号后缀, 仅 1-6 有效
    public static String seatIndexSuffix(int windowIndex) {
        // Only indexes 1 to 6 add a suffix. For example, 3 gives "_3", while 0 or 7 give "".
        return windowIndex > 0 && windowIndex < 7 ? "_" + windowIndex : "";
    }

    public static String seatHandleName(boolean isTheCabin) {
        return isTheCabin ? "seat_handle" : "seat_handle_other_cabin";
    }

    public static String cabin(CabinType cabinType) {
        // Luxury and first both map to "first", and super cheap maps to "business". null and any
        // unmatched value give "no_a_seat".
        return CabinType.CABIN_LUXURY == cabinType ? "first" :
                CabinType.CABIN_FIRST == cabinType ? "first" :
                        CabinType.CABIN_BUSINESS == cabinType ? "business" :
                                CabinType.CABIN_CHEAP == cabinType ? "cheap" :
                                        CabinType.CABIN_SUPER_CHEAP == cabinType ? "business" :
                                                "no_a_seat";
    }


}
