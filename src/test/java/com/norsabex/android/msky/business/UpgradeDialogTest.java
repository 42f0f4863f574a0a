/*
 * Checks that the upgrade dialog's button opens this app's store page in a store from the
 * configured list that is installed on the device. The list is stored as JSON in preferences, the
 * store package is installed through Robolectric's package manager, and the started intent is read
 * back from the shadow application.
 */
package com.norsabex.android.msky.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.norsabex.sdk.common.storage.UmePreferenceData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void upgradeOpensThisAppInAnInstalledStore() {
        // Each list entry's downloadUrl holds the store's package name.
        UmePreferenceData.getInstance().putMQCString("upgradeStoreList",
                "[{\"name\":\"other\",\"downloadUrl\":\"com.example.store\"}]");
        PackageInfo store = new PackageInfo();
        store.packageName = "com.example.store";
        shadowOf(app.getPackageManager()).installPackage(store);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpgradeDialog dialog = new UpgradeDialog(activity, "A new version is out");
        dialog.show();

        dialog.findViewById(R.id.btn_upgrade).performClick();

        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        // The intent names the installed store's package, so it goes to that store.
        assertEquals("com.example.store", market.getPackage());
    }
}
