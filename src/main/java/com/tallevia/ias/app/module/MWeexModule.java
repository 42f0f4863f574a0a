/*
 * Bridges Weex JavaScript pages to native Android features. The single exposed entry, callNative,
 * switches on a method-name string and passes the JSON text argument to a private handler.
 * Handlers reply by invoking the callback with JSON built from C2wBase result objects, or pass
 * work on through EventBus posts or by starting activities. Photo requests span two calls:
 * callNative stores the callback in getContactCallback, the handler starts the camera or picker
 * with a request code, and onActivityResult routes the returned data by that code and clears the
 * stored callback. Face detection follows a similar split: the callback is kept in the static
 * eidCallback, and this module stays registered on EventBus until its activity is destroyed.
 */
package com.tallevia.ias.app.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.gyf.immersionbar.ImmersionBar;
import com.tallevia.ias.app.WXPageActivity;
import com.tallevia.ias.app.common.base.EidOpenBridgeActivity;
import com.tallevia.ias.app.common.entity.JsCommonNFC;
import com.tallevia.ias.app.common.entity.JumpPage;
import com.tallevia.ias.app.common.entity.JumpParam;
import com.tallevia.ias.app.common.event.AuthEvent;
import com.tallevia.ias.app.common.event.EidInfo;
import com.tallevia.ias.app.common.event.FaceDetectEvent;
import com.tallevia.ias.app.common.util.DeviceTokenTools;
import com.norsabex.android.umeutils.ConvertUtils;
import com.norsabex.sdk.common.base.entity.FileItem;
import com.norsabex.sdk.common.base.entity.W2cFullScreen;
import com.norsabex.sdk.common.base.event.CommonPayEvent;
import com.norsabex.sdk.common.base.s2c.S2cFileUploadResponse;
import com.norsabex.sdk.common.base.util.ColorUtil;
import com.norsabex.sdk.common.base.util.CompressHelper;
import com.norsabex.sdk.common.base.util.EventBusUtils;
import com.norsabex.sdk.common.base.util.ImageUtil;
import com.norsabex.sdk.common.base.util.StatusBarUtil;
import com.norsabex.sdk.common.base.util.ThreadPoolUtil;
import com.norsabex.sdk.common.base.util.UmeRxPermissionUtil;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.network.utils.Convert;
import com.norsabex.sdk.common.util.OnUploadBase64istener;
import com.norsabex.sdk.common.util.UmePhotoUtil;
import com.norsabex.sdk.common.util.UmeUploadFileUtil;
import com.norsabex.sdk.weex.entity.C2wBase;
import com.norsabex.sdk.weex.entity.C2wFullScreen;
import com.norsabex.sdk.weex.entity.C2wPhoto;
import com.norsabex.sdk.weex.entity.TopRightBtnData;
import com.norsabex.sdk.weex.entity.W2cChangeTitle;
import com.norsabex.sdk.weex.entity.W2cFireNotification;
import com.norsabex.sdk.weex.entity.W2cH5Service;
import com.norsabex.sdk.weex.entity.W2cTopRightBtn;
import com.norsabex.sdk.weex.util.WeexCameraUtil;
import com.norsabex.sdk.weex.webview.JsCommonProcess;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MWeexModule extends WXModule {
    private static final String TAG = "MWeexModule";
    private static final String GET_PHOTO = "getPhoto";//获取照片
    private static final String GET_REQ_HEADER = "getReqHeader";//获取请求头信息
    private static final String FIRENOTIFICATION = "fireNotification";//事件通知
    private static final String TO_NATIVE_USER_INFO = "toNativeUserInfo";//同步原生 userinfo
    private static final String SET_FULL_SCREEN = "setFullscreen";//全屏
    private static final String JUMP_NATIVE = "jumpNative";//跳转原生页面
    private static final String H5_SERVICE = "h5Service";//原生web通信
    private static final String GET_DEVICE_TOKEN = "getDeviceToken";//获取DeviceToken
    private static final String REMOVE_NOTICE = "removeNotice";//注销通知
    private static final String CALL_UPLOAD_FILE_WITH_PARAMS = "callUploadFileWithParams";//上传文件
    private static final String READ_CARD_WITH_PARAM = "readCardWithParam";//nfc读卡
    private static final String AUTHENTICATION = "authentication";//eid 认证
    private static final String FINISH_APP = "finishApp";//完全退出应用
    private Object callBack;
    private JsCommonProcess jsCommonProcess;
    /**
     * Holds the photo request's callback between callNative and onActivityResult; it is set to
     * null once a snap or album result has been delivered.
     */
    private JSCallback getContactCallback;
    /**
     * Maximum number of album images to pick; starts at 1 and is overwritten by the count field of
     * each album request.
     */
    private int imageSelectedCount = 1;
    public static final int CODE_GET_PHOTO_SNAP = 1006;//页面照片获取返回码
    public static final int CODE_GET_PHOTO_SELECT = 1007;//页面照片获取返回码
    // 拍照后临时文件路径
    private String tempPath;
    ExecutorService threadPoolUtil;
    Context context;
    private boolean isOpenNFC;
    private boolean isToOpenNFC;
    private int idType;
    private String ip;
    private int port;
    private String mcid;
    private JsCommonNFC jsCommonNFC;
    /**
     * Static, so the latest page that requests face detection replaces any earlier callback for
     * all module instances; AuthEvent results are sent to it.
     */
    public static JSCallback eidCallback;

    public MWeexModule() {
        // Takes the network thread pool from the ThreadPoolUtil singleton once per module
        // instance.
        threadPoolUtil = ThreadPoolUtil.getInstance().getNetThreadPool();
    }

    /**
     * Exposed to Weex script as the single native entry; names without a case do nothing, and no
     * callback is invoked for them.
     */
    @JSMethod
    public void callNative(String methodName, String data, JSCallback callback) {
        UmeLog.getInstance().d(TAG, "name " + methodName + " params " + data);
        switch (methodName) {
            case GET_PHOTO:
                // Stored before the request starts because the photo arrives later in
                // onActivityResult, which reads this field rather than the parameter.
                getContactCallback = callback;
                this.getPhoto(data, callback, CODE_GET_PHOTO_SNAP, CODE_GET_PHOTO_SELECT);
                break;
            case GET_REQ_HEADER:
                this.getReqHeader(data, callback);
                break;
            case SET_FULL_SCREEN:
               this.setFullScreen(data, callback);
                break;
            case FIRENOTIFICATION:
                this.fireNotification(data, callback);
                break;
            case TO_NATIVE_USER_INFO:
                this.toNativeUserInfo(data, callback);
                break;
            case H5_SERVICE:
                // The callback is not passed on; this handler only flags back handling on the page
                // activity and sends no reply.
                this.getH5ServiceName(data);
                break;
            case GET_DEVICE_TOKEN:
                this.getDeviceToken(data, callback);
                break;
            case REMOVE_NOTICE:
                break;
            case CALL_UPLOAD_FILE_WITH_PARAMS:
                this.uploadFile(data, callback);
                break;
            case JUMP_NATIVE:
                this.jumpNative(data, callback);
                break;
            case FINISH_APP:
                // Ends the app, so control does not return to the script.
                this.finishApp();
                break;
            case READ_CARD_WITH_PARAM:
                this.nfcReadUserInformation(data, callback);
            case AUTHENTICATION:
                break;
        }
    }

    /**
     * nfc读取用户信息
     * @param data
     * @param callBack
     */
    private void nfcReadUserInformation(String data, Object callBack) {
        try {
            if (data != null) {
                // Reads idType, ip, mcid and port from the request; a parse failure lands in the
                // catch and replies with an action failure.
                jsCommonNFC = Convert.fromJson(data, JsCommonNFC.class);
                isToOpenNFC = true;
                EidInfo eidInfo = new EidInfo();
                eidInfo.isOpenNFC = isToOpenNFC;
                eidInfo.callBack = callBack;
                eidInfo.idType = jsCommonNFC.getIdType();
                eidInfo.ip = jsCommonNFC.getIp();
                eidInfo.mcid = jsCommonNFC.getMcid();
                eidInfo.port = jsCommonNFC.getPort();
                // Posted sticky so EidOpenBridgeActivity, started just below, still receives the
                // settings when it subscribes after this post; it also carries the callback so
                // that activity can answer the script.
                EventBusUtils.postSticky(eidInfo);
                Intent intent = new Intent();
                // The Weex context is cast to Activity to start the bridge; a context of any other
                // type throws and is reported as a failure.
                context = mWXSDKInstance.getContext();
                intent.setClass(context, EidOpenBridgeActivity.class);
                ((Activity) context).startActivity(intent);
                // Reset right after the start; the posted EidInfo already holds true, so later
                // reads of this field see false.
                isToOpenNFC = false;
            }
        } catch (Exception e) {
            Log.e("eid认证jsApi方法", String.valueOf(e));
            callBackInvoke(callBack, C2wBase.createActionFail());
        }
    }

    private void finishApp() {
        ((Activity) mWXSDKInstance.getContext()).finishAffinity();
        // finishAffinity closes this task's activities, then System.exit ends the process.
        System.exit(0);
    }

    private void uploadFile(String data, JSCallback callback) {
        if (data != null) {
            // Parsed as a plain map; a null result replies with error 10002 and stops.
            Map paramsMap = Convert.fromJson(data, Map.class);
            if (paramsMap == null) {
                callBackInvoke(callback, Convert.toJson(C2wBase.createError(10002, "参数错误")));
                return;
            }
            // Keys and variables do not match by name: the base64 content comes from "data", the
            // format from "source" and the type from "module"; a missing key becomes the text
            // "null" through String.valueOf, not Java null.
            String source = String.valueOf(paramsMap.get("data"));
            String fileFormat = String.valueOf(paramsMap.get("source"));
            String fileType = String.valueOf(paramsMap.get("module"));

            // The upload completes asynchronously through the listener, which answers once with
            // either the server response or a failure; a null data string gets no reply at all.
            UmeUploadFileUtil.getInstance().uploadBase64Pic(fileType, fileFormat, source,
                    new OnUploadBase64istener() {
                @Override
                public void onUploadError(String error) {
                    callBackInvoke(callback, Convert.toJson(C2wBase.createError(10002, "上传失败")));
                }

                @Override
                public void onUploadSuccess(S2cFileUploadResponse data) {
                    callBackInvoke(callback, Convert.toJson(C2wBase.createSuccess(data)));
                }
            });
        }
    }

    /**
     * js通知调用原生页面
     * @param data
     * @param callback
     */
    private void jumpNative(String data, JSCallback callback) {
        try {
            JumpPage jumpPage = Convert.fromJson(data, JumpPage.class);
            // Requests without a page id end silently, with no callback.
            if (jumpPage == null || TextUtils.isEmpty(jumpPage.getPageId())){
                return;
            }

            // Only the two page ids below act; any other id does nothing and sends no reply.
            switch (jumpPage.getPageId()){
                case "500500":
                    // Round-trips the generic params through JSON to turn them into a JumpParam,
                    // which is posted to subscribers of that type.
                    JumpParam param = Convert.fromJson(Convert.toJson(jumpPage.getParams()),JumpParam.class);
                    EventBusUtils.post(param);
                    break;
                case "111008":
                    eidCallback = callback;
                    // The isRegistered check keeps a second request from registering twice, which
                    // EventBus rejects with an exception; registering lets callBackEid answer once
                    // an AuthEvent arrives.
                    if (!EventBus.getDefault().isRegistered(this)) {
                        EventBusUtils.register(this);
                    }
                    // The result comes back later as an AuthEvent to callBackEid, not through this
                    // method.
                    EventBusUtils.post(new FaceDetectEvent());
                    break;
            }
        } catch (Exception e) {
            UmeLog.getInstance().e(e);
            callBackInvoke(callback, C2wBase.createActionFail());
        }
    }

    /**
     * 处理方法
     *
     * @param data
     * @param callback
     */
    private void fireNotification(String data, JSCallback callback) {
        try {
            W2cFireNotification w2cFireNotification = Convert.fromJson(data, W2cFireNotification.class);

            if (w2cFireNotification != null) {
                // A comment-success notification is ignored, with no reply.
                if ("comment-success".equals(w2cFireNotification.getName())) {
                    return;
                }
                // Params are serialised and re-parsed with fastjson so keys can be probed; rsid
                // and rcuuid, when present, overwrite the session values in UmeSystem.
                JSONObject jsonObject = JSONObject.parseObject(Convert.toJson(w2cFireNotification.getParams()));
                if (jsonObject != null && jsonObject.containsKey("rsid"))
                    UmeSystem.getInstance().setSid(jsonObject.getString("rsid"));
                if (jsonObject != null && jsonObject.containsKey("rcuuid"))
                    UmeSystem.getInstance().setcUUID(jsonObject.getString("rcuuid"));
                // A missing isSuccess counts as false; a value that is not a Boolean fails the
                // cast and goes to the catch, which replies with an action failure.
                boolean isSuccess = jsonObject != null && jsonObject.containsKey("isSuccess") ?
                        ((Boolean) jsonObject.get("isSuccess")).booleanValue() : false;
                // Only addCard with isSuccess true posts the bind-card event; on this and every
                // other successful path the callback is never invoked.
                if ("addCard".equals(w2cFireNotification.getName()) && isSuccess) {
                    EventBus.getDefault().post(new CommonPayEvent.onBindCardSuccess(0));
                }
            } else {
                // When parsing yields null, the script gets an action failure.
                callBackInvoke(callback, C2wBase.createActionFail());
            }
        } catch (Exception e) {
            UmeLog.getInstance().recordErrorEvent("JsCommonProcess.fireNotification." + e.getMessage());

            callBackInvoke(callback, C2wBase.createActionFail());
        }
    }

    /**
     * 照相
     *
     * @param data
     * @param callback
     */
    private void getPhoto(String data, final JSCallback callback, final int requestCodeSnap, final int requestCodeSelect) {
        // Empty data ends without a reply; a missing or non-integer sourceType or count throws
        // JSONException, which is only logged, so no reply is sent then either.
        if (!TextUtils.isEmpty(data)) {
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                final int sourceType = jsonObject.getInt("sourceType");
                // sourceType 0 opens the camera and 1 the album; any other value does nothing.
                if (sourceType == 0) {//camera
                    // The camera starts only from the permission callback's success path, with
                    // requestCodeSnap so onActivityResult can route the result.
                    UmeRxPermissionUtil.requestCameraPermission((FragmentActivity) mWXSDKInstance.getContext(), new UmeRxPermissionUtil.CameraCallback() {
                        @Override
                        public void onSucceed() {
                            UmePhotoUtil.getInstance()
                                    .snapPhoto((Activity) mWXSDKInstance.getContext(), requestCodeSnap);
                        }
                    });

                } else if (sourceType == 1) {//photoAlbums
                    // Kept in the field and read by the permission callback as the picker's limit.
                    imageSelectedCount = jsonObject.getInt("count");
                    UmeRxPermissionUtil.requestStoragePermissions((FragmentActivity) mWXSDKInstance.getContext(), new UmeRxPermissionUtil.StorageCallback() {
                        @Override
                        public void onSucceed() {
                            getPicAlbum(imageSelectedCount, requestCodeSelect);
                        }
                    });
                }

            } catch (Exception e) {
                UmeLog.getInstance().e(e);
            }
        }
    }

    /**
     * 获取相册实现
     */
    private void getPicAlbum(int selectMax, int requestCode) {
        Intent intent = new Intent();
        // The picker activity is named by string; it receives selectMax, and
        // processSelectedPhotoResult reads the returned paths from the "result" extra.
        intent.setClassName(mWXSDKInstance.getContext(), "com.norsabex.android.msky.business.img.MultifyPicActivity");
        intent.putExtra("selectMax", selectMax);
        ((Activity)(mWXSDKInstance.getContext())).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; the processors detect a cancel from a missing file or null
        // intent. Other request codes pass through untouched.
        switch (requestCode) {
            case CODE_GET_PHOTO_SNAP:
                processSnapPhotoResult(data, getContactCallback);
                // Cleared after each result so a later result with the same code cannot reply to
                // an old request.
                getContactCallback = null;
                break;
            case CODE_GET_PHOTO_SELECT:
                processSelectedPhotoResult(data, getContactCallback);
                getContactCallback = null;
                break;
        }
    }

    /**
     * 获取deviceToken
     *
     * @param data
     * @param callback
     */
    private void getDeviceToken(String data, JSCallback callback) {
        // Without a callback nothing is computed; the reply holds the device token and Build.BRAND
        // under the key manufacturer.
        if (callback != null) {
            Map<String, String> deviceToken = new HashMap<>();
            deviceToken.put("token", DeviceTokenTools.getDeviceToken());
            deviceToken.put("manufacturer", Build.BRAND);

            callback.invoke(Convert.toJson(C2wBase.createSuccess(deviceToken)));
        }
    }

    public void processSnapPhotoResult(Intent data, Object callback) {
        // The intent is not read; the captured file comes from UmePhotoUtil, and a null file is
        // treated as the user cancelling.
        FileItem file = UmePhotoUtil.getInstance().getFileDataFromCapture();
        if (file == null) {
            callBackInvoke(callback, C2wBase.createUserCancel());
            return;
        }
        String[] pics = new String[1];
        // The capture is compressed to a new file named by the current time in milliseconds, then
        // decoded and base64-encoded; the compressed file is deleted after the reply is sent.
        tempPath = CompressHelper.getCompressFilePath("" + System.currentTimeMillis(), file.getFilePath());
        Bitmap bitmap = BitmapFactory.decodeFile(tempPath);
        pics[0] = WeexCameraUtil.bitmapToBase64(bitmap);
        callBackInvoke(callback, Convert.toJson(C2wPhoto.create(pics)));
        clearTempFile();
    }

    public void processSelectedPhotoResult(Intent data, Object callback) {
        if (data == null) {
            callBackInvoke(callback, C2wBase.createUserCancel());
            return;
        }
        // The result extra is cast to a list of file paths; an empty list yields an empty array in
        // the reply.
        List<String> filepathList = (List) data.getSerializableExtra("result");
        String[] pics = new String[filepathList.size()];
        // Each path is compressed and encoded, and its copy is deleted before the next one, so
        // pics keeps the picker's order: three paths give three base64 strings at indices 0 to 2.
        for (int i = 0; i < filepathList.size(); i++) {
            tempPath = CompressHelper.getCompressFilePath("" + System.currentTimeMillis(), filepathList.get(i));
            Bitmap bitmap = BitmapFactory.decodeFile(tempPath);
            pics[i] = WeexCameraUtil.bitmapToBase64(bitmap);
            clearTempFile();
        }
        callBackInvoke(callback, Convert.toJson(C2wPhoto.create(pics)));
    }

    /**
     * 清除存储卡临时缓存文件
     */
    private void clearTempFile() {
        // 调用拍照清除缓存文件等
        if (!TextUtils.isEmpty(tempPath)) {
            ImageUtil.deleteTempFile(tempPath);
            // Blanked after deleting, so a second call does nothing.
            tempPath = "";
        }
    }


    /**
     * 回调处理
     *
     * @param callback
     * @param json
     */
    private void callBackInvoke(Object callback, String json) {
        // Accepts either a Weex JSCallback or a jsbridge CallBackFunction, so the same handlers
        // can answer both page types; null or any other type is dropped silently.
        if (callback instanceof JSCallback) {
            ((JSCallback) callback).invoke(json);
        } else if (callback instanceof CallBackFunction) {
            ((CallBackFunction) callback).onCallBack(json);
        }
    }

    /**
     * 同步原生 userinfo
     *
     * @param data
     * @param callback
     */
    private void toNativeUserInfo(String data, JSCallback callback) {
        try {
            // Both session values are overwritten, with null when a key is absent; parse errors
            // are only logged, and no reply is sent either way.
            JSONObject userInfo = JSONObject.parseObject(data);
            UmeSystem.getInstance().setSid(userInfo.getString("rsid"));
            UmeSystem.getInstance().setcUUID(userInfo.getString("rcuuid"));
        } catch (Exception e) {
            UmeLog.getInstance().e(e);
        }
    }

    /**
     * 通知给 deviceToken
     *
     * @param token
     */

    public void uploadToke2Weex(String token) {
        // Skipped when no Weex instance is attached; otherwise listeners of the global event
        // receiveToken get the token in a one-entry map.
        if (mWXSDKInstance != null) {
            Map<String, Object> templeMap = new HashMap<>();
            templeMap.put("token", token);
            mWXSDKInstance.fireGlobalEventCallback("receiveToken", (Map<String, Object>) templeMap);
        }
    }

    /**
     * Sticky, so an AuthEvent posted before jumpNative registers this module is still delivered at
     * registration; with no stored callback the event is dropped.
     */
    @Subscribe(sticky = true)
    public void callBackEid(AuthEvent event) {
        if (eidCallback != null) {
            eidCallback.invoke(Convert.toJson(event));
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Unregisters only if jumpNative registered this module, so a destroyed page stops
        // receiving AuthEvents.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 获取 请求头信息
     *
     * @param data
     * @param callback
     */
    private void getReqHeader(String data, JSCallback callback) {
        if (callback != null) {
            try {
                String manufacturer = Build.BRAND;
                String system_version = Build.VERSION.RELEASE;

                Map<String, String> verMap = new HashMap<>();
                // The version is fixed text, brand comes from Build.BRAND, and ostype carries the
                // Android release string.
                verMap.put("rcver", "1.1.1");
                verMap.put("brand", manufacturer);
                verMap.put("ostype", system_version);

                callback.invoke(Convert.toJson(C2wBase.createSuccess(verMap)));
            } catch (Exception e) {
                UmeLog.getInstance().recordErrorEvent("JSCallback.getReqHeader");
                callback.invoke(C2wBase.createNoData());
            }
        }
    }

    /**
     * 全屏
     */
    private void setFullScreen(String data, JSCallback callback) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        W2cFullScreen w2cFullScreen = Convert.fromJson(data, W2cFullScreen.class);
        if (w2cFullScreen != null) {
            // Posted first so subscribers can apply the change; the bar heights are read
            // afterwards.
            EventBusUtils.post(w2cFullScreen);

            int status = ImmersionBar.getStatusBarHeight((Activity) mWXSDKInstance.getContext());
            int navigation = ImmersionBar.getNavigationBarHeight((Activity) mWXSDKInstance.getContext());
            // Pixels are converted to dp and truncated toward zero by intValue, so 24.7 dp becomes
            // 24.
            status = Float.valueOf(ConvertUtils.px2dp(status)).intValue();
            navigation = Float.valueOf(ConvertUtils.px2dp(navigation)).intValue();
            // With a null callback the full-screen change is still posted; only the reply is
            // skipped.
            if (callback == null) {
                return;
            }
            // A status bar height of 0 dp gets a no-data reply instead of the heights.
            if (status > 0) {
                callback.invoke(Convert.toJson(C2wFullScreen.create(String.valueOf(status), String.valueOf(navigation))));
            } else {
                callback.invoke(C2wBase.createNoData());
            }
        }
    }

    private void doCallNative(String methodName, String data, JSCallback callback) {
        // The JsCommonProcess and its listeners are built once, on first use, and reused for later
        // calls.
        if (jsCommonProcess == null) {
            jsCommonProcess = new JsCommonProcess(mWXSDKInstance.getContext());
            jsCommonProcess.setOnTitleStyleChangeListener(new JsCommonProcess.OnTitleStyleChangeListener() {
                @Override
                public void onStyleChange(W2cChangeTitle w2cChangeTitle) {
                    if (w2cChangeTitle != null) {
                        Activity activity = (Activity) mWXSDKInstance.getContext();
                        // Only a colour that starts with # is applied; topColor 1 and 0 pass 2 and
                        // 1 to StatusBarUtil.setColor, and any other topColor leaves the bar
                        // unchanged.
                        if (!TextUtils.isEmpty(w2cChangeTitle.getBackgroundColor()) && (w2cChangeTitle.getBackgroundColor().startsWith("#"))) {
                            int color = ColorUtil.parseColor(w2cChangeTitle.getBackgroundColor());
                            if (w2cChangeTitle.getTopColor() == 1) {
                                StatusBarUtil.setColor(activity, color, 0, 2);
                            } else if (w2cChangeTitle.getTopColor() == 0) {
                                StatusBarUtil.setColor(activity, color, 0, 1);
                            }
                        }
                    }
                }

                @Override
                public void onTopRightBtnChange(TopRightBtnData topRightBtnData, Object o) {

                }

                @Override
                public void onTopRightBtnExpand(W2cTopRightBtn w2cTopRightBtn, Object o) {

                }
            });

            jsCommonProcess.setOnWebViewServiceChangeListener(new JsCommonProcess.onWebViewServiceChangeListener() {
                @Override
                public void onProcessServiceName(String[] serviceNames) {
                    if (serviceNames == null) {
                        return;
                    }
                    // Stops at the first onBack entry and sets isOnBackCall when the context is a
                    // WXPageActivity; other contexts are left alone.
                    for (int i = 0; i < serviceNames.length; i++) {

                        if ("onBack".equals(serviceNames[i])) {
                            Context context = mWXSDKInstance.getContext();
                            if (context instanceof WXPageActivity) {
                                ((WXPageActivity) context).isOnBackCall = true;
                            }
                            break;
                        }
                    }
                }
            });
        }
        jsCommonProcess.callNativeDispatch(methodName, data, callback, 1);
    }

    private void getH5ServiceName(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            // Parse errors are swallowed with no reply; the onBack scan matches the one in
            // doCallNative's service listener.
            W2cH5Service w2cH5Service = Convert.fromJson(data, W2cH5Service.class);
            if (w2cH5Service != null && w2cH5Service.getServiceName() != null) {
                for (int i = 0; i < w2cH5Service.getServiceName().length; i++) {
                    if ("onBack".equals(w2cH5Service.getServiceName()[i])) {
                        Context context = mWXSDKInstance.getContext();
                        if (context instanceof WXPageActivity) {
                            ((WXPageActivity) context).isOnBackCall = true;
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
