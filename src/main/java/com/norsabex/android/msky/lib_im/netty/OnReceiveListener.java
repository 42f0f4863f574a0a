/*
 * Callback handed one server-to-client response wrapper at a time.
 */
package com.norsabex.android.msky.lib_im.netty;

import com.norsabex.android.msky.lib_im.proto.TCPWrapper;

public interface OnReceiveListener {
    void onReceive(TCPWrapper.ServerToClient response);
}
