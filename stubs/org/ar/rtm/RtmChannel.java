// Stand-in for the anyRTC RTM SDK (io.anyrtc, not served): a channel of the messaging service.
package org.ar.rtm;

import java.util.List;

public abstract class RtmChannel {

    public abstract void join(ResultCallback<Void> callback);

    public abstract void leave(ResultCallback<Void> callback);

    public abstract void release();

    public abstract void getMembers(ResultCallback<List<RtmChannelMember>> callback);

    public abstract void sendMessage(RtmMessage message, SendMessageOptions options, ResultCallback<Void> callback);
}
