// Stand-in for ScreenShareKit (org.loka.screensharekit, not served), a screen-capture device: a callback of the capture session.
package org.loka.screensharekit.callback;

import org.loka.screensharekit.ErrorInfo;

public interface ErrorCallBack {

    void onError(ErrorInfo error);
}
