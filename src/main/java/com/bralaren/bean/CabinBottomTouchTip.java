/*
 * Holds the tip state for one touched seat: four public display flags and a public cabin
 * reference, plus a seat index, seat info and text that only the constructor sets.
 */
package com.bralaren.bean;

public class CabinBottomTouchTip {

    public boolean visible;
    public boolean highlighted;
    public boolean blocked;
    public boolean peerSelected;

    public CabinDesc cabinDesc;
    private int seatIndex;
    private CkiSeatInfo seatInfo;
    private String tipText;

    public CabinBottomTouchTip(int seatIndex, CkiSeatInfo seatInfo, String tipText){
        this.seatIndex = seatIndex;
        this.seatInfo = seatInfo;
        this.tipText = tipText;
    }

}
