/*
 * Passes Weex script calls to native handling. callNative stores the call name, params and
 * callback in fields, checks the name against JsApiWhitelist for this instance, and passes the
 * call to a JsCommonProcess that is created on first use. The callback saved in getContactCallback
 * is used again when an activity result or permission result arrives later, and each handled
 * activity-result branch clears it. Title style changes from the processor recolor the status bar,
 * and an "onBack" service name sets isOnBackCall on the hosting WeexActivity. On activity resume
 * the processor reapplies the status bar and runs its native back handling.
 */
package com.norsabex.sdk.weex.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norsabex.sdk.common.base.util.ColorUtil;
import com.norsabex.sdk.common.base.util.StatusBarUtil;
import com.norsabex.sdk.common.util.UmeDialogUtil;
import com.norsabex.sdk.weex.WeexActivity;
import com.norsabex.sdk.weex.entity.TopRightBtnData;
import com.norsabex.sdk.weex.entity.W2cChangeTitle;
import com.norsabex.sdk.weex.entity.W2cTopRightBtn;
import com.norsabex.sdk.weex.webview.JsCommonProcess;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

public class WeexModule extends WXModule {
    private JsCommonProcess jsCommonProcess;
    /**
     * Holds the callback of the latest dispatched call so handleResult and
     * onRequestPermissionsResult can answer it after another screen returns; each new call
     * overwrites it, so only the most recent pending request is answered.
     */
    private JSCallback getContactCallback;
    private String name;
    private String params;
    private JSCallback jsCallback;

    @JSMethod
    public void callNative(String name, String params, final JSCallback jsCallback) {
        // Kept in fields because doCallNative takes no arguments and replays whatever call was
        // stored last, as the grant dialog does.
        this.name = name;
        this.params = params;
        this.jsCallback = jsCallback;
        // When the whitelist rejects the name for this instance id, the method returns without
        // dispatching and never invokes the callback.
        if (!JsApiWhitelist.getInstance().isApiEnable(name, mWXSDKInstance.getInstanceId())) {
            // 调用被拦截
            return;
        }
        doCallNative();
    }

    private void doCallNative() {
        getContactCallback = jsCallback;
        // The processor and its listeners are set up only on the first call; later calls reuse the
        // same instance.
        if (jsCommonProcess == null) {
            jsCommonProcess = new JsCommonProcess(mWXSDKInstance.getContext());
            jsCommonProcess.setOnTitleStyleChangeListener(new JsCommonProcess.OnTitleStyleChangeListener() {
                @Override
                public void onStyleChange(W2cChangeTitle w2cChangeTitle) {
                    if (w2cChangeTitle != null) {
                        // Requires the instance context to be an Activity, otherwise this cast
                        // throws ClassCastException.
                        Activity activity = (Activity) mWXSDKInstance.getContext();
                        // Only '#'-prefixed color strings are applied; an empty value or any other
                        // format leaves the status bar unchanged.
                        if (!TextUtils.isEmpty(w2cChangeTitle.getBackgroundColor()) && w2cChangeTitle.getBackgroundColor().startsWith("#")) {
                            int colorInt = ColorUtil.parseColor(w2cChangeTitle.getBackgroundColor());
                            // A topColor of 1 or 0 selects 2 or 1 as the last setColor argument;
                            // any other value skips the change.
                            if (w2cChangeTitle.getTopColor() == 1) {
                                StatusBarUtil.setColor(activity, colorInt, 0, 2);
                            } else if (w2cChangeTitle.getTopColor() == 0) {
                                StatusBarUtil.setColor(activity, colorInt, 0, 1);
                            }
                        }
                    }
                }

                //2.动态设置右上角状态的接口
                @Override
                public void onTopRightBtnChange(TopRightBtnData btnData, Object object) {

                }

                @Override
                public void onTopRightBtnExpand(W2cTopRightBtn btn, Object object) {

                }
            });
            jsCommonProcess.setOnWebViewServiceChangeListener(new JsCommonProcess.onWebViewServiceChangeListener() {
                @Override
                public void onProcessServiceName(String[] serviceName) {
                    if (serviceName == null) {
                        return;
                    }
                    // Stops at the first "onBack" entry, even when the context is not a
                    // WeexActivity and no flag gets set.
                    for (String name : serviceName) {
                        if ("onBack".equals(name)) {
                            Context context = mWXSDKInstance.getContext();
                            if (context instanceof WeexActivity) {
                                ((WeexActivity) context).isOnBackCall = true;
                            }
                            break;
                        }
                    }
                }
            });
        }
        jsCommonProcess.callNativeDispatch(name, params, jsCallback, 1);
    }

    private void showUserGrantedDialog(final String name) {
        // On confirm, the name is granted in JsApiWhitelist and the stored call is dispatched
        // again through doCallNative, which does not repeat the whitelist check made in
        // callNative.
        UmeDialogUtil.getInstance().showMaterialDialog(mWXSDKInstance.getContext(), null, "授权" + name, "确定", "取消", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                JsApiWhitelist.getInstance().grantedMethod(name);
                doCallNative();
            }
        }, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleResult(requestCode, resultCode, data);
    }

    private void handleResult(int requestCode, int resultCode, Intent data) {
        // With no processor, no call has been dispatched yet, so no result can be pending.
        if (jsCommonProcess == null) {
            return;
        }
        // Each known request code passes the Intent and saved callback to the matching processor
        // method and then clears the callback, so a later or repeated result cannot reuse it;
        // unknown codes leave the callback in place.
        switch (requestCode) {
            case JsCommonProcess.CODE_GET_CONTACT:
                jsCommonProcess.processChooseContactResult(data, getContactCallback);
                getContactCallback = null;
                break;
            case JsCommonProcess.CODE_GET_GUESTCART_INFO:
                jsCommonProcess.processGetGuestCardResult(data, getContactCallback);
                getContactCallback = null;
                break;
            case JsCommonProcess.CODE_GET_AIRLINELIST:
                jsCommonProcess.processGetAirlineListResult(data, getContactCallback);
                getContactCallback = null;
                break;
            case JsCommonProcess.CODE_GET_AIRPORTLIST:
                jsCommonProcess.processGetAirportListResult(data, getContactCallback);
                getContactCallback = null;
                break;
            case JsCommonProcess.CODE_COMMONPAY:
                jsCommonProcess.processCommonPayResult(data, getContactCallback);
                getContactCallback = null;
                break;
            case JsCommonProcess.CODE_GET_PHOTO_SELECT:
                jsCommonProcess.processSelectedPhotoResult(data, getContactCallback);
                getContactCallback = null;
                break;
            case JsCommonProcess.CODE_GET_PHOTO_SNAP:
                jsCommonProcess.processSnapPhotoResult(data, getContactCallback);
                getContactCallback = null;
                break;
            case JsCommonProcess.CODE_JUMP_NATIVE:
                // Only this branch checks resultCode: a non-OK return skips processing but still
                // clears the callback.
                if (resultCode == Activity.RESULT_OK) {
                    jsCommonProcess.processJumpNativeResult(data, getContactCallback);
                }
                getContactCallback = null;
                break;
            case JsCommonProcess.CODE_PAY_PWD:
                jsCommonProcess.processCallPayPwd(data, getContactCallback);
                getContactCallback = null;
                break;
            case JsCommonProcess.CODE_COMMONPAY_NEW:
                // This branch passes resultCode instead of the Intent.
                jsCommonProcess.processCommonPayResultNew(resultCode, getContactCallback);
                getContactCallback = null;
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (jsCommonProcess != null) {
            // The callback is not cleared here, so a later activity result can still answer it.
            jsCommonProcess.onRequestPermissionsResult(requestCode, permissions, grantResults, getContactCallback);
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (jsCommonProcess != null) {
            // Runs on every resume, so status bar styling is reapplied after returning from
            // another screen.
            jsCommonProcess.setStatusBar();
            jsCommonProcess.handleNativeBack();
        }
    }
}
