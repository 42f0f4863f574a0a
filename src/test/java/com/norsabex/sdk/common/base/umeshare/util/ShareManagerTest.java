/*
 * Exercises ShareManager's share panel and the MMS helper inside Robolectric. Share templates are
 * written into MMKV under SHARE_DATA before the panel is built. shareFromPanel then opens the
 * panel for page 300100, lays out its channel list by hand and clicks the single channel. Each
 * test then reads either the intent that was started or the status reported to a
 * ShareCompleteListener. Whether the channel's target package is installed decides between a
 * started send intent and a reported failure.
 */
package com.norsabex.sdk.common.base.umeshare.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;
import com.norsabex.sdk.common.R;
import com.norsabex.sdk.common.base.umeshare.data.ShareData;
import com.norsabex.sdk.common.base.umeshare.sms.MmsShareHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {

    /** The page object a screen hands to the panel; the share template reads its fields. */
    static class Flight {
        /**
         * The template content holds ${flightNo}, and the expected shared text has this field's
         * value in its place.
         */
        String flightNo = "MU5101";
    }

    private Application app;

    @Before
    public void app() {
        app = RuntimeEnvironment.getApplication();
    }

    /** The share templates the server hands down: page 300100 shares to WeChat moments as text. */
    private static void storeTemplates() {
        // Stored before initData runs, since the panel looks up the template for its page id.
        // sharedWay 4 and sharedChannel 3 come back as the type and shareplat reported in the
        // failure test.
        MMKVWrapper.getInstance().putString("SHARE_DATA", "[{\"pageId\":\"300100\",\"sharedChannel\":3,\"isShared\":1,"
                + "\"sharedWay\":4,\"sharedTitle\":\"Flight\",\"sharedContent\":\"I am on ${flightNo}\"}]");
    }

    /** Shows the panel for page 300100 and taps its only channel. */
    private static void shareFromPanel(ShareManager shareManager, AppCompatActivity activity) {
        shareManager.initData(activity, "300100", new Flight());
        shareManager.showDialog();
        shadowOf(Looper.getMainLooper()).idle();

        // The dialog's list is measured at an exact width of 1000 and laid out by hand, so that
        // getChildAt(0) returns a bound row that can be clicked.
        RecyclerView channels = shareManager.getDialog().getView().findViewById(R.id.recyclerView);
        channels.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        channels.layout(0, 0, 1000, channels.getMeasuredHeight());
        assertEquals(1, channels.getAdapter().getItemCount());
        channels.getChildAt(0).findViewById(R.id.share_root_rl).performClick();
        // Lets the work posted by the click run before the caller checks which activities were
        // started.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappedChannelSharesTheTemplateText() {
        storeTemplates();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering the package lets the share go through. The failure test skips this and
        // expects no intent.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        ShareManager shareManager = new ShareManager();
        shareFromPanel(shareManager, activity);

        // Built from the stored template: a send action aimed at the installed package, with
        // ${flightNo} filled in from the Flight object.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertNotNull(share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.tencent.mm", share.getPackage());
        assertEquals("I am on MU5101", share.getStringExtra(Intent.EXTRA_TEXT));
        // After a successful share the panel is expected to have been dismissed.
        assertFalse(shareManager.getDialog().isAdded());
    }

    @Test
    public void shareWithoutTheAppIsReportedAsFailed() {
        storeTemplates();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Holds the status, type and shareplat that the listener receives, in that order.
        final int[] reported = new int[3];
        ShareManager shareManager = new ShareManager(new ShareStaticUtil.ShareCompleteListener() {
            @Override
            public void notifyServerShareStatus(Activity act, String shareId, int status, int type, int shareplat) {
                reported[0] = status;
                reported[1] = type;
                reported[2] = shareplat;
            }
        });
        shareFromPanel(shareManager, activity);

        // Without the package no activity starts, and the listener hears SHARE_FAIL together with
        // the template's way and channel.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertArrayEquals(new int[]{ShareStaticUtil.SHARE_FAIL, 4, 3}, reported);
    }

    @Test
    public void mmsShareWithoutImageOpensComposerWithText() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Built straight from the activity and page id, with the share word set by hand. No
        // templates are stored in this test.
        ShareData data = new ShareData(activity, "300100");
        data.shareWord = "I am on MU5101";

        // An empty recipient is passed. The composer intent is still expected to carry the share
        // word as sms_body.
        new MmsShareHelper(data).sendMmsTo("");

        Intent mms = shadowOf(activity).getNextStartedActivity();
        assertNotNull(mms);
        assertEquals("I am on MU5101", mms.getStringExtra("sms_body"));
    }
}
