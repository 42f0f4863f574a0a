package org.ar.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.TextureView;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.ar.rtc.video.ARVideoFrame;
import org.ar.rtc.video.VideoCanvas;
import org.webrtc.ARAudioManager;
import org.webrtc.ARMainHandler;
import org.webrtc.EglBase;
import org.webrtc.EglRenderer;
import org.webrtc.GlRectDrawer;
import org.webrtc.TextureViewRenderer;
import org.webrtc.ThreadUtils;

/**
 * RTC引擎，抽象类，需要子类才能实现其功能，通过{@link #create(Context,String,IRtcEngineEventHandler) } 创建实现这个抽象类的对象。
 * RTC引擎对象单例，同一时间内只能有一个引擎实例。
 */
public abstract class RtcEngine {
    /**
     * The single shared engine. create() builds it once and destroy() clears it, so at most one
     * engine exists at a time.
     */
    private static RtcEngineImpl instance;

    /**
     * The concurrent map lets lookups and updates run without outside locking. It rejects null
     * keys and values.
     */
    protected ConcurrentHashMap<String, VideoCanvas> remoteCanvases = new ConcurrentHashMap<>();
    protected VideoCanvas localVideoCanvas;
    protected int channelProfile = 1;
    protected int clientRole = 1;
    protected ARAudioManager.AudioDevice audioDevice;
    protected boolean localAudioMuted = false;
    protected boolean localVideoMuted = false;

    /**
     * 创建 {@link RtcEngine}.
     *
     * @param context           A reference of the context, usually it is the
     *                          reference of an Activity.
     * @param appId             The App ID.
     * @param eventHandler      callback
     * @return the engine instance, or null on failure.
     */
    public synchronized static RtcEngine create(Context context, String appId, IRtcEngineEventHandler eventHandler) {
        // 确保传入的参数是有效的
        if (null == context || !RtcEngineImpl.loadNativeLibs()) {
            // Null is returned when the context is null or the native libraries fail to load.
            // appId and eventHandler are not checked here.
            return null;
        }
        // Only the first call builds the engine. Later calls ignore the new context and appId and
        // return the existing instance.
        if (instance == null) {
            instance = new RtcEngineImpl(context, appId, eventHandler);
        } else {
            // Later handlers are added alongside earlier ones, so one engine can report to several
            // handlers. Passing the same handler again just replaces its entry.
            instance.eventHandlers.put(eventHandler, 0);
        }
        return instance;
    }

    /**
     * 创建OpenGL渲染器.
     *
     * @param context context
     * @return the renderer view
     */
    public static TextureView createRendererView(Context context) {
        TextureViewRenderer textureViewRenderer = new TextureViewRenderer(context);
        // With no engine, the view is returned without being set up for rendering on any EGL
        // context.
        if (instance != null) {
            EglBase.Context eglContext = instance.eglBase.b();
            int[] configAttributes = EglBase.b;
            GlRectDrawer drawer = new GlRectDrawer();
            // Initializes the renderer on the engine's shared EGL context
            ThreadUtils.a();
            textureViewRenderer.b = null;
            synchronized (textureViewRenderer.c) {
                textureViewRenderer.d = false;
                textureViewRenderer.e = 0;
                textureViewRenderer.f = 0;
                textureViewRenderer.g = 0;
            }
            EglRenderer eglRenderer = textureViewRenderer.a;
            synchronized (eglRenderer.b) {
                if (eglRenderer.c != null) {
                    // Setting up the same renderer a second time throws instead of starting
                    // another render thread.
                    throw new IllegalStateException(eglRenderer.a + "Already initialized");
                }
                eglRenderer.a("Initializing EglRenderer");
                eglRenderer.g = drawer;
                // Each call starts a new render thread. Its looper runs all work posted to the
                // renderer below.
                HandlerThread renderThread = new HandlerThread(eglRenderer.a + "EglRenderer");
                renderThread.start();
                eglRenderer.c = new Handler(renderThread.getLooper());
                ThreadUtils.a(eglRenderer.c, new EglRenderer.EglContextInitTask(eglRenderer, eglContext, configAttributes));
                eglRenderer.c.post(eglRenderer.s);
                // One timestamp is taken here so the statistics window starts when setup happens.
                long nanoTime = System.nanoTime();
                // Resets the render statistics
                synchronized (eglRenderer.k) {
                    eglRenderer.o = nanoTime;
                    eglRenderer.l = 0;
                    eglRenderer.m = 0;
                    eglRenderer.n = 0;
                    eglRenderer.p = 0L;
                    eglRenderer.q = 0L;
                }
                // The first delayed task is scheduled TimeUnit.SECONDS.toMillis(4) = 4000 ms after
                // setup.
                eglRenderer.c.postDelayed(eglRenderer.r, TimeUnit.SECONDS.toMillis(4L));
            }
        }
        return textureViewRenderer;
    }

    /**
     * 释放 {@link RtcEngine} 单例对象.
     *
     * @return 0 if success, -1 if no engine exists.
     */
    public static int destroy() {
        if (instance != null) {
            // This posted cleanup runs later on the main thread, after the synchronous release
            // below. It receives the engine when it is built, so clearing instance afterwards does
            // not affect it.
            ARMainHandler.getInstance().post(new DestroyTask(instance));
            instance.nativeRelease();
            // The native handle is zeroed after nativeRelease so it no longer holds the released
            // native value.
            instance.nativeEngine = 0;
            instance.videoCapturer = null;
            // After this, create() builds a new engine, and calling destroy() again returns -1.
            instance = null;
            System.gc();
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * 使用外部视频源.
     *
     * @param enable whether the external video source is used.
     * @param useTexture whether the frames are textures.
     * @param pushMode whether the app pushes the frames.
     */
    public abstract void setExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode);

    /**
     * 启用本地音频.
     *
     * @param enabled whether the local audio is enabled.
     */
    public abstract int enableLocalAudio(boolean enabled);

    /**
     * Stops/Resumes receiving the audio streams of all remote users.
     *
     * @param muted Stops or resumes receiving them.
     */
    public abstract int muteAllRemoteAudioStreams(boolean muted);

    /**
     * Disables the video module.
     */
    public abstract int disableVideo();

    /**
     * Enables or disables the local video.
     *
     * @param enabled whether the local video is enabled.
     */
    public abstract int enableLocalVideo(boolean enabled);

    /**
     * Mutes or unmutes the local audio stream.
     *
     * @param muted whether the local audio stream is muted.
     */
    public abstract int muteLocalAudioStream(boolean muted);

    /**
     * Stops/Resumes receiving a specified remote user's audio stream.
     *
     * @param uid  The user ID of the remote user.
     * @param muted Stops or resumes receiving the specified remote user's audio stream.
     */
    public abstract int muteRemoteUserAudio(String uid, boolean muted);

    /**
     * Stops/Resumes receiving a specified remote user's video stream.
     *
     * @param uid  The user ID of the remote user.
     * @param muted Stops or resumes receiving the specified remote user's video stream.
     */
    public abstract int muteRemoteUserVideo(String uid, boolean muted);

    /**
     * Sets the role of the user, such as a host or an audience.
     *
     * @param role User role set by the user.
     */
    public abstract int setClientRole(int role);

    /**
     * Uses an external audio source.
     *
     * @param enabled whether the external audio source is used.
     * @param sampleRate the sample rate of the pushed audio.
     * @param channels the channel count of the pushed audio.
     */
    public abstract int setExternalAudioSource(boolean enabled, int sampleRate, int channels);

    /**
     * Stops/Resumes receiving the video streams of all remote users.
     *
     * @param muted Stops or resumes receiving them.
     */
    public abstract int muteAllRemoteVideoStreams(boolean muted);

    /**
     * Sets the engine parameters.
     *
     * @param parameters the parameters as a JSON string.
     */
    public abstract int setParameters(String parameters);

    /**
     * Sets the channel profile.
     *
     * @param profile the channel profile.
     */
    public abstract int setChannelProfile(int profile);

    /**
     * Sets the local video view.
     *
     * @param canvas Local view and rendering mode.
     */
    public abstract int setupLocalVideo(VideoCanvas canvas);

    /**
     * Sets the remote video view.
     *
     * @param remoteCanvas Remote video rendering view and rendering mode.
     */
    public abstract int setupRemoteVideo(VideoCanvas remoteCanvas);

    /**
     * Sets the video encoder configuration.
     *
     * @param config the video encoder configuration.
     */
    public abstract int setVideoEncoderConfiguration(VideoEncoderConfiguration config);

    /**
     * 开始预览
     */
    public abstract int startPreview();

    /**
     * 结束预览
     */
    public abstract int stopPreview();

    /**
     * Joins a channel.
     *
     * @param token the token.
     * @param channelName the channel name.
     * @param optionalInfo extra information.
     * @param uid the user ID.
     */
    public abstract int joinChannel(String token, String channelName, String optionalInfo, String uid);

    /**
     * Sets the render and mirror mode of a remote video view.
     *
     * @param uid the channel ID the remote view was set up with.
     * @param renderMode the render mode.
     * @param mirrorMode the mirror mode.
     */
    public abstract int setRemoteRenderMode(String uid, int renderMode, int mirrorMode);

    /**
     * Leaves the current channel.
     */
    public abstract int leaveChannel();

    /**
     * Enables the video module.
     */
    public abstract int enableVideo();

    /**
     * Switches between the front and the rear camera.
     */
    public abstract int switchCamera();

    /**
     * Sets the render and mirror mode of the local video view.
     *
     * @param renderMode the render mode.
     * @param mirrorMode the mirror mode.
     */
    public abstract int setLocalRenderMode(int renderMode, int mirrorMode);

    /**
     * Reports the volume of the speakers at an interval.
     *
     * @param interval the interval in ms.
     * @param smooth the smoothing factor.
     * @param report_vad whether voice activity is reported.
     */
    public abstract int enableAudioVolumeIndication(int interval, int smooth, boolean report_vad);

    /**
     * Pushes external PCM audio data to the SDK.
     *
     * @param audioData the PCM audio data.
     * @param timeStamp the timestamp of the audio data.
     */
    public abstract int pushAudioData(byte[] audioData, long timeStamp);

    /**
     * Pushes an external video frame to the SDK.
     *
     * @param videoFrame the video frame.
     * @return whether the frame was accepted.
     */
    public abstract boolean pushVideoFrame(ARVideoFrame videoFrame);

    /**
     * Enables or disables the speakerphone.
     *
     * @param enabled whether the speakerphone is enabled.
     */
    public abstract int setEnableSpeakerphone(boolean enabled);

}
