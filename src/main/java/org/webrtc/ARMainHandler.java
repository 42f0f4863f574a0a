/*
 * Keeps one lazily created Handler on the main looper, so messages and runnables posted through it
 * run on the main thread.
 */
package org.webrtc;

import android.os.Handler;
import android.os.Looper;

public class ARMainHandler extends Handler {

    private ARMainHandler() { super(Looper.getMainLooper()); }

    /**
     * Volatile so double-checked locking in getInstance never hands out a half-built handler.
     */
    private static volatile ARMainHandler instance;

    public static ARMainHandler getInstance() {
        if (instance == null) {
            synchronized (ARMainHandler.class) {
                if (instance == null) {
                    instance = new ARMainHandler();
                }
            }
        }
        return instance;
    }

}
