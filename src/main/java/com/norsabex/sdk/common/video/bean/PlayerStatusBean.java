/*
 * Plain Serializable bean carrying a player's state between pages: source and poster URLs, title,
 * mute, autoplay and controller flags, and two millisecond times. Setters store values as given,
 * with no checks, so null strings and negative times pass through unchanged.
 */
package com.norsabex.sdk.common.video.bean;

import java.io.Serializable;

/**
 * State of a player handed from one page to another: what plays, how it shows and where it stands.
 */
public class PlayerStatusBean implements Serializable {
    private String url;
    private String title;
    private String bgUrl;
    /**
     * Booleans start false and longs start at 0 until set, so a bean filled by no setter reads as
     * unmuted, no autoplay, controller hidden, both times 0.
     */
    private boolean muted;
    private boolean autoPlay;
    private boolean controllerVisible;
    /** ms */
    private long initialTime;
    /** ms */
    private long currentProgress;

    /**
     * Getters return fields as stored; url is null if setUrl was never called.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isControllerVisible() {
        return controllerVisible;
    }

    public void setControllerVisible(boolean controllerVisible) {
        this.controllerVisible = controllerVisible;
    }

    public long getInitialTime() {
        return initialTime;
    }

    public void setInitialTime(long initialTime) {
        this.initialTime = initialTime;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(long currentProgress) {
        this.currentProgress = currentProgress;
    }
}
