/*
 * Shows one app-wide loading dialog with an animated location view and a cancel icon, and later
 * tears it down. The dialog, its views, the caller's handler and the context live in static
 * fields, so only one such dialog exists at a time and every call works on that shared state. The
 * showProgress overloads store the handler and context and then build the dialog through
 * showProgressLoading, where the icon calls back to the caller and the back key closes the dialog.
 * showProgressPicUpload uses the non-cancelable variant instead, whose icon closes the dialog
 * directly and which posts a delayed message to the handler. closeProgress stops the animation,
 * cancels the dialog and clears every static reference, so the next show builds a fresh dialog.
 */
package com.braranor.android.lib.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.braranor.android.lib.common.R;
import com.braranor.android.lib.common.view.SysLoadingGetLocationView;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.util.UmeDialogUtil;

public class SysProgressCancelCheckinGetLocation {
    public interface onCancelClick {
        void clickCallBack();
    }
    static Handler mHandler;
    static ImageView imageView;
    static ImageView iv_cancel;
    static Animation am;
    static LinearLayout dialog_backgroundLayout;
    static Context mContext;
    static AlertDialog myDialog;
    static SysLoadingGetLocationView sLoadingView;
    /**
     * Private and never called here, so the class is used only through its static methods.
     */
    private SysProgressCancelCheckinGetLocation(Context context) {

    }

    /**
     * 显示进度条
     * @param context
     * @param call
     */
    private static void showProgressLoading(final Context context, final onCancelClick call) {
        try {
            // The dialog is reused if an earlier one was never closed, since only closeProgress
            // sets it back to null.
            if (myDialog == null) {
                myDialog = new AlertDialog.Builder(context).create();
            }
            myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The back key is consumed only while a handler is stored: the handler gets
                    // message 0 and the dialog is closed. With no handler the event is passed on
                    // after the dismiss call.
                    if(keyCode == KeyEvent.KEYCODE_BACK) {
                        UmeDialogUtil.getInstance().dismissDialog(context, dialog);
                        // 发消息让窗口消失
                        if(mHandler != null) {
                            mHandler.sendEmptyMessage(0);
                            closeProgress();
                            return true;
                        }
                    }
                    return false;
                }
            });
            UmeDialogUtil.getInstance().showDialog(context, myDialog);
            myDialog.getWindow().setBackgroundDrawableResource(R.drawable.common_transparent_rectangle);
            UmeDialogUtil.getInstance().showDialog(context, myDialog);
            // The content view is set after the dialog is shown so that it replaces the alert's
            // own layout, and the views below can only be looked up after this line.
            myDialog.getWindow().setContentView(R.layout.cancel_cki_getlocation_dialog);
            // When the dialog is reused, the old loading view is stopped before its reference is
            // overwritten, or its animation would keep running with nothing left able to stop it.
            if(sLoadingView != null) {
                sLoadingView.stopAnimation();
            }
            sLoadingView = (SysLoadingGetLocationView)myDialog.getWindow().findViewById(R.id.loading_view);
            iv_cancel = (ImageView)myDialog.getWindow().findViewById(R.id.iv_cancel);
            iv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    call.clickCallBack();
                }
            });
            sLoadingView.startAnimation();
        } catch (Exception e) {
            UmeLog.getInstance().error("SysProgress showProgressLoading" , e.getMessage());
        }
    }

    /**
     * 显示进度条
     *
     * @param context
     * @param handle
     */
    private static void showProgressCancelableLoading(final Context context, Handler handle, final onCancelClick call) {
        try {
            if (myDialog == null) {
                myDialog = new AlertDialog.Builder(context).create();
            }
            // This blocks back-key and outside-touch cancelling, so the cancel icon and the
            // delayed handler message are the ways this dialog ends.
            myDialog.setCancelable(false);
            UmeDialogUtil.getInstance().showDialog(context, myDialog);
            myDialog.getWindow().setBackgroundDrawableResource(R.drawable.common_transparent_rectangle);
            UmeDialogUtil.getInstance().showDialog(context, myDialog);
            myDialog.getWindow().setContentView(R.layout.cancel_cki_getlocation_dialog);
            
            sLoadingView = (SysLoadingGetLocationView)myDialog.getWindow().findViewById(R.id.loading_view);
            iv_cancel = (ImageView)myDialog.getWindow().findViewById(R.id.iv_cancel);
            iv_cancel.setVisibility(View.VISIBLE);
            iv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the other variant, this icon closes the dialog itself and does not
                    // notify the caller's callback.
                    closeProgress();
                }
            });
            // 发消息让窗口消失
            handle.sendEmptyMessageDelayed(1, 18000);
            sLoadingView.startAnimation();
        } catch (Exception e) {
            UmeLog.getInstance().error("SysProgress showProgressLoading" , e.getMessage());
        }
    }

    public static void showProgress(Context context, boolean showNoCancel, String msg, Handler handle, int noCancelDelayedTime, final onCancelClick call) {
        mHandler = handle;
        mContext = context;
        showProgressLoading(context,call);
    }

    public static void showProgress(Context context, Handler handle, final onCancelClick call) {
        mHandler = handle;
        mContext = context;
        showProgressLoading(context,call);
    }

    public static void showProgressPicUpload(Context context,Handler handle, final onCancelClick call) {
        mHandler = handle;
        mContext = context;
        showProgressCancelableLoading(context,handle,call);
    }



    /**
     * 关闭进度条
     */
    public static void closeProgress() {
        try {
            if(imageView != null) {
                imageView.clearAnimation();
            }
            if(sLoadingView != null) {
                sLoadingView.stopAnimation();
                sLoadingView.clearAnimation();
            }
            // cancel is called only while the dialog is showing. The fields are still cleared
            // afterwards, so calling this method twice or before any show does nothing harmful.
            if (myDialog != null && myDialog.isShowing()) {
                myDialog.cancel();
            }
            myDialog = null;
            imageView = null;
            am = null;
            dialog_backgroundLayout = null;
            mHandler = null;
            mContext = null;
            iv_cancel = null;
            sLoadingView = null;
            // Clearing the statics drops the context and views so they can be collected. An
            // OutOfMemoryError during teardown is swallowed.
            System.gc();
        } catch (Exception e) {
            UmeLog.getInstance().error("SysProgress closeProgress" , e.getMessage());
        } catch (OutOfMemoryError e) {
            // no more memory!
            // do nothing
        }

    }

}
