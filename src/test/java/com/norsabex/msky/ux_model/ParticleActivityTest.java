/*
 * Checks that an explicit intent for ParticleActivity resolves through the package manager, then
 * that Robolectric can take the activity through its setup lifecycle without it finishing itself.
 */
package com.norsabex.msky.ux_model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParticleActivityTest {

    @Test
    public void opensFromItsIntent() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, ParticleActivity.class);
        // resolveActivity gives null when the activity is not declared, so that case fails here
        // before the build step.
        assertNotNull(context.getPackageManager().resolveActivity(intent, 0));

        ParticleActivity activity = Robolectric.buildActivity(ParticleActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
    }
}
