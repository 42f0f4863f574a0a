/*
 * Request body that pairs the face image bytes with the reqId returned by the card read.
 * setFaceImage stores the array reference it is given, not a copy.
 */
package com.tallevia.ias.app.common.entity.c2s;

import java.io.Serializable;

/**
 * eid认证上报参数：人脸照片和读卡返回的reqId
 */
public class C2sEidCertAuth implements Serializable {

    private byte[] faceImage;

    private String reqId;

    public byte[] getFaceImage() {
        return faceImage;
    }

    public void setFaceImage(byte[] faceImage) {
        this.faceImage = faceImage;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }
}
