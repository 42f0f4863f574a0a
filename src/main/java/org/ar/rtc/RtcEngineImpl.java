/*
 * Wraps a native engine handle for Android: the constructor picks a camera, builds the capturer,
 * creates the native engine with eventProxy as its callback target, then starts the audio manager
 * and its Bluetooth helper inline. Most public methods validate arguments and forward to a native
 * call, while Java keeps the render state: the local canvas, remote canvases keyed by channel id
 * and the camera index used for mirroring. joinChannel registers a connectivity receiver that
 * reports network type changes to the handler and to native code; leaveChannel and destroy2
 * unregister it, and destroy2 also reverses the constructor's audio start.
 */
package org.ar.rtc;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import org.ar.rtc.internal.ARDeviceUtil;
import org.ar.rtc.internal.RtcChannelImpl;
import org.ar.rtc.net.ARNetUtil;
import org.ar.rtc.video.ARVideoFrame;
import org.ar.rtc.video.CameraCapturerConfiguration;
import org.ar.rtc.video.VideoCanvas;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.ARAudioManager;
import org.webrtc.ARBluetoothManager;
import org.webrtc.ARProximitySensor;
import org.webrtc.ARUtils;
import org.webrtc.CameraEnumerationAndroid;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.Logging;
import org.webrtc.RendererCommon;
import org.webrtc.TextureViewRenderer;
import org.webrtc.ThreadUtils;
import org.webrtc.VideoCapturerAndroid;
import org.webrtc.VideoRenderer;

/**
 * Registers itself as the LifecycleEvent listener of the ARDeviceUtil built in the constructor.
 */
public class RtcEngineImpl extends RtcEngine implements ARDeviceUtil.LifecycleEvent {
	static private boolean channelActive = false;

	static private RtcEngineImpl instance;

	/**
	 * Synchronized so concurrent first calls load the libraries once, arrtc before videv. The flag
	 * is set only after both loads return, so if a load throws, the next call tries both again; a
	 * normal return is therefore always true.
	 */
	public static synchronized boolean loadNativeLibs()
	{
		if (librariesLoaded == false) {
			System.loadLibrary("arrtc");
			System.loadLibrary("videv");
			librariesLoaded = true;
		}

		return librariesLoaded;
	}

	static private boolean librariesLoaded = false;

	native void nativeRelease();

	long nativeEngine;
	final ConcurrentHashMap<IRtcEngineEventHandler, Integer> eventHandlers = new ConcurrentHashMap<IRtcEngineEventHandler, Integer>();
	private String appId = "";

	/**
	 * Last profile passed to setChannelProfile, stored before the native call and kept even when
	 * that call fails. It is separate from channelProfile, which setLocalRenderMode reuses for the
	 * local scaling mode.
	 */
	private int channelProfile2 = 0;
	/**
	 * Last role passed to setClientRole, stored before the native call. clientRole is a different
	 * field, holding the local mirror mode.
	 */
	private int clientRole2 = 2;
	private List<Object> pendingObjects = new ArrayList<Object>();
	VideoCapturerAndroid videoCapturer = null;
	/**
	 * 1 when the front camera was picked, 0 for the back camera, -1 with no camera; switchCamera
	 * then steps it modulo the camera count, and isFrontCamera tests it for 1.
	 */
	private int cameraIndex = 1;
	ARDeviceUtil deviceUtil;
	/**
	 * Created lazily by joinChannel and cleared by leaveChannel, both under the lock on this.
	 */
	private RtcChannelImpl channel = null;
	private final LinkedList<RtcChannelImpl> channels = new LinkedList();
	/**
	 * Held weakly so the engine does not keep the caller's Context reachable; joinChannel,
	 * leaveChannel, destroy2 and the connectivity receiver each read it through get().
	 */
	private WeakReference<Context> contextRef;
	/**
	 * Started in the constructor and set to null by destroy2, after which setEnableSpeakerphone
	 * does nothing.
	 */
	private ARAudioManager audioManager;
	/**
	 * Last network type reported by the connectivity receiver, compared by enum name to decide
	 * whether a broadcast is a change.
	 */
	private ARNetUtil.NetworkType networkType = ARNetUtil.NetworkType.NETWORK_NO;
	/**
	 * Set on the first broadcast without an active network and cleared on the next CONNECTED one,
	 * so a run of disconnected broadcasts is reported once.
	 */
	private boolean networkLost = false;
	/**
	 * Written by the capturer's first-frame and closed callbacks; switchCamera does nothing until
	 * a frame has arrived.
	 */
	private boolean firstFrameReady = false;
	// 1: camera capture, 3: external video source
	private int videoState = 1;
	/**
	 * Created once in the constructor; its b() result is passed to nativeCreate as eglContext, and
	 * destroy2 calls g() on it.
	 */
	final EglBase eglBase;
	private int externalAudioRate = 0;
	private int externalAudioChannels = 0;
	private int pendingRoute = -1;
	private int inEarMonitoring = -1;
	/**
	 * Never assigned in this class, so the constructor copies its default false into the capturer.
	 */
	private boolean mirrorVideo;

	/**
	 * The order matters: the capturer is built before nativeCreate because it is one of its
	 * arguments, and the audio manager is started only after the native engine exists, since its
	 * route callback calls nativeSetHead. If the audio manager already reports RUNNING, the
	 * constructor returns at that check and the remaining start steps, Bluetooth and the headset
	 * receiver included, are skipped.
	 */
	public RtcEngineImpl(Context context, String appId, IRtcEngineEventHandler eventHandler)
	{
		contextRef = new WeakReference<Context>(context);
		this.appId = appId;
		this.eventHandler = eventHandler;

		this.eglBase = EglBase.a();

		int index = 0;

		// index is fixed at 0 here. With a positive camera count a front name wins and gives
		// cameraIndex 1; otherwise a back name gives 0; otherwise cameraIndex is -1 and the name
		// for index 0 is kept. Example: a device with only a back camera ends with the back name
		// and index 0.
		cameraIndex = index;
		String cameraDeviceName = CameraEnumerationAndroid.a(index);
		String frontCameraDeviceName = CameraEnumerationAndroid.b();
		String backCameraDeviceName = CameraEnumerationAndroid.c();
		int cameraCount = CameraEnumerationAndroid.a();
		if (cameraCount > 0 && null != frontCameraDeviceName) {    //front preferred
			cameraDeviceName = frontCameraDeviceName;
			cameraIndex = 1;
		} else if (cameraCount > 0 && index == 0 && null != backCameraDeviceName) {
			cameraDeviceName = backCameraDeviceName;
			cameraIndex = 0;
		} else {
			cameraIndex = -1;
			Log.e("AR_Log", "no camera!");
		}

		// Of the four camera callbacks only c and d change state, setting firstFrameReady true and
		// false; a and b only log.
		videoCapturer = VideoCapturerAndroid.a(cameraDeviceName,
			new CameraVideoCapturer.CameraEventsHandler() {
			@Override
			public void a() {
				Log.e("AR_Log", "onCameraError");
			}

			@Override
			public void b() {
				Log.d("AR_Log", "onCameraFreezed");
			}

			@Override
			public void c() {
				RtcEngineImpl.this.firstFrameReady = true;
				Log.d("AR_Log", "onFirstFrameAvailable");
			}

			@Override
			public void d() {
				RtcEngineImpl.this.firstFrameReady = false;
				Log.d("AR_Log", "onCameraClosed");
			}
		});
		// Copies the application handler and mirrorVideo into the capturer's c and d fields before
		// the capturer reaches nativeCreate.
		if (videoCapturer != null) {
			videoCapturer.c = eventHandler;
			videoCapturer.d = this.mirrorVideo;
		}

		// The engine itself is passed as the LifecycleEvent listener.
		deviceUtil = new ARDeviceUtil(contextRef.get(), this);
		// eventProxy, not the application handler, goes to native code, so callbacks still pass
		// its null checks after destroy2 clears the handler. The context argument is still
		// referenced here, so get() cannot yet return null.
		nativeEngine = nativeCreate(contextRef.get(), eglBase.b(), appId, contextRef.get().getPackageName(), eventProxy, videoCapturer);

		//create audiomanager
		audioManager = ARAudioManager.a(context.getApplicationContext());
		// Maps each audio device to a route code for onAudioRouteChanged: BLUETOOTH 5,
		// SPEAKER_PHONE 3, WIRED_HEADSET 0, EARPIECE 1. nativeSetHead gets true only for the wired
		// headset; any other device value is stored but triggers nothing.
		final ARAudioManager.AudioManagerEvents audioEvents = new ARAudioManager.AudioManagerEvents() {
			@Override
			public void a(ARAudioManager.AudioDevice audioDevice) {
				// Stored before the switch so the wired-headset branch tests the new device.
				RtcEngineImpl.this.audioDevice = audioDevice;

				switch (audioDevice)
				{
					case BLUETOOTH:
					{
						eventProxy.onAudioRouteChanged(5);
						nativeSetHead(false);
					} break;
					case SPEAKER_PHONE:
					{
						eventProxy.onAudioRouteChanged(3);
						nativeSetHead(false);
					} break;
					case WIRED_HEADSET:
					{
						eventProxy.onAudioRouteChanged(0);

						// On a wired headset, localVideoMuted records whether in-ear monitoring
						// was turned on here. Example: with local audio muted and the flag false,
						// the flag becomes true and monitoring is enabled; on a later
						// wired-headset event with audio unmuted, the flag is cleared and
						// monitoring disabled.
						if (RtcEngineImpl.this.localAudioMuted)
						{
							if (RtcEngineImpl.this.audioDevice == ARAudioManager.AudioDevice.WIRED_HEADSET && !RtcEngineImpl.this.localVideoMuted)
							{
								RtcEngineImpl.this.localVideoMuted = true;
								RtcEngineImpl.this.nativeEnableInEarMonitoring(true);
							}
						}
						else
						{
							if (RtcEngineImpl.this.localVideoMuted)
							{
								RtcEngineImpl.this.localVideoMuted = false;
								RtcEngineImpl.this.nativeEnableInEarMonitoring(false);
							}
						}

						nativeSetHead(true);
					} break;
					case EARPIECE:
					{
						eventProxy.onAudioRouteChanged(1);
						nativeSetHead(false);
					} break;
				}
			}
		};

		//start audiomanager
		Log.d("ARAudioManager", "start");
		ThreadUtils.a();
		// A second start on an already RUNNING manager logs and leaves the constructor at this
		// point.
		if (audioManager.e == ARAudioManager.AudioManagerState.RUNNING)
		{
			Log.e("ARAudioManager", "AudioManager is already active");
			return;
		}
		Log.d("ARAudioManager", "AudioManager starts...");
		audioManager.d = audioEvents;
		audioManager.e = ARAudioManager.AudioManagerState.RUNNING;
		// The mode, speakerphone and microphone-mute values saved here in f, g and h are what
		// destroy2 hands back through setMode, a and b when it stops the manager.
		audioManager.f = audioManager.c.getMode();
		audioManager.g = audioManager.c.isSpeakerphoneOn();
		audioManager.h = audioManager.c.isMicrophoneMute();
		audioManager.i = audioManager.a();
		audioManager.p = new ARAudioManager.AudioFocusListener(audioManager);
		// Focus is requested for the voice-call stream with transient gain; a refusal is only
		// logged and the start continues. The listener object in p is the one destroy2 passes back
		// to abandonAudioFocus.
		if (audioManager.c.requestAudioFocus(audioManager.p, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
		{
			Log.d("ARAudioManager", "Audio focus request granted for VOICE_CALL streams");
		}
		else
		{
			Log.e("ARAudioManager", "Audio focus request failed");
		}
		audioManager.b(false);
		audioManager.l = ARAudioManager.AudioDevice.NONE;
		audioManager.k = ARAudioManager.AudioDevice.NONE;
		audioManager.n.clear();

		//start bluetooth manager
		ARBluetoothManager bluetoothManager = audioManager.b;
		ThreadUtils.a();
		Log.d("AppRTCBluetoothManager", "start");
		// checkPermission returns 0 (PERMISSION_GRANTED) when the process holds the permission, so
		// any other value means it is missing.
		if (bluetoothManager.a.checkPermission("android.permission.BLUETOOTH", android.os.Process.myPid(), android.os.Process.myUid()) != 0)
		{
			Log.w("AppRTCBluetoothManager", "Process (pid=" + android.os.Process.myPid() + ") lacks BLUETOOTH permission");
		}
		else if (bluetoothManager.d != ARBluetoothManager.State.UNINITIALIZED)
		{
			Log.w("AppRTCBluetoothManager", "Invalid BT state");
		}
		else
		{
			bluetoothManager.g = null;
			bluetoothManager.h = null;
			bluetoothManager.c = 0;
			bluetoothManager.f = BluetoothAdapter.getDefaultAdapter();
			if (bluetoothManager.f == null)
			{
				Log.w("AppRTCBluetoothManager", "Device does not support Bluetooth");
			}
			else if (!bluetoothManager.b.isBluetoothScoAvailableOffCall())
			{
				Log.e("AppRTCBluetoothManager", "Bluetooth SCO audio is not available off call");
			}
			else
			{
				ARBluetoothManager.a(bluetoothManager.f);
				// getProfileProxy returns false when the proxy cannot be requested; the connection
				// itself completes asynchronously.
				if (!bluetoothManager.f.getProfileProxy(bluetoothManager.a, bluetoothManager.e, BluetoothProfile.HEADSET))
				{
					Log.e("AppRTCBluetoothManager", "BluetoothAdapter.getProfileProxy(HEADSET) failed");
				}
				else
				{
					IntentFilter bluetoothFilter = new IntentFilter();
					// These are the headset profile's connection-state and audio-state broadcast
					// actions.
					bluetoothFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
					bluetoothFilter.addAction("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED");
					bluetoothManager.a.registerReceiver(bluetoothManager.i, bluetoothFilter);
					Log.d("AppRTCBluetoothManager", "HEADSET profile state: " + ARBluetoothManager.a(bluetoothManager.f.getProfileConnectionState(BluetoothProfile.HEADSET)));
					Log.d("AppRTCBluetoothManager", "Bluetooth proxy for headset profile has started");
					bluetoothManager.d = ARBluetoothManager.State.HEADSET_UNAVAILABLE;
					Log.d("AppRTCBluetoothManager", "start done: BT state=" + bluetoothManager.d);
				}
			}
		}

		audioManager.b();
		// Wired headset plug events get their own receiver; j marks it registered so destroy2
		// unregisters it only once.
		IntentFilter headsetFilter = new IntentFilter("android.intent.action.HEADSET_PLUG");
		audioManager.a.registerReceiver(audioManager.o, headsetFilter);
		audioManager.j = true;
		Log.d("ARAudioManager", "AudioManager started");
	}

	/**
	 * Undoes the constructor and joinChannel in order: stops the audio and Bluetooth helpers,
	 * releases the local and remote renderers and eglBase, drops the application handler and
	 * unregisters the connectivity receiver. It always returns 0, and a stop attempted in a
	 * non-RUNNING state is only logged.
	 */
	public int destroy2()
	{
		if (this.audioManager != null)
		{
			//stop audiomanager
			ARAudioManager audio = this.audioManager;
			Log.d("ARAudioManager", "stop");
			ThreadUtils.a();
			if (audio.e != ARAudioManager.AudioManagerState.RUNNING)
			{
				Log.e("ARAudioManager", "Trying to stop AudioManager in incorrect state: " + audio.e);
			}
			else
			{
				// The state leaves RUNNING before any teardown step, so a repeated stop takes the
				// logging branch above.
				audio.e = ARAudioManager.AudioManagerState.UNINITIALIZED;
				if (audio.j)
				{
					audio.a.unregisterReceiver(audio.o);
					audio.j = false;
				}

				//stop bluetooth manager
				ARBluetoothManager bluetoothManager = audio.b;
				ThreadUtils.a();
				Log.d("AppRTCBluetoothManager", "stop: BT state=" + bluetoothManager.d);
				// f is null when start found no adapter, so the whole Bluetooth teardown is
				// skipped then.
				if (bluetoothManager.f != null)
				{
					bluetoothManager.b();
					// UNINITIALIZED means start returned before registering the receiver, and
					// unregistering an unregistered receiver throws; only a completed start is
					// undone.
					if (bluetoothManager.d != ARBluetoothManager.State.UNINITIALIZED)
					{
						bluetoothManager.a.unregisterReceiver(bluetoothManager.i);
						bluetoothManager.d();
						// The headset proxy in g, if one arrived, is closed for the same HEADSET
						// profile it was requested for.
						if (bluetoothManager.g != null)
						{
							bluetoothManager.f.closeProfileProxy(BluetoothProfile.HEADSET, bluetoothManager.g);
							bluetoothManager.g = null;
						}
						bluetoothManager.f = null;
						bluetoothManager.h = null;
						bluetoothManager.d = ARBluetoothManager.State.UNINITIALIZED;
						Log.d("AppRTCBluetoothManager", "stop done: BT state=" + bluetoothManager.d);
					}
				}

				// Restores the speakerphone, mute and mode values captured at start, then abandons
				// focus with the same listener p used to request it before dropping it.
				audio.a(audio.g);
				audio.b(audio.h);
				audio.c.setMode(audio.f);
				audio.c.abandonAudioFocus(audio.p);
				audio.p = null;
				Log.d("ARAudioManager", "Abandoned audio focus for VOICE_CALL streams");
				// A proximity sensor stored in m is stopped and its sensor listener removed before
				// the reference is cleared.
				if (audio.m != null)
				{
					ARProximitySensor proximitySensor = audio.m;
					proximitySensor.a();
					Log.d("RTCProximitySensor", "stop" + ARUtils.a());
					if (proximitySensor.b != null)
					{
						proximitySensor.a.unregisterListener(proximitySensor, proximitySensor.b);
					}
					audio.m = null;
				}
				audio.d = null;
				Log.d("ARAudioManager", "AudioManager stopped");
			}
			// Cleared even when the stop only logged, so a second destroy2 skips the audio block.
			this.audioManager = null;
		}

		// The local canvas is released and dropped only when it still has a view; a canvas without
		// one stays set.
		if (localVideoCanvas != null)
		{
			if (((TextureViewRenderer)localVideoCanvas.view) != null) {
				((TextureViewRenderer) localVideoCanvas.view).a.a();
				localVideoCanvas.view = null;
				localVideoCanvas = null;
			}
		}

		if (eglBase != null)
			eglBase.g();

		// From here eventProxy finds no handler and drops any later native callback.
		eventHandler = null;

		// Every remote renderer with a view is released before the map is emptied.
		for (Map.Entry<String, VideoCanvas> entry : remoteCanvases.entrySet()) {
			if ((null != (((TextureViewRenderer)entry.getValue().view)))) {
				((TextureViewRenderer) (entry.getValue().view)).a.a();
			}
		}
		remoteCanvases.clear();
		// Unregisters only if joinChannel registered the receiver and leaveChannel has not
		// already removed it.
		connectionReceiver.unregisterOnce(contextRef.get());

		return 0;
	}

	/**
	 * Validation comes first and returns without side effects: 101 for an empty or
	 * over-32-character appId, 102 for an empty or over-64-character channel name, 103 for a uid
	 * over 64 characters. Example: a 65-character channel name returns 102. A null extra is sent
	 * as an empty string. The receiver is registered before the native join, and the channel
	 * object is created whatever the native result, which is returned unchanged.
	 */
	@Override
	public int joinChannel(String extra, String channelName, String token, String uid)
	{
		if (TextUtils.isEmpty(appId) || appId.length() > 32)
		{
			return 101;
		}

		if (TextUtils.isEmpty(channelName) || channelName.length() > 64)
		{
			return 102;
		}

		if (uid.length() > 64)
		{
			return 103;
		}

		if (extra == null){
			extra = "";
		}

		final IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		// registerOnce keeps a repeated join from registering the same receiver twice.
		connectionReceiver.registerOnce(contextRef.get(), filter);

		int ret = nativeJoinChannel(extra, channelName, token, uid);

		// Same lock as leaveChannel; a second join keeps the existing channel object.
		synchronized (this)
		{
			if (channel == null)
			{
				channel = new RtcChannelImpl();
			}
		}

		return ret;
	}

	/**
	 * Undoes joinChannel: releases remote renderers, unregisters the network receiver and
	 * drops the channel before the native leave. networkType goes back to NETWORK_NO, so the first
	 * CONNECTED broadcast after a rejoin differs by name and is reported.
	 */
	@Override
	public int leaveChannel()
	{
		for (Map.Entry<String, VideoCanvas> entry : remoteCanvases.entrySet()) {
			if ((null != (((TextureViewRenderer) entry.getValue().view)))) {
				((TextureViewRenderer) (entry.getValue().view)).a.a();
			}
		}
		remoteCanvases.clear();
		connectionReceiver.unregisterOnce(contextRef.get());
		networkType = ARNetUtil.NetworkType.NETWORK_NO;
		channelActive = false;

		// Synchronized on the same lock as joinChannel's channel creation.
		synchronized (this) {
			if (channel != null)
			{
				channel = null;
			}
		}
		// The native leave runs last, after all Java-side state is reset, and its result is
		// returned.
		return nativeLeaveChannle();
	}

	@Override
	public int setChannelProfile(int profile)
	{
		channelProfile2 = profile;

		return nativeSetChannelProfile(profile);
	}

	@Override
	public int setClientRole(int role)
	{
		clientRole2 = role;

		return nativeSetClientRole(role);
	}

	@Override
	public int enableLocalAudio(boolean enabled)
	{
		return nativeEnableLocalAudio(enabled);
	}

	@Override
	public int muteLocalAudioStream(boolean mute)
	{
		return nativeMuteLocalAudioStream(mute);
	}

	@Override
	public int muteRemoteUserAudio(String uid, boolean mute)
	{
		return nativeMuteRemoteAudioStream(uid,mute);
	}

	@Override
	public int muteAllRemoteAudioStreams(boolean muted)
	{
		return nativeMuteAllRemoteAudioStreams(muted);
	}

	@Override
	public int enableVideo()
	{
		return nativeEnableVideo();
	}

	/**
	 * Every remote renderer is released and the map cleared before native video is disabled, so
	 * each remote view must be set up again with setupRemoteVideo after video is re-enabled.
	 */
	@Override
	public int disableVideo()
	{
		final Map<String, VideoCanvas> canvases = remoteCanvases;

		for (String s : canvases.keySet()) {
			if (canvases.get(s) != null) {
				TextureViewRenderer textureViewRenderer = (TextureViewRenderer)(canvases.get(s).view);
				textureViewRenderer.a.a();
			}
		}

		remoteCanvases.clear();

		return nativeDisableVideo();
	}

	@Override
	public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration)
	{
		// Arguments go in the native signature's order; minBitrate and orientation are unwrapped
		// to their value fields.
		return nativeSetVideoEncoderConfiguration(configuration.dimensions.width, configuration.dimensions.height, configuration.codecType, configuration.minFrameRate, configuration.fps, configuration.bitrate, configuration.minBitrate.value, configuration.orientation.value, configuration.degradeType);
	}

	/**
	 * Returns -1 for a null canvas or empty channelId, and 0 with nothing changed for a null view,
	 * so an existing remote canvas survives. A canvas already mapped to the channelId has its
	 * renderer released and is removed first, so a repeated call replaces the binding. renderMode
	 * 1 selects aspect fill and any other value aspect fit; only mirrorMode 1 mirrors.
	 */
	@Override
	public int setupRemoteVideo(VideoCanvas canvas)
	{
		if (canvas == null || TextUtils.isEmpty(canvas.channelId))
		{
			return -1;
		}

		if ((null == canvas.view))
		{
			return 0;
		}

		if (remoteCanvases.containsKey(canvas.channelId)) {
			TextureViewRenderer curView = (TextureViewRenderer)(remoteCanvases.get(canvas.channelId).view);
			if (null != curView) {
				curView.a.a();
			}
			remoteCanvases.remove(canvas.channelId);
		}

		((TextureViewRenderer)(canvas.view)).setScalingType(canvas.renderMode == 1 ?
				RendererCommon.ScalingType.SCALE_ASPECT_FILL : RendererCommon.ScalingType.SCALE_ASPECT_FIT);
		((TextureViewRenderer)(canvas.view)).setMirror(canvas.mirrorMode == 1);
		if (!remoteCanvases.containsKey(canvas.channelId) && !TextUtils.isEmpty(canvas.channelId))
		{
			remoteCanvases.put(canvas.channelId, canvas);

			VideoRenderer renderer = new VideoRenderer((VideoRenderer.Callbacks) (canvas.view));
			return nativeSetupVideoRemote(renderer.a, canvas.mirrorMode, canvas.channelId);
		}

		return 0;
	}

	@Override
	public int setRemoteRenderMode(String channelName, int videoMode, int role) {
		if (TextUtils.isEmpty(channelName)) {
			return -1;
		}
		if (remoteCanvases.containsKey(channelName)) {
			VideoCanvas canvas = remoteCanvases.get(channelName);
			((TextureViewRenderer) (canvas.view)).setScalingType(videoMode == 1 ?
					RendererCommon.ScalingType.SCALE_ASPECT_FILL : RendererCommon.ScalingType.SCALE_ASPECT_FIT);
			canvas.renderMode = videoMode;
			if (canvas.mirrorMode != role) {
				((TextureViewRenderer) (canvas.view)).setMirror(role == 1);
				canvas.mirrorMode = role;
			}
		}
		return 0;
	}


	/**
	 * Returns -1 once setExternalVideoSource has switched to external video (videoState 3), or when the canvas
	 * or its view is null. mirrorMode 0 mirrors only with the front camera, 1 always mirrors, and
	 * any other value never does.
	 */
	@Override
	public int setupLocalVideo(VideoCanvas canvas)
	{
		if (videoState == 3) {
			return -1;
		}

		if (canvas == null)
		{
			return -1;
		}

		if ((null == canvas.view))
		{
			return -1;
		}

		((TextureViewRenderer)(canvas.view)).setMirror(canvas.mirrorMode == 0 ? isFrontCamera():(canvas.mirrorMode == 1 ? true : false));
		// The mirror mode is kept in clientRole, which setLocalRenderMode and the camera-switch
		// callback read to recompute mirroring. Example: mode 0 with cameraIndex 1 mirrors now and
		// stops mirroring after a switch to a back camera.
		clientRole = canvas.mirrorMode;

		((TextureViewRenderer)(canvas.view)).setScalingType(canvas.renderMode == 1 ?
				RendererCommon.ScalingType.SCALE_ASPECT_FILL : RendererCommon.ScalingType.SCALE_ASPECT_FIT);

		VideoRenderer renderer = new VideoRenderer((TextureViewRenderer) (canvas.view));
		// Recorded so setLocalRenderMode, switchCamera and destroy2 can reach its view later.
		this.localVideoCanvas = canvas;

		if (videoCapturer != null) {
			// Points the capturer at the same view through its e field.
			videoCapturer.e = (TextureViewRenderer)(canvas.view);
		}
		// Native code receives the raw renderMode and mirrorMode values from the canvas.
		return nativeSetupJavaVideoLocal(renderer.a, canvas.renderMode, canvas.mirrorMode, canvas.channelId);
	}

	/**
	 * profile is used as the local scaling mode (1 fill, other fit) and saved in channelProfile;
	 * scenario is the mirror mode, saved in clientRole. Returns 0 without changes when no local
	 * view is set. Mirroring is recomputed only when scenario differs from the stored value; both
	 * 0 and 1 mirror only while cameraIndex is 1, and other values never mirror. Example: scenario
	 * 1 with the back camera turns mirroring off.
	 */
	@Override
	public int setLocalRenderMode(int profile, int scenario)
	{
		if (localVideoCanvas == null)
		{
			return 0;
		}

		if (((TextureViewRenderer)localVideoCanvas.view) == null)
		{
			return 0;
		}

		this.channelProfile = profile;

		((TextureViewRenderer)localVideoCanvas.view).setScalingType(profile == 1 ?
				RendererCommon.ScalingType.SCALE_ASPECT_FILL : RendererCommon.ScalingType.SCALE_ASPECT_FIT);

		if (this.clientRole != scenario)
		{
			this.clientRole = scenario;
			((TextureViewRenderer)localVideoCanvas.view).setMirror(scenario == 0 ? isFrontCamera():isFrontCamera() && (scenario == 1));
		}

		return 0;
	}

	@Override
	public int startPreview()
	{
		// Refused with -4 once setExternalVideoSource has run; the native preview is not called.
		if (videoState == 3) {
			return -4;
		}

		return nativeStartPreview();
	}

	@Override
	public int stopPreview()
	{
		return nativeStopPreview();
	}

	@Override
	public int enableLocalVideo(boolean enabled)
	{
		return nativeEnableLocalVideo(enabled);
	}

	@Override
	public int muteRemoteUserVideo(String uid, boolean muted)
	{
		return nativeMuteRemoteVideoStream(uid, muted);
	}

	@Override
	public int muteAllRemoteVideoStreams(boolean muted)
	{
		return nativeMuteAllRemoteVideoStreams(muted);
	}

	/**
	 * Returns -1 outside camera mode, and 0 without switching before the first frame, without a
	 * capturer or with at most one camera. Otherwise cameraIndex steps first, for example from 1
	 * to 0 with two cameras, and the call blocks on the latch until one of the handler's two
	 * callbacks runs.
	 */
	@Override
	public int switchCamera()
	{
		if (videoState != 1) {
			return -1;
		}

		if (!firstFrameReady || videoCapturer == null) {
			return 0;
		}

		if (CameraEnumerationAndroid.a() <= 1) {
			return 0;
		}

		final CountDownLatch switchLatch = new CountDownLatch(1);
		this.cameraIndex = (this.cameraIndex + 1) % CameraEnumerationAndroid.a();

		final VideoCapturerAndroid capturer = videoCapturer;

		final CameraVideoCapturer.CameraSwitchHandler handler = new CameraVideoCapturer.CameraSwitchHandler() {
			// Recomputes local mirroring from clientRole with the camera side reported by the
			// switch: role 0 or 1 mirrors only a front camera, other roles never. Example: role 0
			// switching to a back camera turns mirroring off. The latch is released on every path.
			@Override
			public void a(boolean isFrontCamera) {
				if (localVideoCanvas == null || null == ((TextureViewRenderer) localVideoCanvas.view)) {
					switchLatch.countDown();
					return;
				}

				((TextureViewRenderer) localVideoCanvas.view).setMirror(clientRole == 0 ? isFrontCamera : (isFrontCamera && clientRole == 1));

				switchLatch.countDown();
			}

			@Override
			public void a() {
				// The failure and ignored paths also release the latch, so switchCamera's wait
				// ends on them too.
				switchLatch.countDown();
			}
		};

		// With fewer than two cameras reported by android.hardware.Camera the switch is treated as
		// failed.
		if (Camera.getNumberOfCameras() < 2) {
			handler.a();
		}
		else {
			boolean switchIgnored = false;
			// The capturer's b flag is checked and set under its a lock, so of two concurrent
			// requests only one proceeds; the other is reported through handler.a().
			synchronized (capturer.a) {
				if (capturer.b) {
					Logging.c("VideoCapturerAndroid", "Ignoring camera switch request.");
					handler.a();
					switchIgnored = true;
				} else {
					capturer.b = true;
				}
			}
			// If the switch task is not accepted, the error callback runs so the latch is still
			// released.
			if (!switchIgnored && !capturer.a(0,
					new VideoCapturerAndroid.CameraSwitchTask(capturer, handler))) {
				handler.a();
			}
		}

		try {
			// The wait has no timeout; an interrupt is printed and the method still returns 0.
			switchLatch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * Reflects cameraIndex, which the constructor sets and switchCamera advances; it does not
	 * query the camera itself.
	 */
	private boolean isFrontCamera()
	{
		return cameraIndex == 1;
	}

	//region event listener implements
	private IRtcEngineEventHandler eventHandler;
	/**
	 * Given to nativeCreate as the callback target. Each callback runs the base implementation and
	 * then forwards to eventHandler only when one is set, so callbacks after destroy2 are dropped.
	 */
	private final IRtcEngineEventHandler eventProxy = new IRtcEngineEventHandler()
	{
		@Override
		public void onJoinChannelSuccess(String channel, String uid, int elapsed) {
			super.onJoinChannelSuccess(channel, uid, elapsed);
			if (eventHandler != null) {
				eventHandler.onJoinChannelSuccess(channel, uid, elapsed);
			}
		}

		@Override
		public void onLocalVideoStateChanged(int localVideoState, int error) {
			super.onLocalVideoStateChanged(localVideoState, error);
			if (eventHandler != null) {
				eventHandler.onLocalVideoStateChanged(localVideoState, error);
			}
		}

		@Override
		public void onRejoinChannelSuccess(String channel, String uid, int elapsed) {
			super.onRejoinChannelSuccess(channel, uid, elapsed);
			if (eventHandler != null) {
				eventHandler.onRejoinChannelSuccess(channel, uid, elapsed);
			}
		}

		@Override
		public void onConnectionLost() {
			super.onConnectionLost();
			if (eventHandler != null) {
				eventHandler.onConnectionLost();
			}
		}


		@Override
		public void onError(int err)
		{
			super.onError(err);
			if (eventHandler != null) {
				eventHandler.onError(err);
			}
		}

		@Override
		public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
			super.onFirstLocalVideoFrame(width, height, elapsed);
			if (eventHandler != null) {
				eventHandler.onFirstLocalVideoFrame(width, height, elapsed);
			}
		}

		@Override
		public void onFirstLocalAudioFrame(int elapsed) {
			super.onFirstLocalAudioFrame(elapsed);
			if (eventHandler != null) {
				eventHandler.onFirstLocalAudioFrame(elapsed);
			}
		}

		@Override
		public void onFirstLocalAudioFramePublished(int elapsed) {
			super.onFirstLocalAudioFramePublished(elapsed);
			if (eventHandler != null) {
				eventHandler.onFirstLocalAudioFramePublished(elapsed);
			}
		}

		@Override
		public void onFirstLocalVideoFramePublished(int elapsed) {
			super.onFirstLocalVideoFramePublished(elapsed);
			if (eventHandler != null) {
				eventHandler.onFirstLocalVideoFramePublished(elapsed);
			}
		}

		@Override
		public void onTokenPrivilegeWillExpire(String token) {
			super.onTokenPrivilegeWillExpire(token);
			if (eventHandler != null) {
				eventHandler.onTokenPrivilegeWillExpire(token);
			}
		}

		@Override
		public void onActiveSpeaker(String uid) {
			super.onActiveSpeaker(uid);
			if (eventHandler != null) {
				eventHandler.onActiveSpeaker(uid);
			}
		}

		@Override
		public void onRequestToken() {
			super.onRequestToken();
			if (eventHandler != null) {
				eventHandler.onRequestToken();
			}
		}

		@Override
		public void onWarning(int warn)
		{
			super.onWarning(warn);
			if (eventHandler != null) {
				eventHandler.onWarning(warn);
			}
		}

		@Override
		public void onLeaveChannel(RtcStats stats)
		{
			super.onLeaveChannel(stats);
			if (eventHandler != null) {
				eventHandler.onLeaveChannel(stats);
			}
		}

		@Override
		public void onRtcStats(RtcStats stats)
		{
			super.onRtcStats(stats);
			if (eventHandler != null) {
				eventHandler.onRtcStats(stats);
			}
		}

		@Override
		public void onLocalAudioStats(LocalAudioStats stats)
		{
			super.onLocalAudioStats(stats);
			if (eventHandler != null) {
				eventHandler.onLocalAudioStats(stats);
			}
		}

		@Override
		public void onLocalVideoStats(LocalVideoStats stats)
		{
			super.onLocalVideoStats(stats);
			if (eventHandler != null) {
				eventHandler.onLocalVideoStats(stats);
			}
		}

		@Override
		public void onUserJoined(String channelName, int elapsed)
		{
			super.onUserJoined(channelName, elapsed);
			if (eventHandler != null) {
				eventHandler.onUserJoined(channelName, elapsed);
			}
		}

		// Unlike the other callbacks this skips the base implementation, and after forwarding it
		// releases and removes the remote canvas keyed by the offline channel name, so a later
		// setupRemoteVideo for that name starts fresh.
		@Override
		public void onUserOffline(String channelName, int reason) {
			if (eventHandler != null) {
				eventHandler.onUserOffline(channelName, reason);
			}

			if (remoteCanvases.containsKey(channelName)) {
				if ((null != ((TextureViewRenderer) (remoteCanvases.get(channelName).view)))) {
					((TextureViewRenderer) (remoteCanvases.get(channelName).view)).a.a();
				}
				remoteCanvases.remove(channelName);
			}
		}

		@Override
		public void onFirstRemoteVideoDecoded(String channelName, int width, int height, int elapsed) {
			super.onFirstRemoteVideoDecoded(channelName, width, height, elapsed);
			if (eventHandler != null) {
				eventHandler.onFirstRemoteVideoDecoded(channelName, width, height, elapsed);
			}
		}

		@Override
		public void onFirstRemoteVideoFrame(String channelName, int width, int height, int elapsed) {
			super.onFirstRemoteVideoFrame(channelName, width, height, elapsed);
			if (eventHandler != null) {
				eventHandler.onFirstRemoteVideoFrame(channelName, width, height, elapsed);
			}
		}

		@Override
		public void onNetworkQuality(String channelName, int txQ, int rxQ) {
			super.onNetworkQuality(channelName, txQ, rxQ);
			if (eventHandler != null) {
				eventHandler.onNetworkQuality(channelName, txQ, rxQ);
			}
		}
		
		@Override
		public void onConnectionStateChanged(int state, int reason) {
			super.onConnectionStateChanged(state, reason);
			if (eventHandler != null) {
				eventHandler.onConnectionStateChanged(state, reason);
			}
		}

		@Override
		public void onRemoteVideoStateChanged(String channelName, int state, int reason, int elapsed) {
			super.onRemoteVideoStateChanged(channelName, state, reason, elapsed);
			if (eventHandler != null) {
				eventHandler.onRemoteVideoStateChanged(channelName, state, reason, elapsed);
			}
		}

		@Override
		public void onAudioPublishStateChanged(String channel, int oldState, int newState, int elapseSinceLastState) {
			super.onAudioPublishStateChanged(channel, oldState, newState, elapseSinceLastState);
			if (eventHandler != null) {
				eventHandler.onAudioPublishStateChanged(channel, oldState, newState, elapseSinceLastState);
			}
		}

		@Override
		public void onVideoPublishStateChanged(String channel, int oldState, int newState, int elapseSinceLastState) {
			super.onVideoPublishStateChanged(channel, oldState, newState, elapseSinceLastState);
			if (eventHandler != null) {
				eventHandler.onVideoPublishStateChanged(channel, oldState, newState, elapseSinceLastState);
			}
		}

		@Override
		public void onAudioSubscribeStateChanged(String channel, String uid, int oldState, int newState, int elapseSinceLastState) {
			super.onAudioSubscribeStateChanged(channel, uid, oldState, newState, elapseSinceLastState);
			if (eventHandler != null) {
				eventHandler.onAudioSubscribeStateChanged(channel, uid, oldState, newState, elapseSinceLastState);
			}
		}

		@Override
		public void onVideoSubscribeStateChanged(String channel, String uid, int oldState, int newState, int elapseSinceLastState) {
			super.onVideoSubscribeStateChanged(channel, uid, oldState, newState, elapseSinceLastState);
			if (eventHandler != null) {
				eventHandler.onVideoSubscribeStateChanged(channel, uid, oldState, newState, elapseSinceLastState);
			}
		}

		@Override
		public void onRemoteAudioStats(RemoteAudioStats stats)
		{
			super.onRemoteAudioStats(stats);
			if (eventHandler != null) {
				eventHandler.onRemoteAudioStats(stats);
			}
		}

		@Override
		public void onFirstRemoteAudioDecoded(String channelName, int elapsed) {
			super.onFirstRemoteAudioDecoded(channelName, elapsed);
			if (eventHandler != null) {
				eventHandler.onFirstRemoteAudioDecoded(channelName, elapsed);
			}
		}

		@Override
		public void onRemoteVideoStats(RemoteVideoStats stats)
		{
			super.onRemoteVideoStats(stats);
			if (eventHandler != null) {
				eventHandler.onRemoteVideoStats(stats);
			}
		}

		@Override
		public void onVideoSizeChanged(String channelName, int width, int height, int rotation) {
			super.onVideoSizeChanged(channelName, width, height, rotation);
			if (eventHandler != null) {
				eventHandler.onVideoSizeChanged(channelName, width, height, rotation);
			}
		}

		@Override
		public void onFirstRemoteAudioFrame(String channelName, int elapsed) {
			super.onFirstRemoteAudioFrame(channelName, elapsed);
			if (eventHandler != null) {
				eventHandler.onFirstRemoteAudioFrame(channelName, elapsed);
			}
		}

		@Override
		public void onRemoteAudioStateChanged(String channel, int state, int reason, int elapsed) {
			super.onRemoteAudioStateChanged(channel, state, reason, elapsed);
			if (eventHandler != null) {
				eventHandler.onRemoteAudioStateChanged(channel, state, reason, elapsed);
			}
		}

		@Override
		public void onClientRoleChanged(int oldRole, int newRole) {
			super.onClientRoleChanged(oldRole, newRole);
			if (eventHandler != null) {
				eventHandler.onClientRoleChanged(oldRole, newRole);
			}
		}

		@Override
		public void onLocalAudioStateChanged(int localAudioState, int err) {
			super.onLocalAudioStateChanged(localAudioState, err);
			if (eventHandler != null) {
				eventHandler.onLocalAudioStateChanged(localAudioState, err);
			}
		}

		@Override
		public void onAudioRouteChanged(int audioRouting) {
			super.onAudioRouteChanged(audioRouting);
			if (eventHandler != null) {
				eventHandler.onAudioRouteChanged(audioRouting);
			}
		}
		
		@Override
		public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
			super.onAudioVolumeIndication(speakers, totalVolume);
			if (eventHandler != null) {
				eventHandler.onAudioVolumeIndication(speakers, totalVolume);
			}
		}

		@Override
		public void onAudioEffectFinished(int soundId) {
			super.onAudioEffectFinished(soundId);
			if (eventHandler != null) {
				eventHandler.onAudioEffectFinished(soundId);
			}
		}

		@Override
		public void onAudioMixingFinished() {
			super.onAudioMixingFinished();
			if (eventHandler != null) {
				eventHandler.onAudioMixingFinished();
			}
		}

		@Override
		public void onLastmileQuality(int quality) {
			super.onLastmileQuality(quality);
			if (eventHandler != null) {
				eventHandler.onLastmileQuality(quality);
			}
		}

		@Override
		public void onLastmileProbeResult(LastmileProbeResult result) {
			super.onLastmileProbeResult(result);
			if (eventHandler != null) {
				eventHandler.onLastmileProbeResult(result);
			}
		}

		@Override
		public void onAudioMixingStateChanged(int state, int reasonCode) {
			super.onAudioMixingStateChanged(state, reasonCode);
			if (eventHandler != null) {
				eventHandler.onAudioMixingStateChanged(state, reasonCode);
			}
		}

		@Override
		public void onFacePositionChanged(int imageWidth, int imageHeight, ARFacePositionInfo[] rawFaces) {
			super.onFacePositionChanged(imageWidth, imageHeight, rawFaces);
			if (eventHandler != null) {
				eventHandler.onFacePositionChanged(imageWidth, imageHeight, rawFaces);
			}
		}

		@Override
		public void onStreamInjectedStatus(String url, String uid, int status) {
			super.onStreamInjectedStatus(url, uid, status);
			if (eventHandler != null) {
				eventHandler.onStreamInjectedStatus(url, uid, status);
			}
		}


		@Override
		public void onChannelMediaRelayEvent(int error) {
			super.onChannelMediaRelayEvent(error);
			if (eventHandler != null) {
				eventHandler.onChannelMediaRelayEvent(error);
			}
		}

		@Override
		public void onChannelMediaRelayStateChanged(int state, int code) {
			super.onChannelMediaRelayStateChanged(state, code);
			if (eventHandler != null) {
				eventHandler.onChannelMediaRelayStateChanged(state, code);
			}
		}

		@Override
		public void onLocalPublishFallbackToAudioOnly(boolean isFallbackOrRecover) {
			super.onLocalPublishFallbackToAudioOnly(isFallbackOrRecover);
			if (eventHandler != null) {
				eventHandler.onLocalPublishFallbackToAudioOnly(isFallbackOrRecover);
			}
		}

		@Override
		public void onRemoteSubscribeFallbackToAudioOnly(String uid, boolean isFallbackOrRecover) {
			super.onRemoteSubscribeFallbackToAudioOnly(uid, isFallbackOrRecover);
			if (eventHandler != null) {
				eventHandler.onRemoteSubscribeFallbackToAudioOnly(uid, isFallbackOrRecover);
			}
		}

		@Override
		public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
			super.onRtmpStreamingStateChanged(url, state, errCode);
			if (eventHandler != null) {
				eventHandler.onRtmpStreamingStateChanged(url, state, errCode);
			}
		}

		@Override
		public void onStreamPublished(String url, int error) {
			super.onStreamPublished(url, error);
			if (eventHandler != null) {
				eventHandler.onStreamPublished(url, error);
			}
		}

		@Override
		public void onStreamUnpublished(String url) {
			super.onStreamUnpublished(url);
			if (eventHandler != null) {
				eventHandler.onStreamUnpublished(url);
			}
		}

		@Override
		public void onTranscodingUpdated() {
			super.onTranscodingUpdated();
			if (eventHandler != null) {
				eventHandler.onTranscodingUpdated();
			}
		}

		@Override
		public void onStreamMessage(String uid, int streamId, byte[] data) {
			super.onStreamMessage(uid, streamId, data);
			if (eventHandler != null) {
				eventHandler.onStreamMessage(uid, streamId, data);
			}
		}

		@Override
		public void onStreamMessageError(String uid, int streamId, int error, int missed, int cached) {
			super.onStreamMessageError(uid, streamId, error, missed, cached);
			if (eventHandler != null) {
				eventHandler.onStreamMessageError(uid, streamId, error, missed, cached);
			}
		}
	};


	/**
	 * Connectivity receiver registered by joinChannel. The registered flag keeps register
	 * and unregister calls paired.
	 */
	public class ConnectionChangeBroadcastReceiver extends BroadcastReceiver {
		/**
		 * Set by registerOnce and cleared by unregister; unregisterOnce checks it so
		 * unregisterReceiver is not called for an unregistered receiver.
		 */
		public boolean registered;

		/**
		 * Registers only on the first call and returns registerReceiver's result, or null when
		 * already registered. The finally block sets the flag even if registration throws.
		 */
		public final Intent registerOnce(Context context, IntentFilter intentFilter) {
			try {
				return  !registered ? context.registerReceiver(this, intentFilter) : null;
			}
			finally {
				registered = true;
			}
		}

		/**
		 * Returns true only when a registration was actually undone.
		 */
		public final boolean unregisterOnce(Context context) {
			if (registered) {
				this.unregister(context);
				return true;
			}

			return false;
		}

		private boolean unregister(Context context) {
			context.unregisterReceiver(this);
			this.registered = false;
			return true;
		}

		/**
		 * Reads the system service through contextRef rather than the context argument. A null
		 * active network sets NETWORK_NO and reports it once until connectivity returns. A
		 * CONNECTED network clears networkLost and reports only when its type name differs from
		 * the stored one; other states are ignored. Each report goes to the handler, when set, and
		 * to native code through notifyNetworkChanged. Example: a move from one connected type to
		 * another updates networkType and reports the new value once.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

				ConnectivityManager manager = (ConnectivityManager)contextRef.get().getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = manager.getActiveNetworkInfo();

				if (networkInfo != null) {
					if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
						networkLost = false;
						ARNetUtil.NetworkType netType = ARNetUtil.getNetworkType();

						if (networkType == null) {
							networkType = netType;
							if (eventHandler != null) {
								eventHandler.onNetworkTypeChanged(networkType.value);
							}
							notifyNetworkChanged();
						}

						if (!netType.name().equals(networkType.name())) {
							networkType = netType;
							if (eventHandler != null) {
								eventHandler.onNetworkTypeChanged(networkType.value);
							}
							notifyNetworkChanged();
						}
					}
				} else {
					// networkType is reset on every disconnected broadcast, but only the first one
					// after a connection is reported.
					networkType = ARNetUtil.NetworkType.NETWORK_NO;
					if (!networkLost) {
						networkLost = true;
						if (eventHandler != null) {
							eventHandler.onNetworkTypeChanged(networkType.value);
						}
						notifyNetworkChanged();
					}
				}
			}
		}
	};

	/**
	 * Tells native code the current networkType through the same parameter entry point as
	 * setParameters, as a JSON object with Cmd LocalNetChanged and netType set to the enum's
	 * value. A JSONException is only printed and nothing is sent.
	 */
	private void notifyNetworkChanged() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Cmd", "LocalNetChanged");
			jsonObject.put("netType", networkType.value);

			this.nativeSetParameters(jsonObject.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private CameraCapturerConfiguration cameraConfig =
			new CameraCapturerConfiguration(CameraCapturerConfiguration.DEFAULT_PREFERENCE,
					CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_FRONT);
	/**
	 * One instance per engine, so joinChannel, leaveChannel and destroy2 share its registered
	 * flag.
	 */
	private ConnectionChangeBroadcastReceiver connectionReceiver = new ConnectionChangeBroadcastReceiver();

	/**
	 * Called from the audio route callback with true only for a wired headset.
	 */
	private native void nativeSetHead(boolean headset);

	private native long nativeCreate(Object context, Object eglContext, String appId, String packageName, Object eventProxy, Object videoCapturer);

	private native int nativeSetVideoEncoderConfiguration(int width, int height, int codecType, int minFrameRate, int fps, int bitrate, int minBitrate, int orientation, int degradeType);

	private native int nativeStartPreview();

	private native int nativeStopPreview();

	private native int nativeEnableLocalVideo(boolean enable);

	/**
	 * joinChannel passes extra, channelName, token and uid in this order.
	 */
	private native int nativeJoinChannel(String key, String channel, String info, String id);

	private native int nativeSetupVideoRemote(long renderer, int renderMode, String uid);

	private native int nativeSetupJavaVideoLocal(long renderer, int renderMode, int mirrorMode, String uid);

	private native int nativeLeaveChannle();

	private native int nativeEnableAudioVolumeIndication(int interval, int smooth, boolean report_vad);

	private native int nativeSetParameters(String parameters);

	private native int nativeSetExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode);

	private native int nativePushExternalVideoFrame(ARVideoFrame frame);

	private native int nativeSetChannelProfile(int value);

	private native int nativeSetClientRole(int role);

	private native int nativeMuteRemoteAudioStream(String uid, boolean muted);

	private native int nativeMuteAllRemoteAudioStreams(boolean muted);

	private native int nativeMuteRemoteVideoStream(String uid, boolean muted);

	private native int nativeMuteAllRemoteVideoStreams(boolean muted);

	private native int nativeMuteLocalAudioStream(boolean muted);

	private native int nativeEnableVideo();

	private native int nativeDisableVideo();

	private native int nativeEnableLocalAudio(boolean enabled);

	private native int nativeSetExternalAudioSource(boolean enabled, int sampleRate, int channels);

	private native int nativePushExternalAudioFrame(byte[] data, long timestamp, int sampleRate, int channels);

	private native int nativeEnableInEarMonitoring(boolean enabled);

	/**
	 * true routes to SPEAKER_PHONE and false to EARPIECE through the audio manager; after destroy2
	 * it does nothing. The result is always 0.
	 */
	@Override
	public int setEnableSpeakerphone(boolean enabled) {
		if (this.audioManager != null)
		{
			if (enabled)
			{
				this.audioManager.a(ARAudioManager.AudioDevice.SPEAKER_PHONE);
			}
			else
			{
				this.audioManager.a(ARAudioManager.AudioDevice.EARPIECE);
			}
		}

		return 0;
	}

	@Override
	public int enableAudioVolumeIndication(int interval, int smooth, boolean play_vad) {
		return nativeEnableAudioVolumeIndication(interval, smooth, play_vad);
	}

	/**
	 * Also the entry point notifyNetworkChanged uses for network reports.
	 */
	@Override
	public int setParameters(String parameters) {
		return this.nativeSetParameters(parameters);
	}

	/**
	 * Switches permanently to an external video source: nothing here sets videoState back to 1.
	 * Afterwards pushVideoFrame is accepted, while setupLocalVideo, startPreview and switchCamera
	 * refuse. The native result is not returned.
	 */
	@Override
	public void setExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode) {
		videoState = 3;
		nativeSetExternalVideoSource(enable, useTexture, pushMode);
	}

	/**
	 * Returns false until setExternalVideoSource has run. true means the frame was handed to native code; the
	 * native result is ignored.
	 */
	@Override
	public boolean pushVideoFrame(ARVideoFrame rawData) {
		if (videoState != 3) {
			return false;
		}

		nativePushExternalVideoFrame(rawData);

		return true;
	}

	/**
	 * Enables external audio at the given rate and channel count. The values are stored first
	 * because pushAudioData passes them with every frame.
	 */
	@Override
	public int setExternalAudioSource(boolean enabled, int sampleRate, int channels) {
		externalAudioRate = sampleRate;
		externalAudioChannels = channels;
		return nativeSetExternalAudioSource(enabled, sampleRate, channels);
	}

	/**
	 * Rate and channel count stay 0 until setExternalAudioSource has run, and are passed on as they are.
	 */
	@Override
	public int pushAudioData(byte[] audioData, long timeStamp) {
		return nativePushExternalAudioFrame(audioData, timeStamp, externalAudioRate, externalAudioChannels);
	}
}
