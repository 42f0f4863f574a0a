/*
 * Drives the shared progress indicator for network requests. onStart shows it over the activity at
 * the top of the stack, and onFinish closes it. A handler is passed along so that any message it
 * receives also closes the progress.
 */
package com.braranor.android.lib.common.network.listener;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.norsabex.sdk.common.network.listener.ILoadingProvider;
import com.norsabex.sdk.common.util.ActivityStackManager;
import com.norsabex.sdk.common.util.UmeSysProgress;

public class LoadingProcessImpl implements ILoadingProvider {
    @Override
    public void onStart() {
        final Activity context = ActivityStackManager.getInstance().getTopActivity();
        UmeSysProgress.getInstance().showProgress(context, new ProgressCloseHandler());
    }

    @Override
    public void onFinish() {
        UmeSysProgress.getInstance().closeProgress();
    }

    /**
     * Whatever the message content, handling it closes the progress.
     */
    static final class ProgressCloseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            UmeSysProgress.getInstance().closeProgress();
        }
    }
}
