/*
 * Lays out a RecyclerViewBanner with two picture URLs at 400 by 200 in a fresh activity. It then
 * moves the main looper's clock forward to check that the banner advances on its own, and taps the
 * picture now shown to check that its position reaches the click listener.
 */
package com.norsabex.sdk.common.base.view.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norsabex.sdk.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewBannerTest {

    @Test
    public void bannerMovesOnByItselfAndTapsReportThePicture() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerViewBanner banner = new RecyclerViewBanner(activity);
        banner.setOption("isCardThree");
        activity.setContentView(banner, new FrameLayout.LayoutParams(400, 200));
        final List<Integer> taps = new ArrayList<>();
        banner.initBannerImageView(Arrays.asList("http://127.0.0.1/a.png", "http://127.0.0.1/b.png"),
                new AutoRecyclerViewBanner.OnBannerItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        taps.add(position);
                    }
                });
        // The first idle binds and lays out the banner, which is still at index 0 afterwards.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, banner.getCurrentIndex());

        // Advancing the looper clock by 3500 ms must cover at least one automatic step, taking the
        // index from 0 to 1. A longer interval would leave it at 0 and fail here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(1, banner.getCurrentIndex());
        // The banner's first child is its RecyclerView. Position 1 is found through the layout
        // manager because child order need not match adapter position.
        RecyclerView pictures = (RecyclerView) banner.getChildAt(0);
        View shown = pictures.getLayoutManager().findViewByPosition(1);
        shown.findViewById(R.id.iv_card_banner).performClick();
        assertEquals(Arrays.asList(1), taps);
    }
}
