/*
 * Exposes RTC engine controls to Weex script. Most methods read arguments from a fastjson object,
 * call the engine held by the ARtcPresenter singleton, and answer through an optional callback
 * with {"code": ret}. create() sets up that presenter with the appId and asks for runtime
 * permissions. Screen sharing runs in a bound BroadcastService. It ends either when script
 * disables it or when the service reports an error or stop through serviceBridge; both paths
 * unbind the same connection and send onBroadcastFinished. destroyRtc tears down the engine and
 * the renderers kept by LocalViewManager.
 */
package com.tallevia.ias.app.module.anyrtc.module;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.tallevia.ias.app.BroadcastService;
import com.tallevia.ias.app.module.anyrtc.ARtcPresenter;
import com.tallevia.ias.app.module.anyrtc.util.canvas.LocalViewManager;
import com.tallevia.ias.app.module.anyrtc.util.messenger.MessengerServiceBridge;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;
import org.ar.rtc.RtcEngine;
import org.ar.rtc.video.VideoCanvas;
import org.loka.screensharekit.ScreenShareKit;
import org.loka.screensharekit.callback.RequestCallBack;

public class ARtcModule extends WXModule {

    /**
     * Receives messages from the screen-share service through the bridge; an error or stop-sharing
     * report ends the share the same way the disable branch of enableScreenShare does. Returning
     * true marks every message as handled, including those with neither code.
     */
    private MessengerServiceBridge serviceBridge = new MessengerServiceBridge(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Log.d("tag", msg.toString());
            if (msg.what == BroadcastService.OCCUR_ERROR ||
                    msg.what == BroadcastService.STOP_SHARING) {
                // This must be the same connection that enableScreenShare binds; when it is no
                // longer bound, unbindService throws IllegalArgumentException and there is no
                // broadcast to end.
                try {
                    mWXSDKInstance.getContext().unbindService(serviceBridge.getServiceConnection());
                    ARtcPresenter.getInstance().sendCustomCallback("onBroadcastFinished");
                } catch (IllegalArgumentException e) {
                    Log.d("tag", "screen share service not bound");
                }
            }
            return true;
        }
    }, 0);


    /**
     * Request code passed to requestPermissions; the grant result goes to the hosting Activity
     * with this code, not to this module.
     */
    private final static int PERMISSION_REQ_ID = 22;


    /**
     * Always requested together as one set whenever any checked permission is missing; create
     * checks only entries 0 to 2.
     */
    @SuppressLint("InlinedApi")
    private final static String[] REQUESTED_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };


    /**
     * Returns true if the permission is already granted. Otherwise it starts a system request for
     * the whole REQUESTED_PERMISSIONS set and returns false without waiting for the answer. The
     * instance context must be an Activity or the cast throws ClassCastException.
     */
    private boolean checkSelfPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission((Activity) mWXSDKInstance.getContext(), permission) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mWXSDKInstance.getContext(),
                    REQUESTED_PERMISSIONS,
                    requestCode);
            return false;
        }
        return true;
    }


    private RtcEngine getRtcEngine() {
        return ARtcPresenter.getInstance().getRtcEngine();
    }

    @JSMethod
    public void setCallBack(JSCallback callback) {
        // The callback is handed to the presenter singleton rather than invoked here, so this call
        // itself reports nothing back.
        ARtcPresenter.getInstance().setStateCallback(callback);
    }


    @JSMethod
    public void create(JSONObject param) {

        String appId = param.getString("appId");
        // Any failure while creating the engine is rethrown unchecked with its stack trace as
        // text, so an init error stops the call before permissions are checked.
        try {
            ARtcPresenter.getInstance().create(mWXSDKInstance.getContext(),appId);
        } catch (Exception e) {
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n"
                    + Log.getStackTraceString(e));
        }
        // Because of &&, the first missing permission triggers a request for all four and the
        // later checks are skipped. For example, with RECORD_AUDIO granted but CAMERA denied, one
        // request is made and storage is never checked. The empty body means the outcome has no
        // effect here.
        if (checkSelfPermission(REQUESTED_PERMISSIONS[0], PERMISSION_REQ_ID)
                && checkSelfPermission(REQUESTED_PERMISSIONS[1], PERMISSION_REQ_ID)
                && checkSelfPermission(REQUESTED_PERMISSIONS[2], PERMISSION_REQ_ID)) {
        }
    }

    @JSMethod
    public void enableVideo(JSCallback callback) {
        int ret = getRtcEngine().enableVideo();
        // Callback is optional here, as in most methods below; when given, it receives the
        // engine's return value as {"code": ret}.
        if (callback != null) {
            JSONObject res = new JSONObject();
            res.put("code", ret);
            callback.invoke(res);
        }
    }

    @JSMethod
    public void setParameters(JSONObject param, JSCallback callback) {
        // The whole param object is re-serialized and passed as the engine's parameter string; for
        // example, {"a":1} becomes the text {"a":1}. No keys are read or checked here.
        String parameters = JSONObject.toJSONString(param);
        int ret = getRtcEngine().setParameters(parameters);
        if (callback != null) {
            JSONObject res = new JSONObject();
            res.put("code", ret);
            callback.invoke(res);
        }
    }

    @JSMethod
    public void setChannelProfile(JSONObject param, JSCallback callback) {
        // getIntValue yields 0 when profile is absent, so a missing key sends profile 0 to the
        // engine rather than failing.
        int profile = param.getIntValue("profile");
        int ret = getRtcEngine().setChannelProfile(profile);
        if (callback != null) {
            JSONObject res = new JSONObject();
            res.put("code", ret);
            callback.invoke(res);
        }
    }

    @JSMethod
    public void setClientRole(JSONObject param, JSCallback callback) {
        int role = param.getIntValue("role");
        int ret = getRtcEngine().setClientRole(role);
        if (callback != null) {
            JSONObject res = new JSONObject();
            res.put("code", ret);
            callback.invoke(res);
        }
    }

    @JSMethod
    public void setEnableSpeakerphone(JSONObject param, JSCallback callback) {
        // getBooleanValue yields false when enabled is absent. The engine's result is not used, so
        // the callback always reports code 0.
        boolean vol = param.getBooleanValue("enabled");
        getRtcEngine().setEnableSpeakerphone(vol);
        if (callback != null) {
            JSONObject res = new JSONObject();
            res.put("code", 0);
            callback.invoke(res);
        }
    }

    @JSMethod
    public void enableLocalAudio(JSONObject param, JSCallback callback) {
        boolean vol = param.getBooleanValue("enabled");
        int ret = getRtcEngine().enableLocalAudio(vol);
        if (callback != null) {
            JSONObject res = new JSONObject();
            res.put("code", ret);
            callback.invoke(res);
        }
    }

    @JSMethod
    public void enableLocalVideo(JSONObject param, JSCallback callback) {
        // Despite the variable name, true enables local video and false disables it.
        boolean mute = param.getBooleanValue("enabled");
        int ret = getRtcEngine().enableLocalVideo(mute);
        if (callback != null) {
            JSONObject res = new JSONObject();
            res.put("code", ret);
            callback.invoke(res);
        }
    }

    @JSMethod
    public void switchCamera(JSCallback callback) {
        int ret = getRtcEngine().switchCamera();
        if (callback != null) {
            JSONObject res = new JSONObject();
            res.put("code", ret);
            callback.invoke(res);
        }
    }

    @JSMethod
    public void disableVideo(JSCallback callback) {
        int ret = getRtcEngine().disableVideo();
        if (callback != null) {
            JSONObject res = new JSONObject();
            res.put("code", ret);
            callback.invoke(res);
        }
    }

    @JSMethod
    public void joinChannel(JSONObject param, JSCallback callback) {
        String token = param.getString("token");
        String channelName = param.getString("channelId");
        String uid = param.getString("uid");
        // The uid is passed as a string, and the third argument is an empty string.
        int ret = getRtcEngine().joinChannel(token, channelName, "", uid);
        if (callback != null) {
            JSONObject res = new JSONObject();
            res.put("code", ret);
            callback.invoke(res);
        }
    }


    @JSMethod
    public void leaveChannel(JSCallback callback) {
        int ret = getRtcEngine().leaveChannel();
        if (callback != null) {
            JSONObject res = new JSONObject();
            res.put("code", ret);
            callback.invoke(res);
        }
    }

    @JSMethod
    public void destroyRtc(JSCallback callback) {
        // The engine is destroyed first, then every canvas kept by LocalViewManager has its
        // renderer released; null canvases and canvases without a renderer are skipped. The
        // reported code is the presenter's destroy result, unaffected by the loop, and clearing
        // the list afterwards leaves no released renderer in it.
        int ret = ARtcPresenter.getInstance().destroy();
        for (int i = 0; i < LocalViewManager.getInstance().videoViewArray.size(); i++) {
            VideoCanvas videoCanvas = LocalViewManager.getInstance().videoViewArray.get(i);
            if (videoCanvas != null && videoCanvas.getRenderer() != null) {
                videoCanvas.getRenderer().release();
            }

        }
        LocalViewManager.getInstance().videoViewArray.clear();
        if (callback != null) {
            JSONObject res = new JSONObject();
            res.put("code", ret);
            callback.invoke(res);
        }
    }


    @JSMethod
    public void startPreview(JSCallback callback) {
        // Same engine that getRtcEngine returns, fetched inline.
        int ret = ARtcPresenter.getInstance().getRtcEngine().startPreview();
        if (callback != null) {
            JSONObject res = new JSONObject();
            res.put("code", ret);
            callback.invoke(res);
        }
    }


    @JSMethod
    public void stopPreview(JSCallback callback) {
        int ret = ARtcPresenter.getInstance().getRtcEngine().stopPreview();
        if (callback != null) {
            JSONObject res = new JSONObject();
            res.put("code", ret);
            callback.invoke(res);
        }
    }


    @JSMethod
    public void enableAudioVolumeIndication(JSONObject param, JSCallback callback) {
        // Absent keys become 0, 0 and false, which are passed to the engine unchanged.
        int interval = param.getIntValue("interval");
        int smooth = param.getIntValue("smooth");
        boolean report_vad = param.getBooleanValue("report_vad");
        int ret = getRtcEngine().enableAudioVolumeIndication(interval, smooth, report_vad);
        if (callback != null) {
            JSONObject res = new JSONObject();
            res.put("code", ret);
            callback.invoke(res);
        }
    }

    @JSMethod
    public void muteLocalAudioStream(JSONObject param, JSCallback callback) {
        boolean mute = param.getBooleanValue("muted");
        int ret = getRtcEngine().muteLocalAudioStream(mute);
        if (callback != null) {
            JSONObject res = new JSONObject();
            res.put("code", ret);
            callback.invoke(res);
        }
    }

    @JSMethod
    public void muteRemoteAudioStream(JSONObject param, JSCallback callback) {
        // Unlike most methods above, the callback is invoked without a null check, so it must be
        // supplied.
        String uid = param.getString("uid");
        boolean mute = param.getBooleanValue("muted");

        int ret = getRtcEngine().muteRemoteUserAudio(uid, mute);
        JSONObject res = new JSONObject();
        res.put("code", ret);
        callback.invoke(res);
    }

    @JSMethod
    public void muteRemoteVideoStream(JSONObject param, JSCallback callback) {
        // As in muteRemoteAudioStream, a missing muted key becomes false, which unmutes, and the
        // callback must be non-null.
        String uid = param.getString("uid");
        boolean mute = param.getBooleanValue("muted");
        int ret = getRtcEngine().muteRemoteUserVideo(uid, mute);
        JSONObject res = new JSONObject();
        res.put("code", ret);
        callback.invoke(res);
    }

    /**
     * uiThread = false has Weex run this off the main thread. The callback reports code 0 as soon
     * as the branches return, before the user answers any permission or capture prompt. So code 0
     * does not mean sharing started.
     */
    @JSMethod(uiThread = false)
    public void enableScreenShare(JSONObject param, JSCallback callback) {
        boolean enabled = param.getBooleanValue("enabled");
        final Context context = mWXSDKInstance.getContext();
        if (enabled) {
            final String appId = param.getString("appId");
            final String channelId = param.getString("channelId");
            final String uid = param.getString("uid");

            // The instance context must be a FragmentActivity, both for the overlay settings
            // screen and for ScreenShareKit.
            final FragmentActivity activity = (FragmentActivity) mWXSDKInstance.getContext();
            //判断如果没有授权，弹出授权窗口，请求授权
            if (!Settings.canDrawOverlays(activity)) {
                Toast.makeText(activity, "请授予悬浮窗权限", Toast.LENGTH_SHORT).show();
                // Without overlay permission, the settings screen opens and no sharing starts;
                // script has to call again once the permission is granted.
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())), 0);
            } else {
                ScreenShareKit.init(activity).onRequest(new RequestCallBack() {
                    @Override
                    public void onRequest(int result, Intent data) {
                        // Only an accepted capture request proceeds. The returned data is packed
                        // with appId, channelId and uid into the service start intent, and the
                        // service is bound with the same connection that the bridge handler later
                        // unbinds. onBroadcastStarted is sent right after the bind call, whatever
                        // it returned.
                        if (result == Activity.RESULT_OK) {
                            Intent intent = BroadcastService.getStartIntent(context, data, appId, channelId, uid);
                            boolean bindService = context.bindService(intent, serviceBridge.getServiceConnection(), Context.BIND_AUTO_CREATE);
                            ARtcPresenter.getInstance().sendCustomCallback("onBroadcastStarted");
                        }
                    }
                }).start();
            }
        } else {
            // Disabling unbinds directly; without a bound enable, unbindService throws
            // IllegalArgumentException and there is no broadcast to end.
            try {
                context.unbindService(serviceBridge.getServiceConnection());
                ARtcPresenter.getInstance().sendCustomCallback("onBroadcastFinished");
            } catch (IllegalArgumentException e) {
                Log.d("tag", "screen share service not bound");
            }
        }
        if (callback != null) {
            JSONObject res = new JSONObject();
            res.put("code", 0);
            callback.invoke(res);

        }
    }


}
