// Stand-in for the SenseTime SenseID silent liveness SDK (a face-detection engine, not served): the listener it reports to.
package com.sensetime.senseid.sdk.liveness.silent;

import android.graphics.Rect;

import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.silent.type.FaceOcclusion;

import java.util.List;

public interface OnLivenessListener {
    void onInitialized();

    void onDetectOver(ResultCode resultCode, byte[] result, List imageData, Rect faceRect);

    void onStatusUpdate(int faceState, FaceOcclusion faceOcclusion, int faceDistance);

    void onError(ResultCode resultCode);
}
