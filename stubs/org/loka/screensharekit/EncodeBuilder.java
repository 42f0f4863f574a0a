// Stand-in for ScreenShareKit (org.loka.screensharekit, not served), a screen-capture device: the capture session: its request
// prompt, settings and the callbacks that receive the encoded stream.
package org.loka.screensharekit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.loka.screensharekit.callback.AudioCallBack;
import org.loka.screensharekit.callback.ErrorCallBack;
import org.loka.screensharekit.callback.H264CallBack;
import org.loka.screensharekit.callback.RequestCallBack;

public class EncodeBuilder {
    private RequestCallBack requestCallBack;
    H264CallBack h264CallBack;
    AudioCallBack audioCallBack;
    ErrorCallBack errorCallBack;
    boolean audioCapture;
    boolean capturing;

    EncodeBuilder(FragmentActivity activity) {
    }

    public EncodeBuilder onRequest(RequestCallBack callBack) {
        this.requestCallBack = callBack;
        return this;
    }

    /**
     * Calls the request callback at once with RESULT_OK and an empty Intent, with no consent
     * prompt, which Android's screen capture otherwise requires.
     */
    public void start() {
        if (requestCallBack != null) {
            requestCallBack.onRequest(Activity.RESULT_OK, new Intent());
        }
    }

    public EncodeBuilder config() {
        return this;
    }

    public EncodeBuilder captureAudio() {
        audioCapture = true;
        return this;
    }

    public EncodeBuilder onH264(H264CallBack callBack) {
        this.h264CallBack = callBack;
        return this;
    }

    public EncodeBuilder onAudio(AudioCallBack callBack) {
        this.audioCallBack = callBack;
        return this;
    }

    public EncodeBuilder onError(ErrorCallBack callBack) {
        this.errorCallBack = callBack;
        return this;
    }

    /**
     * Only raises the capturing flag, so onH264 and onAudio are never called in this stub.
     */
    public static void start(Context context, Intent data) {
        ScreenShareKit.getEncodeBuilder().capturing = true;
    }
}
