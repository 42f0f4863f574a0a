/*
 * Lazily built singleton that holds the shared worker, an OkhttpNetWorker, and a NetCache.
 */
package com.braranor.android.lib.common.video.http.manager.common;

import com.braranor.android.lib.common.video.http.manager.okhttp.OkhttpNetWorker;

public class NetExecutor {
   private static NetExecutor instance;

   public BaseNetWorker worker;

   public NetCache cache;

  /**
   * Synchronized so that concurrent first calls still create only one instance.
   */
  public static synchronized NetExecutor getInstance()
  {
    if(instance == null)
    {
      instance = new NetExecutor();
    }

    return instance;

  }

  private NetExecutor()
  {
    this.worker = new OkhttpNetWorker();
    this.cache = new NetCache();


  }

}
