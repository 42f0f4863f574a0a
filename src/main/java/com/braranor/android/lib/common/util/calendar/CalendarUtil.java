package com.braranor.android.lib.common.util.calendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Month grids for the date picker.
 */
public class CalendarUtil {

    /**
     * The cells of calendar's month, a week a row from Sunday: "" for each cell before the 1st,
     * then "yyyy-MM-dd" for each of its days. calendar is left on the month's last day.
     */
    public static List<String> getMonthDateList(Calendar calendar, int daysOfMonth) {
        List<String> cells = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        calendar.set(Calendar.DATE, 1);
        for (int i = Calendar.SUNDAY; i < calendar.get(Calendar.DAY_OF_WEEK); i++) {
            cells.add("");
        }
        for (int day = 1; day <= daysOfMonth; day++) {
            calendar.set(Calendar.DATE, day);
            cells.add(format.format(calendar.getTime()));
        }
        return cells;
    }
}
