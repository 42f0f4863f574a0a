/*
 * Draws a month's cells in a grid of seven columns and maps a tap back to a cell. The view sizes
 * itself to as many 40dp rows as the cells need. setDays supplies the cells and triggers a
 * re-measure and redraw. Empty cells stay blank. When unusePreviousDate is set, days before today
 * are greyed and taps on them are ignored.
 */
package com.norsabex.android.msky.business;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The days of one month in rows of seven, from Sunday. A tap on a day that may be picked hands it
 * to the callback.
 */
public class CalendarView extends View {

    /** Today is marked once "today" was asked for in the picker. */
    public static boolean drawToday;

    private static final int COLUMNS = 7;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int cellHeight;
    private List<String> days = new ArrayList<>();
    private boolean unusePreviousDate;
    private CalendarListAdapter.onDateSelectedCallback callback;

    public CalendarView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Row height in pixels: at density 2 this is 80.
        cellHeight = (int) (40 * density);
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** days: "" or "yyyy-MM-dd" per cell, as CalendarUtil.getMonthDateList gives them. */
    public void setDays(List<String> days, boolean unusePreviousDate, CalendarListAdapter.onDateSelectedCallback callback) {
        this.days = days;
        this.unusePreviousDate = unusePreviousDate;
        this.callback = callback;
        requestLayout();
        invalidate();
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** "yyyy-MM-dd" strings compare in date order. */
    private boolean canPick(String day) {
        // Today itself stays pickable, since only a string strictly earlier than today's fails.
        return !day.isEmpty() && !(unusePreviousDate && day.compareTo(today()) < 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rounds up: 35 cells give 5 rows and 36 give 6.
        int rows = (days.size() + COLUMNS - 1) / COLUMNS;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rows * cellHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) COLUMNS;
        // Computed once per draw rather than once per cell.
        String today = today();
        for (int i = 0; i < days.size(); i++) {
            String day = days.get(i);
            if (day.isEmpty()) {
                continue;
            }
            // Cell 9 sits in column 2 and row 1, so its centre is 2.5 cell widths across and 1.5
            // cell heights down.
            float x = (i % COLUMNS + 0.5f) * cellWidth;
            float y = (i / COLUMNS + 0.5f) * cellHeight;
            if (drawToday && day.equals(today)) {
                paint.setColor(0xFF41B24E);
                // Today gets a filled circle with white text, whether or not it may be picked.
                canvas.drawCircle(x, y, cellHeight * 0.4f, paint);
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(canPick(day) ? 0xFF333333 : 0xFFBEBEBE);
            }
            // Subtracting half of ascent plus descent centres the text vertically on y.
            // substring(8) takes the day digits, and parseInt drops a leading zero, so "05" prints
            // as 5.
            canvas.drawText(String.valueOf(Integer.parseInt(day.substring(8))), x, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lift picks a day; the width check keeps the division below from dividing
        // by zero before layout.
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            // At width 700 and cell height 80, a lift at (250, 100) gives row 1 and column 2,
            // which is index 9.
            int index = (int) (event.getY() / cellHeight) * COLUMNS + (int) (event.getX() * COLUMNS / getWidth());
            if (index >= 0 && index < days.size() && canPick(days.get(index)) && callback != null) {
                callback.callback(days.get(index));
            }
        }
        // Always returns true so the view keeps receiving the gesture through to its ACTION_UP.
        return true;
    }
}
