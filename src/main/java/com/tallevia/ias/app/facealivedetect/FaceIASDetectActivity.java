/*
 * Face-capture screen built on FaceDetectActivity. A listener receives the captured images and
 * sends the first one to the server with the reqID from the launching intent. The outcome goes out
 * as a JSON AuthEvent through the static MWeexModule.eidCallback, which is cleared after one use.
 * On success it posts a close event and finishes; an error or an empty capture sets the inherited
 * mInstruction flag to true and keeps the screen open.
 */
package com.tallevia.ias.app.facealivedetect;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tallevia.ias.app.common.callback.IasJsonCallback;
import com.tallevia.ias.app.common.entity.EIDAuthProtocolParams;
import com.tallevia.ias.app.common.entity.c2s.C2sEidCertAuth;
import com.tallevia.ias.app.common.entity.s2c.S2cEidQuickAuth;
import com.tallevia.ias.app.common.event.AuthEvent;
import com.tallevia.ias.app.common.event.EIDAuthenticateEvent;
import com.tallevia.ias.app.module.MWeexModule;
import com.norsabex.sdk.common.base.util.EventBusUtils;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.network.UmeNetWork;
import com.norsabex.sdk.common.network.constant.HttpConstants;
import com.norsabex.sdk.common.network.utils.Convert;
import com.norsabex.sdk.facerecognition.FaceListListener;
import com.norsabex.sdk.facerecognition.activity.FaceDetectActivity;

import java.util.List;

/**
 * 采集Activity
 */
public class FaceIASDetectActivity extends FaceDetectActivity {

    /**
     * 录入人脸图片命名
     */
    private static String PATH_FACE = "com.tallevia.ias.app/facedetect";

    private static String PATH_FLIE_NAME = "facedetect.jpg";

    private EIDAuthProtocolParams params;


    /**
     * Only the first image is sent; three captured frames, for example, still send just index 0. A
     * null or empty list sends nothing and sets mInstruction to true.
     */
    private FaceListListener faceIASListener = new FaceListListener() {
        @Override
        public void sendFaceList(List<byte[]> faceBytes) {

            if (faceBytes != null && faceBytes.size() > 0) {
                eidCertAuth(faceBytes.get(0));
            } else {
                mInstruction = true;
            }
        }

        @Override
        public void finish() {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFaceListListener(faceIASListener);
        initData(getIntent());
    }

    private void initData(Intent intent) {
        if (intent != null) {
            try {
                // A missing extra leaves params null, and a wrongly typed one throws here and is
                // caught and logged, which also leaves it null.
                params = (EIDAuthProtocolParams) intent.getSerializableExtra("Parameter");
            } catch (Exception e) {
                UmeLog.getInstance().e(e);
            }
        }
    }

    private void eidCertAuth(byte[] faceImage) {

        Log.i("eidCertAuth", "eidCertAuth start");

        C2sEidCertAuth c2s = new C2sEidCertAuth();

        c2s.setFaceImage(faceImage);

        // reqID is read straight from the launching intent; if the extra is absent, the request id
        // is null.
        c2s.setReqId(getIntent().getStringExtra("reqID"));
        Log.i("eidCertAuth", "c2s "+getIntent().getStringExtra("reqID"));
        final AuthEvent authEvent = new AuthEvent();
        // The result reaches the web layer only if eidCallback is set. It is nulled after
        // invoking, so a second result for the same callback is dropped.
        UmeNetWork.getInstance().post().pid("121100001").data(c2s).version(HttpConstants.VERSION_PB).request(new IasJsonCallback<S2cEidQuickAuth>(true, false) {
            @Override
            public void onRequestError(int msgId, String message) {
                Log.i("eidCertAuth", "onError"+message);
                mInstruction = true;

                // Errors report status 10002 with the server's message, and the screen stays open.
                authEvent.setStatus(10002);
                authEvent.setStatusMessage(message);
                if (MWeexModule.eidCallback != null) {
                    MWeexModule.eidCallback.invoke(Convert.toJson(authEvent));
                    MWeexModule.eidCallback = null;
                }

            }

            @Override
            public void onRequestSuccess(S2cEidQuickAuth s2c, boolean isFromCache) {
                Log.i("eidCertAuth", "onRequestSuccess");
                // Success reports status 11111 with an empty message before the close event and
                // finish.
                authEvent.setStatus(11111);
                authEvent.setStatusMessage("");
                if (MWeexModule.eidCallback != null) {
                    MWeexModule.eidCallback.invoke(Convert.toJson(authEvent));
                    MWeexModule.eidCallback = null;
                }
                mInstruction = false;
                // the agreement and card-reading screens close with this one
                EventBusUtils.post(new EIDAuthenticateEvent.EIDCloseActivity(1));
                finish();
            }
        });
    }

}
