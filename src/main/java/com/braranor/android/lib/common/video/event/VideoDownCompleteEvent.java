package com.braranor.android.lib.common.video.event;

/**
 * Every segment of the video under flagKey is on disk.
 */
public class VideoDownCompleteEvent {
    public String flagKey;

    public VideoDownCompleteEvent(String flagKey) {
        this.flagKey = flagKey;
    }
}
