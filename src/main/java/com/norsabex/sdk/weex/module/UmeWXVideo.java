/*
 * Weex video component that hosts a NiceVideoPlayer driven by a TxVideoPlayerController, applies
 * template attributes to the player and sends playback callbacks back to the page as events.
 * Attributes reach the player in two ways: setProperty handles src, autoplay and playStatus
 * directly, and the @WXComponentProp setters handle the rest. Most setters record the value in a
 * PlayerStatusBean and then apply it to the player or controller, but only once the host view
 * exists. Player callbacks arrive on nicePlayerListener, which fires an event through notify only
 * when the page has bound that event name; notify also pushes a playStatus attribute change.
 * Entering fullscreen registers the component as the instance's back-press handler, and exiting
 * fullscreen or destroy unregisters it; activity pause, resume and stop pause, restart and release
 * the player.
 */
package com.norsabex.sdk.weex.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.video.bean.PlayerStatusBean;
import com.norsabex.sdk.common.video.view.NiceVideoPlayer;
import com.norsabex.sdk.common.video.view.NiceVideoPlayerManager;
import com.norsabex.sdk.common.video.view.TxVideoPlayerController;
import com.norsabex.sdk.weex.R;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.WXSDKManager;
import org.apache.weex.annotation.Component;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;
import org.apache.weex.utils.WXUtils;

@Component(lazyload = false)
public class UmeWXVideo extends WXComponent<NiceVideoPlayer> implements
                                                             WXSDKInstance.OnBackPressedHandler {
    /**
     * Tag used for every debug log line in this component.
     */
    private final String TAG = UmeWXVideo.class.getSimpleName();
    /**
     * Created in initComponentHostView and null before that, which is why every setter checks it
     * before use.
     */
    private NiceVideoPlayer niceVideoPlayer;
    /**
     * Created together with the player and attached to it; gesture, lock, title, poster, fit-mode
     * and controls settings go here rather than to the player.
     */
    private TxVideoPlayerController niceVideoPlayerController;
    /**
     * Holds the last url, autoplay, poster, muted, title, initial time in milliseconds and control
     * visibility; here it is written by the setters and read back only for the initial time.
     */
    private PlayerStatusBean playerStatusBean = new PlayerStatusBean();
    /**
     * Kept so the component can register and unregister itself as the back-press handler when
     * fullscreen changes and on destroy.
     */
    private WXSDKInstance instance;

    public UmeWXVideo(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, lazy, basicComponentData);
        init(instance);
    }

    /**
     * The type argument is not used; everything else goes through the main constructor.
     */
    @Deprecated
    public UmeWXVideo(WXSDKInstance instance, WXVContainer parent, String type, boolean lazy, BasicComponentData basicComponentData) {
        this(instance, parent, lazy, basicComponentData);
        init(instance);
    }

    private void init(WXSDKInstance instance) {
        this.instance = instance;
    }


    /**
     * Builds the host view as a black-backed player with the controller attached, and gives the
     * controller nicePlayerListener so that playback callbacks end up in notify.
     */
    @Override
    protected NiceVideoPlayer initComponentHostView(Context context) {
        niceVideoPlayer = new NiceVideoPlayer(context);
        niceVideoPlayer.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
        niceVideoPlayerController = new TxVideoPlayerController(context);
        niceVideoPlayer.setController(niceVideoPlayerController);
        niceVideoPlayerController.setNicePlayerListener(nicePlayerListener);
        return niceVideoPlayer;
    }

    /**
     * Every callback logs, and each event-sending callback checks getEvents() first, so a page
     * gets only the events it bound; the status strings passed on are stop for fail and finish,
     * pause for pause, and play for start.
     */
    private TxVideoPlayerController.NicePlayerListener nicePlayerListener = new TxVideoPlayerController.NicePlayerListener() {

        @Override
        public void onError(String error) {
            UmeLog.getInstance().d(TAG, "onError" + error);
            if (getEvents().contains("fail")) {
                UmeWXVideo.this.notify("fail", "stop", null);
            }
        }

        @Override
        public void onPrepared() {
            UmeLog.getInstance().d(TAG, "onPrepared");
        }


        @Override
        public void onCompletion() {
            UmeLog.getInstance().d(TAG, "onCompletion");
            if (getEvents().contains("finish")) {
                UmeWXVideo.this.notify("finish", "stop", null);
            }
        }

        @Override
        public void onPause() {
            UmeLog.getInstance().d(TAG, "onPause");
            if (getEvents().contains("pause")) {
                UmeWXVideo.this.notify("pause", "pause", null);
            }
        }

        @Override
        public void onStart() {
            UmeLog.getInstance().d(TAG, "onStart");
            if (getEvents().contains("start")) {
                UmeWXVideo.this.notify("start", "play", null);
            }
        }

        @SuppressLint("Ume_StartActivity")
        @Override
        public void onFullScreen(boolean isFullScreen) {
            // Payload for entering fullscreen: fullScreen is fixed to true, and direction comes
            // from isVerticalVideo, falling back to horizontal when there is no player.
            Map<String, Object> feid = new HashMap<>();
            feid.put("fullScreen", true);
            feid.put("direction", niceVideoPlayer == null ? "horizontal" : niceVideoPlayer.isVerticalVideo() ? "vertical" : "horizontal");
            if (getEvents().contains("fullscreenchange")) {
                UmeWXVideo.this.notify("fullscreenchange", "fullscreenchange", feid);
            }
            UmeLog.getInstance().d(TAG, "onFullScreen" + isFullScreen);
            // While fullscreen, back presses on the instance reach onBackPressed, which hands them
            // to NiceVideoPlayerManager.
            if (instance != null) {
                instance.registerBackPressedHandler(UmeWXVideo.this);
            }
        }

        @Override
        public void onExitFull(boolean isFullScreen) {
            Map<String, Object> feide = new HashMap<>();
            feide.put("fullScreen", false);
            //退出全屏初始是肖像模式
            feide.put("direction", "vertical");
            if (getEvents().contains("fullscreenchange")) {
                UmeWXVideo.this.notify("fullscreenchange", "fullscreenchange", feide);
            }
            UmeLog.getInstance().d(TAG, "onExitFull" + isFullScreen);
            // Mirrors the registration made in onFullScreen, so back presses go back to normal
            // handling after fullscreen ends.
            if (instance != null) {
                instance.unRegisterBackPressedHandler(UmeWXVideo.this);
            }

        }

        @Override
        public void onProgressChanged(float currentProgress, float totalProgress) {
            // Both values are passed to the page as received from the controller, with no unit
            // conversion.
            Map<String, Object> timeupdate = new HashMap<>();
            timeupdate.put("currentTime", currentProgress);
            timeupdate.put("duration", totalProgress);
            if (getEvents().contains("timeupdate")) {
                UmeWXVideo.this.notify("timeupdate", "timeupdate", timeupdate);
            }
            UmeLog.getInstance().d(TAG, "currentTime:" + currentProgress + "duration:" + totalProgress);
        }

        @Override
        public void onGetVideoInfo(int videoWidth, int videoHeight, long totalTime) {
            Map<String, Object> loadedmetadata = new HashMap<>();
            // Converts the millisecond total to seconds with float division; for example, 125500
            // becomes 125.5.
            float duration = totalTime / 1000f;
            loadedmetadata.put("duration", duration);
            loadedmetadata.put("width", videoWidth);
            loadedmetadata.put("height", videoHeight);
            if (getEvents().contains("loadedmetadata")) {
                UmeWXVideo.this.notify("loadedmetadata", "loadedmetadata", loadedmetadata);
            }
            UmeLog.getInstance().d(TAG, "onGetVideoInfo:" + videoWidth + "/" + videoHeight + "/" + duration);

        }


        @Override
        public void progress(float buffered) {

            // The buffered value is forwarded unchanged under the key buffered.
            Map<String, Object> progress = new HashMap<>();
            progress.put("buffered", buffered);
            if (getEvents().contains("progress")) {
                UmeWXVideo.this.notify("progress", "progress", progress);
            }
            UmeLog.getInstance().d(TAG, "progress:" + buffered);

        }


        @Override
        public void onClickEvent(boolean playing, boolean fullscreen, float currentTime) {
            // Single click and double click send the same payload shape (play, fullScreen,
            // currentTime) and differ only in event name.
            Map<String, Object> clickEvent = new HashMap<>();
            clickEvent.put("play", playing);
            clickEvent.put("fullScreen", fullscreen);
            clickEvent.put("currentTime", currentTime);
            if (getEvents().contains("clickevent")) {
                UmeWXVideo.this.notify("clickevent", "clickevent", clickEvent);
            }
            UmeLog.getInstance().d(TAG, "clickevent:" + clickEvent);

        }

        @Override
        public void onDoubleClick(boolean playing, boolean fullscreen, float currentTime) {
            Map<String, Object> clickEvent = new HashMap<>();
            clickEvent.put("play", playing);
            clickEvent.put("fullScreen", fullscreen);
            clickEvent.put("currentTime", currentTime);
            if (getEvents().contains("doubleclick")) {
                UmeWXVideo.this.notify("doubleclick", "doubleclick", clickEvent);
            }
            UmeLog.getInstance().d(TAG, "doubleclick:" + clickEvent);

        }

        @Override
        public void onPosterLoaded(boolean isSuccess) {
            //主动触发
            if (getEvents().contains("posterLoaded")) {
                // Unlike the other callbacks, the payload is built only when the event is bound.
                Map<String, Object> posterLoadedEvent = new HashMap<>();
                posterLoadedEvent.put("isSuccess", isSuccess);
                UmeWXVideo.this.notify("posterLoaded", "posterLoaded", posterLoadedEvent);
            }
            UmeLog.getInstance().d(TAG, "onPosterLoaded:" + isSuccess);
        }
    };

    @Override
    public void bindData(WXComponent component) {
        // After binding data the component also subscribes to appear, so appear-state changes are
        // raised for it.
        super.bindData(component);
        addEvent("appear");

    }

    @Override
    public void notifyAppearStateChange(String wxEventType, String direction) {
        super.notifyAppearStateChange(wxEventType, direction);
    }


    /**
     * Every page event goes through here. params carries playStatus, a millisecond wall-clock
     * timeStamp and, when given, the payload under detail. domChanges sets attrs.playStatus at the
     * same time, so the element's playStatus attribute follows the reported status. The event is
     * fired against this component's instance id and ref.
     */
    private void notify(String eventType, String status, Map<String, Object> feid) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("playStatus", status);
        params.put("timeStamp", System.currentTimeMillis());
        if (feid != null) {
            params.put("detail", feid);
        }
        Map<String, Object> domChanges = new HashMap<>();
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("playStatus", status);
        domChanges.put("attrs", attrs);
        WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(),
                                             eventType, params, domChanges);
    }


    @Override
    public void destroy() {
        // Releases the player and drops the back-press registration, which covers a component
        // destroyed while in fullscreen.
        super.destroy();
        if (niceVideoPlayer != null) {
            niceVideoPlayer.release();
        }
        if (instance != null) {
            instance.unRegisterBackPressedHandler(this);
        }
    }

    /**
     * The four keys handled here return true and so bypass super. zOrderTop is accepted and
     * ignored, autoPlay and autoplay share one path, and values that convert to null are skipped
     * but still count as handled.
     */
    @Override
    public boolean setProperty(String key, Object param) {
        UmeLog.getInstance().d(TAG, "setProperty" + key + param);
        switch (key) {
            case "src": {
                String src = WXUtils.getString(param, null);
                if (src != null) {
                    setSrc(src);
                }
                return true;
            }
            case "zOrderTop": {
                return true;
            }
            case "autoPlay":
            case "autoplay": {
                Boolean auto = WXUtils.getBoolean(param, null);
                if (auto != null) {
                    setAutoPlay(auto);
                }
                return true;
            }
            case "playStatus": {
                String playstatus = WXUtils.getString(param, null);
                if (playstatus != null) {
                    setPlaystatus(playstatus);
                }
                return true;
            }
            default:
                return super.setProperty(key, param);
        }
    }


    @WXComponentProp(name = "src")
    public void setSrc(String src) {
        UmeLog.getInstance().d(TAG, "setSrc" + src);
        // Nothing is set before the host view exists or for an empty src.
        if (TextUtils.isEmpty(src) || getHostView() == null) {
            return;
        }
        if (!TextUtils.isEmpty(src)) {
            // The instance rewrites the URL as a video resource; if the rewrite returns null,
            // neither the bean nor the player is updated.
            Uri uri = getInstance().rewriteUri(Uri.parse(src), "video");
            if (uri != null) {
                src = uri.toString();
                // The rewritten URL, not the raw attribute, is what gets stored and passed to
                // setUp.
                playerStatusBean.setUrl(src);
                if (niceVideoPlayer != null) {
                    niceVideoPlayer.setUp(src, null);
                }
            }
        }
    }


    @WXComponentProp(name = "autoPlay")
    public void setAutoPlay(boolean autoPlay) {
        // True starts playback at once. False is only recorded and does not pause a player that is
        // already running.
        playerStatusBean.setAutoPlay(autoPlay);
        if (autoPlay) {
            if (niceVideoPlayer != null) {
                niceVideoPlayer.start();
            }
        }
        UmeLog.getInstance().d(TAG, "setAutoPlay" + autoPlay);
    }

    @WXComponentProp(name = "showScreenLockButton")
    public void showLock(boolean showLockButton) {
        // The lock button, gesture flags and fullscreen switch below are all forwarded straight to
        // the controller and are not recorded in the bean.
        if (niceVideoPlayerController != null) {
            niceVideoPlayerController.weexMakeShowLock(showLockButton);
        }
        UmeLog.getInstance().d(TAG, "showLock" + showLockButton);
    }

    @WXComponentProp(name = "vslideGesture")
    public void vslideGesture(boolean vslideGesture) {
        if (niceVideoPlayerController != null) {
            niceVideoPlayerController.setVslideGesture(vslideGesture);
        }
        UmeLog.getInstance().d(TAG, "vslideGesture" + vslideGesture);
    }

    @WXComponentProp(name = "vslideGestureFullscreen")
    public void vslideGestureFullscreen(boolean vslideGestureFullscreen) {
        if (niceVideoPlayerController != null) {
            niceVideoPlayerController.setVslideGestureFullscreen(vslideGestureFullscreen);
        }
        UmeLog.getInstance().d(TAG, "vslideGestureFullscreen" + vslideGestureFullscreen);
    }

    @WXComponentProp(name = "playGesture")
    public void playGesture(boolean playGesture) {
        if (niceVideoPlayerController != null) {
            niceVideoPlayerController.setPlayGesture(playGesture);
        }
        UmeLog.getInstance().d(TAG, "playGesture" + playGesture);
    }

    @WXComponentProp(name = "playGestureFullscreen")
    public void playGestureFullscreen(boolean playGestureFullscreen) {
        if (niceVideoPlayerController != null) {
            niceVideoPlayerController.setPlayGestureFullscreen(playGestureFullscreen);
        }
        UmeLog.getInstance().d(TAG, "playGestureFullscreen" + playGestureFullscreen);
    }

    @WXComponentProp(name = "fullScreen")
    public void fullScreen(boolean fullScreen) {
        if (niceVideoPlayerController != null) {
            // Fullscreen is requested through the controller instead of the player, so the change
            // goes through the controller's own handling.
            niceVideoPlayerController.performFullScreen(fullScreen);
        }
        UmeLog.getInstance().d(TAG, "fullScreen" + fullScreen);
    }

    @WXComponentProp(name = "poster")
    public void setPoster(String imgUrl) {
        UmeLog.getInstance().d(TAG, "setPoster" + imgUrl);
        // The poster URL is recorded even when there is no controller yet.
        playerStatusBean.setBgUrl(imgUrl);
        if (niceVideoPlayerController != null) {
            niceVideoPlayerController.setBgImg(imgUrl);
        }
    }


    @WXComponentProp(name = "muted")
    public void setMuted(boolean muted) {
        UmeLog.getInstance().d(TAG, "setMuted" + muted);
        // Muting is applied to the player itself, not to the controller.
        playerStatusBean.setMuted(muted);
        if (niceVideoPlayer != null) {
            niceVideoPlayer.setMuted(muted);
        }

    }

    @WXComponentProp(name = "title")
    public void setTitle(String title) {
        UmeLog.getInstance().d(TAG, "setTitle" + title);
        playerStatusBean.setTitle(title);
        if (niceVideoPlayerController != null) {
            niceVideoPlayerController.setTitle(title);
        }
    }

    @WXComponentProp(name = "initialTime")
    public void setInitialTime(int initialTime) {
        UmeLog.getInstance().d(TAG, "setInitialTime" + initialTime);
        // The attribute is in seconds and the bean keeps milliseconds, so 12 becomes 12000; the
        // player then gets the skip position read back from the bean.
        playerStatusBean.setInitialTime(initialTime * 1000);
        if (niceVideoPlayer != null) {
            niceVideoPlayer.setSkipToPosition(playerStatusBean.getInitialTime());
        }

    }

    @WXComponentProp(name = "controls")
    public void setControls(String controls) {
        // Only the exact strings controls and nocontrols change visibility; any other value leaves
        // it unchanged and is only logged.
        if (TextUtils.equals("controls", controls)) {
            playerStatusBean.setControllerVisible(true);
            if (niceVideoPlayerController != null) {
                niceVideoPlayerController.setShowControls(true);
            }
        } else if (TextUtils.equals("nocontrols", controls)) {
            playerStatusBean.setControllerVisible(false);
            if (niceVideoPlayerController != null) {
                niceVideoPlayerController.setShowControls(false);
            }
        }
        UmeLog.getInstance().d(TAG, "setControls" + controls);

    }


    @WXComponentProp(name = "direction")
    public void setDirection(int direction) {

        if (niceVideoPlayer != null) {
            // The value is passed to setRotation unchanged.
            niceVideoPlayer.setRotation(direction);
        }
        UmeLog.getInstance().d(TAG, "setDirection" + direction);

    }

    @WXComponentProp(name = "currentTime")
    public void setCurrentTime(int currentTime) {
        if (niceVideoPlayer != null) {
            // Seeks at once to the position converted from seconds to milliseconds; for example,
            // 30 seeks to 30000.
            niceVideoPlayer.seekTo(currentTime * 1000);
        }
        UmeLog.getInstance().d(TAG, "setCurrentTime" + currentTime);
    }

    @WXComponentProp(name = "objectFit")
    public void objectFit(String objectFit) {
        if (niceVideoPlayer != null) {
            // The fit mode goes to both the player and the controller, so both receive the same
            // value.
            niceVideoPlayer.setVideoFitMode(objectFit);
        }
        if (niceVideoPlayerController != null) {
            niceVideoPlayerController.setVideoFitMode(objectFit);
        }
        UmeLog.getInstance().d(TAG, "objectFit" + objectFit);
    }

    @WXComponentProp(name = "playStatus")
    public void setPlaystatus(String playstatus) {
        UmeLog.getInstance().d(TAG, "setPlaystatus" + playstatus);
        // play uses startOrRestart so it works both from idle and from paused, stop fully releases
        // the player, and unknown values do nothing.
        switch (playstatus) {
            case "play":
                if (niceVideoPlayer != null) {
                    niceVideoPlayer.startOrRestart();
                }
                break;
            case "pause":
                if (niceVideoPlayer != null) {
                    niceVideoPlayer.pause();
                }
                break;
            case "stop":
                if (niceVideoPlayer != null) {
                    niceVideoPlayer.release();
                }
                break;
            default:
                break;

        }

    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        if (niceVideoPlayer != null) {
            // When the activity pauses, playback pauses.
            niceVideoPlayer.pause();
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (niceVideoPlayer != null) {
            // On resume, restart is called whatever state the player was in before.
            niceVideoPlayer.restart();
        }
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        // On stop, the manager releases its current player and this component releases its own, so
        // nothing keeps playing after the activity stops.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        if (niceVideoPlayer != null) {
            niceVideoPlayer.release();
        }

    }

    @Override
    public boolean onBackPressed() {
        // The result comes straight from the manager, which decides whether the back press was
        // consumed.
        return NiceVideoPlayerManager.instance().onBackPressed();
    }

}
