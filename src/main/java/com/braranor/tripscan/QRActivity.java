/*
 * Runs a full-screen QR scanner and routes each decoded text by the shared
 * NorsabexScanPageType.pageType. onCreate sizes the scan frame and hooks this activity to the
 * shared LightSensorManager, which controls when the torch button is shown. Once camera permission
 * is granted, onCreate builds a MyCaptureManager whose results come back through onBarcodeResult.
 * Images picked from the gallery are decoded on a worker thread and enter the same
 * handleScanResult path. handleScanResult stores the text in scanResult, then records a scan,
 * sends it as a command, returns it to the caller, or looks up a trip or air travel certificate.
 * onPause, onResume and onDestroy drive the capture manager only after it exists, and onDestroy
 * also releases the light sensor listener.
 */
package com.braranor.tripscan;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.GsonBuilder;
import com.google.zxing.Result;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.Size;
import com.braranor.android.lib.common.R;
import com.braranor.android.lib.common.c2s.C2sCommand;
import com.braranor.android.lib.common.c2s.C2sGetIntineryDetail;
import com.braranor.android.lib.common.c2s.C2sGetScanResult;
import com.braranor.android.lib.common.c2s.C2sMakeActivityByScanRuler;
import com.braranor.android.lib.common.c2s.C2sNewScan;
import com.braranor.android.lib.common.c2s.C2sVerifyIntineryRuler;
import com.braranor.android.lib.common.entity.ScanParams;
import com.braranor.android.lib.common.s2c.S2cAirTravelCertificateScan;
import com.braranor.android.lib.common.s2c.S2cCommand;
import com.braranor.android.lib.common.s2c.S2cMakeActivityByScanRuler;
import com.braranor.android.lib.common.s2c.S2cScanResult;
import com.braranor.android.lib.common.s2c.S2cVerifyIntineryRuler;
import com.braranor.tripscan.manager.LightSensorManager;
import com.braranor.tripscan.manager.MyCaptureManager;
import com.braranor.tripscan.util.AirTicket;
import com.braranor.tripscan.util.QRScanUtil;
import com.braranor.tripscan.util.Trip;
import com.norsabex.android.umehttp.UmeJsonCallback;
import com.norsabex.android.umehttp.UmeReqCallback;
import com.norsabex.android.umeutils.ToastUtils;
import com.norsabex.sdk.common.base.AbstractActivity;
import com.norsabex.sdk.common.base.util.UmeRxPermissionUtil;
import com.norsabex.sdk.common.constant.ConstNet;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.network.UmeNetWork;
import com.norsabex.sdk.common.network.constant.HttpConstants;
import com.norsabex.sdk.common.network.strategy.BlockHintStrategy;
import com.norsabex.sdk.common.network.utils.Convert;
import com.norsabex.sdk.common.router.UmeRouter;
import com.norsabex.sdk.common.storage.UmePreferenceData;
import com.norsabex.sdk.common.util.UmeDialogUtil;
import com.norsabex.sdk.common.util.UmeMessageDialog;

import java.util.Map;

/**
 * 扫一扫
 */
public class QRActivity extends AbstractActivity implements View.OnClickListener, LightSensorManager.LightLuxListener, MyCaptureManager.ResultCallBack {
    private DecoratedBarcodeView barcodeView;
    /**
     * Created only in the camera-permission callback, so it stays null until the user grants the
     * camera; every lifecycle method checks it for null before use.
     */
    private MyCaptureManager captureManager;
    private TextView flashlightText;
    private ImageView flashlightImage;
    private TextView titleText;
    private TextView bottomTipsText;
    /**
     * Template values copied from scanParams in getTemplateParam; onCreate shows them only when
     * scanParams is non-null, and an empty noticeUrl hides the notice image and makes a tap on the
     * notice container do nothing.
     */
    private String title;
    private String bottomTips;
    private String noticeUrl;
    /**
     * Last decoded text, or empty when decoding failed; sendCommand and case 4 of fetchScanResult
     * read it from here instead of taking it as an argument, so it must be set before they run.
     */
    private String scanResult;
    private ScanParams scanParams;
    private ImageView noticeImage;
    private FrameLayout noticeContainer;
    private LinearLayout flashlightLayout; // 闪光灯

    /**
     * First space-separated token of a trip scan, kept in a field because the asynchronous verify
     * callback reads it when updating the recent-codes preference.
     */
    private String intineryCode;
    /**
     * Fractions of the screen size used for the framing rectangle; a 1080 x 1920 screen gives 950
     * x 1190, since the int casts truncate 950.4 and 1190.4.
     */
    private float scanWidthRatio = 0.88f;
    private float scanHeightRatio = 0.62f;

    private Bundle savedState;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        // Both window features are set before setContentView, which Android requires for
        // requestWindowFeature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_qr);

        // 注册光线传感器监听
        LightSensorManager lightSensorManager = LightSensorManager.getInstance();
        // The singleton is shared by all instances, so this guard registers the platform listener
        // at most once until onDestroy resets isStarted; isStarted is set even on a device without
        // a light sensor, in which case nothing is registered.
        if (!lightSensorManager.isStarted) {
            lightSensorManager.isStarted = true;
            lightSensorManager.sensorManager = (SensorManager) getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
            Sensor lightSensor = lightSensorManager.sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (lightSensor != null) {
                lightSensorManager.lightSensorListener = lightSensorManager.new LightSensorListener();
                lightSensorManager.sensorManager.registerListener(lightSensorManager.lightSensorListener, lightSensor,
                        SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
        // Set on every creation, outside the guard, so the newest activity receives light changes
        // through onLightLevelChanged.
        LightSensorManager.getInstance().lightLuxListener = this;

        // Screen size in pixels from the default display, multiplied by the ratio fields below.
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        int scanWidth = (int) (screenWidth * scanWidthRatio);
        int scanHeight = (int) (screenHeight * scanHeightRatio);
        barcodeView = (DecoratedBarcodeView) findViewById(R.id.dbv);
        // The preview is paused while the framing size is replaced and resumed afterwards.
        barcodeView.getBarcodeView().pauseAndWait();
        barcodeView.getBarcodeView().getFramingRectSize();
        // 设置扫描框大小
        Size size = new Size(scanWidth, scanHeight);
        barcodeView.getBarcodeView().setFramingRectSize(size);
        barcodeView.getViewFinder().setVisibility(View.VISIBLE);
        barcodeView.getBarcodeView().resume();
        // Everything that needs the camera runs in this callback; until it succeeds captureManager
        // stays null and no barcode results reach this activity.
        UmeRxPermissionUtil.requestCameraPermission(this, new UmeRxPermissionUtil.CameraCallback() {
            @Override
            public void onSucceed() {
                captureManager = new MyCaptureManager(QRActivity.this, barcodeView);
                MyCaptureManager capture = captureManager;
                Intent intent = QRActivity.this.getIntent();
                capture.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 当此activity一直显示时，则保持屏幕常亮。

                // A lock saved by onSaveInstanceState is restored here; -1 means none was saved,
                // which makes the code below compute one from the current display.
                if (savedInstanceState != null) {
                    capture.orientationLock = savedInstanceState.getInt("SAVED_ORIENTATION_LOCK", -1);
                }

                if (intent != null) {

                    // 扫描方向是否锁定，默认锁定
                    boolean orientationLocked = intent.getBooleanExtra("SCAN_ORIENTATION_LOCKED", true);
                    if (orientationLocked) {
                        // Maps configuration plus display rotation to a fixed orientation:
                        // landscape with rotation 180 or 270 gives REVERSE_LANDSCAPE, portrait
                        // with rotation 90 or 180 gives REVERSE_PORTRAIT. If the configuration is
                        // neither, frameRotation keeps 0, the value of
                        // SCREEN_ORIENTATION_LANDSCAPE.
                        if (capture.orientationLock == -1) {
                            int currentOrientation = capture.activity.getWindowManager().getDefaultDisplay().getRotation();
                            int _orientation = capture.activity.getResources().getConfiguration().orientation;
                            int frameRotation = 0;
                            if (_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                if (currentOrientation == Surface.ROTATION_0
                                        || currentOrientation == Surface.ROTATION_90) {
                                    frameRotation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                                } else {
                                    frameRotation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                                }
                            } else if (_orientation == Configuration.ORIENTATION_PORTRAIT) {
                                if (currentOrientation == Surface.ROTATION_0
                                        || currentOrientation == Surface.ROTATION_270) {
                                    frameRotation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                                } else {
                                    frameRotation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                                }
                            }
                            capture.orientationLock = frameRotation;
                        }
                        // Applied whenever locking is on, whether the lock was restored or just
                        // computed, so a recreated activity keeps the orientation it first locked
                        // to.
                        capture.activity.setRequestedOrientation(capture.orientationLock);
                    }

                    // 由扫描Intent启动时按其参数初始化
                    if ("com.google.zxing.client.android.SCAN".equals(intent.getAction())) {
                        // A standard scan intent hands its extras to the barcode view for decoder
                        // setup.
                        capture.barcodeView.initializeFromIntent(intent);
                    }

                    // 是否关闭提示音
                    if (!intent.getBooleanExtra("BEEP_ENABLED", true)) {
                        capture.beepManager.setBeepEnabled(false);
                    }

                    // 超时处理
                    if (intent.hasExtra("TIMEOUT")) {
                        // The TIMEOUT extra is used as a delay in milliseconds, as postDelayed
                        // expects; the task sits on the capture manager's handler, which onDestroy
                        // clears.
                        MyCaptureManager.ScanTimeoutTask runnable = new MyCaptureManager.ScanTimeoutTask(capture);
                        capture.handler.postDelayed(runnable, intent.getLongExtra("TIMEOUT", 0L));
                    }

                    if (intent.getBooleanExtra("BARCODE_IMAGE_ENABLED", false)) {
                        capture.returnBarcodeImagePath = true;
                    }
                }
                // Set last, after the manager is configured, so decoded results are delivered to
                // onBarcodeResult.
                captureManager.resultCallBack = QRActivity.this;
            }
        });

        findViewById(R.id.activity_qr_back).setOnClickListener(this);
        findViewById(R.id.activity_qr_album).setOnClickListener(this);
        flashlightLayout = (LinearLayout) findViewById(R.id.activity_qr_flashlightLinear);
        flashlightLayout.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.activity_qr_title);
        bottomTipsText = (TextView) findViewById(R.id.activity_qr_bottomTips);
        bottomTipsText.setVisibility(View.VISIBLE);
        flashlightText = (TextView) findViewById(R.id.activity_qr_flashlightText);
        flashlightImage = (ImageView) findViewById(R.id.activity_qr_flashlightImg);

        // The label text doubles as the torch state: onClick and onLightLevelChanged test it for
        // 关闭, so this initial label means the torch is off.
        flashlightText.setText("轻触照亮");
        flashlightImage.setImageResource(R.drawable.icon_flashlight_p);

        noticeImage = (ImageView) findViewById(R.id.h5_notice);
        noticeContainer = (FrameLayout) findViewById(R.id.notice_container);
        noticeContainer.setOnClickListener(this);

        // scanParams is non-null only after getTemplateParam parsed a template, and empty template
        // fields keep the layout texts. Without a template, title and tips come from the static
        // strings for pageType 0, 1 or 2; other page types keep the layout texts.
        if (scanParams != null) {
            //模板
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            }
            if (!TextUtils.isEmpty(bottomTips)) {
                bottomTipsText.setText(bottomTips);
            }
            if (TextUtils.isEmpty(noticeUrl)) {
                noticeImage.setVisibility(View.GONE);
            } else {
                noticeImage.setVisibility(View.VISIBLE);
            }
        } else {
            if (NorsabexScanPageType.pageType == 1) {
                titleText.setText(NorsabexScanPageType.checkinTitle);
                bottomTipsText.setText(NorsabexScanPageType.checkinTips);
            } else if (NorsabexScanPageType.pageType == 2) {
                titleText.setText(NorsabexScanPageType.boardingTitle);
                bottomTipsText.setText(NorsabexScanPageType.boardingTips);
            } else if (NorsabexScanPageType.pageType == 0) {
                titleText.setText(NorsabexScanPageType.allTitle);
                bottomTipsText.setText(NorsabexScanPageType.allTips);
            }
        }
    }

    @Override
    public void getTemplateParam() {
        super.getTemplateParam();
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                UmeLog.getInstance().d("QRActivity====", jsonStr);
                scanParams = new GsonBuilder().create().fromJson(jsonStr, ScanParams.class);
                if (scanParams != null) {
                    title = scanParams.b;
                    bottomTips = scanParams.a;
                    noticeUrl = scanParams.e;
                    NorsabexScanPageType.pageType = scanParams.d;
                    NorsabexScanManager.scanSource = scanParams.c;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (captureManager != null) {
            outState.putInt("SAVED_ORIENTATION_LOCK", captureManager.orientationLock);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets each key first; the default handling runs only for keys it does
        // not consume.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Cancels the inactivity timer and pauses the preview; onResume restarts both.
        super.onPause();
        if (captureManager != null) {
            MyCaptureManager capture = captureManager;
            capture.inactivityTimer.cancel();
            capture.barcodeView.getBarcodeView().pause();
        }
    }

    @Override
    public void onResume() {
        // Arms one decode with the capture manager's callback, then resumes the preview if the
        // camera permission is held. On Android M and above without it, the permission is
        // requested at most once per manager, guarded by askedPermission, with
        // cameraPermissionReqCode as the request code.
        super.onResume();
        if (captureManager != null) {
            MyCaptureManager capture = captureManager;
            capture.barcodeView.decodeSingle(capture.callback);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(capture.activity, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    capture.barcodeView.getBarcodeView().resume();
                } else if (!capture.askedPermission) {
                    ActivityCompat.requestPermissions(capture.activity, new String[]{Manifest.permission.CAMERA},
                            MyCaptureManager.cameraPermissionReqCode);
                    capture.askedPermission = true;
                }
            } else {
                capture.barcodeView.getBarcodeView().resume();
            }
            capture.inactivityTimer.start();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the light sensor registration from onCreate and resets isStarted so a later
        // QRActivity registers again.
        super.onDestroy();
        LightSensorManager lightSensorManager = LightSensorManager.getInstance();
        if (lightSensorManager.isStarted && lightSensorManager.sensorManager != null) {
            lightSensorManager.isStarted = false;
            lightSensorManager.sensorManager.unregisterListener(lightSensorManager.lightSensorListener);
        }
        // Cleared only if it still points to this instance, so a newer activity that already set
        // itself as listener keeps receiving light changes.
        if (lightSensorManager.lightLuxListener == this) {
            lightSensorManager.lightLuxListener = null;
        }

        if (captureManager != null) {
            MyCaptureManager capture = captureManager;
            // Marks the manager destroyed, stops its timer and removes every pending callback on
            // its handler, including a timeout task posted for the TIMEOUT extra.
            capture.destroyed = true;
            capture.inactivityTimer.cancel();
            capture.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public String getPageId() {
        return "101415";
    }

    @Override
    public void onClick(View v) {
        // For pageType 3 the caller gets RESULT_OK with no data on Back, the same code a
        // successful scan returns with a JSAPI_RESULT extra.
        if (v.getId() == R.id.activity_qr_back) {
            if (NorsabexScanPageType.pageType == 3) {
                setResult(RESULT_OK, null);
            }
            finish();
        } else if (v.getId() == R.id.activity_qr_album) {
            //获取读取SD卡权限
            UmeRxPermissionUtil.requestStoragePermissions(this, new UmeRxPermissionUtil.StorageCallback() {
                @Override
                public void onSucceed() {
                    // Request code 100 is matched in onActivityResult, which decodes the picked
                    // image.
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 100);
                }
            });
        } else if (v.getId() == R.id.activity_qr_flashlightLinear) {
            // A label containing 关闭 means the torch is on, so this tap turns it off and restores
            // the initial label and icon; otherwise it turns the torch on and switches the label.
            if (flashlightText.getText().toString().contains("关闭")) {
                flashlightText.setText("轻触照亮");
                flashlightImage.setImageResource(R.drawable.icon_flashlight_p);
                barcodeView.setTorchOff();
            } else {
                flashlightText.setText("轻触关闭");
                flashlightImage.setImageResource(R.drawable.icon_flashlight_n);
                barcodeView.setTorchOn();
            }
        } else if (v.getId() == R.id.notice_container) {
            if (TextUtils.isEmpty(noticeUrl))
                return;
            // The notice URL is wrapped as a JSON object with a url key and passed to router
            // target 200200.
            UmeRouter.getInstance().from(this).setParameter(String.format("{\"url\":\"%s\"}", noticeUrl)).open("200200");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful gallery pick with data is decoded here; every other result goes to
        // IntentIntegrator.
        if (requestCode == 100 && resultCode == RESULT_OK && null != data) {
            final Uri uri = data.getData();
            // Image decoding runs on a new thread and handleScanResult is called from it; a null
            // result becomes an empty string so the page-type dispatch still runs.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Result result = QRScanUtil.scanImage(QRActivity.this, uri);
                    if (result != null) {
                        handleScanResult(result.getText());
                    } else {
                        handleScanResult("");
                    }
                }
            }).start();
        } else {
            IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onBarcodeResult(final BarcodeResult result) {
        // Camera results and a null result both go through handleScanResult, with null mapped to
        // an empty string.
        if (result != null) {
            handleScanResult(result.getText());
            UmeLog.getInstance().i("QRActivity====", result.getText());
        } else {
            handleScanResult("");
            UmeLog.getInstance().e("QRActivity====", "no data!");
        }
    }

    /**
     * Stores the text, then dispatches on pageType: 1 records the scan, 2 and 5 send it as a
     * command, 3 returns it to the caller, and 4 asks the server to make an activity from it. Any
     * other page type checks the intent's type extra: common goes to fetchScanResult, otherwise
     * the text is treated as an air travel certificate or a trip code.
     */
    public final void handleScanResult(String resultStr) {
        scanResult = resultStr;

        if (NorsabexScanPageType.pageType == 1) {
            // 提交扫描记录
            submitNewScan(scanResult);
        } else if (NorsabexScanPageType.pageType == 2) {
            sendCommand("");
        } else if (NorsabexScanPageType.pageType == 3) {
            // 将扫描结果返回给调用方
            if (!TextUtils.isEmpty(scanResult)) {
                Intent intent = new Intent();
                JSONObject jsonObject = new JSONObject();
                // The caller receives JSON with a single qrCode key in the JSAPI_RESULT extra,
                // then the scanner closes.
                jsonObject.put("qrCode", scanResult);
                intent.putExtra("JSAPI_RESULT", Convert.toJson(jsonObject));
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastUtils.showToast("扫描失败，请重试");
            }
        } else if (NorsabexScanPageType.pageType == 5) {
            sendCommand("");
        } else if (NorsabexScanPageType.pageType == 4) {
            C2sMakeActivityByScanRuler requestData = new C2sMakeActivityByScanRuler();
            requestData.a = scanResult;
            UmeNetWork.getInstance().post().pid("1011023").data(requestData).request(
                    new UmeJsonCallback<S2cMakeActivityByScanRuler>(true) {
                        @Override
                        public void onRequestSuccess(S2cMakeActivityByScanRuler data, boolean isAnim) {
                            // Only a reply whose a equals -1 produces visible output, a dialog
                            // with message b whose confirm button closes the scanner.
                            if (data != null && data.a == -1) {
                                UmeDialogUtil.getInstance().showMaterialDialog(QRActivity.this, null, data.b, "确定", "取消", new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@androidx.annotation.NonNull MaterialDialog materialDialog, @androidx.annotation.NonNull DialogAction dialogAction) {
                                        QRActivity.this.finish();
                                    }
                                }, null);
                            }
                        }
                    });
        } else if (getIntent().getStringExtra("type") != null && getIntent().getStringExtra("type").equals("common")) {
            fetchScanResult(scanResult);
        } else {
            // Split on single spaces: for the text ATC X the first token is ATC and the whole text
            // is sent as a certificate request; an empty scan gives one empty token.
            String[] IntineraryCodes = scanResult.split(" ");
            C2sGetIntineryDetail request = new C2sGetIntineryDetail();
            if (IntineraryCodes.length > 0 && IntineraryCodes[0] != null && IntineraryCodes[0].equals("ATC")) {
                request.a = scanResult;
                UmeNetWork.getInstance().post().pid(ConstNet.REQUEST_GETAIRTRAVELCERTIFICATE).data(request)
                        .request(new UmeJsonCallback<S2cAirTravelCertificateScan>(true) {
                            @Override
                            public void onRequestSuccess(S2cAirTravelCertificateScan data, boolean isAnim) {
                                // A non-zero b shows message c; only b equal to 0 with a non-null
                                // a opens the ticket screen and closes the scanner, so b equal to
                                // 0 with a null a does nothing.
                                if (data != null) {
                                    if (data.b != 0) {
                                        showMessageDialog2(data.c);
                                    }
                                    if (data.b == 0 && data.a != null) {
                                        AirTicket.startAirTicketActivity(QRActivity.this, data);
                                        QRActivity.this.finish();
                                    }

                                }
                            }
                        });
            } else {
                // Any other text is taken as a trip code, and only its first token is sent for
                // verification.
                intineryCode = IntineraryCodes[0];
                C2sVerifyIntineryRuler verifyRequest = new C2sVerifyIntineryRuler();
                verifyRequest.a = 1;
                verifyRequest.c = intineryCode; //行程代码
                verifyRequest.b = "";
                UmeNetWork.getInstance().post().pid(ConstNet.REQUEST_TRIP_VERIFY).data(verifyRequest).request(new UmeJsonCallback<S2cVerifyIntineryRuler>(true) {
                    @Override
                    public void onRequestSuccess(S2cVerifyIntineryRuler data, boolean isAnim) {
                        // 保存最近查询的行程代码
                        String mqc_intinarycode = UmePreferenceData.getInstance().getMQCString("IntinaryValidate", null);
                        // Builds the recent-codes list with the scanned code first. With stored
                        // B,C and scan C the loop appends B and skips C, giving C,B; a single
                        // stored code equal to the scan gives just C. The loop reads at most 5
                        // stored entries, so the list holds at most 6 codes.
                        StringBuffer saveCodes = new StringBuffer();
                        saveCodes.append(intineryCode);
                        if (!TextUtils.isEmpty(mqc_intinarycode)) {
                            if (mqc_intinarycode.indexOf(",") == -1) {
                                if (!mqc_intinarycode.equals(intineryCode)) {
                                    saveCodes.append("," + mqc_intinarycode);
                                }
                            } else {
                                String[] codes = mqc_intinarycode.split(",");
                                int count = 5;
                                int i = 0;
                                for (String code : codes) {
                                    if (i >= count)
                                        break;
                                    if (!code.equals(intineryCode)) {
                                        saveCodes.append("," + code);
                                    }
                                    i++;
                                }
                            }
                        }
                        // Saved before the reply is examined, so null data or a failed verify
                        // still updates the list.
                        UmePreferenceData.getInstance().putMQCString("IntinaryValidate", saveCodes.toString());

                        if (data != null) {
                            // reCode -1 shows the server prompt and leaves the scanner open; any
                            // other code opens the trip detail and closes the scanner.
                            if (data.getReCode() == -1) {
                                showMessageDialog2(data.getPrompt());
                            } else {
                                Trip.startTripCheckDetailActivity(QRActivity.this, data);
                                QRActivity.this.finish();
                            }
                        }
                    }
                });
            }

        }
    }

    private void showMessageDialog2(String message) {
        UmeMessageDialog.getInstance().showMessageDialog(this, null, null, message, getResources().getString(R.string.dialog_ok), null, 1);
    }

    /**
     * 通用模板调用此方法
     */
    private void fetchScanResult(String result) {
        // Sends the text to the server and acts on the reply. With a equal to 0 it branches on e:
        // 1 or 3 open the activity the router maps for c, passing d as Parameter; 4 opens
        // ScanResultActivity; 2 shows b and closes on confirm; other values do nothing. A null
        // reply, a or e ends the callback with no output.
        C2sGetScanResult request = new C2sGetScanResult();
        request.a = result;
        UmeNetWork.getInstance().post().pid(ConstNet.REQUEST_GET_SCAN_RESULT).data(request)
                .request(new UmeJsonCallback<S2cScanResult>(true) {
                    @Override
                    public void onRequestSuccess(S2cScanResult data, boolean isAnim) {
                        if (data == null || data.a == null)
                            return;
                        // 0：按类型跳转或显示message
                        // 1：不跳转，显示message
                        if (data.a.equals("1")) {
                            UmeDialogUtil.getInstance().showMaterialDialog(QRActivity.this, null, data.b, "确定", null, new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@androidx.annotation.NonNull MaterialDialog materialDialog, @androidx.annotation.NonNull DialogAction dialogAction) {
                                    QRActivity.this.finish();
                                }
                            }, null);
                        } else if (data.a.equals("0")) {
                            if (data.e == null) {
                                return;
                            }
                            if (data.e == null)
                                return;
                            switch (data.e) {
                                case "1"://通过路由表
                                case "3"://通过路由表
                                    Intent intent = new Intent();
                                    try {
                                        // A router lookup or start failure is caught and printed,
                                        // leaving the scanner open; in cases 1, 3 and 4 the
                                        // scanner also stays open after starting the target.
                                        intent.setClassName(QRActivity.this, UmeRouter.getInstance().getClassName(data.c));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                        if (!TextUtils.isEmpty(data.d)) {
                                            UmeLog.getInstance().debug("dealWithScanResult:", "pm:" + data.d);
                                            intent.putExtra("Parameter", data.d);
                                        }
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "4"://打开扫描结果页
                                    Intent webIntent = new Intent();
                                    webIntent.setClass(QRActivity.this, ScanResultActivity.class);
                                    // Uses the scanResult field, which equals the argument because
                                    // handleScanResult passes scanResult in.
                                    webIntent.putExtra("url", scanResult);
                                    startActivity(webIntent);
                                    break;
                                case "2":
                                    UmeDialogUtil.getInstance().showMaterialDialog(QRActivity.this, null, data.b, "确定", null, new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@androidx.annotation.NonNull MaterialDialog materialDialog, @androidx.annotation.NonNull DialogAction dialogAction) {
                                            QRActivity.this.finish();
                                        }
                                    }, null);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * 发送扫描结果口令
     */
    final void sendCommand(String prex) {
        // Sends prefix plus scanResult as the command text, so prefix CANCEL## with scan abc sends
        // CANCEL##abc. Reply c equal to 1 shows non-cancelable message d that closes the scanner;
        // c equal to 0 branches on i, and any other c or i shows nothing.
        C2sCommand request = new C2sCommand();
        request.a = prex + scanResult;
        UmeNetWork.getInstance().post().pid(ConstNet.REQUEST_COMMAND).data(request).request(new UmeJsonCallback<S2cCommand>(true) {
            @Override
            public void onRequestSuccess(S2cCommand data, boolean isAnim) {
                if (data != null) {
                    if (data.c == 1) {
                        UmeDialogUtil.getInstance().showMaterialDialogNotCancelable(QRActivity.this, null, data.d, "确定", null, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@androidx.annotation.NonNull MaterialDialog materialDialog, @androidx.annotation.NonNull DialogAction dialogAction) {
                                QRActivity.this.finish();
                            }
                        }, null);
                    } else if (data.c == 0) {
                        // i of 2 shows title b and text a and then closes; 1 opens the router
                        // target for e with h as Parameter; 3 and 4 open the web view with url j,
                        // type f and params g; 6 asks for confirmation.
                        switch (data.i) {
                            case 2:
                                UmeDialogUtil.getInstance().showMaterialDialogNotCancelable(QRActivity.this, data.b, data.a, "确定", null, new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@androidx.annotation.NonNull MaterialDialog materialDialog, @androidx.annotation.NonNull DialogAction dialogAction) {
                                        QRActivity.this.finish();
                                    }
                                }, null);
                                break;
                            case 1:
                                Intent intent = new Intent();
                                try {
                                    intent.setClassName(QRActivity.this, UmeRouter.getInstance().getClassName(data.e));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    if (!TextUtils.isEmpty(data.h)) {
                                        UmeLog.getInstance().debug("dealWithScanResult:", "pm:" + data.h);
                                        intent.putExtra("Parameter", data.h);
                                    }
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 3:
                                intent = new Intent();
                                intent.setClassName(QRActivity.this, "com.norsabex.sdk.weex.webview.WebViewActivity");
                                intent.putExtra("url", data.j);
                                intent.putExtra("urlType", data.f);
                                intent.putExtra("urlParams", data.g);
                                intent.putExtra("title", "口令");
                                intent.putExtra("source", 1);
                                startActivity(intent);
                                break;
                            case 4:
                                intent = new Intent();
                                intent.setClassName(QRActivity.this, "com.norsabex.sdk.weex.webview.WebViewActivity");
                                intent.putExtra("url", data.j);
                                intent.putExtra("urlType", data.f);
                                intent.putExtra("urlParams", data.g);
                                intent.putExtra("title", "口令");
                                intent.putExtra("source", 1);
                                startActivity(intent);
                                break;
                            case 6:
                                UmeDialogUtil.getInstance().showMaterialDialogNotCancelable(QRActivity.this, data.b, data.a,
                                        "确定", "取消", new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@androidx.annotation.NonNull MaterialDialog materialDialog, @androidx.annotation.NonNull DialogAction dialogAction) {
                                                sendCommand("");
                                            }
                                        }, new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@androidx.annotation.NonNull MaterialDialog materialDialog, @androidx.annotation.NonNull DialogAction dialogAction) {
                                                sendCommand("CANCEL##");
                                                QRActivity.this.finish();
                                            }
                                        });
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     * 提交扫描记录
     */
    private void submitNewScan(String result) {
        // Records the scan with a source tag: scanParams.c equal to 4 gives umeNormalSource, and
        // every other case, including no template, gives umeActivity_makeupActivity. The request
        // uses the PB version and the system block-hint strategy; the callbacks below close the
        // scanner on cancel, on status codes 2 and 6, and on failures with a negative status code.
        C2sNewScan request = new C2sNewScan();
        request.a = result;
        if (scanParams != null && scanParams.c == 4) {
            request.b = "umeNormalSource";
        } else {
            request.b = "umeActivity_makeupActivity";
        }
        UmeNetWork.getInstance().post().pid(ConstNet.REQUEST_NEW_SCAN).data(request).version(HttpConstants.VERSION_PB)
                .blockHint(BlockHintStrategy.system()).request(new UmeReqCallback<Object>() {
            @Override
            public void onFailure(int statusCode, String tips) {
                // Negative status codes show tips in a dialog; tapping OK and any other dismissal
                // both close the scanner, so the user cannot stay on this screen after such a
                // failure.
                if (statusCode < 0) {
                    MaterialDialog dialog = new MaterialDialog.Builder(QRActivity.this)
                            .title((CharSequence) null)
                            .content(tips)
                            .positiveText("确定")
                            .negativeText(null)
                            .positiveColorRes(R.color.theme_color)
                            .negativeColorRes(R.color.general_text_black)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@androidx.annotation.NonNull MaterialDialog dialog, @androidx.annotation.NonNull DialogAction which) {
                                    dialog.dismiss();
                                    QRActivity.this.finish();
                                }
                            })
                            .onNegative((MaterialDialog.SingleButtonCallback) null).build();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            QRActivity.this.finish();
                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public void onFailureWithTag(Map<String, Object> tag, int statusCode, String tips) {
                super.onFailureWithTag(tag, statusCode, tips);
                // Same handling as onFailure for the tagged variant, run after the base class
                // handling.
                if (statusCode < 0) {
                    MaterialDialog dialog = new MaterialDialog.Builder(QRActivity.this)
                            .title((CharSequence) null)
                            .content(tips)
                            .positiveText("确定")
                            .negativeText(null)
                            .positiveColorRes(R.color.theme_color)
                            .negativeColorRes(R.color.general_text_black)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@androidx.annotation.NonNull MaterialDialog dialog, @androidx.annotation.NonNull DialogAction which) {
                                    dialog.dismiss();
                                    QRActivity.this.finish();
                                }
                            })
                            .onNegative((MaterialDialog.SingleButtonCallback) null).build();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            QRActivity.this.finish();
                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStatusCode(int statusCode) {
                super.onStatusCode(statusCode);
                // Status 2 or 6 closes the scanner after 1000 ms, posted through the handler of
                // the flashlightText view.
                if (statusCode == 2 || statusCode == 6) {
                    flashlightText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            QRActivity.this.finish();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onCancel() {
                // Cancelling the request also closes the scanner.
                QRActivity.this.finish();
            }
        });
    }

    @Override
    public final void onLightLevelChanged(boolean isDark) {
        // In bright light, the control is hidden unless the torch is on, so a lit torch can still be
        // turned off. In the dark, it is always shown.
        if (!isDark) {
            if (!flashlightText.getText().toString().contains("关闭"))
                flashlightLayout.setVisibility(View.GONE);
        } else
            flashlightLayout.setVisibility(View.VISIBLE);
    }
}
