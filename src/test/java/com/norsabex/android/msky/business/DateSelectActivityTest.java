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
        ListView list = activity.findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        CalendarView may = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof LinearLayout && ((LinearLayout) row).getChildAt(1) instanceof CalendarView
                    && "2030年5月".equals(((TextView) ((LinearLayout) row).getChildAt(0)).getText().toString())) {
                may = (CalendarView) ((LinearLayout) row).getChildAt(1);
            }
        }
        // 1 May 2030 is a Wednesday: the 10th is in the second row, sixth column
        float x = 5.5f * may.getWidth() / 7;
        float y = 1.5f * may.getHeight() / 5;
        long now = SystemClock.uptimeMillis();
        may.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        may.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("2030-05-10", shadowOf(activity).getResultIntent().getStringExtra("date"));
    }
}
