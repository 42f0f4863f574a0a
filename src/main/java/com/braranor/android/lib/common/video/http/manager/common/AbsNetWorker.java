package com.braranor.android.lib.common.video.http.manager.common;

/**
 * 网络请求的最终执行者
 *
 * @param <F> requestId
 * @param <R> response
 * @param <L> listener
 */
public abstract class AbsNetWorker<F, R, L> {
  /**
   * Implementations start the request; results reach callers only through listener.
   */
  public abstract void execute(String url,
    F requestId,
    L listener,
    String fileDir,
    String fileName);
}
