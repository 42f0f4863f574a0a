/*
 * Shows one loading dialog for the whole app and tears it down again. All state lives in static
 * fields, so every instance shares one dialog, one loading view and one callback handler. The
 * public show methods record the handler and context, then call one of two private builders.
 * showLoadingDialog makes a dialog the back key may cancel, while showDelayedLoadingDialog makes a
 * non-cancelable one with a visible cancel icon and a timed message to its confirm handler.
 * closeProgress stops the animation, cancels the dialog and clears every static field, so the next
 * show call creates a fresh dialog for its own context.
 */
package com.braranor.android.lib.common.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.braranor.android.lib.common.R;
import com.braranor.android.lib.common.view.SysLoadingView;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.util.ISysProgress;
import com.norsabex.sdk.common.util.UmeDialogUtil;

public class SysProgress implements ISysProgress {
    /**
     * Reused while non-null and reset only by closeProgress, so a second show call before a close
     * keeps the dialog built for the earlier context.
     */
    static AlertDialog alertDialog;
    static ImageView iconView;
    static Animation animation;
    static LinearLayout layout;
    /**
     * Handler of the current show call; the back-key listener sends it message 0, and
     * closeProgress clears it.
     */
    static Handler handler;
    static Handler cancelHandler;
    static Context context;
    static ImageView cancelView;
    static SysLoadingView loadingView;


    /**
     * Builds or reuses the shared dialog, shows it with the loading layout and starts the
     * animation. Any exception is logged and swallowed, leaving whatever had already been shown.
     */
    private void showLoadingDialog(final Context context, String info, boolean cancelable) {
        try {
            if (null == alertDialog) {
                alertDialog = new AlertDialog.Builder(context).create();
            }
            alertDialog.setCancelable(cancelable);
            if (cancelable) {
                alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            UmeDialogUtil.getInstance().dismissDialog(context, (Dialog) dialog);
                            if (handler != null) {
                                handler.sendEmptyMessage(0);
                                closeProgress();
                                return true;
                            }
                        }
                        return false;
                    }
                });
            }
            UmeDialogUtil.getInstance().showDialog(context, alertDialog);
            alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.common_transparent_rectangle);
            UmeDialogUtil.getInstance().showDialog(context, alertDialog);
            // The window's content is replaced only after the dialog has been shown, and the views
            // looked up below come from this layout.
            alertDialog.getWindow().setContentView(R.layout.loading_dialog);
            // A reused dialog may still have a running animator on the previous loading view, so
            // it is cancelled before the reference is replaced.
            if (loadingView != null) {
                loadingView.animator.cancel();
            }
            loadingView = (SysLoadingView) alertDialog.getWindow().findViewById(R.id.loading_view);

            if (info != null) {
                loadingView.setMsg(info);
            }
            cancelView = (ImageView) alertDialog.getWindow().findViewById(R.id.iv_cancel);
            // The cancel icon only closes the dialog; unlike the back key, it sends nothing to the
            // handler.
            cancelView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    closeProgress();
                }
            });
            loadingView.startAnimation();
        } catch (Exception e) {
            UmeLog.getInstance().error("SysProgress showProgressLoading", e.getMessage());
        }
    }

    /**
     * Not cancelable by the back key, so the cancel icon made visible here or a closeProgress call
     * removes it. confirmHandler must be non-null; otherwise the exception from
     * sendEmptyMessageDelayed is caught and logged after the dialog is already showing.
     */
    private void showDelayedLoadingDialog(Context context, String info, Handler confirmHandler, Handler cancelHandler) {
        try {
            if (null == alertDialog) {
                alertDialog = new AlertDialog.Builder(context).create();
            }
            alertDialog.setCancelable(false);
            UmeDialogUtil.getInstance().showDialog(context, alertDialog);
            alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.common_transparent_rectangle);
            UmeDialogUtil.getInstance().showDialog(context, alertDialog);
            alertDialog.getWindow().setContentView(R.layout.loading_dialog);
            loadingView = (SysLoadingView) alertDialog.getWindow().findViewById(R.id.loading_view);
            cancelView = (ImageView) alertDialog.getWindow().findViewById(R.id.iv_cancel);
            cancelView.setVisibility(View.VISIBLE);
            cancelView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    closeProgress();
                    // Message 1 reaches the cancel handler only after all shared state has been
                    // cleared.
                    if (cancelHandler != null) {
                        cancelHandler.sendEmptyMessage(1);
                    }
                }
            });
            if (!TextUtils.isEmpty(info)) {
                loadingView.setMsg(info);
            }
            // confirmHandler receives message 1 after 18000 ms (18 s) whether or not the dialog is
            // still up, since closeProgress does not remove this message.
            confirmHandler.sendEmptyMessageDelayed(1, 18000);
            loadingView.startAnimation();
        } catch (Exception e) {
            UmeLog.getInstance().error("SysProgress showProgressLoading", e.getMessage());
        }
    }

    @Override
    public void showProgress(Context context, boolean cancelable, String info, Handler han, int progressMax) {
        handler = han;
        SysProgress.context = context;
        showLoadingDialog(context, info, cancelable);
    }

    @Override
    public void showProgress(Context context, Handler han) {
        handler = han;
        SysProgress.context = context;
        showLoadingDialog(context, null, true);
    }

    @Override
    public void showProgressPicUpload(Context context, Handler han) {
        handler = han;
        SysProgress.context = context;
        // The same handler serves as both the shared handler and the delayed confirm handler; no
        // cancel handler is passed, so tapping the icon only closes the dialog.
        showDelayedLoadingDialog(context, null, han, null);
    }

    @Override
    public void showProgressPicUpload(Context context, String info, Handler han) {
        handler = han;
        SysProgress.context = context;
        showDelayedLoadingDialog(context, info, han, null);
    }

    @Override
    public void showNoCancelledProgress(Context context, Handler confirmhandler, Handler cancelHandler) {
        handler = confirmhandler;
        SysProgress.context = context;
        SysProgress.cancelHandler = cancelHandler;
        showDelayedLoadingDialog(context, null, confirmhandler, cancelHandler);
    }

    @Override
    public void showIrrevocableProgress(Context context, String info) {
        // The handler is cleared and the dialog is made non-cancelable, so the back key does not
        // close it.
        handler = null;
        SysProgress.context = context;
        showLoadingDialog(context, info, false);
    }

    @Override
    public void closeProgress() {
        try {
            if (iconView != null) {
                iconView.clearAnimation();
            }
            if (loadingView != null) {
                loadingView.animator.cancel();
                loadingView.clearAnimation();
            }
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.cancel();
            }
            alertDialog = null;
            iconView = null;
            animation = null;
            layout = null;
            handler = null;
            cancelHandler = null;
            context = null;
            cancelView = null;
            loadingView = null;
            System.gc();
        } catch (Exception e) {
            UmeLog.getInstance().error("SysProgress closeProgress", e.getMessage());
        } catch (OutOfMemoryError outOfMemoryError) {
            // ignored
        }
    }
}
