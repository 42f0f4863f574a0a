/*
 * Native side of a JavaScript bridge shared by Weex pages and H5 webviews. callNativeDispatch maps
 * a method name to a handler, and every handler answers through callBackInvoke, which calls a Weex
 * JSCallback or a JsBridge CallBackFunction depending on the object passed in. Some handlers reply
 * at once; others post EventBus events, notify the title or service listeners, or open another
 * screen for a result. For screens opened for a result, the host must forward onActivityResult to
 * the matching process method and permission results to onRequestPermissionsResult, and must call
 * handleNativeBack on return. Fields carry state between a request and its later result, such as
 * the pending jump callback, the dialled number, the album count and the temporary image path.
 */
package com.norsabex.sdk.weex.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;
import com.norsabex.android.umeutils.ConvertUtils;
import com.norsabex.android.umeutils.NetworkUtils;
import com.norsabex.android.umeutils.ToastUtils;
import com.norsabex.sdk.common.base.c2s.C2sCommonPayNew;
import com.norsabex.sdk.common.base.entity.CityData;
import com.norsabex.sdk.common.base.entity.FileItem;
import com.norsabex.sdk.common.base.entity.W2cFullScreen;
import com.norsabex.sdk.common.base.event.CommonPayEvent;
import com.norsabex.sdk.common.base.event.JsBridgeEvent;
import com.norsabex.sdk.common.base.s2c.S2cFileUploadResponse;
import com.norsabex.sdk.common.base.util.BitmapUtils;
import com.norsabex.sdk.common.base.util.BluetoothUtil;
import com.norsabex.sdk.common.base.util.ColorUtil;
import com.norsabex.sdk.common.base.util.CompressHelper;
import com.norsabex.sdk.common.base.util.EventBusUtils;
import com.norsabex.sdk.common.base.util.ImageUtil;
import com.norsabex.sdk.common.base.util.StatusBarUtil;
import com.norsabex.sdk.common.base.util.UmeRxPermissionUtil;
import com.norsabex.sdk.common.chat.ChatHelper;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.network.utils.Convert;
import com.norsabex.sdk.common.point.BasePoint;
import com.norsabex.sdk.common.point.PointUtil;
import com.norsabex.sdk.common.router.UmeRouter;
import com.norsabex.sdk.common.storage.UmePreferenceData;
import com.norsabex.sdk.common.storage.UmeStorageManager;
import com.norsabex.sdk.common.util.OnUploadBase64istener;
import com.norsabex.sdk.common.util.UmeDialogUtil;
import com.norsabex.sdk.common.util.UmeMsgDialogUtils;
import com.norsabex.sdk.common.util.UmePhotoUtil;
import com.norsabex.sdk.common.util.UmeUploadFileUtil;
import com.norsabex.sdk.common.video.manager.ExecutorManager;
import com.norsabex.sdk.common.weex.entity.AirlineInfo;
import com.norsabex.sdk.common.weex.s2c.S2cFFCCard;
import com.norsabex.sdk.weex.R;
import com.norsabex.sdk.weex.entity.C2wAirlines;
import com.norsabex.sdk.weex.entity.C2wAirport;
import com.norsabex.sdk.weex.entity.C2wBase;
import com.norsabex.sdk.weex.entity.C2wCommonPay;
import com.norsabex.sdk.weex.entity.C2wContact;
import com.norsabex.sdk.weex.entity.C2wFullScreen;
import com.norsabex.sdk.weex.entity.C2wGuestCard;
import com.norsabex.sdk.weex.entity.C2wLocation;
import com.norsabex.sdk.weex.entity.C2wPhoto;
import com.norsabex.sdk.weex.entity.C2wReqHeader;
import com.norsabex.sdk.weex.entity.C2wSessionParams;
import com.norsabex.sdk.weex.entity.C2wUserInfo;
import com.norsabex.sdk.weex.entity.JsCommonPayBean;
import com.norsabex.sdk.weex.entity.TopRightBtnData;
import com.norsabex.sdk.weex.entity.W2cCallUp;
import com.norsabex.sdk.weex.entity.W2cChangeTitle;
import com.norsabex.sdk.weex.entity.W2cFireNotification;
import com.norsabex.sdk.weex.entity.W2cH5Service;
import com.norsabex.sdk.weex.entity.W2cJumpPage;
import com.norsabex.sdk.weex.entity.W2cLogEnty;
import com.norsabex.sdk.weex.entity.W2cPayPwd;
import com.norsabex.sdk.weex.entity.W2cTopRightBtn;
import com.norsabex.sdk.weex.util.WeexCameraUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.weex.bridge.JSCallback;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * <p> JS方法的具体实现类，包括WEEX和H5
 * <p> 使用方法：
 * <p> 1. 构造时传入Context
 * <p> 2. 调用"callNativeDispatch(String methodName, String params, Object jsCommonCallBack, int callbackMethodName)"
 * <p> 3. 在onActivityResult中调用对应的processXXXResult
 * <p> 4. 在onRequestPermissionsResult中调用"onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object jsCommonCallBack)"
 * <p>
 * 如果新增JS方法，搜索"新增JS方法修改地点"
 * <p>
 * 不用传数据的回调，用C2wBase.createSuccess()
 */
public class JsCommonProcess {
    /**
     * Values for the callbackMethodName argument of callNativeDispatch. The single-string overload
     * always passes H5, and setFullScreen copies the value into the event it posts so receivers
     * can tell which kind of page asked.
     */
    public static final int WEEX = 1;
    public static final int H5 = 0;
    public static final int DEFAULT = -1;

    /**
     * JS方法名
     */
    private static final String COMMON_SHARE = "commonShare";
    /**
     * Each name below is the exact methodName string a page sends. callNativeDispatch matches it
     * with a switch, so an unknown or misspelled name falls to the default branch and the page
     * gets no reply at all.
     */
    private static final String GET_CONTACT = "chooseContact";
    private static final String GET_LOCATION = "getLocation";
    private static final String GET_NETWORK_TYPE = "getNetworkType";
    private static final String GET_REQ_HEADER = "getReqHeader";
    private static final String GET_USER_INFO = "getUserInfo";
    private static final String JUMP_NATIVE = "jumpNative";
    private static final String CLEAR_CACHE = "clearCache";
    private static final String ON_REFRESH = "onRefresh";
    private static final String GET_GUESTCARD = "getGuestCard";
    private static final String GET_AIRLINELIST = "getAirlineList";
    private static final String GET_AIRPORTLIST = "getAirportList";
    private static final String COMMONPAY = "commonPay";
    private static final String GET_BLUETOOTH = "getBluetooth";
    private static final String FINISH_WEBVIEW = "finishWebView";
    private static final String CHANGE_TITLE = "changeTitle";
    private static final String GET_SESSION_PARAMS = "getSessionParams";
    private static final String UPLOAD_LOG = "uploadH5Log";
    private static final String GET_PHOTO = "getPhoto";
    private static final String CALL_UP = "callUp";
    private static final String SET_TOP_RIGHT_BTN = "setTopRightBtn";
    private static final String EXPAND_TOP_RIGHT_BTN = "expandTopRightBtn";
    private static final String H5_SERVICE = "h5Service";
    private static final String CALL_PAY_PWD = "callPayPwd";
    private static final String FIRENOTIFICATION = "fireNotification";
    private static final String OPEN_MINI_PROG = "openMiniprog";
    private static final String SET_FULL_SCREEN = "setFullscreen";
    private static final String SAVE_IMGS_TO_ALBUM = "saveImgsToAlbum";
    private static final String JS_UPLOAD_XLOG = "jsUploadXlog";
    private static final String CALL_UPLOAD_FILE_WITH_PARAMS = "callUploadFileWithParams";
    private static final String USE_PROTOCOL = "useProtocol";
    private static final String IS_OPEN_MSG = "isOpenMsg";
    private static final String TO_OPEN_MSG = "toOpenMsg";


    /**
     * 以下请求码、返回码如果和原请求码、返回码冲突，可以修改
     */
    public static final int CODE_GET_CONTACT = 1100;
    /**
     * Request codes for startActivityForResult and router opens. The host's onActivityResult must
     * route each code to its process method, for example CODE_GET_PHOTO_SELECT to
     * processSelectedPhotoResult, and the codes must stay distinct from each other and from the
     * host's own codes.
     */
    public static final int CODE_GET_PHOTO_SNAP = 1006;
    public static final int CODE_GET_PHOTO_SELECT = 1007;
    public static final int CODE_GET_AIRPORTLIST = 1003;
    public static final int CODE_COMMONPAY = 1004;
    public static final int CODE_JUMP_NATIVE = 1008;
    public static final int CODE_GET_GUESTCART_INFO = 1101;
    public static final int CODE_GET_AIRLINELIST = 1102;
    public static final int CODE_PAY_PWD = 1009;
    public static final int CODE_COMMONPAY_NEW = 1010;

    /**
     * 权限请求码
     */
    public static final int JSCOMMON_PERMISSIONS_CONTACTS = 2001;
    /**
     * Permission request codes that onRequestPermissionsResult branches on.
     * JSCOMMON_PERMISSIONS_NETWORK is the one getNetWorkType passes when it asks for a missing
     * permission.
     */
    public static final int JSCOMMON_PERMISSIONS_LOCATION = 2002;
    public static final int JSCOMMON_PERMISSIONS_NETWORK = 2003;
    public static final int JSCOMMON_PERMISSIONS_BLUETOOTH = 2004;
    public static final int JSCOMMON_PERMISSIONS_CALLPHONE = 2005;
    public static final int JSCOMMON_PERMISSIONS_CAMERA = 2006;
    public static final int JSCOMMON_PERMISSIONS_ALBUM = 2007;
    public static final int JSCOMMON_PERMISSIONS_SAVE_PICS = 2008;

    private static final String TAG = "JsCommonProcess";

    /**
     * Host screen. Most handlers cast it straight to Activity or FragmentActivity, so those calls
     * need a FragmentActivity host. It is also the Context for content queries, dialogs and the
     * location client.
     */
    Context context;
    /**
     * Maximum number of album images. It comes from the "count" field of the last getPhoto request
     * and is reused when storage permission is granted later through onRequestPermissionsResult.
     */
    private int imageSelectedCount = 1;
    /**
     * Number from the last callUp request, kept so the phone permission request can be repeated
     * from onRequestPermissionsResult without the original params.
     */
    private String callUpPhoneNum;
    /**
     * Callback of the pending jumpNative or toOpenMsg request. handleNativeBack reads it and
     * clears it, so only one such request is held at a time and a newer request replaces the older
     * one.
     */
    private Object jumpNativeCallback;
    /**
     * Last parsed title style. setStatusBar reads it later, so the status bar color follows the
     * most recent changeTitle even if no listener was set at that time.
     */
    private W2cChangeTitle w2cChangeTitle;
    /**
     * Url taken from the jump params. processJumpNativeResult posts it as a refresh event once and
     * then clears it.
     */
    private String nextUrl;
    private onWebViewServiceChangeListener onWebViewServiceChangeListener;
    private OnTitleStyleChangeListener onTitleStyleChangeListener;
    /**
     * True when the last jumpNative asked for a result from the native page. In that case
     * handleNativeBack stays silent and processJumpNativeResult sends the reply instead.
     */
    private boolean needJumpNativeCallback;
    /**
     * Image payload replayed by the storage permission branch of onRequestPermissionsResult.
     */
    private String saveImageData;

    /**
     * 暂时保存待压缩文件的路径
     */
    private String tempPath;

    /**
     * 是否在等待用户打开通知权限后返回
     */
    private boolean waitToOpenMsg = false;

    /**
     * The context is kept as given; nothing reads it until a handler runs.
     */
    public JsCommonProcess(Context context) {
        this.context = context;
    }

    /**
     * 内部解析方法名，按H5方式分发<p>
     *
     * @param jsonString 转成json格式,类似于sayHello(包含methodName属性)
     */
    public void callNativeDispatch(String jsonString, Object jsCommonCallBack) {
        // Used when the page sends one JSON string. The method name is read from its "methodName"
        // key and the whole string is forwarded as params, so handlers see that key alongside
        // their own fields. Empty text or a missing key does nothing and gives no reply.
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject params = JSONObject.parseObject(jsonString);
            if (params != null && params.containsKey("methodName")) {
                callNativeDispatch(params.get("methodName").toString(), jsonString, jsCommonCallBack, JsCommonProcess.H5);
            }
        }
    }

    /**
     * @param methodName         方法名
     * @param params             参数压缩成一个字符串
     * @param jsCommonCallBack   回调Callback
     * @param callbackMethodName 方法类型 WEEX H5
     */
    public void callNativeDispatch(String methodName, String params, Object jsCommonCallBack, int callbackMethodName) {
        // Handlers that start another screen (contacts, guest card, airline list, photo, pay)
        // receive a request code instead of the callback. Their reply is sent later from the
        // matching process method, using the callback the host passes in.
        switch (methodName) {
            case COMMON_SHARE:
                commonShare(params, jsCommonCallBack);
                break;
            case CALL_UP:
                callUp(params, jsCommonCallBack);
                break;
            case JUMP_NATIVE:
                this.jumpNative(params, jsCommonCallBack, CODE_JUMP_NATIVE);
                break;
            case GET_REQ_HEADER:
                getReqHeader(jsCommonCallBack);
                break;
            case GET_NETWORK_TYPE:
                getNetWorkType(jsCommonCallBack);
                break;
            case GET_LOCATION:
                getLocation(jsCommonCallBack);
                break;
            case GET_CONTACT:
                chooseContact(CODE_GET_CONTACT);
                break;
            case GET_USER_INFO:
                getUserInfo(jsCommonCallBack);
                break;
            case CLEAR_CACHE:
                clearCache(jsCommonCallBack);
                break;
            case ON_REFRESH:
                onRefresh();
                break;
            case GET_GUESTCARD:
                getGuestCard(CODE_GET_GUESTCART_INFO);
                break;
            case GET_AIRLINELIST:
                getAirlineList(params, CODE_GET_AIRLINELIST);
                break;
            case GET_AIRPORTLIST:
                getAirportList(params, CODE_GET_AIRPORTLIST);
                break;
            case GET_BLUETOOTH:
                getBluetooth(jsCommonCallBack);
                break;
            case COMMONPAY:
                gotoCommonPay(params);
                break;
            case FINISH_WEBVIEW:
                finishWebView();
                break;
            case CHANGE_TITLE:
                chageTitle(params);
                break;
            case GET_SESSION_PARAMS:
                getSessionParams(jsCommonCallBack);
                break;
            case UPLOAD_LOG:
                uploadLog(params, jsCommonCallBack);
                break;
            case GET_PHOTO:
                getPhoto(params, CODE_GET_PHOTO_SNAP, CODE_GET_PHOTO_SELECT);
                break;
            case SET_TOP_RIGHT_BTN:
                setTopRightBtn(params, jsCommonCallBack);
                break;
            case EXPAND_TOP_RIGHT_BTN:
                expandTopRightBtn(params, jsCommonCallBack);
                break;
            case H5_SERVICE:
                getH5ServiceName(params);
                break;
            case CALL_PAY_PWD:
                callPayPwd(params, jsCommonCallBack);
                break;
            case FIRENOTIFICATION:
                fireNotification(params, jsCommonCallBack);
                // The same params also go to getH5ServiceName, so a service name inside a
                // notification payload reaches the service listener as well.
                getH5ServiceName(params);
                break;
            case OPEN_MINI_PROG:
                break;
            case SET_FULL_SCREEN:
                setFullScreen(params, jsCommonCallBack, callbackMethodName);
                break;
            case SAVE_IMGS_TO_ALBUM:
                saveImageToAlbum(params, jsCommonCallBack);
                break;
            case JS_UPLOAD_XLOG:
                jsUploadXlog(params, jsCommonCallBack);
                break;
            case CALL_UPLOAD_FILE_WITH_PARAMS:
                uploadFile(params, jsCommonCallBack);
                break;
            case USE_PROTOCOL:
                useProtocol(params, jsCommonCallBack);
                break;
            case IS_OPEN_MSG:
                isOpenMsg(jsCommonCallBack);
                break;
            case TO_OPEN_MSG:
                openMsg(jsCommonCallBack);
                break;
            //新增JS方法修改地点
            default:
                break;
        }
    }

    /**
     * Reports the notification setting as 1 or 0 under "isOpen". handleNativeBack also calls it
     * after the user returns from the prompt opened by openMsg.
     */
    private void isOpenMsg(Object jsCommonCallBack) {
        int isOpen = hasPermission() ? 1 : 0;
        Map<String, Object> map = new HashMap<>();
        map.put("isOpen", isOpen);
        callBackInvoke(jsCommonCallBack, Convert.toJson(C2wBase.createSuccess(map)));
    }

    /**
     * Checks the application instance from UmeSystem rather than the host screen, so the answer
     * covers the whole app's notifications.
     */
    private boolean hasPermission() {
        return NotificationManagerCompat.from(UmeSystem.getInstance().getApp()).areNotificationsEnabled();
    }

    /**
     * Stores the callback in jumpNativeCallback and sets waitToOpenMsg, so no reply goes out now.
     * The next handleNativeBack call answers with the current setting through isOpenMsg.
     */
    private void openMsg(Object jumpNativeCallback) {
        this.jumpNativeCallback = jumpNativeCallback;
        waitToOpenMsg = true;
        UmeMsgDialogUtils.getInstance().requestNotify(context);
    }

    /**
     * On success the parsed object is posted on the EventBus and no reply is sent from here. A
     * null parse or any exception replies with an action failure.
     */
    private void fireNotification(String params, Object jsCommonCallBack) {
        try {
            W2cFireNotification s2cFireNotification = Convert.fromJson(params, W2cFireNotification.class);
            if (s2cFireNotification != null) {
                EventBusUtils.post(s2cFireNotification);
            } else {
                callBackInvoke(jsCommonCallBack, C2wBase.createActionFail());
            }
        } catch (Exception e) {
            callBackInvoke(jsCommonCallBack, C2wBase.createActionFail());
        }
    }

    /**
     * Saves ctsParams in preferences under userId + flightNo + activityId, joined with no
     * separator. For example, user 42 with flightNo "MU5" and activityId "7" gives the key
     * "42MU57". Missing fields become the text "null" through String.valueOf, and null params
     * produce no reply at all.
     */
    private void useProtocol(String params, Object jsCommonCallBack) {
        if (params != null) {
            Map map = Convert.fromJson(params, Map.class);
            if (map == null) {
                callBackInvoke(jsCommonCallBack, Convert.toJson(C2wBase.createError(10002, "上传失败")));
            } else {
                String flightNo = String.valueOf(map.get("flightNo"));
                String activityId = String.valueOf(map.get("activityId"));
                String ctsParams = String.valueOf(map.get("ctsParams"));
                // Prefixing the user id gives each signed-in user a separate entry for the same
                // flight and activity.
                String uid = UmeSystem.getInstance().getUserid() + "";
                String storageKey = uid + flightNo + activityId;

                UmePreferenceData.getInstance().putMQCString(storageKey, ctsParams);

                callBackInvoke(jsCommonCallBack, C2wBase.createSuccess());
            }
        }
    }

    /**
     * Sends the base64 "data" with its "source" and "module" fields to UmeUploadFileUtil and
     * replies from its listener, so the answer arrives only after the upload finishes. The
     * response object is wrapped as success data, and any upload error becomes code 10002. Null
     * params produce no reply.
     */
    private void uploadFile(String params, Object jsCommonCallBack) {
        if (params != null) {
            Map map = Convert.fromJson(params, Map.class);
            if (map == null) {
                callBackInvoke(jsCommonCallBack, Convert.toJson(C2wBase.createError(10002, "参数错误")));
            } else {
                String data = String.valueOf(map.get("data"));
                String source = String.valueOf(map.get("source"));
                String module = String.valueOf(map.get("module"));
                UmeUploadFileUtil.getInstance().uploadBase64Pic(module, source, data, new OnUploadBase64istener() {
                    @Override
                    public void onUploadSuccess(S2cFileUploadResponse rsp) {
                        callBackInvoke(jsCommonCallBack, Convert.toJson(C2wBase.createSuccess(rsp)));
                    }

                    @Override
                    public void onUploadError(String exception) {
                        callBackInvoke(jsCommonCallBack, Convert.toJson(C2wBase.createError(10002, "上传失败")));
                    }
                });
            }
        }
    }

    /**
     * Re-checks the permission for the given request code. If it is now granted, it reruns the
     * original action with the callback the host passes in; otherwise it replies no-permission.
     * The phone branch instead asks again with the stored callUpPhoneNum and never replies, and an
     * unmatched code does nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object jsCommonCallBack) {
        if (requestCode == JSCOMMON_PERMISSIONS_LOCATION) {
            String[] permissionsString = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
            if (UmeRxPermissionUtil.hasPermissions(context, permissionsString)) {
                this.getLocation(jsCommonCallBack);
            } else {
                callBackInvoke(jsCommonCallBack, C2wBase.createNoPermission());
            }
        } else if (requestCode == JSCOMMON_PERMISSIONS_NETWORK) {
            String permissionsString = Manifest.permission.ACCESS_NETWORK_STATE;
            if (UmeRxPermissionUtil.hasPermission(context, permissionsString)) {
                this.getNetWorkType(jsCommonCallBack);
            } else {
                callBackInvoke(jsCommonCallBack, C2wBase.createNoPermission());
            }
        } else if (requestCode == JSCOMMON_PERMISSIONS_BLUETOOTH) {
            String[] permissionsString = {Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};
            if (UmeRxPermissionUtil.hasPermissions(context, permissionsString)) {
                this.getBluetooth(jsCommonCallBack);
            } else {
                callBackInvoke(jsCommonCallBack, C2wBase.createNoPermission());
            }
        } else if (requestCode == JSCOMMON_PERMISSIONS_CALLPHONE) {
            if (context != null) {
                UmeRxPermissionUtil.requestPhonePermission((FragmentActivity) context, callUpPhoneNum);
            }
        } else if (requestCode == JSCOMMON_PERMISSIONS_CAMERA) {
            String permissionsString = Manifest.permission.CAMERA;
            if (UmeRxPermissionUtil.hasPermission(context, permissionsString)) {
                // Uses the fixed CODE_GET_PHOTO_SNAP, so the host must route that constant to
                // processSnapPhotoResult.
                UmePhotoUtil.getInstance().snapPhoto((Activity) context, CODE_GET_PHOTO_SNAP);
            } else {
                callBackInvoke(jsCommonCallBack, C2wBase.createNoPermission());
            }
        } else if (requestCode == JSCOMMON_PERMISSIONS_ALBUM) {
            String permissionsString = Manifest.permission.READ_EXTERNAL_STORAGE;
            if (UmeRxPermissionUtil.hasPermission(context, permissionsString)) {
                // imageSelectedCount still holds the count from the getPhoto call that triggered
                // this permission request.
                getPicAlbum(imageSelectedCount, CODE_GET_PHOTO_SELECT);
            } else {
                callBackInvoke(jsCommonCallBack, C2wBase.createNoPermission());
            }
        } else if (requestCode == JSCOMMON_PERMISSIONS_SAVE_PICS) {
            String permissionsString = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            if (UmeRxPermissionUtil.hasPermission(context, permissionsString)) {
                saveImageToAlbum(saveImageData, jsCommonCallBack);
            } else {
                callBackInvoke(jsCommonCallBack, C2wBase.createNoPermission());
            }
        }
    }

    /**
     * 回调方法，内部判断WEEX和H5，分别调用
     */
    private void callBackInvoke(Object jsCommonCallBack, String result) {
        // Any other object, including null, is ignored without error. A handler given an
        // unsupported callback still runs its side effects, but the page never hears back.
        if (jsCommonCallBack instanceof JSCallback) {
            ((JSCallback) jsCommonCallBack).invoke(result);
        } else if (jsCommonCallBack instanceof CallBackFunction) {
            ((CallBackFunction) jsCommonCallBack).onCallBack(result);
        }
    }

    /**
     * 选择联系人
     */
    private void chooseContact(int requestCode) {
        // The picker starts only after the contacts permission helper grants access. The picked
        // contact returns through the host's onActivityResult with CODE_GET_CONTACT and is
        // answered by processChooseContactResult. A host that is not a FragmentActivity gets
        // nothing and no reply.
        if (context instanceof FragmentActivity) {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            UmeRxPermissionUtil.requestContactsPermission((FragmentActivity) context, intent, requestCode);
        }
    }

    /**
     * 获取地理位置
     */
    private void getLocation(final Object jsCommonCallBack) {
        // After location permission is granted, asks for a single fix. Error code 0 replies with
        // latitude and longitude, any other code replies no-data, and a null location replies
        // user-cancel. This method sends nothing on refusal; the no-permission reply only comes
        // from onRequestPermissionsResult with JSCOMMON_PERMISSIONS_LOCATION.
        UmeRxPermissionUtil.requestLocationPermission((FragmentActivity) context, new UmeRxPermissionUtil.LocationCallBack() {
            @Override
            public void onSucceed() {
                getLocationService(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
                        if (aMapLocation != null) {
                            if (aMapLocation.getErrorCode() == 0) {
                                callBackInvoke(jsCommonCallBack, C2wLocation.create(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                            } else {
                                callBackInvoke(jsCommonCallBack, C2wBase.createNoData());
                            }
                        } else {//拒绝
                            callBackInvoke(jsCommonCallBack, C2wBase.createUserCancel());
                        }
                    }
                });
            }
        });
    }

    /**
     * Creates a fresh AMap client per request in high-accuracy, once-only mode. The wrapping
     * listener forwards the first fix and then calls onDestroy, so the caller's listener runs
     * first and each client is released after its one result.
     */
    private void getLocationService(AMapLocationListener aMapLocationListener) {
        final AMapLocationClient aMapLocationClient = new AMapLocationClient(context);
        AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
        aMapLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                aMapLocationListener.onLocationChanged(aMapLocation);
                aMapLocationClient.onDestroy();
            }
        });
        aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        aMapLocationClientOption.setOnceLocation(true);
        aMapLocationClient.setLocationOption(aMapLocationClientOption);
        aMapLocationClient.startLocation();
    }

    /**
     * 获取网络类型
     */
    @SuppressLint("MissingPermission")
    private void getNetWorkType(Object jsCommonCallBack) {
        // When the permission is missing, the request goes out with JSCOMMON_PERMISSIONS_NETWORK
        // and no reply is sent now; onRequestPermissionsResult calls this method again once it is
        // granted. The network type's toString text is the success payload.
        String permissionsString = Manifest.permission.ACCESS_NETWORK_STATE;
        if (UmeRxPermissionUtil.hasPermission((Activity) context, permissionsString)) {
            callBackInvoke(jsCommonCallBack, C2wBase.createSuccess(NetworkUtils.getNetworkType().toString()).toString());
        } else {
            UmeRxPermissionUtil.request((Activity) context, permissionsString, JSCOMMON_PERMISSIONS_NETWORK);
        }
    }

    /**
     * 获取请求头部信息
     */
    private void getReqHeader(Object jsCommonCallBack) {
        // The reply carries the app version, client id, device brand and Android release string.
        // Any exception while reading them is recorded and answered with no-data.
        try {
            callBackInvoke(jsCommonCallBack, C2wReqHeader.create(UmeSystem.getInstance().getVersion(), UmeSystem.getInstance().getClientId(), Build.BRAND, Build.VERSION.RELEASE));
        } catch (Exception e) {
            UmeLog.getInstance().recordErrorEvent("JsCommonProcess.getReqHeader");
            callBackInvoke(jsCommonCallBack, C2wBase.createNoData());
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo(Object jsCommonCallBack) {
        // avatarUrl is always sent empty. The nickname is looked up in ChatHelper by the user id
        // as text, phoneNum comes from getcUUID and membershipLevel from getAuthStatus.
        try {
            String sid, nickName, avatarUrl, phoneNum;
            int membershipLevel;
            sid = UmeSystem.getInstance().getSid();
            nickName = ChatHelper.getInstance().getNickname(UmeSystem.getInstance().getUserid() + "");
            avatarUrl = "";
            phoneNum = UmeSystem.getInstance().getcUUID();
            membershipLevel = UmeSystem.getInstance().getAuthStatus();
            callBackInvoke(jsCommonCallBack, C2wUserInfo.create(sid, nickName, avatarUrl, phoneNum, membershipLevel));
        } catch (Exception e) {
            UmeLog.getInstance().recordErrorEvent("JsCommonProcess.getUserInfo." + e.getMessage());
            callBackInvoke(jsCommonCallBack, C2wBase.createNoData());
        }
    }

    /**
     * 跳转到Native页面
     */
    private void jumpNative(String params, Object jumpNativeCallback, int requestCode) {
        // The callback is stored first so handleNativeBack can answer when the user returns. The
        // page params are serialized back to JSON and read again to pick out an optional "url" for
        // processJumpNativeResult. isAction decides who replies: true leaves it to
        // processJumpNativeResult, false lets handleNativeBack send plain success. An empty page
        // id does nothing and sends no reply.
        this.jumpNativeCallback = jumpNativeCallback;
        try {
            W2cJumpPage w2cJumpPage = Convert.fromJson(params, W2cJumpPage.class);
            if (w2cJumpPage != null && !TextUtils.isEmpty(w2cJumpPage.getPageId())) {
                String param = Convert.toJson(w2cJumpPage.getParams());
                JSONObject jsonObject = JSONObject.parseObject(param);
                if (jsonObject != null && jsonObject.containsKey("url")) {
                    nextUrl = jsonObject.get("url").toString();
                }
                needJumpNativeCallback = (w2cJumpPage.isAction());
                Bundle bundle = new Bundle();
                bundle.putString("PageJumpFrom", "JsApi");
                UmeRouter.getInstance().from(context).setParameter(param).setRequestCode(requestCode).setBundle(bundle).open(w2cJumpPage.getPageId());
                // Finishing comes after open, so the new page is already started when the host
                // closes.
                if (w2cJumpPage.isClose()) {
                    ((Activity) context).finish();
                }
            }
        } catch (Exception e) {
            UmeLog.getInstance().recordErrorEvent("JsCommonProcess.jumpNative." + e.getMessage());
            callBackInvoke(jumpNativeCallback, C2wBase.createActionFail());
        }
    }

    /**
     * jumpNative返回，处理结果，如果needJumpNativeCallback==false，回调成功.
     * 如果在等待打开通知权限，回调通知是否已打开.
     */
    public void handleNativeBack() {
        // Must run when the host returns to the foreground after a jump or the notification
        // prompt. There are three cases. Waiting for the notification setting replies through
        // isOpenMsg. A jump that expects data stays silent for processJumpNativeResult. Otherwise
        // plain success is sent. The callback is then cleared, so a later return does not answer
        // twice.
        if (waitToOpenMsg) {
            this.isOpenMsg(jumpNativeCallback);
            waitToOpenMsg = false;
        } else {
            if (jumpNativeCallback == null) {
                return;
            } else if (needJumpNativeCallback) {
                // 不做操作，待Native回调
            } else {
                callBackInvoke(jumpNativeCallback, C2wBase.createSuccess());
            }
        }
        jumpNativeCallback = null;
    }

    /**
     * 清除缓存
     */
    private void clearCache(Object jsCommonCallBack) {
        // CookieSyncManager.createInstance must come before getInstance, which throws when no
        // instance exists. Only cookies are removed, and a failure is recorded and answered with
        // action-fail.
        try {
            CookieSyncManager.createInstance(context);
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
            callBackInvoke(jsCommonCallBack, C2wBase.createSuccess());
        } catch (Exception e) {
            UmeLog.getInstance().recordErrorEvent("JsCommonProcess.clearCache." + e.getMessage());
            callBackInvoke(jsCommonCallBack, C2wBase.createActionFail());
        }
    }

    /**
     * 刷新页面
     */
    private void onRefresh() {
        // Only posts the refresh event; the page gets no reply.
        EventBusUtils.post(new JsBridgeEvent.OnRefresh());
    }

    /**
     * 获取常旅客信息
     */
    private void getGuestCard(int requestCode) {
        // Opens the card list by class name with CODE_GET_GUESTCART_INFO.
        // processGetGuestCardResult answers once the host forwards the result.
        if (context instanceof Activity) {

            Intent intent = new Intent();
            intent.setClassName(context, "com.norsabex.android.msky.user.card.FFCCardListNewActivity");
            intent.putExtra("PageJumpFrom", "JsApi");
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 获取航空公司
     */
    private void getAirlineList(String params, int requestCode) {
        // The raw params travel as JSAPI_PARAM for the search screen, and the choice comes back
        // through processGetAirlineListResult.
        if (context instanceof Activity) {
            Intent intent = new Intent();
            intent.setClassName(context, "com.norsabex.android.msky.ticket.activity.AirlinesSearchActivity");
            intent.putExtra("JSAPI_PARAM", params);
            intent.putExtra("PageJumpFrom", "JsApi");
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 获取机场信息
     */
    private void getAirportList(String params, int requestCode) {
        if (context instanceof Activity) {
            Intent intent = new Intent();
        }
    }

    /**
     * 调用支付
     */
    private void gotoCommonPay(String params) {
        // payType 1 takes the router path with CODE_COMMONPAY_NEW, answered by
        // processCommonPayResultNew. Any other type opens the pay screen with the raw JSON and
        // CODE_COMMONPAY, answered by processCommonPayResult. A payload that fails to parse, or
        // parses to null, throws inside the try and only shows a toast, so the page gets no reply.
        if (context instanceof Activity) {

            try {
                JsCommonPayBean jscall = Convert.fromJson(params, JsCommonPayBean.class);
                if (jscall.getPayType() == 1) {
                    C2sCommonPayNew c2SCommonPay = new C2sCommonPayNew();
                    c2SCommonPay.setBizContent(jscall.getBizContent());
                    c2SCommonPay.setSignature(jscall.getSignature());
                    UmeRouter.getInstance().from(context).setParameter(Convert.toJson(c2SCommonPay)).setRequestCode(CODE_COMMONPAY_NEW).open("117002");
                    return;
                }
                Intent intent = new Intent();
                intent.setClassName(context, "com.norsabex.android.msky.business.pay.CommonPayActivity");
                intent.putExtra("PageJumpFrom", "JsApi");
                intent.putExtra("CommonPayType", "H5");
                intent.putExtra("CommonPayJsonParam", params);
                ((Activity) context).startActivityForResult(intent, CODE_COMMONPAY);
            } catch (Exception e) {
                ToastUtils.showShort("参数解析异常");
                UmeLog.getInstance().e(e);
            }
        }
    }

    /**
     * 获取蓝牙适配器
     */
    private void getBluetooth(Object jsCommonCallBack) {
        // Replies "opend" or "closed" as the success data depending on whether Bluetooth is on, or
        // no-permission when the request is refused.
        UmeRxPermissionUtil.requestBluetoothPermission((FragmentActivity) context, new UmeRxPermissionUtil.Callback() {
            @Override
            public void onResult(boolean isSucc) {
                if (isSucc) {
                    callBackInvoke(jsCommonCallBack, Convert.toJson(C2wBase.createSuccess(BluetoothUtil.isBluetoothOpen() ? "opend" : "closed")));
                } else {
                    callBackInvoke(jsCommonCallBack, C2wBase.createNoPermission());
                }
            }
        });
    }

    /**
     * finishActivity
     */
    private void finishWebView() {
        // Casts without a type check, so it needs an Activity host; no reply is sent.
        if (context != null) {
            ((Activity) context).finish();
        }
    }

    /**
     * 改变标题
     */
    private void chageTitle(String params) {
        // The parsed style is kept in w2cChangeTitle even when no listener is set, so setStatusBar
        // can use it; no reply is sent.
        if (!TextUtils.isEmpty(params)) {
            w2cChangeTitle = Convert.fromJson(params, W2cChangeTitle.class);
            if (w2cChangeTitle != null && onTitleStyleChangeListener != null) {  //相当于回调
                onTitleStyleChangeListener.onStyleChange(w2cChangeTitle);
            }
        }
    }

    /**
     * 获取Session参数
     */
    private void getSessionParams(Object jsCommonCallBack) {
        // Picks the stored session string by callback type: Weex callbacks read
        // WEEX_SESSION_PARAMS and JsBridge ones read H5_SESSION_PARAMS, each defaulting to an
        // empty string when absent.
        try {
            String sessionParams = null;
            if (jsCommonCallBack instanceof JSCallback) {
                sessionParams = UmePreferenceData.getInstance().getMQCString("WEEX_SESSION_PARAMS", "");
            } else if (jsCommonCallBack instanceof CallBackFunction) {
                sessionParams = UmePreferenceData.getInstance().getMQCString("H5_SESSION_PARAMS", "");
            }
            callBackInvoke(jsCommonCallBack, C2wSessionParams.create(sessionParams));
        } catch (Exception e) {
            UmeLog.getInstance().recordErrorEvent("JsCommonProcess.getSessionParams." + e.getMessage());
            callBackInvoke(jsCommonCallBack, C2wBase.createActionFail());
        }
    }

    /**
     * 日志上传
     */
    private void uploadLog(String params, Object jsCommonCallBack) {
        // Adds the session id from MMKV to the point and stores it under the current nanoTime as
        // key, so entries written one after another get different keys. Success is replied even
        // when no storage instance is available, and empty params give no reply.
        if (!TextUtils.isEmpty(params)) {
            try {
                BasePoint basePoint = Convert.fromJson(params, BasePoint.class);
                basePoint.setS(MMKVWrapper.getMulti().getString("session_id"));
                MMKVWrapper instance = PointUtil.getNeedMMKVWrapperInstance();
                if (instance != null) {
                    instance.putString(String.valueOf(System.nanoTime()), Convert.toJson(basePoint));
                }
                callBackInvoke(jsCommonCallBack, C2wBase.createSuccess());
            } catch (Exception e) {
                UmeLog.getInstance().recordErrorEvent("JsCommonProcess.uploadLog." + e.getMessage());
                callBackInvoke(jsCommonCallBack, C2wBase.createActionFail());
            }
        }
    }

    /**
     * 获取照片
     */
    private void getPhoto(String params, int requestCodeSnap, int requestCodeSelect) {
        // sourceType 0 opens the camera and 1 opens the album after storing "count"; other values
        // do nothing. No reply comes from here, even when parsing fails. Replies come from
        // processSnapPhotoResult or processSelectedPhotoResult once the host routes the result
        // codes.
        if (!TextUtils.isEmpty(params)) {
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(params);
                int sourceType = jsonObject.getInt("sourceType");//相机，相册
                if (sourceType == 0) { //snap
                    UmeRxPermissionUtil.requestCameraPermission((FragmentActivity) context, new UmeRxPermissionUtil.CameraCallback() {
                        @Override
                        public void onSucceed() {
                            UmePhotoUtil.getInstance().snapPhoto((Activity) context, requestCodeSnap);
                        }
                    });
                } else if (sourceType == 1) { //album
                    imageSelectedCount = jsonObject.getInt("count");
                    UmeRxPermissionUtil.requestStoragePermissions((FragmentActivity) context, new UmeRxPermissionUtil.StorageCallback() {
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
     * Passes count as selectMax so the picker limits the selection. The chosen paths come back in
     * the "result" extra read by processSelectedPhotoResult.
     */
    private void getPicAlbum(int count, int requestCode) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.norsabex.android.msky.business.img.MultifyPicActivity");
        intent.putExtra("selectMax", count);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打电话
     */
    private void callUp(String params, final Object jsCommonCallBack) {
        // Shows a confirm dialog. Confirming asks for phone permission with the stored number and
        // sends no reply; cancelling replies user-cancel. An empty or missing number does nothing.
        try {
            W2cCallUp w2cCallUp = Convert.fromJson(params, W2cCallUp.class);
            if (w2cCallUp != null && !TextUtils.isEmpty(w2cCallUp.getPhoneNumber())) {
                callUpPhoneNum = w2cCallUp.getPhoneNumber();
                UmeDialogUtil.getInstance().showMaterialDialog(context, null, context.getString(R.string.dialog_call_confirm), context.getString(R.string.dialog_call),
                        context.getString(R.string.dialog_cancel), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                if (context != null) {
                                    UmeRxPermissionUtil.requestPhonePermission((FragmentActivity) context, callUpPhoneNum);
                                }
                            }
                        }, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                callBackInvoke(jsCommonCallBack, C2wBase.createUserCancel());
                            }
                        });
            }
        } catch (Exception e) {
            UmeLog.getInstance().recordErrorEvent("JsCommonProcess.callUp." + e.getMessage());
            callBackInvoke(jsCommonCallBack, C2wBase.createActionFail());
        }
    }

    /**
     * 设置右上角按钮
     *
     * @param params 右上角按钮信息
     */
    private void setTopRightBtn(String params, Object jsCommonCallBack) {
        // A TypeToken type is passed to Convert for the parse. The listener decides the outcome
        // and reports it later through sendtopRightBtnMsg or sendTopRightBtnFail with the callback
        // it was handed. Without a listener nothing replies.
        if (!TextUtils.isEmpty(params)) {
            Type type = new TypeToken<TopRightBtnData>() {
            }.getType();
            TopRightBtnData topRightBtnData = Convert.fromJson(params, type);
            if (topRightBtnData != null && onTitleStyleChangeListener != null) {
                onTitleStyleChangeListener.onTopRightBtnChange(topRightBtnData, jsCommonCallBack);
            }
        }
    }

    /**
     * 展开右上角按钮
     *
     * @param params 右上角按钮信息
     */
    private void expandTopRightBtn(String params, Object jsCommonCallBack) {
        // Follows the same flow as setTopRightBtn, but the listener's onTopRightBtnExpand receives
        // the parsed expand request.
        if (!TextUtils.isEmpty(params)) {
            W2cTopRightBtn w2cTopRightBtn = Convert.fromJson(params, W2cTopRightBtn.class);
            if (w2cTopRightBtn != null && onTitleStyleChangeListener != null) {
                onTitleStyleChangeListener.onTopRightBtnExpand(w2cTopRightBtn, jsCommonCallBack);
            }
        }
    }

    /**
     * 获取H5页面的服务名称，交给监听器处理
     *
     * @param params 服务信息
     */
    private void getH5ServiceName(String params) {
        // Forwards the parsed service name array to the service listener. A missing name, no
        // listener or a parse error reaches nobody, and errors are only recorded.
        if (TextUtils.isEmpty(params)) {
            return;
        }
        try {
            W2cH5Service w2cH5Service = Convert.fromJson(params, W2cH5Service.class);
            if (w2cH5Service != null && w2cH5Service.getServiceName() != null && onWebViewServiceChangeListener != null) {
                onWebViewServiceChangeListener.onProcessServiceName(w2cH5Service.getServiceName());//回调处理服务名称
            }
        } catch (Exception e) {
            UmeLog.getInstance().recordErrorEvent("JsCommonProcess.getH5ServiceName." + e.getMessage());
        }
    }

    /**
     * Called by the title listener once a top right button request has been applied; it sends
     * plain success.
     */
    public void sendtopRightBtnMsg(Object jsCommonCallBack) {
        callBackInvoke(jsCommonCallBack, C2wBase.createSuccess());
    }

    /**
     * Failure counterpart of sendtopRightBtnMsg for the same pending callback.
     */
    public void sendTopRightBtnFail(Object jsCommonCallBack) {
        callBackInvoke(jsCommonCallBack, C2wBase.createActionFail());
    }

    /**
     * 调起输入密码
     */
    private void callPayPwd(String params, Object jsCommonCallBack) {
        // Opens the password page through the router with CODE_PAY_PWD and turns off the
        // transition animation with overridePendingTransition(0, 0). The entered result comes back
        // through processCallPayPwd.
        try {
            W2cPayPwd w2cPayPwd = Convert.fromJson(params, W2cPayPwd.class);
            if (w2cPayPwd != null) {
                UmeRouter.getInstance().from(context).setParameter(Convert.toJson(w2cPayPwd)).setRequestCode(CODE_PAY_PWD).open("119016");
                ((Activity) context).overridePendingTransition(0, 0);
            } else {
                callBackInvoke(jsCommonCallBack, C2wBase.createActionFail());
            }
        } catch (Exception e) {
            UmeLog.getInstance().recordErrorEvent("JsCommonProcess.callPayPwd." + e.getMessage());
            callBackInvoke(jsCommonCallBack, C2wBase.createActionFail());
        }
    }

    /**
     * Receives title style and top right button changes. While it is null, those requests are
     * parsed but not applied.
     */
    public void setOnTitleStyleChangeListener(OnTitleStyleChangeListener onTitleStyleChangeListener) {
        this.onTitleStyleChangeListener = onTitleStyleChangeListener;
    }

    /**
     * Receives service names from h5Service and fireNotification payloads.
     */
    public void setOnWebViewServiceChangeListener(JsCommonProcess.onWebViewServiceChangeListener onWebViewServiceChangeListener) {
        this.onWebViewServiceChangeListener = onWebViewServiceChangeListener;
    }

    //设置状态栏颜色
    public void setStatusBar() {
        // Uses the last changeTitle style. topColor 1 passes 2 as the last StatusBarUtil argument,
        // topColor 0 passes 1, and other values leave the status bar alone. Nothing happens before
        // any changeTitle arrives.
        if (w2cChangeTitle != null && context instanceof Activity) {
            int color = ColorUtil.parseColor(w2cChangeTitle.getBackgroundColor());
            if (w2cChangeTitle.getTopColor() == 1) {
                StatusBarUtil.setColor((Activity) context, color, 0, 2);
            } else if (w2cChangeTitle.getTopColor() == 0) {
                StatusBarUtil.setColor((Activity) context, color, 0, 1);
            }
        }
    }

    /**
     * 处理选择联系人返回的intent
     */
    public void processChooseContactResult(Intent data, Object jsCommonCallBack) {
        // A null intent is treated as the user backing out. getPhoneContacts returns the name at
        // index 0 and the number at index 1, while C2wContact.create takes the number first. A
        // failing query, or a null array that throws on indexing, is answered with no-data.
        if (data == null) {
            callBackInvoke(jsCommonCallBack, C2wBase.createUserCancel());
        } else {
            Uri contactUri = data.getData();
            try {
                String[] result = getPhoneContacts(contactUri);
                //这里面是从联系人列表里获取的信息，根据项目修改
                callBackInvoke(jsCommonCallBack, Convert.toJson(C2wContact.create(result[1], result[0])));
            } catch (Exception e) {
                UmeLog.getInstance().recordErrorEvent("JsCommonProcess.processChooseContactResult." + e.getMessage());
                callBackInvoke(jsCommonCallBack, C2wBase.createNoData());
            }
        }
    }

    /**
     * 处理获取常旅客信息返回的intent
     */
    public void processGetGuestCardResult(Intent data, Object jsCommonCallBack) {
        // The card object is read from the serializable JSAPI_RESULT extra and wrapped as is; a
        // null intent means the user left without choosing.
        if (data == null) {
            callBackInvoke(jsCommonCallBack, C2wBase.createUserCancel());
        } else {
            S2cFFCCard s2cFFCCard = (S2cFFCCard) data.getSerializableExtra("JSAPI_RESULT");
            callBackInvoke(jsCommonCallBack, Convert.toJson(C2wGuestCard.create(s2cFFCCard)));
        }
    }

    /**
     * 处理获取航空公司返回的intent
     */
    public void processGetAirlineListResult(Intent data, Object jsCommonCallBack) {
        // Same pattern as the guest card result, with an AirlineInfo in JSAPI_RESULT.
        if (data == null) {
            callBackInvoke(jsCommonCallBack, C2wBase.createUserCancel());
        } else {
            AirlineInfo airlineInfo = (AirlineInfo) data.getSerializableExtra("JSAPI_RESULT");
            callBackInvoke(jsCommonCallBack, Convert.toJson(C2wAirlines.create(airlineInfo)));
        }
    }


    private void commonShare(String params, Object jsConmonCallBack) {
    }

    /**
     * 处理获取机场返回的intent
     */
    public void processGetAirportListResult(Intent data, Object jsCommonCallBack) {
        // Same pattern, expecting a CityData in JSAPI_RESULT.
        if (data == null) {
            callBackInvoke(jsCommonCallBack, C2wBase.createUserCancel());
        } else {
            CityData result = (CityData) data.getSerializableExtra("JSAPI_RESULT");
            callBackInvoke(jsCommonCallBack, Convert.toJson(C2wAirport.create(result)));
        }
    }

    /**
     * 处理支付返回的intent
     */
    public void processCommonPayResult(Intent data, Object jsCommonCallBack) {
        // The pay screen returns an order number in JSAPI_RESULT. An empty value or the text
        // "payFaild" counts as failure; anything else is sent back as the order number.
        if (data == null) {
            callBackInvoke(jsCommonCallBack, C2wBase.createUserCancel());
        } else {
            String orderNo = data.getStringExtra("JSAPI_RESULT");
            if (!TextUtils.isEmpty(orderNo) && !orderNo.equals("payFaild")) {
                callBackInvoke(jsCommonCallBack, Convert.toJson(C2wCommonPay.create(orderNo)));
            } else {
                callBackInvoke(jsCommonCallBack, C2wBase.createActionFail());
            }
        }
    }

    /**
     * 新支付，不依赖老代码支付
     * @param lastResultCode 1成功，-2用户取消，其余失败
     * @param jsCommonCallBack
     */
    public void processCommonPayResultNew(int lastResultCode, Object jsCommonCallBack) {
        // Maps the pay result code. 1 posts a CommonPayGetOrderStatus event with 1 and replies
        // success, -2 replies user-cancel, and every other value, 0 included, replies error 10002.
        switch (lastResultCode) {
            case 1:
                EventBusUtils.post(new CommonPayEvent.CommonPayGetOrderStatus(1));
                callBackInvoke(jsCommonCallBack, C2wBase.createSuccess());
                break;
            case -2:
                callBackInvoke(jsCommonCallBack, C2wBase.createUserCancel());
                break;
            default:
                callBackInvoke(jsCommonCallBack, Convert.toJson(C2wBase.createError(10002, "支付失败")));
                break;
        }
    }

    /**
     * 处理拍照返回的intent
     */
    public void processSnapPhotoResult(Intent data, Object jsCommonCallBack) {
        // The intent is not read; the captured file comes from UmePhotoUtil, and null means no
        // photo was taken. The file is compressed to a temp copy named by the current time,
        // decoded, encoded as base64 and sent as a one-element array. Only after that is the copy
        // deleted through clearTempFile.
        FileItem fileDataFromCapture = UmePhotoUtil.getInstance().getFileDataFromCapture();
        if (fileDataFromCapture == null) {
            callBackInvoke(jsCommonCallBack, C2wBase.createUserCancel());
        } else {
            String[] result = new String[1];
            tempPath = CompressHelper.getCompressFilePath(System.currentTimeMillis() + "", fileDataFromCapture.getFilePath());
            result[0] = WeexCameraUtil.bitmapToBase64(BitmapFactory.decodeFile(tempPath));
            callBackInvoke(jsCommonCallBack, Convert.toJson(C2wPhoto.create(result)));
            clearTempFile();
        }
    }

    /**
     * 处理相册返回的intent
     */
    public void processSelectedPhotoResult(Intent data, Object jsCommonCallBack) {
        // Each selected path is compressed, encoded and its temp copy deleted before the next one,
        // so at most one temp copy exists at a time. The base64 strings keep the order of the
        // returned list.
        if (data == null) {
            callBackInvoke(jsCommonCallBack, C2wBase.createUserCancel());
        } else {
            List<String> imageList = (List<String>) data.getSerializableExtra("result");
            String[] result = new String[imageList.size()];
            for (int i = 0; i < imageList.size(); i++) {
                tempPath = CompressHelper.getCompressFilePath(System.currentTimeMillis() + "", imageList.get(i));
                result[i] = WeexCameraUtil.bitmapToBase64(BitmapFactory.decodeFile(tempPath));
                clearTempFile();
            }
            callBackInvoke(jsCommonCallBack, Convert.toJson(C2wPhoto.create(result)));
        }
    }

    /**
     * 处理跳转到Native页面后，Native页面finish的返回结果
     */
    public void processJumpNativeResult(Intent data, Object jsCommonCallBack) {
        // The stored url event is posted first, whether or not a reply is expected, and then
        // cleared so it fires once. With needJumpNativeCallback set, an is_cancel extra replies
        // user-cancel and a JSAPI_RESULT that parses to a map replies success with it. Anything
        // else, including a null intent, replies no-data. Without the flag nothing is sent here,
        // because handleNativeBack sends the success reply in that case.
        if (!TextUtils.isEmpty(nextUrl)) {
            EventBus.getDefault().post(new JsBridgeEvent.JumpNativeRefresh(nextUrl));
            nextUrl = null;
        }

        if (needJumpNativeCallback) {
            if (data != null) {
                boolean isCancel = data.getBooleanExtra("is_cancel", false);
                if (isCancel) {
                    callBackInvoke(jsCommonCallBack, C2wBase.createUserCancel());
                } else {
                    String result = data.getStringExtra("JSAPI_RESULT");
                    Map resultMap = null;
                    try {
                        resultMap = Convert.fromJson(result, Map.class);
                    } catch (Exception e) {
                        UmeLog.getInstance().e(TAG, e);
                    }
                    if (resultMap != null) {
                        callBackInvoke(jsCommonCallBack, Convert.toJson(C2wBase.createSuccess(resultMap)));
                    } else {
                        callBackInvoke(jsCommonCallBack, C2wBase.createNoData());
                    }
                }
            } else {
                callBackInvoke(jsCommonCallBack, C2wBase.createNoData());
            }
        }
    }

    /**
     * 密码框点击确定和点击取消情况的分别处理
     *
     * @param data
     * @param jsCommonCallBack
     */
    public void processCallPayPwd(Intent data, Object jsCommonCallBack) {
        // A JSAPI_RESULT that yields a map means the user confirmed, and the map is returned as
        // success data; no map means cancel. A null intent replies no-data, and a null callback
        // skips the reply.
        if (data != null) {
            Map resultMap = Convert.fromJson(
                    data.getStringExtra("JSAPI_RESULT"), Map.class);
            if (jsCommonCallBack != null) {
                if (resultMap != null) { //确定情况
                    callBackInvoke(jsCommonCallBack, Convert.toJson(C2wBase.createSuccess(resultMap)));
                } else { //取消情况
                    callBackInvoke(jsCommonCallBack, C2wBase.createUserCancel());
                }
            }
        } else {
            callBackInvoke(jsCommonCallBack, C2wBase.createNoData());
        }
    }

    /**
     * 处理完成后删除暂时保存的文件
     */
    private void clearTempFile() {
        // Resetting to an empty string makes a repeated call a no-op.
        if (!TextUtils.isEmpty(tempPath)) {
            ImageUtil.deleteTempFile(tempPath);
            tempPath = "";
        }
    }

    /**
     * 获取联系人数据 姓名，联系方式
     */
    private String[] getPhoneContacts(Uri uri) {
        // Reads the display name and _ID from the first row of the picked contact, then queries
        // the phone table for rows with that CONTACT_ID. It takes the "data1" column of the first
        // row, which holds the number for phone rows, so only the first number is returned. A null
        // phone cursor leaves index 1 null, and a null contact cursor returns null. Both cursors
        // are closed in finally.
        String[] contact = new String[2];
        //得到ContentResolver对象
        ContentResolver cr = context.getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            Cursor phone = null;
            try {
                cursor.moveToFirst();
                //取得联系人姓名
                int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                contact[0] = cursor.getString(nameFieldColumnIndex);
                //取得电话号码
                String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + ContactId, null, null);
                if (phone != null) {
                    phone.moveToFirst();
                    contact[1] = phone.getString(phone.getColumnIndex("data1"));
                }
            } finally {
                if (phone != null) {
                    phone.close();
                }
                cursor.close();
            }
        } else {
            return null;
        }
        return contact;
    }

    /**
     * 设置全屏，回调状态栏和导航栏高度
     *
     * @param params
     * @param jsCommonCallBack
     */
    private void setFullScreen(String params, Object jsCommonCallBack, int callbackMethodName) {
        // Posts the parsed request on the EventBus tagged with the caller kind, then replies with
        // the status and navigation bar heights in dp as strings. A status bar height of 0 dp
        // replies no-data; empty params or a null parse reply nothing.
        if (TextUtils.isEmpty(params)) {
            return;
        }

        W2cFullScreen s2cFullScreen = Convert.fromJson(params, W2cFullScreen.class);
        if (s2cFullScreen != null) {
            s2cFullScreen.setFrom(callbackMethodName);
            EventBusUtils.post(s2cFullScreen);
            // Heights are read in pixels from the host Activity and converted to dp before
            // sending, so the page gets layout units rather than device pixels.
            int statusBarHeight1 = ImmersionBar.getStatusBarHeight((Activity) context);
            int navigationBarHeight2 = ImmersionBar.getNavigationBarHeight((Activity) context);
            int statusBarHeight = ConvertUtils.px2dp(statusBarHeight1);
            int navigationBarHeight = ConvertUtils.px2dp(navigationBarHeight2);
            if (statusBarHeight > 0) {
                callBackInvoke(jsCommonCallBack, Convert.toJson(C2wFullScreen.create(String.valueOf(statusBarHeight), String.valueOf(navigationBarHeight))));
            } else {
                callBackInvoke(jsCommonCallBack, C2wBase.createNoData());
            }
        }
    }

    /**
     * 保存图片到相册 {"imgArray":[]}
     *
     * @param params
     * @param jsCommonCallBack
     */
    private void saveImageToAlbum(final String params, final Object jsCommonCallBack) {
        // Runs only after storage permission is granted. Each base64 entry of imgArray is written
        // on a background executor to a jpg under the external storage dir. Files are named with
        // the current time and their index, so files in one batch differ even within the same
        // millisecond. The reply is posted back on the UI thread.
        UmeRxPermissionUtil.requestStoragePermissions((FragmentActivity) context, new UmeRxPermissionUtil.StorageCallback() {
            @Override
            public void onSucceed() {

                if (!TextUtils.isEmpty(params)) {
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(params);
                        JSONArray imgArray = jsonObject.getJSONArray("imgArray");

                        ExecutorManager.getInstance().getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                boolean isSuccess = true;
                                // Every image is attempted even after a failure, because isSuccess
                                // is ANDed with each result. For example, with three images where
                                // the second fails, the first and third are saved but the reply is
                                // error 10002.
                                for (int i = 0; i < imgArray.length(); i++) {
                                    try {
                                        String filePath = UmeStorageManager.getInstance().getExternalStorageDir()
                                                + "NorsaBex/norsabexExTemp" + System.currentTimeMillis() + "_" + i + ".jpg";
                                        isSuccess &= BitmapUtils.saveBase64Image(context, filePath, imgArray.getString(i));
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                        isSuccess = false;
                                    }
                                }
                                boolean finalIsSuccess = isSuccess;
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (finalIsSuccess) {
                                            callBackInvoke(jsCommonCallBack, C2wBase.createSuccess());
                                        } else {
                                            callBackInvoke(jsCommonCallBack, Convert.toJson(C2wBase.createError(10002, "保存失败")));
                                        }
                                    }
                                });
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Reached when params are not JSON or lack imgArray; the reply is sent
                        // before any work starts.
                        callBackInvoke(jsCommonCallBack, Convert.toJson(C2wBase.createError(10002, "保存失败")));
                    }
                }
            }
        });
    }

    /**
     * js调用上传Xlog
     *
     * @param params
     * @param jsCommonCallBack
     */
    private void jsUploadXlog(String params, Object jsCommonCallBack) {
        if (!TextUtils.isEmpty(params)) {
            W2cLogEnty w2cLogEnty;
            try {
                w2cLogEnty = Convert.fromJson(params, W2cLogEnty.class);
            } catch (Exception e) {
                UmeLog.getInstance().e(TAG, e);
                callBackInvoke(jsCommonCallBack, Convert.toJson(C2wBase.createError(10002, "parameter exception")));
                return;
            }

            if (w2cLogEnty != null) {
                String level = w2cLogEnty.getLevel();
                String tag = w2cLogEnty.getMid() + " " + w2cLogEnty.getSubmid() + " " + w2cLogEnty.getFunc();
                String contentStr = w2cLogEnty.getContent();
                if ("D".equals(level)) {
                    UmeLog.getInstance().d(tag, contentStr);
                    callBackInvoke(jsCommonCallBack, Convert.toJson(C2wBase.createError(11111, "success")));
                } else if ("I".equals(level)) {
                    UmeLog.getInstance().i(tag, contentStr);
                    callBackInvoke(jsCommonCallBack, Convert.toJson(C2wBase.createError(11111, "success")));
                } else if ("W".equals(level)) {
                    UmeLog.getInstance().w(tag, contentStr);
                    callBackInvoke(jsCommonCallBack, Convert.toJson(C2wBase.createError(11111, "success")));
                } else if ("E".equals(level) || "F".equals(level)) {
                    UmeLog.getInstance().e(tag, contentStr);
                    callBackInvoke(jsCommonCallBack, Convert.toJson(C2wBase.createError(11111, "success")));
                } else {
                    callBackInvoke(jsCommonCallBack, Convert.toJson(C2wBase.createError(10002, "level can't recognized")));
                }
            } else {
                callBackInvoke(jsCommonCallBack, Convert.toJson(C2wBase.createError(10002, "content is null")));
            }
        } else {
            callBackInvoke(jsCommonCallBack, Convert.toJson(C2wBase.createError(10002, "content is null")));
        }
    }

    /**
     * Implemented by the host to react to service names sent by the page.
     */
    public interface onWebViewServiceChangeListener {
        void onProcessServiceName(String[] serviceName);
    }

    /**
     * 标题栏样式监听器
     */
    public interface OnTitleStyleChangeListener {
        /**
         * Called with the parsed title style; no reply is expected.
         */
        void onStyleChange(W2cChangeTitle w2cChangeTitle);

        /**
         * The implementation must finish by calling sendtopRightBtnMsg or sendTopRightBtnFail with
         * the callback, since nothing else answers the page for this request.
         */
        void onTopRightBtnChange(TopRightBtnData ShareData, Object jsCommonCallBack);

        /**
         * Follows the same reply rule as onTopRightBtnChange.
         */
        void onTopRightBtnExpand(W2cTopRightBtn w2cTopRightBtn, Object jsCommonCallBack);
    }

}
