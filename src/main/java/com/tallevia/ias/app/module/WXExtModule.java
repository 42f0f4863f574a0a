/*
 * Lets script set or clear the keep-screen-on flag on the page activity's window; the flag stays
 * until a later call changes it.
 */
package com.tallevia.ias.app.module;

import android.app.Activity;
import android.view.WindowManager;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.common.WXModule;

public class WXExtModule extends WXModule {

    /**
     * 是否保持屏幕常亮
     * @param keepon
     */
    @JSMethod
    public void setKeepScreenOn(Boolean keepon){
        Activity activity = (Activity) mWXSDKInstance.getContext();
        if(keepon){
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }else{
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
