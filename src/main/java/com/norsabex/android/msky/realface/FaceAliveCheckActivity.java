/*
 * Runs a face check whose first captured face image is Base64-encoded and sent to the file upload
 * service. The outcome, success or failure, is returned to the caller as an activity result.
 * onCreate registers the face listener, which hands the image to upload. The upload listener calls
 * answer, which builds the result intent and finishes the activity.
 */
package com.norsabex.android.msky.realface;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.norsabex.sdk.common.base.s2c.S2cFileUploadResponse;
import com.norsabex.sdk.common.util.IUploadFileUtil;
import com.norsabex.sdk.common.util.OnUploadBase64istener;
import com.norsabex.sdk.common.util.UmeUploadFileUtil;
import com.norsabex.sdk.facerecognition.FaceListListener;
import com.norsabex.sdk.facerecognition.activity.FaceDetectActivity;

import java.util.List;

/**
 * Face check after a card read: the face the front camera finds is stored on the file server.
 * Started for a result with "Parameter", "reqID" and "userId"; answers "status" (11111 stored,
 * 10002 not), "statusMessage" and "faceImgUrl" (the stored image). Leaving without a face
 * answers nothing (RESULT_CANCELED).
 */
public class FaceAliveCheckActivity extends FaceDetectActivity {

    public static final int STATUS_SUCCESS = 11111;
    public static final int STATUS_FAILED = 10002;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered right after super.onCreate. Only the first image is uploaded; an empty list
        // makes get(0) throw IndexOutOfBoundsException.
        setFaceListListener(new FaceListListener() {
            @Override
            public void sendFaceList(List<byte[]> faceList) {
                upload(faceList.get(0));
            }

            // Left empty, so this listener call neither sets a result nor closes the screen.
            @Override
            public void finish() {
            }
        });
    }

    private void upload(byte[] face) {
        // NO_WRAP keeps line breaks out of the Base64 string.
        UmeUploadFileUtil.getInstance().uploadBase64Pic(IUploadFileUtil.UploadModule.USER_OCR, "Android",
                Base64.encodeToString(face, Base64.NO_WRAP), new OnUploadBase64istener() {
                    @Override
                    public void onUploadSuccess(S2cFileUploadResponse response) {
                        answer(STATUS_SUCCESS, "", response.getFileInfo().getFileUrl());
                    }

                    @Override
                    public void onUploadError(String errorMessage) {
                        // The error text becomes statusMessage, and faceImgUrl is null.
                        answer(STATUS_FAILED, errorMessage, null);
                    }
                });
    }

    private void answer(final int status, final String statusMessage, final String faceImgUrl) {
        // setResult and finish run through runOnUiThread, so answer works from whatever thread the
        // upload listener is called on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent data = new Intent();
                data.putExtra("status", status);
                data.putExtra("statusMessage", statusMessage);
                data.putExtra("faceImgUrl", faceImgUrl);
                // RESULT_OK is used for both outcomes, so the caller must read "status".
                setResult(RESULT_OK, data);
                // setResult comes before finish so the result reaches the caller.
                finish();
            }
        });
    }
}
