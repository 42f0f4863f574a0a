/*
 * Holder with three string fields, referenced from S2cRspBodyWrapPB and Presp.
 */
package com.norsabex.sdk.common.network.entity;

/**
 * 网关返回的扩展信息
 */
public class S2cExBodyWrap {
    public String exRpver;// 网关返回的http报文版本号
    public String exRpid;// 网关返回的http报文rpid
    public String exC2s;// 网关返回的原始的C2s报文
}
