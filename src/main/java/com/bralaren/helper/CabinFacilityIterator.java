/*
 * Hands one collected run of facility positions to a finder for drawing, then empties both buffers
 * so they can be reused.
 */
package com.bralaren.helper;

import com.bralaren.bean.CkiSeatInfo;
import com.bralaren.bean.SeatPositionDesc;

import java.util.ArrayList;
import java.util.List;

public class CabinFacilityIterator {

    public SeatPositionDesc lastSeat;

    public ICabinFacilitiesFinder finder;

    public final void renderAndReset(ArrayList<SeatPositionDesc> spds, ArrayList<CkiSeatInfo> seatInfos) {

        // The symbol is read from the first seat info only, so seatInfos must not be empty, and
        // the whole run is drawn as one facility type.
        String carItemSymbol = seatInfos.get(0).seatSymbol;

        finder.drawFacilities(carItemSymbol, spds);

        List[] lists = {spds, seatInfos};

        // Both lists are cleared after drawing, so the caller can refill the same lists for the
        // next run.
        for(int i = 0; i < lists.length; i++){
            List list = lists[i];
            if(list != null) list.clear();
        }

    }

}
