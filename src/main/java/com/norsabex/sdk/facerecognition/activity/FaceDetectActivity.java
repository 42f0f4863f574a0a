/*
 * Shows a front-camera preview on a SurfaceView and runs Android's FaceDetector on every preview
 * frame. While armed, it crops the face with the widest eye spacing, encodes it as JPEG and passes
 * it to a FaceListListener. onResume arms the flag and starts opening the camera on a background
 * thread; the first frame that qualifies disarms it, so at most one face goes out per resume.
 * onPause disarms, sets mPaused, and stops and releases the camera under the activity's monitor,
 * which is the same lock the opening thread takes.
 */
package com.norsabex.sdk.facerecognition.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsabex.sdk.facerecognition.FaceListListener;
import com.norsabex.sdk.facerecognition.R;
import com.norsabex.sdk.facerecognition.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class FaceDetectActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    protected ImageView ivBack;
    protected TextView tvTitle;
    protected TextView tvDesc;
    protected RelativeLayout rlTitle;
    public static final int CAMERA_FACING_BACK = 0;
    public static final int CAMERA_FACING_FRONT = 1;
    private static final String TAG = "FaceRecognitionFragment";

    private SurfaceView surfaceView;
    private Camera camera = null;
    /**
     * Set in onPause and cleared in onResume; the opener thread reads it so it does not open a
     * camera after the activity has paused.
     */
    private volatile boolean mPaused = false;
    private int mFacing = CAMERA_FACING_BACK;

    /**
     * Minimum eye distance, in pixels of the rotated frame, for a face to be used: 35 passes,
     * while 15 is ignored.
     */
    private static int EYE_DISTANCE = 20;//设置人脸检测眼睛距离

    /**
     * Arm flag: true from onResume until one face has been sent, and false after a pause; the
     * preview callback reads it.
     */
    public boolean mInstruction = false;

    /**
     * Reused for every send; it is cleared before each add so it carries exactly one JPEG, and it
     * is cleared again on resume.
     */
    private List<byte[]> faceFrameList = new ArrayList<>();

    private FaceListListener faceListListener;

    /**
     * Runs once per preview frame. The raw bytes are turned into a JPEG and then a Bitmap because
     * FaceDetector works on bitmaps, not on raw preview data.
     */
    private Camera.PreviewCallback callback = new Camera.PreviewCallback() {

        @Override
        //byte[] data：原始预览数据，byte[] 类型
        public final void onPreviewFrame(byte[] data, final Camera camera) {

            Camera.Size previewSize = camera.getParameters().getPreviewSize();
            int w = previewSize.width;//获取预览图像宽度
            int h = previewSize.height;
            // The bytes are treated as NV21, the default preview format, since surfaceCreated
            // never sets a format.
            YuvImage yuvimage = new YuvImage(
                    data,
                    ImageFormat.NV21,//YUV图像类型
                    w,
                    h,
                    null);
            ByteArrayOutputStream outputstream = new ByteArrayOutputStream(data.length);
            //压缩图片对象
            yuvimage.compressToJpeg(new Rect(0, 0, w, h), 100, outputstream);

            // The RGB_565 copy is a new bitmap, so the decoded bmp can be recycled below.
            // FaceDetector also needs an even width, which a 640x480 frame keeps either way round.
            byte[] jByte = outputstream.toByteArray();
            //将jpg的byte数组转换成bitmap对象
            Bitmap bmp = BitmapFactory.decodeByteArray(jByte, 0, jByte.length);
            //因为图片会放生旋转，因此要对图片进行旋转到和手机在一个方向上
            //Bitmap类型不能计算人脸，所以只能将裁剪好的bitmap图片转成RGB_565位图
            Bitmap rgbBmp = CommonUtils.rotateBitmap(bmp).copy(Bitmap.Config.RGB_565, true);

            bmp.recycle();//关闭Bitmap，清理内存

            FaceDetector faceDetector = new FaceDetector(//调用人脸识别
                    rgbBmp.getWidth(),
                    rgbBmp.getHeight(),
                    5);         //最多只检测5个人脸
            FaceDetector.Face[] mFace = new FaceDetector.Face[5];
// 人脸计数
            int realNumberOfFaces = faceDetector.findFaces(rgbBmp, mFace);
            if (realNumberOfFaces > 0) {
                // Only the face with the widest eye spacing is considered; any other faces in the
                // frame are ignored.
                FaceDetector.Face face = getMaxFace(mFace, realNumberOfFaces);
                if (face.eyesDistance() > EYE_DISTANCE) {
                    Log.d(TAG, "Get " + realNumberOfFaces + " person(s)... "
                            + "Max Eye distance: " + face.eyesDistance()
                            + "/ " + Thread.currentThread().getName());

                    if (mInstruction) {
                        Bitmap faceBitmap = FaceDetectActivity.getFaceBitmap(rgbBmp, face);
                        // Null means the crop box ran past the frame edge. That frame is skipped
                        // and the flag stays armed, so a later frame can try again.
                        if (faceBitmap != null) {
                            faceFrameList.clear();
                            Log.d(TAG, "图片宽高: " + rgbBmp.getWidth() + " + " + rgbBmp.getHeight() + "人脸宽高： " + faceBitmap.getWidth() + " + " + faceBitmap.getHeight());
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            faceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            faceFrameList.add(bos.toByteArray());
                            // Disarmed before sending, so no later frame sends again until
                            // onResume re-arms the flag.
                            mInstruction = false;
                            sendFaceList(faceFrameList);
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_face_recognition);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        surfaceView = (SurfaceView) findViewById(R.id.sv_face_rect);
        surfaceView.getHolder().addCallback(this);
        rlTitle.setVisibility(View.VISIBLE);
        initEvent();
    }

    private void initEvent() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (faceListListener != null) {
                    faceListListener.finish();
                }
                FaceDetectActivity.this.finish();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // Opening runs off the UI thread. The synchronized block shares the activity monitor with
        // onPause, so opening and releasing never overlap.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                synchronized (FaceDetectActivity.this) {
                try {
                    // surfaceCreated is reached both from the surface callback and from onResume,
                    // so an existing camera or a paused activity makes this a no-op.
                    if (mPaused || camera != null) {
                        return;
                    }
                    mFacing = CAMERA_FACING_FRONT;
                    // Returns -1 when no front camera exists; any exception from opening is caught
                    // below and printed.
                    int id = getIdForRequestedCamera(mFacing);
                    camera = Camera.open(id);
                    Camera.Parameters parameters = camera.getParameters();

                    parameters.setPreviewSize(640, 480);

                    camera.setPreviewDisplay(surfaceView.getHolder());

                    // Rotates only the on-screen preview. Frame bytes in the callback stay
                    // unrotated, which is why the callback rotates the bitmap.
                    camera.setDisplayOrientation(90);//设计预览方向

                    camera.setPreviewCallback(callback);
                    camera.setParameters(parameters);
                    camera.startPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                }
            }
        }).start();

    }

    /**
     * Scans camera ids in order and returns the first one whose facing matches, or -1 when none
     * does.
     */
    private static int getIdForRequestedCamera(int facing) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Log.d(TAG, "camera id:" + i);
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == facing) {
                return i;
            }
        }

        return -1;
    }


    public void sendFaceList(List<byte[]> faceList) {
        if (faceListListener != null) {
            faceListListener.sendFaceList(faceList);
        }
    }

    public void setFaceListListener(FaceListListener faceListListener) {
        this.faceListListener = faceListListener;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Starts from face[0], which is non-null because the caller checked that the count is above 0,
     * and keeps the widest eye distance; distances 30 and 42 give the second face.
     */
    private FaceDetector.Face getMaxFace(FaceDetector.Face[] face, int realNumberOfFaces) {
        FaceDetector.Face maxface = face[0];
        for (int i = 0; i < realNumberOfFaces; i++) {
            if (face[i] != null) {
                if (face[i].eyesDistance() > maxface.eyesDistance()) {
                    maxface = face[i];
                }
            }
        }
        return maxface;
    }

    /**
     * 截取人脸区域图片，失败时返回null
     */
    public static Bitmap getFaceBitmap(Bitmap bitmap, FaceDetector.Face face) {
        Bitmap mbitmap = null;
        PointF pointF = new PointF();
        face.getMidPoint(pointF);
        RectF rect = new RectF();
        // Builds the box from the eye midpoint m and eye distance d: width 2d/0.6, top 1.5d above
        // m and bottom 1.8d below. For example, m=(240,300) and d=40 give left 173, top 240 and
        // size 133x132.
        rect.left = (float) (pointF.x - face.eyesDistance() / 0.6);
        rect.right = (float) (pointF.x + face.eyesDistance() / 0.6);
        rect.top = (float) (pointF.y - face.eyesDistance() * 1.5);
        rect.bottom = (float) (pointF.y + face.eyesDistance() * 1.8);
        // createBitmap throws when the box reaches outside the source; the catch turns that into a
        // null result.
        try {
            mbitmap = Bitmap.createBitmap(bitmap, (int) rect.left, (int) rect.top, (int) (rect.right - rect.left), (int) (rect.bottom - rect.top));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mbitmap;
    }


    /**
     * Re-arms and empties the list on each resume. If the surface is still valid, no new
     * surfaceCreated callback arrives, so it is called here to reopen the camera.
     */
    @Override
    public void onResume() {
        super.onResume();
        mInstruction = true;
        faceFrameList.clear();
        mPaused = false;
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
            surfaceCreated(surfaceView.getHolder());
        }
    }

    /**
     * Disarms first, then, under the same lock as the opener, stops the preview before detaching
     * the display and callback, and releases the camera. If no camera was open, the call on null
     * is caught and camera stays null.
     */
    @Override
    public void onPause() {
        super.onPause();
        mInstruction = false;
        synchronized (this) {
        mPaused = true;
        try {
            camera.stopPreview();//先停止预览。
            camera.setPreviewDisplay(null);
            camera.setPreviewCallback(null);
            camera.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        camera = null;
        }
    }
}
