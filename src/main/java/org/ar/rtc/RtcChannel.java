package org.ar.rtc;

/**
 * RTC通道类，用于实现多个RTC通道中进行通话
 */
public abstract class RtcChannel {
    /**
     * A {@link IRtcChannelEventHandler} instance.
     */
    private IRtcChannelEventHandler eventHandler = null;
}
