/*
 * Contract for a progress indicator. Its show variants take a Context plus one or two Handlers,
 * and optionally a cancel label, upload text or loading text. closeProgress takes no arguments.
 */
package com.norsabex.sdk.common.util;

import android.content.Context;
import android.os.Handler;

public interface ISysProgress {
    void showProgress(Context context, boolean isCancelable, String cancelableButtonStr, Handler handler, int expDialogId);

    void showProgress(Context context, Handler handler);

    void showProgressPicUpload(Context context, Handler handler);

    void showProgressPicUpload(Context context, String str, Handler handler);

    void closeProgress();

    void showNoCancelledProgress(Context context, Handler posiHandler, Handler navHandler);

    void showIrrevocableProgress(Context context, String loadingStr);
}
