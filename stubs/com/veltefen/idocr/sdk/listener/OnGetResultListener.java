// Stand-in for the vendor eID card-reader SDK (non-public AAR, not served): card-read outcome.
package com.veltefen.idocr.sdk.listener;

import com.veltefen.idocr.sdk.bean.VeltefenResult;

public abstract class OnGetResultListener {
    /** The card was found and reading begins. */
    public void onStart() {
    }

    public abstract void onSuccess(VeltefenResult result);

    public abstract void onFailed(int code, String msg);
}
