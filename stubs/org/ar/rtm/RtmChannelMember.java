// Stand-in for the anyRTC RTM SDK (io.anyrtc, not served): one user in a channel.
package org.ar.rtm;

public class RtmChannelMember {
    private final String userId;
    private final String channelId;

    public RtmChannelMember(String userId, String channelId) {
        this.userId = userId;
        this.channelId = channelId;
    }

    public String getUserId() {
        return userId;
    }

    public String getChannelId() {
        return channelId;
    }
}
