package com.braranor.android.lib.common.video.event;

/**
 * Over 90% of the segments of the video under flagKey are on disk.
 */
public class VideoPointDown90Event {
    public String flagKey;

    public VideoPointDown90Event(String flagKey) {
        this.flagKey = flagKey;
    }
}
