/*
 * Network worker whose request id is an Integer and whose callbacks are response and loading
 * listeners.
 */
package com.braranor.android.lib.common.video.http.manager.common;

public abstract class BaseNetWorker extends AbsNetWorker<Integer, NetResponseListener, NetLoadingListener> {
}
