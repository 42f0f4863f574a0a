// Stand-in for the anyRTC RTM SDK (io.anyrtc, not served): a message; the SDK's RtmMessageImpl implements it.
package org.ar.rtm;

public abstract class RtmMessage {

    public abstract String getText();

    public abstract int getType();

    public abstract long getTimestamp();

    public abstract boolean isOffline();
}
