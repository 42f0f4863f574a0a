/*
 * Holds only the server's status number, which is 0 until it is set.
 */
package com.tallevia.ias.app.common.entity.s2c;

import java.io.Serializable;

/**
 * 服务端返回的eid认证结果
 */
public class S2cEidQuickAuth implements Serializable {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
