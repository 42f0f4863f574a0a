package com.norsabex.sdk.common.weex.c2s;

import java.io.Serializable;

/**
 * 发送服务参数基类
 */
public interface C2sParamInf extends Serializable {

}
