// Stand-in for ScreenShareKit (org.loka.screensharekit, not served), a screen-capture device: a callback of the capture session.
package org.loka.screensharekit.callback;

import android.content.Intent;

public interface RequestCallBack {

    void onRequest(int resultCode, Intent data);
}
