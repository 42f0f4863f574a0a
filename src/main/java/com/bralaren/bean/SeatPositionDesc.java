/*
 * Identifies a seat by level, cabin key, line and column, and also carries a seatPart count and a
 * lineHeightRatio. Equality and hashing cover only the four identifying fields, so two instances
 * that differ only in seatPart or ratio are equal and land on the same map entry.
 */
package com.bralaren.bean;

public class SeatPositionDesc {

    public SeatPositionDesc(){

    }

    public SeatPositionDesc(int level, String cabinKey, int line, int column) {
        this.level = level;
        this.cabinKey = cabinKey;
        this.line = line;
        this.column = column;
    }

    public int level;
    public String cabinKey;

    public int line;
    public int column;

    public int seatPart = 3;
    public float lineHeightRatio = 1f;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SeatPositionDesc that = (SeatPositionDesc) o;

        if (level != that.level) return false;
        if (line != that.line) return false;
        if (column != that.column) return false;
        return cabinKey != null ? cabinKey.equals(that.cabinKey) : that.cabinKey == null;
    }

    @Override
    public int hashCode() {
        int result = level;
        result = 31 * result + (cabinKey != null ? cabinKey.hashCode() : 0);
        result = 31 * result + line;
        result = 31 * result + column;
        return result;
    }

    /**
     * Copies every field except lineHeightRatio, which resets to 1 in the copy. The copy still
     * equals the source, because equals ignores that field.
     */
    public final SeatPositionDesc copy(){
        SeatPositionDesc dstSpd = new SeatPositionDesc();
        {
            dstSpd.level = this.level;
            dstSpd.cabinKey = this.cabinKey;
            dstSpd.line = this.line;
            dstSpd.column = this.column;
            dstSpd.seatPart = this.seatPart;
        }
        return dstSpd;
    }

    @Override
    public Object clone() {
        // Delegates to copy instead of super.clone, so it needs no Cloneable interface and never
        // throws.
        return copy();
    }

    @Override
    public String toString() {
        return "SeatPositionDesc{" +
                "level=" + level +
                ", cabinKey='" + cabinKey + '\'' +
                ", line=" + line +
                ", column=" + column +
                ", seatPart=" + seatPart +
                ", lineHeightRatio=" + lineHeightRatio +
                '}';
    }
}
