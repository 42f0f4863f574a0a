/*
 * Wraps one camera chosen by facing. start opens it, applies the preview size if one was set,
 * attaches the surface and a forwarding frame callback, then starts the preview. release undoes
 * all of this, so a later start can open the camera again. Both methods run under cameraLock, so
 * they never interleave. The Builder writes facing and previewSize on the instance before start
 * reads them.
 */
package com.norsabex.android.alivedetect.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;

import java.io.IOException;

/**
 * One android.hardware.Camera of a facing, opened by start and closed by release. Frames go to
 * previewCallback as it is when each frame arrives.
 */
public class SenseCamera {
    /**
     * Guards camera in start and release; because it is public, other code can lock on it too.
     */
    public final Object cameraLock = new Object();
    /**
     * Read again for every frame, so it can be set or cleared while the preview is running.
     */
    public Camera.PreviewCallback previewCallback;
    public Size previewSize;

    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private Camera camera;

    private SenseCamera() {
    }

    public static class Builder {
        public final SenseCamera camera;

        public Builder(Context context) {
            camera = new SenseCamera();
        }

        public Builder useFrontFacing() {
            camera.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            return this;
        }

        public Builder useDefaultPreviewSize() {
            camera.previewSize = new Size(640, 480);
            return this;
        }
    }

    public void start(SurfaceHolder holder) throws IOException {
        synchronized (cameraLock) {
            // A second start while the camera is open does nothing, even if it is given another
            // holder.
            if (camera != null) {
                return;
            }
            int id = findCamera();
            if (id < 0) {
                // Thrown before anything is opened, so camera stays null and a later start may try
                // again.
                throw new IOException("no camera facing " + facing);
            }
            camera = Camera.open(id);
            // When no size was chosen, the camera keeps its own default preview size.
            if (previewSize != null) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
                camera.setParameters(parameters);
            }
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    Camera.PreviewCallback callback = previewCallback;
                    if (callback != null) {
                        callback.onPreviewFrame(data, cam);
                    }
                }
            });
            camera.startPreview();
        }
    }

    public void release() {
        synchronized (cameraLock) {
            if (camera != null) {
                // Cleared first so that no frame reaches previewCallback once the camera is
                // released.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                // Reset so that start can open a camera again.
                camera = null;
            }
        }
    }

    private int findCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            // The first camera with the wanted facing wins; findCamera gives -1 when none matches.
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }
}
