/*
 * Mutable result bean for the page. Each field stays null, or 0 for status, until its setter runs,
 * so a page reading an unset status sees 0. reqId ties the result to its request.
 */
package com.tallevia.ias.app.common.entity;

/**
 * 人脸识别结果，返回给页面
 */
public class FaceAliveParamBean {

    private String faceImgInSeaweedFS;

    private int status;

    private String statusMessage;

    private String reqId;

    public String getFaceImgInSeaweedFS() {
        return faceImgInSeaweedFS;
    }

    public void setFaceImgInSeaweedFS(String faceImgInSeaweedFS) {
        this.faceImgInSeaweedFS = faceImgInSeaweedFS;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }
}
