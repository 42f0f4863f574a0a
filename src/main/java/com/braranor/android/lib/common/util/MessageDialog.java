/*
 * Shows one AlertDialog at a time from a background HandlerThread and reports the chosen button to
 * a caller-supplied Handler. showMessageDialog and showCancelMessageDialog dismiss any current
 * dialog, store the Context, callback Handler and what value in static fields, and post a Bundle
 * of texts to DialogHandler. On the worker thread DialogHandler builds a DialogState that reads
 * the static Context, so the fields must be set before the message is posted. Button presses send
 * a Message with the stored what and an int "button": 1 for positive, 2 for negative, -1 for
 * cancel. Since all of this state is static, a new request replaces the previous one.
 */
package com.braranor.android.lib.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.braranor.android.lib.common.R;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.util.IMessageDialog;
import com.norsabex.sdk.common.util.UmeDialogUtil;

public class MessageDialog implements IMessageDialog {
    /**
     * Looper of the worker thread; set once by initWorkerThread.
     */
    private static Looper looper = null;

    /**
     * Null until the first show call, which creates the worker thread.
     */
    private static DialogHandler workerHandler = null;

    /**
     * 接收对话框结果消息的Handler
     */
    private static Handler callbackHandler = null;
    /**
     * 对话框结果消息的what值
     */
    private static int callbackWhat = -1;

    static final class DialogHandler extends Handler {
        public DialogHandler(android.os.Looper looper) {
            super(looper);
        }

        /*
         * 在worker线程上创建并显示对话框
         */
        @Override
        public final void handleMessage(Message msg) {
            try {
                Bundle b = msg.getData();
                // notifyOnCancel is set false first so replacing an old dialog posts no -1 result
                // to the caller.
                if (null != state) { // 非动作回调则不通知
                    state.notifyOnCancel = false;
                    state.dismiss();
                }
                state = new DialogState();
                state.setTitle(b.getString("title"));
                // getBoolean is false for an absent key, and neither show method puts "link", so
                // their requests take the plain message path.
                if (b.getBoolean("link")) {
                    state.setViewMessage(b.getString("message"),
                            b.getString("linkmsg"), b.getString("url"));
                } else {
                    state.setMessage(b.getString("message"));
                }
                state.setOK(b.getString("ok"));
                state.setCancel(b.getString("cancel"));
                // Stays non-cancelable unless the request set "iscancel", which only
                // showCancelMessageDialog does.
                if (b.getBoolean("iscancel")) {
                    state.setCancelable(true);
                }

                state.show();
            } catch (Exception e) {
                UmeLog.getInstance().error("MesssageDialog.DialogHandler", e);
            }
        }
    }

    static final class DialogState {
        private AlertDialog.Builder builder = null;
        private String positiveText = null;
        private String negativeText = null;
        private AlertDialog dialog = null;
        private boolean notifyOnCancel = true;
        private boolean cancelable = false;

        /**
         * Package-private, unlike the other listeners. Neutral presses are never wired, so only
         * positive (1) and negative (2) produce a reply; either way the dialog reference is then
         * cleared.
         */
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int whichButton) {
                if (whichButton == AlertDialog.BUTTON_POSITIVE) {
                    if (callbackHandler != null) {
                        Bundle resultBundle = new Bundle();
                        resultBundle.putInt("button", 1);
                        Message reply = callbackHandler.obtainMessage();
                        reply.what = callbackWhat;
                        reply.setData(resultBundle);
                        callbackHandler.sendMessage(reply);
                    }
                } else {
                    if (whichButton == AlertDialog.BUTTON_NEGATIVE) {
                        if (callbackHandler != null) {
                            Bundle resultBundle = new Bundle();
                            resultBundle.putInt("button", 2);
                            Message reply = callbackHandler.obtainMessage();
                            reply.what = callbackWhat;
                            reply.setData(resultBundle);
                            callbackHandler.sendMessage(reply);
                        }
                    }
                }

                DialogState.this.dialog = null;
            }
        };

        /**
         * Posts -1 only when the dialog is cancelled while notifyOnCancel is still true, which
         * excludes replacement by a newer request.
         */
        private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface d) {
                if (null != callbackHandler) {
                    if (notifyOnCancel) {
                        Bundle resultBundle = new Bundle();
                        resultBundle.putInt("button", -1);
                        Message reply = callbackHandler.obtainMessage();
                        reply.what = callbackWhat;
                        reply.setData(resultBundle);
                        callbackHandler.sendMessage(reply);
                    }
                }
            }
        };

        /**
         * Returning true consumes the search key; every other key returns false and keeps its
         * default handling.
         */
        private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
            @Override
            public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consume the search key.
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }

                return false;
            }
        };

        /**
         * Reads the static context, so it must be assigned before this constructor runs.
         */
        public DialogState() {
            builder = new AlertDialog.Builder(context);
        }

        public final void setTitle(CharSequence title) {
            builder.setTitle(title);
        }

        public final void setViewMessage(String msg, String linkmsg, String url) {
            View view = View.inflate(context, R.layout.dialog_link, null);
            TextView tv = (TextView) view.findViewById(R.id.dialog_link_message);
            SpannableString ss = new SpannableString(msg);
            // Bolds the first six characters, so msg must be at least six characters long.
            ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // linkmsg must occur in msg; otherwise indexOf gives -1 and setSpan rejects the range.
            ss.setSpan(new URLSpan(url), msg.indexOf(linkmsg), msg.indexOf(linkmsg) + linkmsg.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv.setText(ss);
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            builder.setView(view);
        }

        public final void setMessage(CharSequence text) {
            builder.setMessage(text);
        }

        public final void setOK(String text) {
            positiveText = text;
        }

        public final void setCancel(String text) {
            negativeText = text;
        }

        public final void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        /**
         * The positive button is always set, and the negative one only when its text is non-null.
         */
        public final void show() {
            builder.setPositiveButton(positiveText, clickListener);
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, clickListener);
            }

            builder.setOnCancelListener(cancelListener);
            builder.setCancelable(cancelable);
            builder.setOnKeyListener(keyListener);

            try {
                dialog = builder.create();
                // Creation and showing are inside a Throwable catch, so a failure leaves dialog
                // possibly null and is only logged.
                UmeDialogUtil.getInstance().showDialog(context, dialog);
            } catch (Throwable e) {
                UmeLog.getInstance().error("MesssageDialog.show", e);
            }
        }

        public final void dismiss() {
            // dialog is null after a button click or a failed create.
            UmeDialogUtil.getInstance().dismissDialog(context, dialog);
        }
    }

    /**
     * Written by caller threads and by the worker thread; volatile makes each write visible to the
     * other threads.
     */
    private static volatile DialogState state = null;

    private static Context context = null;

    /**
     * 启动用于显示对话框的worker线程
     */
    private static void initWorkerThread() {
        // getLooper blocks until the new thread has prepared its looper, so workerHandler is
        // usable as soon as this returns.
        HandlerThread thread = new HandlerThread("MessageDialog", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start(); // start new thread
        looper = thread.getLooper();
        workerHandler = new DialogHandler(looper);
    }

    /*
     * 记录回调信息，由worker线程显示对话框
     */
    @Override
    public void showMessageDialog(Context context, Handler handler, String title, String message, String ok,
                                  String cancel, int what) {
        // Clears the old dialog and every callback field before the new values are stored.
        if (null != state) { // 非动作回调则不通知
            state.notifyOnCancel = false;
            state.dismiss();
            state = null;
            MessageDialog.context = null;
            callbackHandler = null;
            callbackWhat = -1;
        }

        MessageDialog.context = context;
        callbackHandler = handler;
        callbackWhat = what;

        if (null == workerHandler) {
            initWorkerThread();
        }

        // The bundle has no "iscancel", so this dialog closes only through its buttons.
        Message msg = workerHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("ok", ok);
        bundle.putString("cancel", cancel);
        msg.setData(bundle);
        workerHandler.sendMessage(msg);
    }

    @Override
    public void showCancelMessageDialog(Context context, Handler handler, String title, String message, String ok,
                                        String cancel, int what) {
        try {
            // Teardown of the old dialog is inside try so a failure there still lets the new
            // dialog be requested.
            if (null != state) { // 非动作回调则不通知
                state.notifyOnCancel = false;
                state.dismiss();
                state = null;
                MessageDialog.context = null;
                callbackHandler = null;
                callbackWhat = -1;
            }
        } catch (Exception e) {
            UmeLog.getInstance().e(e);
        }
        MessageDialog.context = context;
        callbackHandler = handler;
        callbackWhat = what;

        if (null == workerHandler) {
            initWorkerThread();
        }

        Message msg = workerHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("ok", ok);
        bundle.putString("cancel", cancel);
        bundle.putBoolean("iscancel", true);
        msg.setData(bundle);
        workerHandler.sendMessage(msg);
    }

    @Override
    public void cancelMessageDialog() {
        // 用于清除对话框
        if (null != state) { // 非动作回调则不通知
            // Only the dialog is dropped; context, callbackHandler and callbackWhat keep their
            // values until the next show call.
            state.notifyOnCancel = false;
            state.dismiss();
            state = null;
        }
    }

}
