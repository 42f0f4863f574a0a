/*
 * Turns network errors into user feedback: each error is logged and uploaded, then its error code
 * and hint type pick what happens, from a forced logout and re-login, to a page jump, a toast, a
 * one-button message dialog or a server-described dialog with routing buttons. Every dialog is
 * built on the activity at the top of the stack. The message dialog and the custom dialog each
 * keep a strong field and a weak reference. The strong field is cleared when that dialog is
 * dismissed, so a non-null field means a dialog that may still be on screen and must be dismissed
 * before a new one replaces it.
 */
package com.braranor.android.lib.common.network.listener;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braranor.android.lib.common.R;
import com.norsabex.android.umeutils.ToastUtils;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.network.NetHelper;
import com.norsabex.sdk.common.network.entity.Dialog;
import com.norsabex.sdk.common.network.entity.UmeNetError;
import com.norsabex.sdk.common.network.listener.IErrorHandler;
import com.norsabex.sdk.common.router.UmeRouter;
import com.norsabex.sdk.common.util.ActivityStackManager;
import com.norsabex.sdk.common.util.UmeDialogUtil;

import java.lang.ref.WeakReference;

public class ErrorHandlerImpl implements IErrorHandler {

    /**
     * Weak handle used to reach the custom dialog for showing and dismissing; it is replaced each
     * time a custom dialog is built.
     */
    private WeakReference<MaterialDialog> actionDialogRef;
    /**
     * Non-null only while the current custom dialog has not been dismissed; both button callbacks
     * and the dismiss listener reset it to null.
     */
    MaterialDialog actionDialog;

    private WeakReference<MaterialDialog> messageDialogRef;
    /**
     * Set by showMessageDialog and reset on dismiss. When it is non-null, messageDialogRef has
     * also been assigned.
     */
    private MaterialDialog messageDialog;

    @Override
    public void handleError(UmeNetError error) {

        final int errorCode = error.getErrorCode();
        final String errorMessage = error.getErrorMessage();

        UmeLog.getInstance().e("ErrorHandlerImpl", error.toString());

        NetHelper.uploadNetworkError(error);

        // Every dialog, route and login call below uses this activity as its context.
        final Activity topActivity = ActivityStackManager.getInstance().getTopActivity();

        // Code 2 forces a logout and then a login with the error message. The processing-logout
        // flag makes a burst of such errors start only one logout; nothing here clears the flag.
        if (errorCode == 2) {
            if (!UmeSystem.getInstance().isProcessingLogout()) {
                UmeSystem.getInstance().setProcessingLogout(true);
                UmeSystem.getInstance().logout();
                UmeSystem.getInstance().login(topActivity, errorMessage);
            }
            return;
        }

        // Code 1 always shows the message dialog, whatever the hint type.
        if (errorCode == 1) {
            try {
                // A still-showing earlier message dialog is dismissed first, so only one stays on
                // screen.
                if (messageDialog != null) {
                    MaterialDialog dialog = messageDialogRef.get();
                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                // showMessageDialog only builds the dialog; it is shown here through the weak
                // reference it stores.
                showMessageDialog(topActivity, errorMessage);
                MaterialDialog dialog = messageDialogRef.get();
                if (null != dialog) {
                    dialog.show();
                }
            } catch (Exception e) {
                UmeDialogUtil.getInstance().showMaterialDialog(topActivity, null,
                        errorMessage, "确定", null, null, null);
                UmeLog.getInstance().error("ErrorHandlerImpl", e);
            }

            return;
        }

        // Code 6 only navigates, and only when a target page id is given; it never shows a
        // message.
        if (errorCode == 6) {
            if (!TextUtils.isEmpty(error.getTargetPageId())) {
                UmeRouter.getInstance().from(topActivity).setParameter(error.getParameter()).open(error.getTargetPageId());
            }
            return;
        } else if (TextUtils.isEmpty(errorMessage) && error.getDialog() == null) {
            return;
        }

        // Hint type 0 means toast, 1 means message dialog and 3 means custom dialog; any other
        // value shows nothing.
        int hinttype = error.getHinttype();

        if (hinttype == 0) {
            ToastUtils.showToast(errorMessage);
            return;
        }
        if (hinttype == 1) {
            try {
                if (messageDialog != null) {
                    MaterialDialog dialog = messageDialogRef.get();
                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                showMessageDialog(topActivity, errorMessage);
                MaterialDialog dialog = messageDialogRef.get();
                if (null != dialog) {
                    dialog.show();
                }
            } catch (Exception e) {
                UmeDialogUtil.getInstance().showMaterialDialog(topActivity, null,
                        errorMessage, "确定", null, null, null);
                UmeLog.getInstance().error("ErrorHandlerImpl", e);
            }
        } else if (hinttype == 3) { // CustomDialog
            // Hint type 3 does nothing unless the error carries a dialog description.
            if (error.getDialog() != null) {
                try {
                    if (actionDialog != null) {
                        MaterialDialog dialog = actionDialogRef.get();
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    final Dialog dialogInfo = error.getDialog();

                    // With no major button the positive label falls back to "确定" and has no click
                    // handler. With no minor button there is neither a negative label nor a
                    // handler. So each callback runs only when its button object exists, and the
                    // getters inside it cannot return null.
                    actionDialog = new MaterialDialog.Builder(topActivity)
                            .title(dialogInfo.getTitle())
                            .content(dialogInfo.getContext())
                            .positiveText(dialogInfo.getMajorButton() == null ? "确定" : dialogInfo.getMajorButton().getName())
                            .negativeText(dialogInfo.getMinorButton() == null ? null : dialogInfo.getMinorButton().getName())
                            .positiveColorRes(R.color.theme_color)
                            .negativeColorRes(R.color.general_text_black)
                            .onPositive(dialogInfo.getMajorButton() == null ? null : new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // Each button dismisses the dialog, clears the field and then
                                    // opens the page named by that button, passing the button's
                                    // parameter.
                                    dialog.dismiss();

                                    if (actionDialog != null) {
                                        actionDialog = null;
                                    }

                                    String targetPageId = dialogInfo.getMajorButton().getTargetPageId();
                                    String parameter = dialogInfo.getMajorButton().getParameter();
                                    UmeRouter
                                            .getInstance()
                                            .from((Context) topActivity)
                                            .setParameter(parameter)
                                            .open(targetPageId);
                                }
                            })
                            .onNegative(dialogInfo.getMinorButton() == null ? null : new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                    if (actionDialog != null) {
                                        actionDialog = null;
                                    }

                                    String targetPageId = dialogInfo.getMinorButton().getTargetPageId();
                                    String parameter = dialogInfo.getMinorButton().getParameter();
                                    UmeRouter
                                            .getInstance()
                                            .from((Context) topActivity)
                                            .setParameter(parameter)
                                            .open(targetPageId);
                                }
                            })
                            .build();

                    // Clears the field however the dialog goes away, including back press or a tap
                    // outside, so the next custom dialog does not try to dismiss a stale one.
                    actionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (actionDialog != null) {
                                actionDialog = null;
                            }
                        }
                    });

                    actionDialogRef = new WeakReference<>(actionDialog);
                    MaterialDialog dialog = actionDialogRef.get();
                    if (null != dialog) {
                        dialog.show();
                    }
                } catch (Exception e) {
                    // Unlike the message-dialog fallback, this one is skipped when there is no
                    // message text.
                    if (!TextUtils.isEmpty(errorMessage)) {
                        UmeDialogUtil.getInstance().showMaterialDialog(
                                topActivity,
                                null,
                                errorMessage, "确定", null, null, null);
                    }
                    UmeLog.getInstance().error("ErrorHandlerImpl", e);
                }
            }
        }
    }

    @Override
    public void check(String client, String data) {
        /* 校验 1000002 请求的返回数据。*/
        if ("1000002".equals(client)) {
            if (!TextUtils.isEmpty(data)) {
                if (!data.contains("templateService")) {
                    UmeLog.getInstance().recordErrorEvent("GetIndexForAnd is invalid: " + data);
                }
            }
        }
    }

    /**
     * Builds the message dialog without showing it: no title, the message as content and a single
     * "确定" button that dismisses it.
     */
    private void showMessageDialog(Context context, String message) {
        messageDialog = new MaterialDialog.Builder(context)
                .title((CharSequence) null)
                .content(message)
                .positiveText("确定")
                .negativeText(null)
                .positiveColorRes(R.color.theme_color)
                .negativeColorRes(R.color.general_text_black)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        if (messageDialog != null) {
                            messageDialog = null;
                        }
                    }
                })
                .onNegative((MaterialDialog.SingleButtonCallback) null)
                .build();

        messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The identity check clears the field only when the dismissed dialog is the
                // current one, so a late dismissal of a replaced dialog leaves the newer reference
                // intact.
                if (messageDialog != null && messageDialog == dialog) {
                    messageDialog = null;
                }
            }
        });

        messageDialogRef = new WeakReference<>(messageDialog);
    }
}
