// Stand-in for the anyRTC RTM SDK (io.anyrtc, not served): options of a sent message.
package org.ar.rtm;

public class SendMessageOptions {
    public boolean enableOfflineMessaging;
    public boolean enableHistoricalMessaging;
}
