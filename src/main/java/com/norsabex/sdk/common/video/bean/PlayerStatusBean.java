package com.norsabex.sdk.common.video.bean;

/**
 * What the page asked of a player: source, start mode, poster, sound, title, start position (ms),
 * controls shown.
 */
public class PlayerStatusBean {
    private String url;
    private boolean autoPlay;
    private String bgUrl;
    private boolean muted;
    private String title;
    private int initialTime;
    private boolean controllerVisible = true;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getInitialTime() {
        return initialTime;
    }

    public void setInitialTime(int initialTime) {
        this.initialTime = initialTime;
    }

    public boolean isControllerVisible() {
        return controllerVisible;
    }

    public void setControllerVisible(boolean controllerVisible) {
        this.controllerVisible = controllerVisible;
    }
}
