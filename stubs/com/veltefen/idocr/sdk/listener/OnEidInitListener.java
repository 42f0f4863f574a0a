// Stand-in for the vendor eID card-reader SDK (non-public AAR, not served): set-up outcome.
package com.veltefen.idocr.sdk.listener;

public interface OnEidInitListener {
    void onSuccess();

    void onFailed(int code);
}
