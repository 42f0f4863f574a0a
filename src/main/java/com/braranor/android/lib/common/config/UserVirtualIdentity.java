/*
 * Handles the virtual identity switch. requestVirtualIdentitySwitch posts the user-info-init
 * request without a body and stores "true" or "false" under virtualIdentitySwitch depending on
 * whether userType is 0. For userType 0 it opens a dialog that records a Countly event when its
 * positive button is tapped.
 */
package com.braranor.android.lib.common.config;

import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braranor.android.lib.common.s2c.S2cUserinfoinit;
import com.norsabex.android.umehttp.UmeJsonCallback;
import com.norsabex.sdk.common.constant.ConstNet;
import com.norsabex.sdk.common.network.UmeNetWork;
import com.norsabex.sdk.common.network.constant.HttpConstants;
import com.norsabex.sdk.common.storage.UmePreferenceData;
import com.norsabex.sdk.common.util.UmeCountlyHelper;
import com.norsabex.sdk.common.util.UmeDialogUtil;

/**
 * 显示虚拟身份切换Dialog
 */

public class UserVirtualIdentity {
    public static void showVirtualIdentityDialog(final Context context, String title, String url) {
        // The title and url strings are passed as the dialog's two texts. Only the positive-button
        // callback is supplied, and the other callback argument is null.
        UmeDialogUtil.getInstance().showMaterialDialog(context, title, url, "建立",
                "取消", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        UmeCountlyHelper.getInstance().recordEventToCountly("互动", "推荐卡片建立主页");
                    }
                }, null);
    }

    public static void requestVirtualIdentitySwitch(final Context context) {
        UmeNetWork.getInstance().post()
                .pid(ConstNet.REQUEST_USERINFOINIT_NS)
                .data(null)
                .version(HttpConstants.VERSION_PB)
                .request(new UmeJsonCallback<S2cUserinfoinit>(true) {
                    @Override
                    public void onRequestSuccess(S2cUserinfoinit msc, boolean isFromCache) {
                        // A null response leaves the stored switch value unchanged, and no dialog
                        // is shown.
                        if (msc != null) {
                            int userType = msc.userType;
                            // UmeSystem.logout resets this same key to "false".
                            UmePreferenceData.getInstance().putMQCString("virtualIdentitySwitch", userType == 0 ? "false" : "true");
                            if (userType == 0) {
                                showVirtualIdentityDialog(context, msc.nickname, msc.avatar);
                            }
                        }
                    }
                });
    }
}
