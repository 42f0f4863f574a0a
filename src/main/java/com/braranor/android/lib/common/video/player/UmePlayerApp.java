/*
 * Holds one process-wide static Context, null until some caller assigns appContext.
 */
package com.braranor.android.lib.common.video.player;

import android.content.Context;

/**
 * UMESDK 上下文
 */

public class UmePlayerApp {
    public static Context appContext;
}
