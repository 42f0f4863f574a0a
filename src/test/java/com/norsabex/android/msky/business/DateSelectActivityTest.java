/*
 * Drives the date picker through touch events on its month views. Each test opens
 * DateSelectActivity, optionally with a start date in the Parameter extra, lays out the month
 * list, finds a month by its title and taps one cell. The tapped day comes back as a yyyy-MM-dd
 * string in the result's date extra. The last test checks the year a later opening shows, read
 * from a static field of the adapter.
 */
package com.norsabex.android.msky.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DateSelectActivityTest {

    @Before
    public void setUp() {
        // an installed app (no first start: pages are not routed to the splash)
        MMKVWrapper.getMulti().putString("cUUID", "cuuid-1");
    }

    @Test
    public void tappedDayIsReturned() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DateSelectActivity.class)
                .putExtra("Parameter", "2030-05-10");
        DateSelectActivity activity = Robolectric.buildActivity(DateSelectActivity.class, intent).setup().get();
        // 1 May 2030 is a Wednesday: the 10th is in the second row, sixth column
        tapMonth(activity, "2030年5月", 5.5f / 7, 1.5f / 5);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("2030-05-10", shadowOf(activity).getResultIntent().getStringExtra("date"));
    }

    @Test
    public void dayTappedAfterGoingToTodayIsInThisYear() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DateSelectActivity.class)
                .putExtra("Parameter", "2030-05-10");
        DateSelectActivity activity = Robolectric.buildActivity(DateSelectActivity.class, intent).setup().get();
        // The title bar's right button, after which the list shows the current month.
        activity.findViewById(R.id.titlebar_tv_right).performClick();

        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to match the month title; May gives 4 + 1 =
        // 5.
        int month = today.get(Calendar.MONTH) + 1;
        // the first row's last cell (a Saturday) always holds a day
        tapMonth(activity, year + "年" + month + "月", 6.5f / 7, 1f / 12);

        String date = shadowOf(activity).getResultIntent().getStringExtra("date");
        // Locale.US keeps ASCII digits; only the first eight characters, yyyy-MM-, are compared
        // because the day depends on which weekday the month starts on.
        assertEquals(String.format(Locale.US, "%d-%02d-", year, month), date.substring(0, 8));
    }

    @Test
    public void openingWithoutADateShowsThisYear() {
        Intent dated = new Intent(RuntimeEnvironment.getApplication(), DateSelectActivity.class)
                .putExtra("Parameter", "2030-05-10");
        Robolectric.buildActivity(DateSelectActivity.class, dated).setup();
        // CalendarListAdapter.year is static, so after the first opening it holds 2030; the second
        // opening, with no extra, must set it back to the current year.
        Robolectric.buildActivity(DateSelectActivity.class).setup();

        assertEquals(Calendar.getInstance().get(Calendar.YEAR), CalendarListAdapter.year);
    }

    /** Lays the month list out and taps the month titled title at the given fractions of its width and height. */
    private static void tapMonth(Activity activity, String title, float xFraction, float yFraction) {
        ListView list = activity.findViewById(R.id.list);
        // The list has no children until it is measured and laid out; the fixed 720 by 4000 pixel
        // size gives the rows real sizes for the fractions below.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        CalendarView month = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row matches when it is a LinearLayout with the title TextView first and a
            // CalendarView second; if no title matches, month stays null and the next line throws.
            if (row instanceof LinearLayout && ((LinearLayout) row).getChildAt(1) instanceof CalendarView
                    && title.equals(((TextView) ((LinearLayout) row).getChildAt(0)).getText().toString())) {
                month = (CalendarView) ((LinearLayout) row).getChildAt(1);
            }
        }
        // With xFraction 5.5/7 and a month 700 pixels wide, x is 550, the middle of the sixth of
        // seven 100-pixel columns.
        float x = xFraction * month.getWidth();
        float y = yFraction * month.getHeight();
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap.
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
