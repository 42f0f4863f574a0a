/*
 * Request base that carries a request id of type F.
 */
package com.braranor.android.lib.common.video.http.manager.common;

public  abstract class AbsRequest<F, N extends AbsRequest> {

    public F requestId;

}
