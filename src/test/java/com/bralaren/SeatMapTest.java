/*
 * Drives the seat-map view inside a Robolectric activity and checks both its callbacks and what it
 * draws. Taps are built at the centre of a seat's computed rectangle, and the listener installed
 * on the shared selection-manager singleton records each callback as a string in a list that every
 * test compares with the expected order. Drawing renders the view into a bitmap and reads the
 * shadow's description, which names the bitmaps drawn, so counting a bitmap name shows how many
 * cells used it. Setup replaces the listener before any tap, so each test sees only its own
 * events.
 */
package com.bralaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.bralaren.bean.CabinBottomTouchTip;
import com.bralaren.bean.CheckInPersonBean;
import com.bralaren.bean.SeatPositionDesc;
import com.bralaren.helper.SeatRectHelper;
import com.bralaren.outer.CabinDataTraversal;
import com.bralaren.outer.PlaneRectHelper;
import com.bralaren.outer.SeatSelectManagerImp;
import com.bralaren.view.CkiAllBralaRen;
import com.example.cabinview.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SeatMapTest {

    /**
     * Callbacks in arrival order; JUnit makes a new instance per test, so entries never carry over
     * between tests.
     */
    private final List<String> events = new ArrayList<>();
    private CkiAllBralaRen view;

    @Before
    public void openSeatMap() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        view = activity.findViewById(R.id.wholeViewBackground);
        SeatSelectManagerImp.getInstance().seatSelectListener = new CkiAllBralaRen.SeatSelectListener() {
            @Override
            public void onBottomTip(CabinBottomTouchTip tip) {
                // Per the asserted sequences, every tap reports the tip first, before any select
                // or release callback.
                events.add(tip.visible ? "tip" : "no tip");
            }

            @Override
            public void onSeatSelected(SeatPositionDesc seat, CheckInPersonBean person) {
                // The seat number is looked up in the cabin data, so events read as labels such as
                // 11A rather than as positions.
                events.add("selected " + CabinDataTraversal.getInstance().getSeatInfo(seat).seatNum);
            }

            @Override
            public void onSeatReleased(SeatPositionDesc seat, CheckInPersonBean person) {
                events.add("released " + CabinDataTraversal.getInstance().getSeatInfo(seat).seatNum);
            }
        };
    }

    @Test
    public void tapSelectsAFreeSeatButNotATakenOne() {
        // Before any tap, at least one selectable cheap seat must already be drawn.
        assertTrue(draw().contains("seat_cheap_can_be_select"));

        tap("Y", 1, 1);   // 11A, free
        tap("Y", 1, 2);   // 11B, taken

        // The taken seat still produces a tip but no selection, so two taps yield exactly three
        // events.
        assertEquals(Arrays.asList("tip", "selected 11A", "tip"), events);
        assertTrue(draw().contains("seat_cheap_selected_by_touch_1"));
    }

    @Test
    public void secondTapReleasesTheSeat() {
        tap("C", 2, 1);   // 2A
        tap("C", 2, 1);

        // The same seat tapped twice: the second tap releases it instead of selecting it again.
        assertEquals(Arrays.asList("tip", "selected 2A", "tip", "released 2A"), events);
    }

    @Test
    public void facilitiesSideBySideAndAtTheRowEndAreAllDrawn() {
        String before = draw();
        // Business-cabin row 3 ends galley, blank, blank; it becomes galley, toilet, galley (the last cell).
        CabinDataTraversal.getInstance().getSeatInfo(new SeatPositionDesc(0, "C", 3, 5)).seatSymbol = "$";
        CabinDataTraversal.getInstance().getSeatInfo(new SeatPositionDesc(0, "C", 3, 6)).seatSymbol = "&";
        String after = draw();

        // Comparing counts before and after isolates this change from every other facility on the
        // map: if before holds N galleys, after must hold N+1, and the same goes for toilets.
        assertEquals(count(before, "cabin_galley") + 1, count(after, "cabin_galley"));
        assertEquals(count(before, "cabin_toilet") + 1, count(after, "cabin_toilet"));
    }

    private static int count(String drawn, String bitmapName) {
        // A limit of -1 keeps trailing empty parts, so a name at the very end still counts: "aXbX"
        // split on X gives three parts, hence two occurrences.
        return drawn.split(bitmapName, -1).length - 1;
    }

    private String draw() {
        // Sized to the laid-out view; this relies on activity setup having measured it, since
        // createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return shadowOf(bitmap).getDescription();
    }

    private void tap(String cabinKey, int line, int column) {
        // Both rect helpers are private fields read reflectively, so renaming them in the view
        // breaks this helper.
        SeatRectHelper seatRectHelper = ReflectionHelpers.getField(view, "seatRectHelper");
        PlaneRectHelper planeRectHelper = ReflectionHelpers.getField(view, "planeRectHelper");
        // The seat rect is computed within its cabin's row rect; every position used in these
        // tests passes 0 as the first argument.
        Rect seat = seatRectHelper.getSeatRect(new SeatPositionDesc(0, cabinKey, line, column),
                planeRectHelper.getRowRect(cabinKey, true));
        // The rect is in content coordinates; subtracting the scroll offset gives the
        // view-relative point that a touch event carries.
        float x = seat.centerX() - view.getScrollX();
        float y = seat.centerY() - view.getScrollY();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, making this a short tap
        // rather than a drag or long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
