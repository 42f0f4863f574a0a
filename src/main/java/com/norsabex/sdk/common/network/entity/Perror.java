/*
 * Serializable pair of a long error code and its message, carried as the perror field of
 * CommonResponse and ResponsePb.
 */
package com.norsabex.sdk.common.network.entity;

import java.io.Serializable;

public class Perror implements Serializable {

    public long pcode;//  错误码
    public String pmessage;// 错误信息


    public long getPcode() {
        return pcode;
    }

    public void setPcode(long pcode) {
        this.pcode = pcode;
    }

    public String getPmessage() {
        return pmessage;
    }

    public void setPmessage(String pmessage) {
        this.pmessage = pmessage;
    }
}
