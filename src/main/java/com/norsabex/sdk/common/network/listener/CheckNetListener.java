package com.norsabex.sdk.common.network.listener;

/**
 * 描述 	: 可用流量监测报警
 */
public interface CheckNetListener {
    /**
     * 检查网络方法（平台检查流量是否够用，是接口，通信前先调这个接口判断）
     */
    void checkNetFail();
}
