// Stand-in for the vendor eID card-reader SDK (non-public AAR, not served): the outcome of a card read.
package com.veltefen.idocr.sdk.bean;

public class VeltefenResult {
    /** Id of this read, which the face check and the server's certificate check refer to. */
    public final String reqId;

    public VeltefenResult(String reqId) {
        this.reqId = reqId;
    }
}
