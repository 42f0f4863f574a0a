// Stand-in for the anyRTC RTM SDK (io.anyrtc, not served): options of a channel attribute change.
package org.ar.rtm;

public class ChannelAttributeOptions {
    public boolean enableNotificationToChannelMembers;

    public ChannelAttributeOptions(boolean enableNotificationToChannelMembers) {
        this.enableNotificationToChannelMembers = enableNotificationToChannelMembers;
    }
}
