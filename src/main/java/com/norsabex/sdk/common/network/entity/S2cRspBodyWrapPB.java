/*
 * Inner result block for pb-encoded replies. UmeNetError reads perrcode, perrmsg, hinttype,
 * targetPageId, parameter and dialog from it when the Content-Serialize header says pb. It then
 * sorts perrcode into a RequestErrorType range. The reply payload stays as raw bytes in
 * responsebody.
 */
package com.norsabex.sdk.common.network.entity;

import java.io.Serializable;

/**
 * pb修改,返回json和pb统一,在返回内部增加此层
 *
 * @param <T>
 */
public class S2cRspBodyWrapPB<T> implements Serializable {

    public S2cExBodyWrap s2cExBodyWrap;
    /**
     * A long, copied by UmeNetError into its own long errorCode, where 0 means success and any
     * positive value is a server command.
     */
    public long perrcode;// 服务返回的错误码
    public String perrmsg; // 服务返回的错误信息
    public byte[] responsebody;// 服务返回响应

    public int hinttype;// 指定客户端弹出提示框的方式(0-toast,1-dialog,2-不弹出,3-带跳转的dialog)
    public String parameter;// 执行该命令传递过来的参数
    public String targetPageId; // 执行该命令跳转到对应的页面ID If（hinttype == 3)
    public Dialog dialog; // 弹出的提示框If ( | hinttype == 1 |hintType == 3 )

    public long getPerrcode() {
        return perrcode;
    }

    public void setPerrcode(long perrcode) {
        this.perrcode = perrcode;
    }

    public String getPerrmsg() {
        return perrmsg;
    }

    public void setPerrmsg(String perrmsg) {
        this.perrmsg = perrmsg;
    }

    public byte[] getResponsebody() {
        return responsebody;
    }

    public void setResponsebody(byte[] responsebody) {
        this.responsebody = responsebody;
    }

    public int getHinttype() {
        return hinttype;
    }

    public String getParameter() {
        return parameter;
    }

    public String getTargetPageId() {
        return targetPageId;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public void setHinttype(int hinttype) {
        this.hinttype = hinttype;
    }

    public void setTargetPageId(String targetPageId) {
        this.targetPageId = targetPageId;
    }

}
