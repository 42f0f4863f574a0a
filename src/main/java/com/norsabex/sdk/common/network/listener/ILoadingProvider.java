package com.norsabex.sdk.common.network.listener;

/**
 * 描述 	: 加载器
 */
public interface ILoadingProvider {
    /**
     * 开始加载方法
     */
    void onStart();

    /**
     * 结束加载方法
     */
    void onFinish();
}
