/*
 * Runs a download by wrapping the target directory, file name, listener and request id in a
 * FileCallbackWrapper and passing it to a GET request built by OkHttpUtils for the url.
 */
package com.braranor.android.lib.common.video.http.manager.okhttp;

import com.braranor.android.lib.common.video.http.manager.common.BaseNetWorker;
import com.braranor.android.lib.common.video.http.manager.common.NetLoadingListener;
import com.braranor.android.lib.common.video.http.okhttputils.OkHttpUtils;

public class OkhttpNetWorker extends BaseNetWorker {
  @Override
  public final void execute(String url,
    Integer requestId,
    NetLoadingListener listener,
    String fileDir,
    String fileName) {
    FileCallbackWrapper callbackWrapper = new FileCallbackWrapper(fileDir,
      fileName, listener, requestId);
    OkHttpUtils.get(url).execute(callbackWrapper);
  }
}
