// Stand-in for the anyRTC RTM SDK (io.anyrtc, not served): one key/value attribute of a channel.
package org.ar.rtm;

public class RtmChannelAttribute {
    public String key;
    public String value;

    public RtmChannelAttribute(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
