/*
 * Checks that VisiblePointRecyclerView records an exposure point for a card it has shown. A feed
 * is built with a LinearLayoutManager and a UmeMultiTypeAdapter that maps Group to TitleBinder.
 * One group parsed from JSON is bound and laid out, and then isSelected(false) is called as when
 * the page is left. The test passes if any entry in the point store holds both e 89 and the
 * group's id.
 */
package com.norsabex.sdk.common.base.view.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;
import com.norsabex.sdk.common.base.entity.cardsbean.Group;
import com.norsabex.sdk.common.base.multitype.ItemViewBinder;
import com.norsabex.sdk.common.base.multitype.UmeMultiTypeAdapter;
import com.norsabex.sdk.common.network.utils.Convert;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class VisiblePointRecyclerViewTest {

    /** A card binder as a feed registers one: the group's title in a text view. */
    static class TitleBinder extends ItemViewBinder<Group, RecyclerView.ViewHolder> {
        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            // Each row gets a fixed height of 200, so it has a nonzero size once the feed is laid
            // out.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Group item) {
            ((TextView) holder.itemView).setText(item.getDynamicTitle());
        }
    }

    private Application app;

    @Before
    public void app() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void boundGroupIsRecordedAsExposedWhenThePageIsLeft() {
        // Exposure points are switched on by the server's config.
        MMKVWrapper.getMulti().putString("exposureBlacklist", "true");
        MMKVWrapper points = MMKVWrapper.getPoint();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VisiblePointRecyclerView feed = new VisiblePointRecyclerView(activity);
        feed.setLayoutManager(new LinearLayoutManager(activity));
        UmeMultiTypeAdapter adapter = new UmeMultiTypeAdapter();
        adapter.register(Group.class, new TitleBinder());
        feed.setAdapter(adapter);
        activity.setContentView(feed);

        // groupId 30001 is the value the recorded point's g field must carry. Style and page id
        // are parsed in the same way as the rest of the group's JSON.
        Group group = Convert.fromJson("{\"groupId\":30001,\"groupStyle\":1009,\"pageId\":200100,\"dynamicTitle\":\"Hot routes\"}", Group.class);
        adapter.setItems(Collections.singletonList(group));
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirms the row was bound and laid out before the exposure step, so the group has
        // actually been on screen.
        assertEquals("Hot routes", ((TextView) feed.getChildAt(0)).getText().toString());

        // Nothing is idled after this call, so the exposure point must be written while the call
        // runs.
        feed.isSelected(false);
        boolean exposed = false;
        // The point store's keys are not known in advance, so every key is scanned and the result
        // ORed together; one matching entry is enough.
        for (String key : points.store.allKeys()) {
            String point = points.getString(key, "");
            exposed |= point.contains("\"e\":\"89\"") && point.contains("\"g\":\"30001\"");
        }
        assertTrue(exposed);
    }
}
