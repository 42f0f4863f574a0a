// Stand-in for the anyRTC RTM SDK (io.anyrtc, not served): the result of an asynchronous call.
package org.ar.rtm;

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onFailure(ErrorInfo errorInfo);
}
