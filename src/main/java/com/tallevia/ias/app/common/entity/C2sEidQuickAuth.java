/*
 * Serializable carrier for a single certId value, read and set through its plain accessors.
 */
package com.tallevia.ias.app.common.entity;

import java.io.Serializable;

/**
 * @des eid快速认证上报参数
 */
public class C2sEidQuickAuth implements Serializable{

    private long certId;

    public long getCertId() {
        return certId;
    }

    public void setCertId(long certId) {
        this.certId = certId;
    }
}
