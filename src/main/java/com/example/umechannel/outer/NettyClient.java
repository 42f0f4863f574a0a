/*
 * Keeps one process-wide TLS client connection to the server configured in NettyConstants, built
 * with Netty's Bootstrap on a single NioEventLoopGroup. connect() sets up the SSLContext once from
 * a keystore in the app's assets, then configures the bootstrap on the first call or clones it on
 * later calls, and starts an asynchronous connect. ConnectionListener stores the resulting channel
 * on success; on failure it schedules connect() again on the channel's event loop with a growing
 * delay taken from reconnectDelays. connectPending, channel and reconnectCount are shared between
 * callers and the event loop, and NettyConstants.channelProperty must be set before connect() is
 * called.
 */
package com.example.umechannel.outer;

import android.content.Context;
import android.text.TextUtils;

import com.example.umechannel.netty.ClientChannelInitializer;
import com.example.umechannel.netty.NettyConstants;
import com.example.umechannel.proto.TCPWrapperMsg;
import com.example.umechannel.util.RandomUtil;
import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;
import com.norsabex.android.msky.lib_xlog.XlogUtil;
import com.norsabex.android.umeutils.ParseUtils;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoop;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.util.concurrent.Future;

import java.io.InputStream;
import java.security.KeyStore;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class NettyClient {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed client.
     */
    private static volatile NettyClient instance;

    private EventLoopGroup eventLoopGroup;
    private Bootstrap bootstrap;
    /**
     * Created on the first configure only and read by the service to reach its protocHandler, so
     * it stays null until the first connect gets past its early returns.
     */
    public ClientChannelInitializer channelInitializer;


    /**
     * Wait before the Nth retry, indexed by reconnectCount; 12 entries, the last one (3600000 ms,
     * one hour) is reused once the count passes the end.
     */
    private final long reconnectDelays[] = {0L, 5000L, 10000L, 15000L,
            20000L, 25000L, 30000L, 90000L, 270000L, 800000L, 2400000L, 3600000L};//milliseconds
    private SSLContext sslContext;

    private NettyClient() {
        eventLoopGroup = new NioEventLoopGroup();
        messageSet = new HashSet<>();
        connecting = false;
        // A stored comma-separated list overrides the leading delays in order, e.g. "0,3000"
        // replaces the first two and keeps the other ten.
        String reconnectTimeSetting = MMKVWrapper.getInstance().getString("reconnectTimeSetting", "");
        if(!TextUtils.isEmpty(reconnectTimeSetting)) {
            try {
                String [] temp = reconnectTimeSetting.split(",");
                // Extra values past the 12 slots are ignored.
                int count = Math.min(temp.length, reconnectDelays.length);
                for(int i = 0; i< count; i++) {
                    // A non-numeric entry throws, and the catch logs it; slots already assigned
                    // before it keep their new values.
                    reconnectDelays[i] = Long.valueOf(temp[i]);
                }

            } catch (Exception e) {
                XlogUtil.info("NettyLog_self_build","",e);
            }
        }
    }


    public static NettyClient getInstance() {

        if (instance == null) {
            synchronized (NettyClient.class) {
                if (instance == null) {
                    instance = new NettyClient();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the instance field without creating it, so getInstance() must run first or the
     * caller gets null; a JVM system property named host or port takes priority over the given
     * values.
     */
    public static NettyClient init(UmeChannelProperty channelProperty) {

        if (null == channelProperty) {
            XlogUtil.error("NettyLog_self_build","umechannel init error");
            return instance;
        }
        String setHost = channelProperty.host;
        int setPort = channelProperty.port;
        if (!TextUtils.isEmpty(setHost)) {
            NettyConstants.host = System.getProperty("host", setHost);
        }
        if (setPort != 0) {
            // A zero port leaves NettyConstants.port as it was; 6169 is the fallback passed to
            // ParseUtils.parseInt.
            NettyConstants.port = ParseUtils.parseInt(System.getProperty("port", String.valueOf(setPort)), 6169);
        }
        return instance;
    }

    /**
     * Returns the bootstrap it connected with, but callers ignore it, so the bootstrap field
     * always keeps the first configured object.
     */
    private Bootstrap configure(Bootstrap b, EventLoopGroup group, boolean bootstrapExist) {
        if (null != b) {
            if (bootstrapExist) {
                // clone(group) copies the existing options and handler onto a new bootstrap, so
                // channelInitializer stays the one created on the first call.
                b = b.clone(group);
            } else {
                channelInitializer = new ClientChannelInitializer(this, sslContext);
                b.group(group).channel(NioSocketChannel.class)
                        .option(ChannelOption.SO_KEEPALIVE, true)
                        .handler(channelInitializer);
            }
            // The connect is asynchronous; the outcome arrives only in ConnectionListener on the
            // event loop.
            b.connect(NettyConstants.host, NettyConstants.port).addListener(new ConnectionListener());
        }

        return b;
    }

    private volatile Channel channel;
    private Set<TCPWrapperMsg.ClientToServer> messageSet;

    public volatile boolean connecting;
    /** Set from connect() until its ConnectionListener runs. */
    private volatile boolean connectPending;

    /**
     * Synchronized so two callers cannot both pass the pending check and start two connects.
     */
    public final synchronized void connect() {
        try {
            if (channel != null && channel.isActive()) {
                XlogUtil.info("NettyLog_self_build", "---- channel already active ----");
                return;
            }
            if (connectPending) {
                XlogUtil.info("NettyLog_self_build", "---- connect already pending ----");
                return;
            }
            // Reads the shared property, so calling connect before NettyConstants.channelProperty
            // is set throws and is only logged by the outer catch.
            if (TextUtils.isEmpty(NettyConstants.channelProperty.deviceToken)) {
                XlogUtil.info("NettyLog_self_build", "---- no device token info ----");
                return;
            }
            try {
                // Built once and reused; errors are only printed, and the connect below goes ahead
                // either way.
                if (null == sslContext) {
                    XlogUtil.info("NettyLog_self_build", "---- init ssl context start ---");
                    KeyStore keyStore = KeyStore.getInstance("BKS");
                    Context context = NettyConstants.channelProperty.context;
                    if (null != context) {
                        // The keystore is loaded only when a context is available;
                        // try-with-resources closes the asset stream.
                        try (InputStream keystoreStream = context.getAssets().open(NettyConstants.keystoreFile)) {
                            keyStore.load(keystoreStream, "<KEYSTORE_PASSWORD>".toCharArray());
                        }

                    } else {
                        XlogUtil.error("NettyLog_self_build", "context is null");
                    }
                    TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
                    trustManagerFactory.init(keyStore);
                    sslContext = SSLContext.getInstance("TLS");
                    // Only trust managers are given, so the client checks the server's certificate
                    // against the keystore and presents none itself.
                    sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
                    XlogUtil.info("NettyLog_self_build", "---- init ssl context done---");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            XlogUtil.info("NettyLog_self_build", "---- connect channel start ----");
            // Set before the async connect starts; the listener clears it, and the outer catch
            // clears it if configure throws first.
            connectPending = true;
            if (bootstrap == null) {
                bootstrap = new Bootstrap();
                XlogUtil.info("NettyLog_self_build", "---- connect bootstrap is null create new one ----");
                configure(bootstrap, eventLoopGroup, false);
            } else {
                XlogUtil.info("NettyLog_self_build", "---- connect bootstrap not null reuse it ----");
                configure(bootstrap, eventLoopGroup, true);
            }
        } catch (Exception e) {
            connectPending = false;
            XlogUtil.info("NettyLog_self_build", "", e);
        }

        XlogUtil.info("NettyLog_self_build", "---- connect channel done ----");
    }


    /**
     * Returns false without closing when the channel is still active, so reconnect() then does
     * nothing; an inactive channel is closed and dropped.
     */
    private boolean closeChannel() {
        if (channel != null) {
            XlogUtil.info("NettyLog_self_build", "---- channel disconnect ----" + channel.id().asShortText());
            if (channel.isActive()) {
                return false;
            }
            channel.close();
            channel = null;
        }
        return true;
    }

    public final boolean isConnected() {
        return null != channel && channel.isActive();
    }

    public final void reconnect() {
        if (closeChannel()) {
            connect();
        }
    }

    /**
     * After reconnecting,the reconnectCount is zero
     */
    volatile int reconnectCount = 0;

    /**
     * Synchronized so increments from different threads are not lost; resets elsewhere write the
     * field directly.
     */
    private synchronized void increaseReconnectCount() {
        reconnectCount++;
    }

    public class ConnectionListener implements ChannelFutureListener {

        @Override
        public final void operationComplete(ChannelFuture channelFuture) {
            // Cleared first so any connect() started from here or later is not refused as pending.
            connectPending = false;

            // When reconnect is disabled, a failed future also lands here and its channel is
            // stored, but no retry is made.
            if (channelFuture.isSuccess() || !NettyConstants.channelProperty.reconnect) {
                // connected or reconnect disabled: reset reconnectCount
                reconnectCount = 0;
                if (channelFuture.channel() == null && NettyConstants.channelProperty.reconnect) {
                    reconnect();
                } else {
                    channel = channelFuture.channel();
                }
            } else {
                // The retry is scheduled on the failed channel's own event loop, so connect()
                // later runs on a Netty thread.
                EventLoop loop = channelFuture.channel().eventLoop();
                long delay = 0;
                // Example: on the third failure reconnectCount is 2, so the wait is 10000 ms plus
                // RandomUtil.randomInt10To1000(); from the thirteenth failure on it is a flat
                // 3600000 ms.
                if (reconnectCount < reconnectDelays.length) {
                    delay = reconnectDelays[reconnectCount] + RandomUtil.randomInt10To1000();
                } else {
                    delay = reconnectDelays[reconnectDelays.length - 1];
                }
                final long tempDelay = delay;
                // Incremented before scheduling, so the log in run() shows the count after this
                // failure.
                increaseReconnectCount();
                loop.schedule(new Runnable() {
                    @Override
                    public void run() {
                        XlogUtil.info("NettyLog_self_build", "---- netty reconnect in " + tempDelay + " millisecond " +
                                " reconnectCount is " + reconnectCount + "----");
                        connect();
                    }
                }, delay, TimeUnit.MILLISECONDS);

            }
        }
    }
}
