/*
 * Checks that the abstract liveness screen opens the front camera and passes its preview frames to
 * the subclass. The test registers a back and a front camera, starts FrameTakingActivity and fires
 * the preview surface's callbacks by hand. It then pushes a frame through the opened camera's
 * preview callback and compares it with what onPreviewFrame received.
 */
package com.norsabex.android.alivedetect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.RuntimeEnvironment;

import com.norsabex.android.alivedetect.camera.SenseCamera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AbsAliveDetectActivityTest {

    /** The screen is abstract: a detector subclass takes the frames. */
    public static class FrameTakingActivity extends AbsAliveDetectActivity {
        /**
         * Last frame given to onPreviewFrame; null until a frame arrives.
         */
        byte[] lastFrame;

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            lastFrame = data;
        }
    }

    @After
    public void clearCameras() {
        // ShadowCamera keeps camera infos in static state, so they are cleared after each test.
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void frontCameraFramesReachTheDetector() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // The back camera gets id 0 and the front id 1, so the id checked below shows which one
        // was opened.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);

        FrameTakingActivity activity = Robolectric.buildActivity(FrameTakingActivity.class).setup().get();
        // The preview's surface comes up after the screen resumes; then the camera starts.
        SurfaceView surface = (SurfaceView) activity.cameraPreview.getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(surface)).getFakeSurfaceHolder();
        // Robolectric creates no real surface, so each callback the preview registered is told by
        // hand that the surface exists.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        // SenseCamera keeps its android Camera in a private field named camera; reflection reaches
        // it so the shadow can be driven.
        Field field = SenseCamera.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(activity.camera);
        byte[] frame = {1, 2, 3};
        // Delivers the bytes to the preview callback set on that camera; assertArrayEquals then
        // compares contents, not identity.
        shadowOf(camera).invokePreviewCallback(frame);
        assertArrayEquals(frame, activity.lastFrame);
    }
}
