/*
 * Checks two small business widgets: the pager indicator's dots and the airline code to logo
 * lookup. The indicator test tells each dot apart by the drawable resource Robolectric recorded it
 * was created from.
 */
package com.norsabex.android.msky.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norsabex.android.msky.business.card.view.PagerIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BusinessWidgetsTest {

    @Test
    public void pagerIndicatorShowsOneDotPerPageWithTheCurrentOneActive() {
        PagerIndicator indicator = new PagerIndicator(RuntimeEnvironment.getApplication());
        // Asks for three pages with page 1 current, so dot 1 should be the active one.
        indicator.initIndicator(1, 3, false);

        LinearLayout dots = indicator.findViewById(R.id.pagerBulletIndicator);
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.inactive_dot, createdFrom(dots, 0));
        assertEquals(R.drawable.active_dot_green, createdFrom(dots, 1));
        indicator.setCurrentItem(2);
        assertEquals(R.drawable.inactive_dot, createdFrom(dots, 1));
        assertEquals(R.drawable.active_dot_green, createdFrom(dots, 2));
    }

    private static int createdFrom(LinearLayout dots, int index) {
        // Robolectric's shadow records the resource id a drawable was loaded from; that id shows
        // which dot image is displayed.
        return shadowOf(((ImageView) dots.getChildAt(index)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void airlineCodeGivesItsLogoIgnoringCase() {
        // "Ca" checks that case does not matter; "ZZ" checks the fallback logo for an unknown
        // code.
        assertEquals(com.braranor.android.lib.common.R.drawable.aircorp_ca, Airline.getAirPortIcon("Ca"));
        assertEquals(com.braranor.android.lib.common.R.drawable.noairport, Airline.getAirPortIcon("ZZ"));
    }
}
