package com.norsabex.android.msky.lib_im.netty;

import com.norsabex.android.msky.lib_im.util.SystemInfo;
import com.norsabex.android.msky.lib_xlog.XlogUtil;

public final class NettyClient$2
implements Runnable {
    final NettyClient val$client;

    @Override
    public final void run() {
        // reconnect() hands the work to the netty pool, so this run returns without blocking.
        XlogUtil.log("##########", 40, "---- netty reconnect in 1 millisecond ----", new Object[0]);
        val$client.reconnect(SystemInfo.getContext());
    }

    public NettyClient$2(NettyClient nettyclient) {
        val$client = nettyclient;
    }
}
