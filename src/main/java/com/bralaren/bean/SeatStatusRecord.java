/*
 * Pairs a passenger, a seat position and an integer status in one serializable record, all set
 * through the constructor.
 */
package com.bralaren.bean;

import java.io.Serializable;

public class SeatStatusRecord implements Serializable {

    public CheckInPersonBean passenger;
    private SeatPositionDesc seatPosition;
    public int seatStatus;

    public SeatStatusRecord(CheckInPersonBean passenger, SeatPositionDesc seatPosition, int seatStatus) {
        this.passenger = passenger;
        this.seatPosition = seatPosition;
        this.seatStatus = seatStatus;
    }

}
