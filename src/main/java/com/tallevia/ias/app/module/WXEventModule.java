/*
 * Opens a URL passed from script. http, https and file addresses load in a new WXPageActivity,
 * while any other scheme goes to whichever app handles ACTION_VIEW.
 */
package com.tallevia.ias.app.module;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tallevia.ias.app.WXPageActivity;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.common.WXModule;

public class WXEventModule extends WXModule {
    @JSMethod
    public void openURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return ;
        }

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // The scheme comparison is case-sensitive, and a URL without a scheme takes the
        // ACTION_VIEW route; when no app can handle it, the call ends quietly.
        if ("http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)) {
            Intent intent = new Intent(mWXSDKInstance.getContext(), WXPageActivity.class);
            intent.setData(uri);
            mWXSDKInstance.getContext().startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            try {
                mWXSDKInstance.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                return;
            }
        }

    }
}
