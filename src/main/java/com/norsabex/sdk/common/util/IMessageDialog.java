/*
 * Contract for a message dialog. Both show variants take a Context, a Handler, four strings and an
 * int news type; cancelMessageDialog takes no arguments.
 */
package com.norsabex.sdk.common.util;

import android.content.Context;
import android.os.Handler;

public interface IMessageDialog {
    void showMessageDialog(Context context, Handler handler, String SkyUrl, String activeUrl, String customCenter, String s5Url, int newsType);

    void showCancelMessageDialog(Context context, Handler handler, String SkyUrl, String activeUrl, String customCenter, String s5Url, int newsType);

    void cancelMessageDialog();
}
