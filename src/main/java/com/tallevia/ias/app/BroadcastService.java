/*
 * Shares the device screen and audio into an RTC channel. A start intent built by getStartIntent,
 * delivered either to onStartCommand or onBind, creates the engine, joins the channel and starts
 * ScreenShareKit, whose H.264 frames and audio are pushed into the engine as an external source.
 * Binding also shows a floating window whose sound button toggles local audio; its stop button and
 * any capture error are reported to the client as messages through messengerService. Unbinding or
 * destruction stops the kit and destroys the engine.
 */
package com.tallevia.ias.app;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.tallevia.ias.app.module.anyrtc.util.BroadcastOptionWindow;
import com.tallevia.ias.app.module.anyrtc.util.messenger.MessengerService;

import java.nio.ByteBuffer;

import org.ar.rtc.IRtcEngineEventHandler;
import org.ar.rtc.RtcEngine;
import org.ar.rtc.VideoEncoderConfiguration;
import org.ar.rtc.video.ARVideoFrame;
import org.loka.screensharekit.EncodeBuilder;
import org.loka.screensharekit.ErrorInfo;
import org.loka.screensharekit.ScreenShareKit;
import org.loka.screensharekit.callback.AudioCallBack;
import org.loka.screensharekit.callback.ErrorCallBack;
import org.loka.screensharekit.callback.H264CallBack;

public class BroadcastService extends Service {

    /**
     * Extra keys written by getStartIntent and getStopIntent and read by the command checks and
     * both start paths.
     */
    public static final String DATA = "DATA";
    public static final String ACTION = "ACTION";
    public static final String START = "START";
    public static final String STOP = "STOP";
    public static final String APPID = "appId";
    public static final String CHANNELID = "channelId";
    public static final String UID = "uid";

    /**
     * Codes sent to the client through messengerService: STOP_SHARING for the stop button,
     * OCCUR_ERROR when capture fails.
     */
    public static final int STOP_SHARING = 100;
    public static final int OCCUR_ERROR = -100;

    /**
     * Holds the current sound state so each button click flips it; onBind resets it to true.
     */
    private boolean isDeviceSoundEnable = true;
    private RtcEngine mRtcEngine;
    private BroadcastOptionWindow mOptionWindow;

    /**
     * The callback logs each message it receives and consumes it by returning true, with no other
     * action.
     */
    private final MessengerService messengerService = new MessengerService(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Log.d("tag", "已经获取到Activity发送了的 Messenger对象");

            int what = msg.what;

            return true;
        }
    });

    @Override
    public void onCreate() {
        super.onCreate();
        // Created here so that every later callback, including onUnbind and
        // onConfigurationChanged, has a window to work with.
        mOptionWindow = new BroadcastOptionWindow(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The started path sets up sharing without the floating window; a stop intent calls
        // stopSelf, and any other intent, including null, only reaches the superclass.
        if (isStartCommand(intent)) {
            final String appId = intent.getStringExtra(APPID);
            final String channelId = intent.getStringExtra(CHANNELID);
            final String uid = intent.getStringExtra(UID);
            Intent data = intent.getParcelableExtra(DATA);

            Context c = this;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The engine is created before the recorder so that pushes from the encoder
                    // callbacks find mRtcEngine set.
                    createRtcEngine(c, appId, channelId, uid);
                    startScreenRecorder(data);
                }
            }).run();
        } else if (isStopCommand(intent)) {
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Same setup as onStartCommand, plus the floating window and its buttons; a bind intent
        // without START only gets the binder.
        if (isStartCommand(intent)) {
            final String appId = intent.getStringExtra(APPID);
            final String channelId = intent.getStringExtra(CHANNELID);
            final String uid = intent.getStringExtra(UID);
            Intent data = intent.getParcelableExtra(DATA);

            Context c = this;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    createRtcEngine(c, appId, channelId, uid);
                    startScreenRecorder(data);
                }
            }).run();

            mOptionWindow.showFloatingWindow();
            mOptionWindow.getDeviceSoundBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDeviceSoundEnable(!isDeviceSoundEnable);
                }
            });
            mOptionWindow.getStopShareBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendClickMessage(STOP_SHARING);
                }
            });
            // Starts with audio on and makes the label and icon match the engine.
            setDeviceSoundEnable(true);
        }

        return messengerService.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbind tears down the window, the share kit and the engine. onDestroy does the same for a
        // service that was started and never bound.
        mOptionWindow.notifyDestroy();
        ScreenShareKit.stop(this);
        destroyRtcEngine();
        return super.onUnbind(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mOptionWindow.notifyConfigurationChanged();
    }

    private void sendClickMessage(int clickCode) {
        messengerService.sendMessage(clickCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mOptionWindow.notifyDestroy();
        // After onUnbind has cleared the engine this block is skipped, so the kit and engine are
        // not torn down twice.
        if (mRtcEngine != null) {
            ScreenShareKit.stop(this);
            destroyRtcEngine();
        }
    }

    /**
     * Expects mRtcEngine to exist; updates engine audio, the label text and the icon together so
     * they stay in step.
     */
    public void setDeviceSoundEnable(boolean deviceSoundEnable) {
        this.isDeviceSoundEnable = deviceSoundEnable;
        mRtcEngine.enableLocalAudio(deviceSoundEnable);
        mOptionWindow.getDeviceSoundText().setText("共享音频：" + (deviceSoundEnable ? "开" : "关"));
        mOptionWindow.getDeviceSoundBtn().setImageResource(deviceSoundEnable ? R.drawable.device_sound_enabled : R.drawable.device_sound_disabled);
    }

    /**
     * Both overrides only call super, so engine warnings and errors are not reported anywhere by
     * this service.
     */
    private IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onWarning(int err) {
            super.onWarning(err);
        }

        @Override
        public void onError(int err) {
            super.onError(err);
        }
    };

    /**
     * Video uses 1280x720 at 24 fps in fixed portrait. External video and 48000 Hz two-channel
     * audio sources make the engine send only what the recorder pushes, and all remote streams are
     * muted so the service only sends.
     */
    private void createRtcEngine(Context context, String appId, String channel, String uid) {
        mRtcEngine = RtcEngine.create(context, appId, mRtcEventHandler);
        mRtcEngine.setChannelProfile(1);
        mRtcEngine.setClientRole(1);
        VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_1280x720,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
        );
        mRtcEngine.setVideoEncoderConfiguration(configuration);
        mRtcEngine.enableVideo();
        mRtcEngine.setExternalVideoSource(true, true, true);
        mRtcEngine.setExternalAudioSource(true, 48000, 2);
        mRtcEngine.muteAllRemoteAudioStreams(true);
        mRtcEngine.muteAllRemoteVideoStreams(true);


        // Joins under a derived account: uid "42" becomes "42ScreenSharing", and a null uid
        // becomes "nullScreenSharing" through string concatenation.
        String userAccount = uid + "ScreenSharing";
        mRtcEngine.joinChannel(null, channel, "", userAccount);


    }

    private void startScreenRecorder(Intent data) {
        // Read once from the system resources; each frame's height and stride come from these
        // values.
        final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

        ScreenShareKit.getEncodeBuilder()
                .config()
                .captureAudio()
                .onH264(new H264CallBack() {
                    @Override
                    public void onH264(ByteBuffer bb, boolean isKey, long timeStamp) {

                        ARVideoFrame avf = new ARVideoFrame();
                        avf.bufType = 11;
                        avf.format = isKey ? 32 : 64;
                        avf.timeStamp = timeStamp;
                        avf.height = displayMetrics.heightPixels;
                        avf.stride = displayMetrics.widthPixels;

                        // Copies the remaining bytes into a new array and advances bb to its
                        // limit; 4096 remaining bytes give a 4096-byte frame buffer.
                        byte[] data = new byte[bb.remaining()];
                        bb.get(data);
                        avf.buf = data;
                        // Frames can still arrive after destroyRtcEngine has cleared the field;
                        // this check drops them.
                        if (mRtcEngine != null) {
                            mRtcEngine.pushVideoFrame(avf);
                        }
                    }
                })
                .onAudio(new AudioCallBack() {
                    @Override
                    public void onAudio(byte[] bb, long timeStamp) {
                        if (mRtcEngine != null) {
                            mRtcEngine.pushAudioData(bb, timeStamp);
                        }
                    }
                })
                .onError(new ErrorCallBack() {
                    @Override
                    public void onError(ErrorInfo error) {
                        // Only reports the error to the client; capture is not stopped here.
                        sendClickMessage(OCCUR_ERROR);
                    }
                });

        // The Intent passed in under DATA is handed to the kit to start capturing.
        EncodeBuilder.start(this, data);
    }

    private void destroyRtcEngine() {
        // Clearing the field stops the encoder callbacks from pushing and lets onDestroy skip a
        // second teardown.
        RtcEngine.destroy();
        mRtcEngine = null;
    }

    private boolean isStartCommand(Intent intent) {
        // hasExtra keeps equals from being called on an absent ACTION extra. A sticky restart
        // delivers a null intent.
        return intent != null && intent.hasExtra(ACTION) && intent.getStringExtra(ACTION).equals(START);
    }

    private boolean isStopCommand(Intent intent) {
        return intent != null && intent.hasExtra(ACTION) && intent.getStringExtra(ACTION).equals(STOP);
    }

    /**
     * Builds the intent that both start paths expect: ACTION set to START, the capture Intent
     * under DATA, and the app, channel and user ids.
     */
    public static Intent getStartIntent(Context context, Intent data, String appId, String channel, String uid) {
        Intent intent = new Intent(context, BroadcastService.class);
        intent.putExtra(ACTION, START);
        intent.putExtra(DATA, data);
        intent.putExtra(APPID, appId);
        intent.putExtra(CHANNELID, channel);
        intent.putExtra(UID, uid);
        return intent;
    }

    /**
     * When delivered with startService it reaches onStartCommand, which calls stopSelf.
     */
    public static Intent getStopIntent(Context context) {
        Intent intent = new Intent(context, BroadcastService.class);
        intent.putExtra(ACTION, STOP);
        return intent;
    }
}
