/*
 * Callback that draws one facility from its symbol and the seat positions it spans.
 */
package com.bralaren.helper;

import com.bralaren.bean.SeatPositionDesc;

import java.util.ArrayList;

public interface ICabinFacilitiesFinder {
    void drawFacilities(String carItemSymbol, ArrayList<SeatPositionDesc> spds);
}
