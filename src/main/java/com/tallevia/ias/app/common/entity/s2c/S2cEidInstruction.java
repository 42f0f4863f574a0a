/*
 * Serializable set of instruction, url and connection fields sent from server to app, with plain
 * accessors and no checks. Its field names mirror JsCommonNFC, but idType is a String here, so
 * mapping to that class needs an explicit parse.
 */
package com.tallevia.ias.app.common.entity.s2c;

import java.io.Serializable;

/**
 * 服务端给app的EID参数
 */
public class S2cEidInstruction implements Serializable{


    private String instruction;
    private String protocolUrl;
    private String mcid;
    private String ip;
    /**
     * Plain int with no range check; an unset port reads as 0.
     */
    private int port;
    private String idType;//证件类型


    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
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

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }
}
