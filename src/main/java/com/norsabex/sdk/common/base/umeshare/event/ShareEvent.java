package com.norsabex.sdk.common.base.umeshare.event;

/**
 * Posted when a share channel is tapped in the share panel.
 */
public class ShareEvent {
    private final int channel;

    public ShareEvent(int channel) {
        this.channel = channel;
    }

    public int getChannel() {
        return channel;
    }
}
