// Stand-in for the anyRTC RTC SDK (io.anyrtc, not served): device helper the engine creates with its
// context; it keeps the application context for the network checks of ARNetUtil.
package org.ar.rtc.internal;

import android.content.Context;

import org.ar.rtc.net.ARNetUtil;

public class ARDeviceUtil {

    public interface LifecycleEvent {
    }

    public ARDeviceUtil(Context context, LifecycleEvent lifecycleEvent) {
        ARNetUtil.init(context.getApplicationContext());
    }
}
