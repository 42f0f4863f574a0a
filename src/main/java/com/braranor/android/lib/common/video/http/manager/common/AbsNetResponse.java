/*
 * Response base that stores one data value and an error, with chained setters.
 */
package com.braranor.android.lib.common.video.http.manager.common;

public abstract class AbsNetResponse<F, N extends AbsNetResponse> {

    private F  data;

    public Exception error;

    /**
     * Returns this cast to N so calls chain, e.g. new OkhttpNetResponse().setData(id).
     */
    public N setData(F data) {
        this.data = data;
        return (N) this;

    }


}
