/*
 * Reads an identity document over NFC for eID authentication, then opens face detection. onCreate
 * wires the views and loads the connection and document data from the Parameter extra. It then
 * starts the phone-sketch animation and builds the NFC reader with those connection values.
 * onResume arms the reader for the document type in certType and onPause disarms it; on newer
 * systems, tags come back through onNewIntent. Reader outcomes arrive as messages on mHandler,
 * which updates the tips and the animation, reports read errors and, on the salt-bearing message,
 * moves on to face detection once the camera is granted.
 */
package com.tallevia.ias.app.eid;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltefen.idocr.sdk.VelteFenSEFactory;
import com.tallevia.ias.app.R;
import com.tallevia.ias.app.common.entity.EIDAuthProtocolParams;
import com.tallevia.ias.app.common.entity.c2s.C2sEidSubmitError;
import com.tallevia.ias.app.common.entity.s2c.S2cEidQuickAuth;
import com.tallevia.ias.app.common.event.EIDAuthenticateEvent;
import com.tallevia.ias.app.facealivedetect.FaceIASDetectActivity;
import com.braranor.android.lib.common.util.UmeRxPermissionUtil;
import com.braranor.android.lib.common.view.DiffuseView;
import com.norsabex.android.msky.nfc.NFCUtil;
import com.norsabex.android.umehttp.UmeJsonCallback;
import com.norsabex.sdk.common.base.util.EventBusUtils;
import com.norsabex.sdk.common.base.util.StatusBarUtil;
import com.norsabex.sdk.common.base.view.CommonTitleBar;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.network.UmeNetWork;
import com.norsabex.sdk.common.network.constant.HttpConstants;
import com.norsabex.sdk.common.util.UmeDialogUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * eid模块
 */

public class EIDAuthenticateActivity extends AppCompatActivity {
    private static final String TAG = "EIDAuthenticateActivity";
    private ImageView ivback;
    private LinearLayout titlell;
    private DiffuseView dvNfcAnim;
    private ImageView ivPhoneSketch;
    private TextView tvNfcOperationTips;
    private ImageView ivEidIdcard;
    private ImageView ivEidPassport;
    private TextView tvNfcOperationDesc;

    private Context mContext;
    /**
     * Read by the animation end listener: true ends the sketch animation and false restarts it. It
     * is set true while a card is being read and false after success, failure or an unknown
     * message.
     */
    private boolean isStop;
    /**
     * Started in initSketchAnimator, restarted by the handler after each read result, and
     * cancelled in onDestroy.
     */
    private AnimatorSet set;
    private NFCUtil nfcUtil;
    private String certNo;
    private String expiryDate;
    private String birtyDate;
    /**
     * 0x00 and 0x05 select the ID-card reader. Every other value selects the passport reader,
     * which needs certNo, birtyDate and expiryDate.
     */
    private int certType;
    private String salt;//NFC读取后返回，跳转人脸检测时传递
    /**
     * mcid, ip and port are passed to VelteFenSEFactory in processEidModule, so initData must load
     * them first.
     */
    private String mcid;
    private String ip;
    private int port;
    private EIDAuthProtocolParams params;
    private CommonTitleBar commonToolbar;

    /**
     * Bound to the main looper so reader results can update views. msg.what selects the outcome.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10000001:// 读取成功
                    // Shows the recognising tip and the diffuse animation. isStop = true makes the
                    // end listener stop restarting the sketch animation.
                    tvNfcOperationTips.setText("正在识别...，请勿移动证件");
                    dvNfcAnim.setVisibility(View.VISIBLE);
                    dvNfcAnim.isDiffuse = true;
                    dvNfcAnim.invalidate();
                    isStop = true;
                    break;
                case 90000009:// 读取失败
                    // arg1 carries the reader's error code, which is sent to the server as a
                    // string before the retry tip is shown.
                    int error = msg.arg1;
                    uploadEidReadCardError(String.valueOf(error));
                    tvNfcOperationTips.setText("读卡失败，请重试");
                    dvNfcAnim.setVisibility(View.GONE);
                    dvNfcAnim.stop();
                    isStop = false;
                    // Restarting the set resumes the sketch animation so the user can present the
                    // card again.
                    set.start();
                    break;
                case 30000003:// 读取认可过程返回码
                    // obj carries the string kept in salt, which face detection later receives as
                    // reqID.
                    salt = (String) msg.obj;
                    tvNfcOperationTips.setText("读取成功...");
                    dvNfcAnim.setVisibility(View.GONE);
                    dvNfcAnim.stop();
                    isStop = false;
                    set.start();

                    // 判断是否有摄像头权限
                    if (!UmeRxPermissionUtil.hasCameraPermission(EIDAuthenticateActivity.this)) {
                        requestCameraPermission();
                    } else {
                        jumpToFaceDetect();
                    }
                    break;
                default:
                    // Unknown message codes only clear isStop.
                    isStop = false;
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eid_auth_activity);
        EventBusUtils.register(this);

        initView();
        initData(getIntent());// 获取传递过来的参数
        // Needs ivPhoneSketch, which initView looks up.
        initSketchAnimator();// 初始化NFC小锁动画
        // Must follow initData, because the reader is built with mcid, ip and port.
        processEidModule();
    }

    private void initData(Intent intent) {
        // A null intent leaves every field at its default, so certType 0 selects the ID-card path.
        if (intent != null) {
            try {
                // A missing extra or an extra of another type throws here and is only logged. mcid,
                // ip and the document's number and dates then stay null, and port and certType 0.
                params = (EIDAuthProtocolParams) intent.getSerializableExtra("Parameter");
                mcid = params.getMcid();
                ip = params.getIp();
                port = params.getPort();
                certType = params.getCertType();
                certNo = params.getCertNo();
                birtyDate = params.getBirtyDate();
                expiryDate = params.getExpiryDate();
            } catch (Exception e) {
                UmeLog.getInstance().e(e);
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied on every start, so the white status bar and title padding return each time the
        // screen comes to the front.
        StatusBarUtil.setColor(EIDAuthenticateActivity.this, getResources().getColor(R.color.white), 0,2);
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);//获取状态栏的高度
        titlell.setPadding(0, statusBarHeight, 0, 0);//把高度进行填充
    }

    // 页面如果重新显示，恢复NFC
    @Override
    public void onResume() {
        super.onResume();
        // nfcUtil is built in onCreate, so it exists before the first onResume.
        enableReaderMode();
    }

    // 页面如果暂停，关闭NFC
    @Override
    public void onPause() {
        super.onPause();
        NFCUtil nfcUtil = this.nfcUtil;
        if (nfcUtil.nfcAdapter != null) {
            // Mirrors the API-level split in enableReaderMode: foreground dispatch from Android P
            // (API 28) onwards, reader mode before it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                nfcUtil.nfcAdapter.disableForegroundDispatch(nfcUtil.activity);
            } else {
                nfcUtil.nfcAdapter.disableReaderMode(nfcUtil.activity);
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
        // Listeners are removed first because cancel fires the end callback, which would otherwise
        // restart the set.
        if (set != null) {
            set.removeAllListeners();
            set.cancel();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Foreground dispatch delivers discovered tags here while the activity is in front.
        processNfcRead(intent);
    }

    /**
     * 设备启用异步任务模块
     */
    private void enableReaderMode() {

        // Each branch also sets the tip, the document image and the description for the chosen
        // document type.
        switch (certType) {
            case 0x00:
            case 0x05:
                if (nfcUtil.nfcAdapter != null) {
                    // On P or later with a pending intent, tags arrive through onNewIntent and
                    // processNfcRead. Otherwise reader mode calls readIDCard directly from its
                    // callback.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && nfcUtil.pendingIntent != null) {
                        nfcUtil.nfcAdapter.enableForegroundDispatch(nfcUtil.activity, nfcUtil.pendingIntent, null, null);
                    } else {
                        nfcUtil.nfcAdapter.enableReaderMode(nfcUtil.activity, new NfcAdapter.ReaderCallback() {
                            @Override
                            public void onTagDiscovered(Tag tag) {
                                nfcUtil.velteFenSE.readIDCard(tag);
                            }
                        }, NFCUtil.READER_FLAGS, null);
                    }
                }
                tvNfcOperationTips.setText("请贴身份证...");
                ivEidIdcard.setVisibility(View.VISIBLE);
                ivEidPassport.setVisibility(View.GONE);
                tvNfcOperationDesc.setText(getString(R.string.eid_idcard_auth_desc));
                break;
            case 0x01:
                // Passport reading needs the number, birth date and expiry date taken from the
                // Parameter extra.
                nfcUtil.enablePassportReader(certNo, birtyDate, expiryDate);
                SpannableString sp = new SpannableString("请将护照背面贴近手机");
                // Indices 2 to 6 colour the four characters naming the passport's back page.
                sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.green_41)), 2, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvNfcOperationTips.setText(sp);
                ivEidIdcard.setVisibility(View.GONE);
                ivEidPassport.setVisibility(View.VISIBLE);
                tvNfcOperationDesc.setText(getString(R.string.eid_passport_auth_desc));
                break;
            default:
                // Every other certType also uses the passport reader, with generic tip and
                // description texts.
                nfcUtil.enablePassportReader(certNo, birtyDate, expiryDate);
                tvNfcOperationTips.setText("请将证件贴近手机");
                ivEidIdcard.setVisibility(View.GONE);
                ivEidPassport.setVisibility(View.VISIBLE);
                tvNfcOperationDesc.setText(getString(R.string.eid_other_auth_desc));
                break;
        }

    }

    /**
     * 处理并发送NFC读取
     *
     * @param intent
     */
    private void processNfcRead(Intent intent) {

        // Only TAG_DISCOVERED intents on Android P or later are handled, which matches the
        // foreground-dispatch path; other intents are ignored.
        if(certType==0x00 || certType==0x05) {
            if ("android.nfc.action.TAG_DISCOVERED".equals(intent.getAction()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                nfcUtil.velteFenSE.readIDCard((Tag) intent.getParcelableExtra("android.nfc.extra.TAG"));
            }
        }else {
            if ("android.nfc.action.TAG_DISCOVERED".equals(intent.getAction()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The passport read takes the same document data that enablePassportReader
                // receives.
                nfcUtil.velteFenSE.readPassport((Tag) intent.getParcelableExtra("android.nfc.extra.TAG"), certNo, birtyDate, expiryDate, true);
            }
        }

    }

    /**
     * 处理Eid相关模块
     */
    private void processEidModule() {

        //初始化nfc请求以及判断设备是否支持nfc功能
        nfcUtil = new NFCUtil(this, this);

        //判断设备是否支持nfc以及是否启用
        switch (nfcUtil.getNfcStatus()) {
            // Status 1 and 2 only show a dialog and setup continues either way; any other status
            // shows nothing.
            case 1:
                showNFCStatusDialog("设备不支持NFC");
                break;
            case 2:
                showNFCStatusDialog("请在系统设置中先启用NFC功能");
                break;
        }

        //设置用于认可NFC识别模块
        try {
            // mHandler is handed to the reader so its results return as the messages handled
            // above. If the factory throws, the trace is printed and velteFenSE is not assigned.
            nfcUtil.velteFenSE = VelteFenSEFactory.getVelteFenSE(mHandler, nfcUtil.context, mcid, ip, port);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNFCStatusDialog(String msg) {

        // Shows a dialog with the tip title, the given message and an OK label.
        UmeDialogUtil.getInstance().showMaterialDialog(mContext, mContext.getResources().getString(R.string.tip), msg, mContext.getResources().getString(R.string.dialog_ok), null, null, null);
    }

    /**
     * 请求摄像头权限
     */
    private void requestCameraPermission() {
        // Request code 50 is matched in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 50);
    }

    // 权限请求结果回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 50:// 权限
                // Only CAMERA is requested, so grantResults[0] is its result. An empty array, as
                // after a cancelled request, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    jumpToFaceDetect();
                } else {// 权限拒绝了，重新请求
                    // A denial asks again while the system can still show the prompt. Face
                    // detection opens only after the camera is granted.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        // Once the system stops showing the prompt, nothing further happens and
                        // the screen stays on the read result.
                        requestCameraPermission();
                    }
                }
                break;
        }
    }

    // 跳转到人脸检测
    private void jumpToFaceDetect() {
        // Forwards the params received in the extra, which may be null, and salt under the key
        // reqID.
        Intent intent = new Intent();
        intent.setClass(this, FaceIASDetectActivity.class);
        intent.putExtra("Parameter",params);
        intent.putExtra("reqID",salt);
        startActivity(intent);
    }

    private void initView() {
        mContext = this;

        ivback = (ImageView) findViewById(R.id.iv_back);

        // The back arrow finishes the screen.
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titlell = (LinearLayout) findViewById(R.id.ll_title);

        dvNfcAnim = (DiffuseView) findViewById(R.id.dv_nfc_anim);
        ivPhoneSketch = (ImageView) findViewById(R.id.iv_phone_sketch);
        tvNfcOperationTips = (TextView) findViewById(R.id.tv_nfc_operation_tips);
        ivEidIdcard = (ImageView) findViewById(R.id.iv_eid_idcard);
        ivEidPassport = (ImageView) findViewById(R.id.iv_eid_passport);
        tvNfcOperationDesc = (TextView) findViewById(R.id.tv_nfc_operation_desc);

    }

    /**
     * 初始化动画
     */
    private void initSketchAnimator() {
        // Moves the sketch from 0 to 515 pixels up and restarts from 0 on every repeat, endlessly.
        // The alpha fade from 0.2 to 1 runs once per set start.
        ObjectAnimator animTranslation = ObjectAnimator.ofFloat(ivPhoneSketch, "translationY", 0, -515);
        animTranslation.setRepeatCount(ValueAnimator.INFINITE);   //无限重复 ，-1表示无限重复
        animTranslation.setRepeatMode(ValueAnimator.RESTART);   //从头重新执行
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(ivPhoneSketch, "alpha", 0.2f, 1.0f);
        set = new AnimatorSet();
        set.play(animTranslation).with(alphaAnim);
        // Setting the duration on the set gives both child animations 2000 ms.
        set.setDuration(2000);
        set.start();

        // Added after start. On each end it decides, from isStop, whether to loop again.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                try {
                    if (isStop) {//EID读取完毕后再禁用动画
                        set.end();
                    } else {
                        set.start();
                    }
                } catch (StackOverflowError e) {
                    set.cancel();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    /**
     * 上传读卡异常
     */
    private void uploadEidReadCardError(String errorCode) {
        // Posts the error code under a fixed product id. The success callback is empty, so the
        // reply is ignored.
        C2sEidSubmitError c2sEidSubmitError = new C2sEidSubmitError();
        c2sEidSubmitError.setErrorCode(errorCode);
        UmeNetWork.getInstance().post()
                .pid("121100003")
                .data(c2sEidSubmitError)
                .version(HttpConstants.VERSION_PB)
                .request(new UmeJsonCallback<S2cEidQuickAuth>(true) {
                    @Override
                    public void onRequestSuccess(S2cEidQuickAuth s2cEidQuickAuth, boolean isUp) {

                    }
                });
    }

    @Subscribe
    public void onEventMainThread(EIDAuthenticateEvent.EIDCloseActivity eidCloseActivity) {
        // Unlike the agreement screen, any non-null close event finishes this one, whatever its
        // status.
        if (eidCloseActivity == null) {
            return;
        }
        finish();
    }

    /**
     * Returns a new, empty map on every call.
     */
    public static Map getParameters() {
        return new HashMap<>();
    }
}
