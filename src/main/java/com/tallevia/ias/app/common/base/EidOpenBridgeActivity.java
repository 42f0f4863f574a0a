/*
 * Reads an identity card over NFC through the eID SDK, then runs a face liveness check and returns
 * the outcome to a JavaScript-side callback. Connection settings and the callback arrive in a
 * sticky EidInfo event, which openNFC copies into fields that onCreate uses to build the SDK
 * instance. Each new NFC intent passes its tag to readIDCard. The result listener only posts
 * message codes to a main-thread Handler, which on success keeps the request id, makes sure camera
 * permission is granted and starts FaceAliveCheckActivity. onActivityResult packs the face result,
 * or a failure status, into a FaceAliveParamBean and sends it back as JSON.
 */
package com.tallevia.ias.app.common.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.veltefen.idocr.sdk.VelteFenSE;
import com.veltefen.idocr.sdk.VelteFenSEFactory;
import com.veltefen.idocr.sdk.bean.VeltefenInitParams;
import com.veltefen.idocr.sdk.bean.VeltefenResult;
import com.veltefen.idocr.sdk.listener.OnEidInitListener;
import com.veltefen.idocr.sdk.listener.OnGetResultListener;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.tallevia.ias.app.common.R;
import com.tallevia.ias.app.common.entity.FaceAliveParamBean;
import com.tallevia.ias.app.common.event.EidInfo;
import com.braranor.android.lib.common.log.SystemLog;
import com.braranor.android.lib.common.util.DialogUtil;
import com.braranor.android.lib.common.util.UmeRxPermissionUtil;
import com.norsabex.android.msky.nfc.NFCUtil;
import com.norsabex.android.msky.realface.FaceAliveCheckActivity;
import com.norsabex.android.umeutils.ToastUtils;
import com.norsabex.sdk.common.base.util.EventBusUtils;
import com.norsabex.sdk.common.network.utils.Convert;
import com.norsabex.sdk.common.util.ActivityStackManager;
import com.norsabex.sdk.weex.entity.C2wBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.apache.weex.bridge.JSCallback;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 唤起EID读取身份证
 */
public class EidOpenBridgeActivity extends BaseNfcActivity {
  private static final String TAG = "EidOpenBridgeActivity";

  private Context mContext;

  /** 点击屏幕 */
  private ConstraintLayout eid_bridge;

  /**
   * Set to false on the first back press, so the finishing below runs only once even if back is
   * pressed again before the activity is gone.
   */
  private boolean isBack = true;

  /** 人脸识别返回值 */
  FaceAliveParamBean faceAliveParamBean;

  /** EID初始化参数 */
  private String ip, mcid;

  private int port;

  /** 人脸回掉 */
  Object faceCallBack;

  private Object callBack;

  /** 请求成功之后的返回结果 */
  private String statusMessage, faceImgUrl, salt;

  private int status;

  /** 是否启用NFC */
  public boolean isOpenNFC;

  /** 读取NFC失败的信息 */
  private String nfcMsg;

  private String bundle;

  private NFCUtil nfcUtil;

  private VelteFenSE eid;

  /**
   * true 当前设备支持NFC
   */
  private boolean isHasNfc;

  /**
   * Bound to the main looper, so toasts, logging and activity launches triggered by SDK callbacks
   * run on the UI thread.
   */
  private final Handler mHandler;

  /**
   * Passed to the SDK init parameters; openNFC replaces this constructor value with the idType
   * carried by EidInfo.
   */
  private int idType;

  public EidOpenBridgeActivity() {
    // 启动facedetect的requestCode
    REQUEST_CODE_FACE = 100;
    isUseNFC = false;
    idType = 0xbeaa;

    // 准备初始化EID
    INIT_EID_SUCCESS = "initEidSuccess";

    // The listener does no UI work itself: each callback only posts a message code, and the
    // handler below switches on the same three codes (start, success carrying reqId, failure
    // text).
    mResultListener =
        new OnGetResultListener() {
          @Override
          public void onStart() {
            super.onStart();
            Message message = mHandler.obtainMessage();
            message.what = 10000001;
            mHandler.sendMessage(message);
          }

          @Override
          public void onSuccess(VeltefenResult result) {
            if (result != null) {
              // 把获取的信息通过 mHandler 传递给UI进行界面初始化
              Message message = mHandler.obtainMessage();
              message.what = 30000003;
              message.obj = result.reqId;
              mHandler.sendMessage(message);
            }
          }

          @Override
          public void onFailed(int code, String msg) {
            Message message = mHandler.obtainMessage();
            message.what = 90000009;
            message.obj = "code = " + code + "    msg = " + msg;
            // nfcMsg first gets the bare SDK message here; the handler then replaces it with the
            // combined "code = … msg = …" text it receives.
            nfcMsg = msg;
            mHandler.sendMessage(message);
          }
        };
    isHasNfc = true;
    mHandler =
        new Handler(Looper.getMainLooper()) {
          @Override
          public void handleMessage(Message msg) {
            Log.d("jsCommonNFC", "eid认证身份证读取");
            switch (msg.what) {
              case 10000001:
                new SystemLog()
                    .i(
                        TAG,
                        " eid ResultListener   "
                            + "正在识别"
                            + "  ");
                ToastUtils.showToast("正在识别...，请勿移动证件");
                break;
              case 30000003:
                // Clearing eid makes processNfcRead drop any further tags, so one successful read
                // leads to one face check.
                eid = null;
                // The request id is kept in salt: it goes to the face check as reqID and into the
                // returned bean, and a non-empty value counts as a successful read in
                // onActivityResult.
                salt = ((String) msg.obj);

                new SystemLog()
                    .i(
                        TAG,
                        " eid ResultListener   "
                            + "SUCCESS"
                            + "  result.reqId = "
                            + salt);
                ToastUtils.showToast("读取成功...");

                // Face detection needs the camera; without permission, detection starts from
                // onRequestPermissionsResult once access is granted.
                if (!UmeRxPermissionUtil.hasCameraPermission(EidOpenBridgeActivity.this)) {
                  requestCameraPermission();
                } else {
                  jumpToFaceDetect();
                }
                break;
              case 90000009:
                nfcMsg = (String) msg.obj;
                new SystemLog()
                    .i(
                        TAG,
                        " eid ResultListener   "
                            + "FAILED"
                            + "  s = "
                            + nfcMsg);
                ToastUtils.showToast("读卡失败，请重试");
                break;
            }
          }
        };
  }

  /**
   * 返回键监听
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Every key event is reported as handled, so no key gets default handling; only back does
    // anything.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      if (isBack) {
        isBack = false;
        Stack<Activity> stack = ActivityStackManager.getInstance().getActivityStack();
        List<Activity> list = new ArrayList(stack);
        // When the managed stack holds more than two activities, the entry second from the end is
        // finished too (with four entries, index 2). With two or fewer, only this activity
        // finishes.
        if (list.size() > 2) {
          Activity activity = list.get(list.size() - 2);
          activity.finish();
        }
        finish();
      }
      return true;
    }
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    mContext = this;
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_eid_open_bridge);
    // Registration comes before the SDK instance is built, and that instance reads mcid, ip, port
    // and idType, which openNFC fills from the sticky EidInfo event.
    EventBusUtils.register(this);
    // 初始化eid实例
    eid =
        VelteFenSEFactory.getVelteFenSE(
            new VeltefenInitParams(
                getApplicationContext(), mcid, ip, port, idType),
            new OnEidInitListener() {
              @Override
              public void onSuccess() {
                new SystemLog().i(TAG, "initEid onSuccess");
                Log.d("jsCommonNFC", "eid初始化成功");
              }

              @Override
              public void onFailed(int i) {
                new SystemLog().i(TAG, "initEid onFailed  i = " + i);
                Log.d("jsCommonNFC", "eid初始化失败");
              }
            });
    eid_bridge = findViewById(R.id.eid_bridge);
    touchEvent();
  }

  private void touchEvent() {
    // A tap closes the screen only once a face result exists. Returning false leaves the touch
    // unconsumed.
    eid_bridge.setOnTouchListener(
        new View.OnTouchListener() {
          @Override
          public boolean onTouch(View view, MotionEvent event) {
            if (null != faceAliveParamBean) {
              finish();
            }
            return false;
          }
        });
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregistering stops EidInfo events from reaching a destroyed activity.
    EventBusUtils.unregister(this);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (REQUEST_CODE_FACE == requestCode) {
      // A face check left without a result brings no data: it answers status -1.
      if (data == null) {
        data = new Intent();
      }
      faceAliveParamBean = new FaceAliveParamBean();
      // Three outcomes. A read that produced a request id passes the face check extras through
      // (status -1 if none came back). An empty request id reports the stored NFC failure text. A
      // device without NFC reports that instead.
      if (isHasNfc) {
        if (salt.length() > 0) {
          statusMessage = data.getStringExtra("statusMessage");
          status = data.getIntExtra("status", -1);
          faceImgUrl = data.getStringExtra("faceImgUrl");
        } else {
          status = -1;
          statusMessage = nfcMsg + ":身份证扫描失败，请重试";
        }
      } else {
        status = -1;
        statusMessage = "此设备不支持NFC";
      }
      faceAliveParamBean.setFaceImgInSeaweedFS(faceImgUrl);
      faceAliveParamBean.setStatus(status);
      faceAliveParamBean.setStatusMessage(statusMessage);
      faceAliveParamBean.setReqId(salt);
      // The failure cases are wrapped by C2wBase.createSuccess as well, so the caller must read
      // success from the status inside the bean.
      String create = Convert.toJson(C2wBase.createSuccess(faceAliveParamBean));
      // The callback comes from EidInfo and may be a Weex JSCallback or a JS bridge
      // CallBackFunction; any other type gets no answer.
      if (faceCallBack instanceof JSCallback) {
        ((JSCallback) faceCallBack).invoke(create);
      } else if (faceCallBack instanceof CallBackFunction) {
        ((CallBackFunction) faceCallBack).onCallBack(create);
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (intent != null) {
      processNfcRead(intent);
    }
  }

  /** NFC调用 */
  @Override
  protected void onNfcError(boolean success) {
    // True means NFC hardware exists but is switched off, so the user is told to enable it. False
    // means the device has no NFC and turns NFC use off.
    if (success) {
      showNFCStatusDialog("请在系统设置中先启用NFC功能");
    } else {
      isUseNFC = false;
      showNFCStatusDialog("设备不支持NFC");
    }
  }

  /** NFC调用 */
  private void processNfcRead(Intent intent) {
    // eid is null before onCreate builds it and after a successful read, so tags arriving at those
    // times are dropped.
    if (eid == null) {
      return;
    }
    Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
    new SystemLog().i(TAG, "onNfcEvent    tag = " + tag);
    eid.readIDCard(tag, mResultListener);
  }

  /** NFC */
  private void showNFCStatusDialog(String msg) {
    new DialogUtil()
        .showMaterialDialog(
            mContext,
            mContext.getResources().getString(R.string.tip),
            msg,
            mContext.getResources().getString(R.string.dialog_ok),
            null,
            null,
            null);
  }

  /** 调用人脸识别前需要检查权限 */
  private void requestCameraPermission() {
    // Request code 50 is the value onRequestPermissionsResult checks before acting.
    ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA}, 50);
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 50) {
      // A denial that may still be asked again, or an empty result, asks again right away, so face
      // detection starts only after camera access is granted.
      if (grantResults.length > 0) {
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          jumpToFaceDetect();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(
            this, Manifest.permission.CAMERA)) {
          requestCameraPermission();
        } else {
          ToastUtils.showToast("请在系统设置中开启相机权限");
        }
      } else {
        requestCameraPermission();
      }
    }
  }

  /** 页面跳转 NFC */
  private void jumpToFaceDetect() {
    Intent intent = new Intent();
    intent.setClass(this, FaceAliveCheckActivity.class);
    intent.putExtra("Parameter", jsonStr);
    // The reqID extra ties the face check to this card read, and REQUEST_CODE_FACE routes its
    // answer to onActivityResult.
    intent.putExtra("reqID", salt);
    intent.putExtra("userId", "HKY");
    startActivityForResult(intent, REQUEST_CODE_FACE);
  }

  /** 主线程 接收必要信息 */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void openNFC(EidInfo eidInfo) {
    // Removing the sticky event keeps a later registration from receiving the same settings and
    // callback again.
    EventBusUtils.removeStickyEvent(EidInfo.class);
    isUseNFC = eidInfo.isOpenNFC;
    faceCallBack = eidInfo.callBack;
    mcid = eidInfo.mcid;
    ip = eidInfo.ip;
    port = eidInfo.port;
    idType = eidInfo.idType;
  }

  @Override
  public String getPageId() {
    return null;
  }

  // 启动facedetect的requestCode
  private final int REQUEST_CODE_FACE;

  boolean isUseNFC;

  private final String INIT_EID_SUCCESS;

  private OnGetResultListener mResultListener;
}
