/*
 * Entry screen that reports the device to the server, then hands off to WXPageActivity, forwarding
 * any launch data URI and marking the start with "from" set to "splash". The install request runs
 * asynchronously, and the activity finishes right away without waiting for the reply; a reply with
 * a non-empty installId replaces the stored cUUID. The two nested callbacks chain a storage
 * permission request into a camera and storage request and, on success, perform the same hand-off.
 * A failure at either step finishes the activity.
 */
package com.tallevia.ias.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.braranor.android.lib.common.c2s.C2sInstall;
import com.braranor.android.lib.common.s2c.S2cInstall;
import com.braranor.android.lib.common.util.UmeRxPermissionUtil;
import com.norsabex.android.umehttp.UmeJsonCallback;
import com.norsabex.sdk.common.config.IUmeSystem;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.network.UmeNetWork;
import com.norsabex.sdk.common.network.constant.HttpConstants;

public class SplashActivity extends AppCompatActivity {
    private final static int STORAGE_PERMISSION = 1001;
    private RelativeLayout container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The splash has run: pages no longer redirect here, and the install request fetches the cUUID.
        IUmeSystem.gotoSplashFlag = true;
        install();
        // The launch URI is copied so a deep link reaches WXPageActivity; finish removes the
        // splash from the back stack.
        Intent intent = new Intent(SplashActivity.this, WXPageActivity.class);
        Uri uri = getIntent().getData();
        if (uri != null) {
            intent.setData(uri);
        }
        intent.putExtra("from", "splash");
        startActivity(intent);
        finish();
    }

    private void install() {
        C2sInstall mLoginC2s = new C2sInstall();
        // The model is assigned only when non-null; the other Build values are assigned as they
        // are.
        if (Build.MODEL != null) {
            mLoginC2s.b = Build.MODEL;
        }
        mLoginC2s.f = Build.BRAND;
        mLoginC2s.g = Build.MANUFACTURER;
        mLoginC2s.h = Build.PRODUCT;
        UmeSystem.getInstance();
        // Screen width and height are read from static fields of IUmeSystem and sent as decimal
        // strings, so 1080 becomes "1080".
        mLoginC2s.a = IUmeSystem.screenWidth + "";
        UmeSystem.getInstance();
        mLoginC2s.e = IUmeSystem.screenHeight + "";
        mLoginC2s.c = Build.VERSION.RELEASE;
        mLoginC2s.d = UmeSystem.getInstance().getcUUID();

        UmeNetWork
                .getInstance()
                .post(3)
                .pid(HttpConstants.INSTALL)
                .version(HttpConstants.VERSION_PB)
                .rname("install2")
                .data(mLoginC2s)
                .request(new UmeJsonCallback<S2cInstall>(false) {
                    @Override
                    public void onRequestSuccess(S2cInstall s2cLogin, boolean from) {
                        // A null reply or an empty installId leaves the stored cUUID unchanged;
                        // request errors are ignored.
                        if (s2cLogin != null && !TextUtils.isEmpty(s2cLogin.installId)) {
                            UmeSystem.getInstance().setcUUID(s2cLogin.installId);
                        }

                    }

                    @Override
                    public void onRequestError(int umeCode, String errorMsg) {

                    }
                });
    }

    /**
     * Chained permission step: success moves on to the camera and storage request.
     */
    class StorageCallback extends UmeRxPermissionUtil.StorageCallback {
        private StorageCallback() {
        }

        @Override
        public void onResult(boolean result) {

        }

        @Override
        public void onSucceed() {
            //存储权限成功执行相机相关权限申请
            UmeRxPermissionUtil
                    .requestCameraAndStoragePermissions((FragmentActivity) SplashActivity.this, (UmeRxPermissionUtil.Callback) new CameraCallback());
        }

        @Override
        public void onFailed(Context context) {
            // A denied storage permission ends the splash without opening any page.
            finish();
        }
    }

    class CameraCallback extends UmeRxPermissionUtil.StorageCallback {
        private CameraCallback() {
        }

        @Override
        public void onResult(boolean result) {

        }

        /**
         * Same hand-off as onCreate, so the launch URI and the "from" extra are forwarded the same
         * way.
         */
        @Override
        public void onSucceed() {
            Intent intent = new Intent(SplashActivity.this, WXPageActivity.class);
            Uri uri = SplashActivity.this.getIntent().getData();
            if (uri != null) {
                intent.setData(uri);
            }
            intent.putExtra("from", "splash");
            startActivity(intent);
            finish();
        }

        @Override
        public void onFailed(Context context) {
            finish();
        }
    }

}
