// Stand-in for the anyRTC RTC SDK (io.anyrtc, not served): the channel object the engine keeps while
// it is in a channel.
package org.ar.rtc.internal;

import org.ar.rtc.RtcChannel;

public class RtcChannelImpl extends RtcChannel {
}
