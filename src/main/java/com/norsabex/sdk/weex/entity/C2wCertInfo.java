/*
 * Serializable holder for a certificate number, an int type code and name parts; it starts empty
 * and is filled through setters. create wraps the given object, even null, in a success envelope.
 */
package com.norsabex.sdk.weex.entity;

import java.io.Serializable;

public class C2wCertInfo implements Serializable {

    private String certNo;
    /**
     * Stays 0 until it is set.
     */
    private int certType;
    private String chnName;
    private String surName;
    private String givenName;

    public C2wCertInfo() {
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public int getCertType() {
        return certType;
    }

    public void setCertType(int certType) {
        this.certType = certType;
    }

    public String getChnName() {
        return chnName;
    }

    public void setChnName(String chnName) {
        this.chnName = chnName;
    }

    public String getSurName() {
        return surName;
    }

    public void setSurName(String surName) {
        this.surName = surName;
    }

    public String getGivenName() {
        return givenName;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public static C2wBase<C2wCertInfo> create(C2wCertInfo cardInfo) {
        return C2wBase.createSuccess(cardInfo);
    }
}
