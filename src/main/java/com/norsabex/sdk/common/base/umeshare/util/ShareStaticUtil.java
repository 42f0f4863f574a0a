/*
 * Declares the two share callbacks, one reporting share status with ids and channel and one asking
 * the host to reload share data, plus three status codes.
 */
package com.norsabex.sdk.common.base.umeshare.util;

import android.app.Activity;

/**
 * 分享工具类的静态变量
 *
 */
public class ShareStaticUtil {

    public interface ShareCompleteListener {
        void notifyServerShareStatus(Activity activity, String shareId
                , int status, int type, int shareplat);
    }

    public interface ShareCompensateListener {
        void compensateShareDataService(Activity activity);
    }

    public static final int SHARE_SUCCESS = 0;
    public static final int SHARE_CANCEL = 1;
    public static final int SHARE_FAIL = 2;

}
