package com.norsabex.sdk.common.network.listener;

import com.norsabex.sdk.common.network.entity.C2sBodyWrap;

/**
 * 描述 	: 加密的接口
 */
public interface IEncryptProvider {
    /**
     * 根据输入的对象加密
     *
     * @param c2sBodyWrap 输入的对象
     * @return 输出的内容
     */
    String encrypt(C2sBodyWrap c2sBodyWrap);

    /**
     * 获取des秘钥
     *
     * @return 获取des秘钥
     */
    String getDesKey();
}
