/*
 * A Weex component that hosts an RtcTextureView and lets script attach the shared RTC engine's
 * video to it or detach it. Each JS method takes the engine from the ARtcPresenter singleton and
 * hands it to the host view. It then reports the view's integer result back as {"code": result}.
 * Local and remote setup differ only in the user id passed to the view.
 */
package com.tallevia.ias.app.module.anyrtc.component;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tallevia.ias.app.module.anyrtc.ARtcPresenter;
import com.tallevia.ias.app.module.anyrtc.util.canvas.RtcTextureView;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXVContainer;
import org.ar.rtc.RtcEngine;

/**
 * ar video view
 *
 */

public class ARCanvasView extends WXComponent<RtcTextureView> {

    public ARCanvasView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected RtcTextureView initComponentHostView(Context context) {
        return new RtcTextureView(context);
    }

    @JSMethod
    public void setupLocalVideo(JSONObject param, JSCallback callback) {
        // getInteger returns an Integer that is unboxed here, so a param without renderMode or
        // mirrorMode throws NullPointerException before the callback runs. The callback is invoked
        // without a null check, so callers must pass one.
        int renderMode = param.getInteger("renderMode");
        String uid = param.getString("uid");
        String channelId = param.getString("channelId");
        int mirrorMode = param.getInteger("mirrorMode");
        RtcEngine rtcEngine = ARtcPresenter.getInstance().getRtcEngine();
        // The local view is bound with the fixed user id "0" rather than the uid read from param.
        int ret = getHostView().setData(rtcEngine, renderMode, mirrorMode, channelId, "0");
        JSONObject res = new JSONObject();
        res.put("code", ret);
        callback.invoke(res);


    }


    @JSMethod
    public void setupRemoteVideo(JSONObject param, JSCallback callback) {
        int renderMode = param.getInteger("renderMode");
        String uid = param.getString("uid");
        String channelId = param.getString("channelId");
        int mirrorMode = param.getInteger("mirrorMode");
        RtcEngine rtcEngine = ARtcPresenter.getInstance().getRtcEngine();
        // Same binding as setupLocalVideo, but with the caller's uid, so the view is tied to that
        // user's stream.
        int ret = getHostView().setData(rtcEngine, renderMode, mirrorMode, channelId, uid);
        JSONObject res = new JSONObject();
        res.put("code", ret);
        callback.invoke(res);
    }

    @JSMethod
    public void removeRemoteVideo(JSONObject param, JSCallback callback) {
        String uid = param.getString("uid");
        RtcEngine rtcEngine = ARtcPresenter.getInstance().getRtcEngine();
        // Only the engine is passed, so the view removes its canvas based on its own state and
        // nothing from param.
        int ret = getHostView().removeVideoCanvas(rtcEngine);
        JSONObject res = new JSONObject();
        res.put("code", ret);
        callback.invoke(res);
    }

}
