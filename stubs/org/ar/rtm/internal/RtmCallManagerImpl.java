// Stand-in for the anyRTC RTM SDK (io.anyrtc, not served): the call-invitation manager a client may
// hold; the client releases its native handle on release().
package org.ar.rtm.internal;

import org.ar.rtm.jni.IRtmCallEventHandler;
import org.ar.rtm.jni.IRtmCallManager;

public class RtmCallManagerImpl {
    final Object lock = new Object();
    boolean initialized;
    IRtmCallManager nativeCallManager;
    IRtmCallEventHandler eventListener;
    RtmClientImpl rtmClient;
}
