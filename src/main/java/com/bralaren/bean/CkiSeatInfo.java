/*
 * Holds one seat's number, symbol and type as public fields. It also has a private price,
 * description and window or aisle flags, which in this class only toString reads.
 */
package com.bralaren.bean;

import com.bralaren.s2c.S2cParamInf;

public class CkiSeatInfo implements S2cParamInf, Cloneable {

    public String seatNum;
    public String seatSymbol;
    public String seatType;//座位的类型

    private String description;
    private String seatPrice;

    private boolean isLeftWindows;
    private boolean isRightWindows;
    private boolean isLeftWay;// 过道
    private boolean isRightWay;// 过道

    @Override
    public String toString() {
        // Every field appears in the output, with the price first, including the private ones that
        // have no other reader here.
        return "CkiSeatInfo{" +
                "seatPrice='" + seatPrice + '\'' +
                ", seatNum='" + seatNum + '\'' +
                ", seatSymbol='" + seatSymbol + '\'' +
                ", seatType='" + seatType + '\'' +
                ", description='" + description + '\'' +
                ", isLeftWindows=" + isLeftWindows +
                ", isRightWindows=" + isRightWindows +
                ", isLeftWay=" + isLeftWay +
                ", isRightWay=" + isRightWay +
                '}';
    }

    @Override
    public Object clone() throws CloneNotSupportedException{
        // The class implements Cloneable, so Object.clone does not throw here. It makes a shallow
        // copy, which shares the same String references.
        return super.clone();
    }

}
