// Stand-in for the vendor eID card-reader SDK (non-public AAR, not served): what the reader is set up with.
package com.veltefen.idocr.sdk.bean;

import android.content.Context;

/**
 * The identity service the reader works with (instance id mcid, ip, port) and the document type.
 */
public class VeltefenInitParams {
    public final Context context;
    public final String mcid;
    public final String ip;
    public final int port;
    public final int idType;

    public VeltefenInitParams(Context context, String mcid, String ip, int port, int idType) {
        this.context = context;
        this.mcid = mcid;
        this.ip = ip;
        this.port = port;
        this.idType = idType;
    }
}
