/*
 * Serves as the base activity for face-liveness detection on the front camera. onCreate lays out
 * the screen, requests camera permission or opens the camera, starts the ring animations, and
 * copies the license and model assets into modelDirectory. onResume binds the camera to the
 * preview, registers this activity as the preview callback, and restarts the liveness session from
 * those copied files. onPause cancels the session and releases the preview and camera under the
 * camera's lock. The listener turns SDK callbacks into tip text and keeps the first face image of
 * a successful detection.
 */
package com.norsabex.android.alivedetect;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sensetime.senseid.sdk.liveness.silent.OnLivenessListener;
import com.sensetime.senseid.sdk.liveness.silent.SilentLivenessApi;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.silent.common.util.FileUtil;
import com.sensetime.senseid.sdk.liveness.silent.type.FaceOcclusion;
import com.norsabex.android.alivedetect.camera.SenseCamera;
import com.norsabex.android.alivedetect.camera.SenseCameraPreview;

import java.util.List;

public abstract class AbsAliveDetectActivity extends Activity implements Camera.PreviewCallback {
    private Context activityContext;

    //UI控件
    protected ImageView outsideCircleView;
    protected ImageView innerCircleView1;
    protected ImageView innerCircleView2;
    protected ImageView innerCircleView3;
    protected ImageView captureView;
    protected TextView tipView;

    /**
     * Holds the decoded face image from a successful detection; onDestroy recycles it.
     */
    private Bitmap detectedBitmap;
    private boolean detectSucceeded;

    private Rect  outsideCircleRect = new Rect();
    private Rect captureRect = new Rect();


    /**
     * This path must match the one used by the asset copy in onCreate and by the SDK init in
     * onResume, because the SDK reads the license and model from here.
     */
    public String modelDirectory = Environment.getExternalStorageDirectory().getPath() + "/Silent_Liveness/";

    protected SenseCameraPreview cameraPreview;
    protected SenseCamera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_face_new);
        activityContext = this;

        cameraPreview = (SenseCameraPreview) findViewById(R.id.camera);

        /**
         * 权限判断
         */
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Request code 50 is matched in onRequestPermissionsResult. Until the user grants the
            // permission, camera stays null.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 50);
        } else {
            /**
             *创建对象SenseCamera
             */
            openCamera();
        }

        //动画控件
        outsideCircleView = (ImageView) findViewById(R.id.iv_circle_outside);
        innerCircleView1 = (ImageView) findViewById(R.id.iv_circle_inside_1);
        innerCircleView2 = (ImageView) findViewById(R.id.iv_circle_inside_2);
        innerCircleView3 = (ImageView) findViewById(R.id.iv_circle_inside_3);
        captureView = (ImageView) findViewById(R.id.iv_capture);
        tipView = (TextView) findViewById(R.id.textView6);

        //设置动画
        Animation inside1anim = AnimationUtils.loadAnimation(this, R.anim.anim_round_rotate);
        Animation inside2anim = AnimationUtils.loadAnimation(this, R.anim.anim_round_rotate2);
        Animation inside3anim = AnimationUtils.loadAnimation(this, R.anim.anim_round_rotate3);
        AccelerateDecelerateInterpolator acceInter = new AccelerateDecelerateInterpolator();
        LinearInterpolator lineInter = new LinearInterpolator();
        inside1anim.setInterpolator(acceInter);
        inside2anim.setInterpolator(lineInter);
        inside3anim.setInterpolator(lineInter);
        innerCircleView1.startAnimation(inside1anim);
        innerCircleView2.startAnimation(inside2anim);
        innerCircleView3.startAnimation(inside3anim);

        /**
         *调用FileUtil方法
         */
        FileUtil.copyAssetsToFile(this,"SenseID_Liveness_Silent.lic",modelDirectory+"SenseID_Liveness_Silent.lic");
        FileUtil.copyAssetsToFile(this,"SenseID_Silent_Liveness.model",modelDirectory+"SenseID_Silent_Liveness.model");

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 50) {
            // The camera is created only when the first requested permission was granted. After a
            // denial it stays null.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
                // Hides and reshows the preview view right after the camera is created.
                cameraPreview.setVisibility(View.GONE);
                cameraPreview.setVisibility(View.VISIBLE);
            }
        }
    }

    private void openCamera() {
        camera = new SenseCamera.Builder(this)
                .useFrontFacing()
                .useDefaultPreviewSize()
                .camera;
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            /**
             *将相机绑定到预览并开始预览
             */
            SenseCameraPreview preview = cameraPreview;
            SenseCamera cam = camera;

            // With no camera, for example before the permission is granted, the preview is
            // released and a null camera is attached, so no preview starts.
            if (cam == null) {
                preview.release();
            }
            preview.camera = cam;

            if (preview.camera != null) {
                preview.pendingStart = true;
                preview.startPreview();
            }
            // Frames from this camera are delivered to this activity's Camera.PreviewCallback.
            if (cam != null) {
                cam.previewCallback = this;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activityContext, "打开相机失败", Toast.LENGTH_SHORT).show();
        }

        // Resets the detection state and clears the tip before each new session.
        detectSucceeded = false;
        tipView.setText("");

        try {
            // Cancels any earlier session before init, so resuming does not start a second session
            // on top of a running one.
            SilentLivenessApi.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        SilentLivenessApi.init(activityContext, modelDirectory + "SenseID_Liveness_Silent.lic", modelDirectory + "SenseID_Silent_Liveness.model", livenessListener);
        SilentLivenessApi.start();
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            /**
             *去初始化SilentLivenessApi
             */
            SilentLivenessApi.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //释放CameraPreview
        cameraPreview.release();

        SenseCameraPreview preview = cameraPreview;
        if (preview.camera != null) {
            /**
             *释放SenseCamera
             */
            SenseCamera camera = preview.camera;
            // Releases the camera while holding its cameraLock, then detaches it from the preview.
            synchronized (camera.cameraLock) {
                camera.release();
            }
            preview.camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放Bitmap
        if (detectedBitmap != null && !detectedBitmap.isRecycled()) {
            detectedBitmap.recycle();
        }
    }


    /*
     * 回调事件
     */
    private OnLivenessListener livenessListener = new OnLivenessListener() {
        @Override
        public void onInitialized() {
        }

        /**
         *用于回调检测结果（成功、失败）
         */
        @Override
        public void onDetectOver(ResultCode rc, byte[] yuv, List faceList, Rect rect) {

            // Callbacks without any face data are ignored, whatever the result code.
            if (faceList == null || faceList.isEmpty()) {
                return;
            }
            switch (rc) {
                case OK:
                    tipView.setText("检测成功 " + rc);
                    detectSucceeded = true;
                    // The first list entry is treated as encoded image bytes and decoded with
                    // BitmapFactory. Only an OK result gets this far.
                    byte[] data = (byte[]) faceList.get(0);

                    long decodeStart = System.currentTimeMillis();
                    Bitmap image = BitmapFactory.decodeByteArray(data, 0, data.length);
                    long decodeEnd = System.currentTimeMillis();
                    detectedBitmap = image;

                    if(resultListener != null) {
                        Bitmap result = detectedBitmap;
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onStatusUpdate(int faceState, FaceOcclusion occlusion, int faceScore) {
            long currentTimestamp = SystemClock.elapsedRealtime();
            /**
             *若当前时间与上一次回调时间间隔小于300ms，则不更新UI
             */
            if (currentTimestamp - lastUpdateTime < 300) return;

            // The checks run in priority order, so a face with faceScore -1 shows the too-close
            // tip even if faceState is 2 or 3.
            if (faceState == 1) {
                tipView.setText("未检测到人脸");
            } else if (faceScore == -1) {
                tipView.setText("人脸过近");
            } else if (faceState == 2) {
                //人脸出框
                tipView.setText("人脸出框");
            } else if (faceState == 3) {
                //人脸有遮挡
                StringBuilder sb = new StringBuilder();
                // Each facial region whose state is 2 adds its own message, and the messages are
                // joined without separators. If no region has state 2, the tip becomes empty.
                if (occlusion.getBrowOcclusionState() == 2) {
                    sb.append("眉毛遮挡");
                }
                if (occlusion.getEyeOcclusionState() == 2) {
                    sb.append("眼睛遮挡");
                }
                if (occlusion.getNoseOcclusionState() == 2) {
                    sb.append("鼻子遮挡");
                }
                if (occlusion.getMouthOcclusionState() == 2) {
                    sb.append("嘴部遮挡");
                }
                tipView.setText(sb.toString());
            } else if (faceScore == 1) {
                //人脸过远
                tipView.setText("人脸过远");
            } else {
                tipView.setText("活体识别中");
            }
            lastUpdateTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void onError(ResultCode rc) {
            tipView.setText("error: " + rc);
        }

        private long lastUpdateTime = 0;

    };


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Records the on-screen rectangles of the outer circle and capture views whenever window
        // focus changes, after layout has placed them.
        outsideCircleView.getGlobalVisibleRect(outsideCircleRect);
        captureView.getGlobalVisibleRect(captureRect);
    }


    OnAliveDetectResultListener resultListener;

    //回调监听结果
    public interface OnAliveDetectResultListener{
    }
}
