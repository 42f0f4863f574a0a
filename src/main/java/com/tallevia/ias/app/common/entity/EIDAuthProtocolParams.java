/*
 * Serializable bean that groups certificate, network and check fields into one object, with a
 * getter and setter pair for each field and no validation or derived values. Unset int fields read
 * as 0 and certId as 0L, while unset String fields read as null. A caller fills it field by field
 * through the setters before the object is passed on.
 */
package com.tallevia.ias.app.common.entity;

import java.io.Serializable;

/**
 * @desc 保存到协议库的参数
 */
public class EIDAuthProtocolParams implements Serializable {

    private int source;

    private int certType;

    private String mcid;

    private String ip;

    private int port;

    private String certNo;

    /**
     * Held as a raw String, so no date format is checked or normalized here; the same holds for
     * expiryDate.
     */
    private String birtyDate;

    private String expiryDate;

    /**
     * Declared long, matching the certId type in C2sEidQuickAuth, so the value can be copied
     * across without narrowing.
     */
    private long certId;

    /**
     * Plain int with no range check, so any value a caller sets is kept as given.
     */
    private int checkResult;

    private int authSelectedType;


    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getCertType() {
        return certType;
    }

    public void setCertType(int certType) {
        this.certType = certType;
    }

    public String getMcid() {
        return mcid;
    }

    public void setMcid(String mcid) {
        this.mcid = mcid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getBirtyDate() {
        return birtyDate;
    }

    public void setBirtyDate(String birtyDate) {
        this.birtyDate = birtyDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public long getCertId() {
        return certId;
    }

    public void setCertId(long certId) {
        this.certId = certId;
    }

    public int getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(int checkResult) {
        this.checkResult = checkResult;
    }

    public int getAuthSelectedType() {
        return authSelectedType;
    }

    public void setAuthSelectedType(int authSelectedType) {
        this.authSelectedType = authSelectedType;
    }
}
