/*
 * Opens the restart prompt activity with a hintType extra and inspects the dialog it shows through
 * Robolectric's dialog shadow. Type 1 is expected to offer a later choice that finishes the
 * activity and defers the process kill to a screen-off broadcast. Type 2 is expected to be
 * non-cancelable and to show no negative button. Recorded kills are cleared after each test, so
 * one test's kill cannot satisfy another test's check.
 */
package com.braranor.android.lib.common.hotfix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class UpdateSuccessActivityTest {

    @After
    public void clearKills() {
        ShadowProcess.clearKilledProcesses();
    }

    @Test
    public void laterClosesThePromptAndRestartsOnScreenOff() {
        UpdateSuccessActivity activity = Robolectric.buildActivity(UpdateSuccessActivity.class,
                new Intent().putExtra("hintType", 1)).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Choosing later must not kill the process straight away.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // The kill is expected only once the screen turns off; idling delivers the broadcast.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void mandatoryPromptOffersOnlyRestart() {
        Robolectric.buildActivity(UpdateSuccessActivity.class, new Intent().putExtra("hintType", 2)).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        assertFalse(shadowOf(dialog).isCancelable());
        // With the negative button not shown, restart is the only choice left.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
    }
}
