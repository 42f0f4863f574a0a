/*
 * Classifies seats by their type letter.
 */
package com.bralaren.constants;

import com.bralaren.bean.CkiSeatInfo;

public class SeatKinds {

    public static boolean isSpecialSeat(CkiSeatInfo seatInfo){
        // True only when seatType is A, F, E, G or O. A null seatType gives false, but a null
        // seatInfo throws.
        return "A".equals(seatInfo.seatType) || "F".equals(seatInfo.seatType)
                || "E".equals(seatInfo.seatType) || "G".equals(seatInfo.seatType)
                || "O".equals(seatInfo.seatType);
    }
}
