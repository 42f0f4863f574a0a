/*
 * Runs with the Application Robolectric starts from the manifest and checks the SDK wiring it
 * leaves behind. Each facade's getInstance must return a specific implementation class, and the
 * static screen width must have been set. sid and cUUID must be stored so that a newly constructed
 * session object reads them back after init. A page opened while gotoSplashFlag is false and cUUID
 * is empty must redirect to SplashActivity and finish. The static flag is set back to true in
 * finally because other tests in the process read it.
 */
package com.tallevia.ias.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norsabex.sdk.common.chat.ChatHelper;
import com.norsabex.sdk.common.config.IUmeSystem;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.imageloader.UmeImageLoader;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.network.UmeNetWork;
import com.norsabex.sdk.common.network.UmeRequestManager;
import com.norsabex.sdk.common.router.UmeRouter;
import com.norsabex.sdk.common.storage.UmeFiles;
import com.norsabex.sdk.common.storage.UmePreferenceData;
import com.norsabex.sdk.common.util.ActivityStackManager;
import com.norsabex.sdk.common.util.UmeCountlyHelper;
import com.norsabex.sdk.common.util.UmeDialogUtil;
import com.norsabex.sdk.common.util.UmeMessageDialog;
import com.norsabex.sdk.common.util.UmeMsgDialogUtils;
import com.norsabex.sdk.common.util.UmePhotoUtil;
import com.norsabex.sdk.common.util.UmeShareUtil;
import com.norsabex.sdk.common.util.UmeSysProgress;
import com.norsabex.sdk.common.util.UmeUploadFileUtil;
import com.norsabex.sdk.common.weex.UmeWeex;
import com.norsabex.sdk.weex.webview.BridgeTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK as the Application starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class IasApplicationTest {

    @Test
    public void everyFacadeAnswersWithItsImplementation() {
        // Each row pairs a facade's live instance with the fully qualified name expected behind
        // it; names are compared as strings, so the implementation classes need not be visible to
        // this test.
        Object[][] expected = {
                {UmeSystem.getInstance(), "com.braranor.android.lib.common.config.UmeSystem"},
                {UmeLog.getInstance(), "com.braranor.android.lib.common.log.SystemLog"},
                {UmeNetWork.getInstance(), "com.norsabex.android.umehttp.UmeRequest"},
                {UmeRequestManager.getInstance(), "com.norsabex.android.umehttp.utils.UmeRequestManager"},
                {UmeImageLoader.getInstance(), "com.braranor.android.lib.common.util.imageloader.UmeImageLoader"},
                {UmeRouter.getInstance(), "com.braranor.android.lib.common.util.UmeRouter"},
                {UmePreferenceData.getInstance(), "com.braranor.android.lib.common.storage.PreferenceData"},
                {UmeFiles.getInstance(), "com.braranor.android.lib.common.storage.UmeFiles"},
                {UmeCountlyHelper.getInstance(), "com.braranor.android.lib.common.util.CountlyHelper"},
                {UmeDialogUtil.getInstance(), "com.braranor.android.lib.common.util.DialogUtil"},
                {UmeMessageDialog.getInstance(), "com.braranor.android.lib.common.util.MessageDialog"},
                {UmeSysProgress.getInstance(), "com.braranor.android.lib.common.util.SysProgress"},
                {UmeUploadFileUtil.getInstance(), "com.braranor.android.lib.common.util.UploadFileUtil"},
                {UmePhotoUtil.getInstance(), "com.braranor.android.lib.common.chat.util.PhotoUtil"},
                {ActivityStackManager.getInstance(), "com.norsabex.android.umehttp.utils.ActivityStackManager"},
                {UmeMsgDialogUtils.getInstance(), "com.braranor.android.lib.common.util.msgdialog.MsgDialogUtils"},
                {UmeShareUtil.getInstance(), "com.braranor.android.lib.common.umeShare.shareutil.ShareUtil"},
                {ChatHelper.getInstance(), "com.norsabex.android.msky.lib_im.storage.ChatHelper"},
                {UmeWeex.getInstance(), "com.norsabex.sdk.weex.UmeWeex"},
        };
        // The loop stops at the first mismatch, and the failure message shows expected and actual
        // class names.
        for (Object[] pair : expected) {
            assertEquals(pair[1], pair[0].getClass().getName());
        }
        // A static int starts at 0, so a positive value shows something in startup assigned the
        // screen width.
        assertTrue(IUmeSystem.screenWidth > 0);
    }

    @Test
    public void sidAndCuuidSurviveARestart() {
        UmeSystem.getInstance().setSid("sid-1");
        // Both values are written through the running singleton that the rest of the app uses.
        UmeSystem.getInstance().setcUUID("cuuid-1");

        // A new process starts with a new session object that reads what was stored.
        IUmeSystem restarted = new com.braranor.android.lib.common.config.UmeSystem();
        // A separate object that has only been through init can return these values only if the
        // setters stored them outside memory.
        restarted.init(RuntimeEnvironment.getApplication(), true);
        assertEquals("sid-1", restarted.getSid());
        assertEquals("cuuid-1", restarted.getcUUID());
    }

    @Test
    public void pageOpenedBeforeInstallIsRoutedToTheSplash() {
        IUmeSystem.gotoSplashFlag = false;
        // An empty cUUID with the flag cleared is the not-yet-installed state this test needs; the
        // finally resets the flag but not the cUUID.
        UmeSystem.getInstance().setcUUID("");
        try {
            // Only create runs, so the redirect must happen in onCreate itself.
            BridgeTestActivity page = Robolectric.buildActivity(BridgeTestActivity.class).create().get();

            Intent next = shadowOf(page).getNextStartedActivity();
            // The splash is named as a string, so the check does not depend on the SDK page class
            // referring to it.
            assertEquals("com.tallevia.ias.app.SplashActivity", next.getComponent().getClassName());
            assertTrue(page.isFinishing());
        } finally {
            IUmeSystem.gotoSplashFlag = true;
        }
    }
}
