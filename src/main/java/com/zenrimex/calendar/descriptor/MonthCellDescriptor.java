package com.zenrimex.calendar.descriptor;

import java.util.Date;

/**
 * 月日数据描述类
 */
public class MonthCellDescriptor {
    /**
     * 日期
     */
    public Date date;
    /**
     * 数字
     */

    public int value;
    /**
     * 是否 当前月份
     */
    public boolean currentMonth;
    /**
     * 选择状态
     */

    public boolean selected;
    /**
     * 今天
     */
    public boolean today;
    /**
     * 是否可选
     */
    public boolean selectable;
    /**
     * 高亮显示
     */
    public boolean highlighted;
    /**
     * 范围状态
     */
    public RangeState rangeState;


    /**
     * 选中的范围日期标记
     */
    public enum RangeState {
        /**
         * No range: single date selection.
         */
        NONE,
        /**
         * The start of a range with more than 1 date selected.
         */
        FIRST,
        /**
         * Somewhere between the start and end of a range with more than 2 dates selected.
         */
        MIDDLE,
        /**
         * The end of a range with more than 1 date selected.
         */
        LAST
    }

    /**
     * The fields are public and unchecked. rangeState stays null until assigned and prints as
     * null. Booleans print with an "is" prefix, e.g. isToday=true, unlike their field names.
     */
    @Override
    public String toString() {
        return "MonthCellDescriptor{" +
                "date=" + date +
                ", value=" + value +
                ", isCurrentMonth=" + currentMonth +
                ", isSelected=" + selected +
                ", isToday=" + today +
                ", isSelectable=" + selectable +
                ", isHighlighted=" + highlighted +
                ", rangeState=" + rangeState +
                '}';
    }
}
