/*
 * Contract for telling a server about shares: a ShareArray update, a compensation call tied to an
 * Activity, and a statistics report with result code, level and bonus.
 */
package com.norsabex.sdk.common.util;

import android.app.Activity;

import com.norsabex.sdk.common.base.s2c.S2cUpdateService;

/**
 * 分享结果通知服务器接口
 */
public interface IShareNotifyServerUtil {
    void updateShare(S2cUpdateService.ShareArray mShareArray);

    void compensateShareDataService(Activity mActivity);

    void staticstics(Activity mActivity, String ubc, int resultCode, int activelevel, int bonus);
}
