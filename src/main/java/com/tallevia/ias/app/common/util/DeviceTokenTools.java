/*
 * Reads and writes a device token through the UmePreferenceData singleton under the fixed key
 * ldp_deviceToken. Both methods must keep using that same key for a saved token to be read back.
 */
package com.tallevia.ias.app.common.util;

import com.norsabex.sdk.common.storage.UmePreferenceData;

/**
 * 操作deviceToken的工具类
 */
public class DeviceTokenTools {

    /**
     * 获取当前token
     */
    public static String getDeviceToken() {
        // Passes an empty string as the default value for the lookup.
        return UmePreferenceData.getInstance().getMQCString("ldp_deviceToken", "");
    }

    /**
     * 保存deviceToken
     */
    public static void saveDeviceToken(String deviceToken) {

        UmePreferenceData.getInstance().putMQCString("ldp_deviceToken", deviceToken);

    }

}
