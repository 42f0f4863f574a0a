package com.norsabex.sdk.common.network.listener;

/**
 * 描述 	: GPS定位信息提供者接口。
 */
public interface IGeoInfoProvider {

    /**
     * @return 最后一次定位成功的纬度信息
     */
    String getLatitude();

    /**
     * @return 最后一次定位成功的经度信息
     */
    String getLongitude();
}
