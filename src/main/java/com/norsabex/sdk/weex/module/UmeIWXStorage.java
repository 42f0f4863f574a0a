/*
 * Declares key-value storage operations for Weex pages, where each reports its result through a
 * JSCallback rather than a return value.
 */
package com.norsabex.sdk.weex.module;

import org.apache.weex.bridge.JSCallback;

/**
 * Description:WXStorage 存储接口
 */

interface UmeIWXStorage {

    void setItem(String key, String value, JSCallback callback);

    void setItemPersistent(String key, String value, JSCallback callback);

    void getItem(String key, JSCallback callback);

    void removeItem(String key, JSCallback callback);

    void length(JSCallback callback);

    void getAllKeys(JSCallback callback);

}
