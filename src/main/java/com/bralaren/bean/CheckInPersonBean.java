/*
 * Carries one passenger's identity, contact details, ticket, status flags and seat numbers as a
 * request parameter. Equality and hashing use only the ticket number and the ID number.
 */
package com.bralaren.bean;

import com.bralaren.c2s.C2sParamInf;

public class CheckInPersonBean implements C2sParamInf {

    public String name;
    public String idNumber;
    public String phone;
    public String email;

    public String ticketNumber;

    /**
     * The boxed Boolean flags start as false rather than null.
     */
    public Boolean checkedIn = false;
    public Boolean boarded = false;

    public Boolean selected = false;

    /**
     * 预留座位号和已选座位号
     */
    public String reservedSeat;
    public String selectedSeat;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CheckInPersonBean that = (CheckInPersonBean) o;

        // Two persons are equal when both ticketNumber and idNumber match, with null matching only
        // null. Name, seats and flags are ignored, so changing a person's seat keeps them equal to
        // the earlier version.
        if (ticketNumber != null ? !ticketNumber.equals(that.ticketNumber) : that.ticketNumber != null) {
            return false;
        }
        return idNumber != null ? idNumber.equals(that.idNumber) : that.idNumber == null;
    }

    @Override
    public int hashCode() {
        // This hashes the same two fields that equals compares, so equal persons always have the
        // same hash code.
        int result = ticketNumber != null ? ticketNumber.hashCode() : 0;
        result = 31 * result + (idNumber != null ? idNumber.hashCode() : 0);
        return result;
    }
}
