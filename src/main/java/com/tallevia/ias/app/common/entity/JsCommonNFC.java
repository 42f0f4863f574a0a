/*
 * Mutable bean of NFC and instruction fields with a getter and setter for each field. Unlike most
 * entities here, it does not implement Serializable, so Java serialization of it fails. Its fields
 * share names with S2cEidInstruction, but idType is an int here and a String there, so copying
 * between the two needs an explicit conversion.
 */
package com.tallevia.ias.app.common.entity;

public class JsCommonNFC {


    private String mcid; //移动端唯一实例ID
    private String ip; //NFC识别IP
    private int port; //NFC识别端口
    /**
     * An int here, whereas S2cEidInstruction keeps idType as a String.
     */
    private int idType; //证件类型
    private String instruction; //EID功能指令
    private String protocolUrl; //协议地址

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

    public int getIdType() {
        return idType;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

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
}
