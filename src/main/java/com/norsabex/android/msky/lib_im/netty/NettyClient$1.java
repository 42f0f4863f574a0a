package com.norsabex.android.msky.lib_im.netty;

import android.content.Context;

/**
 * Runnable that calls connect() with the captured context on whichever thread runs it.
 */
public final class NettyClient$1 implements Runnable {
    final Context val$context;
    final NettyClient this$0;

    public NettyClient$1(NettyClient nettyclient, Context context) {
        this.this$0 = nettyclient;
        this.val$context = context;
    }

    @Override
    public final void run() {
        this$0.connect(val$context);
    }
}
