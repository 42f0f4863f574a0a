package com.norsabex.sdk.common.weex.s2c;

import java.io.Serializable;

/**
 * 应答服务参数基类
 */
public interface S2cParamInf extends Serializable {
}
