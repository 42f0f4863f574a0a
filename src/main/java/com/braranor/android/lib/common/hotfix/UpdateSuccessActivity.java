/*
 * Prompts the user to restart after a patch has been installed. For hintType 2 the dialog cannot
 * be cancelled and offers no cancel label; otherwise it can be cancelled. Confirming relaunches
 * the app's launcher activity and kills the current process. Cancelling or dismissing closes the
 * screen and defers the restart to TinkerUtils' kill receiver, which fires on the next screen-off
 * or home press.
 */
package com.braranor.android.lib.common.hotfix;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braranor.android.lib.common.R;

public class UpdateSuccessActivity extends Activity {

    /**
     * Cancel also dismisses the dialog, so both onNegative and the dismiss listener can run; this
     * flag limits the receiver to a single registration.
     */
    private boolean killReceiverRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra defaults to 1; any value other than 2 gives the cancelable prompt.
        int hintType = intent.getIntExtra("hintType", 1);

        String contentText = "新版本已准备好，是否重启应用？";
        String cancelText = "取消";
        boolean cancelable = true;
        if (hintType == 2) {
            cancelText = "";
            contentText = "新版本已准备好，请重启应用";
            cancelable = false;
        }
        new MaterialDialog.Builder(this)
                .title("更新提示")
                .titleColorRes(R.color.grey_33)
                .contentColorRes(R.color.grey_33)
                .content(contentText)
                .positiveText("确定")
                .negativeText(cancelText)
                .cancelable(cancelable)
                .positiveColorRes(R.color.theme_color)
                .negativeColorRes(R.color.general_text_black)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Starts the launcher activity, then kills this process so the relaunched
                        // app starts fresh with the patch.
                        finish();
                        Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        Process.killProcess(Process.myPid());
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        finish();
                        registerKillReceiverOnce();
                    }
                })
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                        // Also reached through back press or an outside tap when the dialog is
                        // cancelable, so every way out that skips the confirm button defers the
                        // restart to the receiver.
                        registerKillReceiverOnce();
                    }
                })
                .show();
    }

    private void registerKillReceiverOnce() {
        if (killReceiverRegistered) {
            return;
        }
        killReceiverRegistered = true;
        TinkerUtils.registerKillReceiver(getApplicationContext(), false);
    }

}
