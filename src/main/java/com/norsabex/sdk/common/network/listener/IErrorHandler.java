package com.norsabex.sdk.common.network.listener;

import com.norsabex.sdk.common.network.entity.UmeNetError;

/**
 * 网络请求错误处理函数接口
 */
public interface IErrorHandler {
    /**
     * 处理错误
     */
    void handleError(UmeNetError error);

    /**
     * 检查回包内容的完整性
     *
     * @param interfaceName 接口名称
     * @param jsonStr       返回的json字符串
     */
    void check(String interfaceName, String jsonStr);
}
