/*
 * Keeps one process-wide Netty TCP client that opens a TLS link to the configured host and port
 * and retries it with growing delays. connect() builds the SSL context and bootstrap once and
 * starts a non-blocking connect. The ConnectionListener on that attempt either stores the new
 * channel or schedules another connect() on the channel's event loop, taking the delay from
 * reconnectDelays by reconnectCount. reconnect() runs on a shared thread pool, tears down an
 * inactive channel and calls connect() again. Failed attempts are also counted in MMKV, and an
 * issue report is sent once that count reaches countLimit.
 */
package com.norsabex.android.msky.lib_im.netty;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.norsabex.android.msky.lib_im.proto.TCPWrapper;
import com.norsabex.android.msky.lib_im.s2c.S2cIssueReport;
import com.norsabex.android.msky.lib_im.util.ChatApi;
import com.norsabex.android.msky.lib_im.util.ChatUtil;
import com.norsabex.android.msky.lib_im.util.RandomUtil;
import com.norsabex.android.msky.lib_im.util.SystemInfo;
import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;
import com.norsabex.android.msky.lib_xlog.XlogUtil;
import com.norsabex.android.umehttp.UmeJsonCallback;
import com.norsabex.sdk.common.base.util.ThreadPoolUtil;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoop;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.io.InputStream;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * 采用Netty实现的TCP连接客户端
 *
 */

public class NettyClient {

    /**
     * Volatile so the double-checked locking in getInstance() publishes a fully built client.
     */
    private static volatile NettyClient instance = null;

    /**
     * Set by ConnectionListener after a completed attempt and cleared by setConnected(false) or
     * reconnect(); null means no link is held.
     */
    public Channel channel;

    /**
     * Future of the latest connect attempt, stored when its listener runs; reconnect() uses it to
     * detach the listener and cancel the attempt.
     */
    ChannelFuture channelFuture;

    /**
     * Replaced on each initBootstrap() call, so it always matches the latest attempt.
     */
    ConnectionListener connectionListener;

    /**
     * Built only when a new bootstrap is configured, with the sslContext of that moment.
     */
    public ClientChannelInitializer channelInitializer;
    //Bootstrap类似于ServerBootstrap, 区别在于：Bootstrap的connect方法作用是连接远端服务器.
    private Bootstrap bootstrap;

    /**
     * Created in connect() from a BKS trust store in assets; if set-up throws it stays null and is
     * tried again on the next connect().
     */
    private SSLContext sslContext;
    //连接时间
    long connectTime = 0;
    // 重连次数
    int reconnectCount = 0;
    // 连接失败次数达到该阈值时触发issue上报
    private int countLimit = 7;

    /**
     * Value of System.nanoTime() at the previous connect() call; starts at 0.
     */
    private long preConnectTime;
    //EventLoopGroup包含多个EventLoop.EventLoopGroup的next（）方法可以获取一个EventLoop，一个EventLoop处理多个Channel的事件和任务。
    private EventLoopGroup eventLoopGroup;

    public Set<TCPWrapper.ClientToServer> pendingMessages = new HashSet<>();
    volatile boolean reconnecting = false;

    /**
     * Wait in milliseconds before each retry, indexed by reconnectCount; the constructor may
     * overwrite entries from a stored setting.
     */
    private final long reconnectDelays[] = new long[]{0, 5000, 10000, 15000, 20000, 25000, 30000, 90000, 270000, 800000, 2400000, 3600000};

    /**
     * Creates the shared event loop group, reads the report threshold and an optional
     * comma-separated delay list from MMKV, and enables reconnecting. Example: "1000,2000"
     * replaces only the first two delays; with "1000,x" the first is replaced, parsing "x" throws,
     * the error is logged and the rest keep their defaults.
     */
    private NettyClient() {
        eventLoopGroup = new NioEventLoopGroup();
        String delaySetting = MMKVWrapper.getInstance().getString("reconnectTimeSetting", "");
        countLimit = MMKVWrapper.getInstance().getInt("NettyClientCountLimit", 7);
        XlogUtil.log("##########", 40, "NettyClient connect channel start:".concat(String.valueOf(delaySetting)), new Object[0]);
        ChatUtil.setReconnectEnabled(true);
        if (TextUtils.isEmpty(delaySetting)) {
            return;
        }
        try {
            String delay[] = delaySetting.split(",");
            for (int i = 0; i < Math.min(delay.length, reconnectDelays.length); i++) {
                reconnectDelays[i] = Long.valueOf(delay[i]);
            }
            XlogUtil.log("NettyClient", 40, "delay0:" + Arrays.toString(reconnectDelays), new Object[0]);
        } catch (Exception e) {
            XlogUtil.logThrowable("##########", 40, "NettyClient", e);
        }
    }

    /**
     * The unlocked check skips the monitor once the client exists; the second check inside stops
     * two racing threads from each creating one.
     */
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
     * Returns null for a null bootstrap. With reuse false, the channel options and a fresh
     * initializer are set; with reuse true, a clone on eventLoopGroup is used before host, port
     * and listener.
     */
    private Bootstrap initBootstrap(Bootstrap bootstrap, EventLoopGroup eventLoopGroup, boolean reuse) {
        if (bootstrap == null) {
            return null;
        }
        // A reused bootstrap already holds the group, channel type, option and handler from its
        // first set-up; clone() copies that configuration onto the given group.
        if (reuse) {
            bootstrap = bootstrap.clone(eventLoopGroup);
        } else {
            channelInitializer = new ClientChannelInitializer(this, sslContext);
            bootstrap.group(eventLoopGroup)//绑定线程池
                    .channel(NioSocketChannel.class)//指定使用的channel
                    .option(ChannelOption.SO_KEEPALIVE, true)
                    .handler(channelInitializer);//绑定客户端channel
        }
        // A fresh listener per attempt lets reconnect() remove exactly the one attached to the
        // current future.
        connectionListener = new ConnectionListener();
        // Returns at once; the outcome arrives later in ConnectionListener.operationComplete on
        // the event loop.
        bootstrap.connect(NettyConstants.HOST, NettyConstants.PORT)//绑定连接端口和host信息
                .addListener(connectionListener);
        return bootstrap;
    }

    /**
     * Synchronized, so only one thread at a time sets up the SSL context and bootstrap. Returns
     * early while an active channel exists or no user is known, and set-up errors are logged
     * rather than thrown.
     */
    public final synchronized void connect(Context context) {
        //调整下次重连时间
        long nowTime = System.nanoTime();
        XlogUtil.log("##########", 40, "---- channel nowTime----".concat(String.valueOf(nowTime)), new Object[0]);
        XlogUtil.log("##########", 40, "---- channel preConnectTime ----".concat(String.valueOf(preConnectTime)), new Object[0]);
        // Both times are in nanoseconds, so the threshold is 5,000,000 ns; a call inside that gap
        // sleeps 5000 ms while holding the lock, and preConnectTime is updated even when the call
        // then returns early.
        if (nowTime - preConnectTime < 5000 * 1000L) {
            XlogUtil.log("##########", 40, "---- channel 重连间隔小于5秒 ----", new Object[0]);
            SystemClock.sleep(5000);
        }
        preConnectTime = nowTime;
        try {
            if (channel != null && channel.isActive()) {
                XlogUtil.log("##########", 40, "---- channel already active ----", new Object[0]);
                return;
            }

            // With user id 0 nothing is started and no retry is scheduled from here.
            if (SystemInfo.getUserId() == 0) {
                XlogUtil.log("##########", 40, "---- no user info ----", new Object[0]);
                return;
            }

            try {
                if (sslContext == null) {
                    XlogUtil.log("##########", 40, "---- init ssl context start ---", new Object[0]);
                    // The BKS store from assets supplies the certificates the TLS context uses to
                    // check the server.
                    KeyStore keyStore = KeyStore.getInstance("BKS");
                    try (InputStream keyStoreStream = context.getAssets().open(NettyConstants.keyStoreFileName)) {
                        keyStore.load(keyStoreStream, "123456".toCharArray());
                    }

                    TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
                    trustManagerFactory.init(keyStore);

                    sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
                    XlogUtil.log("##########", 40, "---- init ssl context done---", new Object[0]);
                }
            } catch (Exception e) {
                // Only the trace is printed; sslContext stays null and the connect still goes
                // ahead.
                e.printStackTrace();
            }
            XlogUtil.log("##########", 40, "---- connect channel start ----", new Object[0]);
            // The first call configures a new bootstrap; later calls clone it, so the handler
            // built at that first set-up, with its SSL context, stays in use.
            if (bootstrap == null) {
                bootstrap = new Bootstrap();
                XlogUtil.log("##########", 40, "---- connect bootstrap is null create new one ----", new Object[0]);
                initBootstrap(bootstrap, eventLoopGroup, false);
            } else {
                XlogUtil.log("##########", 40, "---- connect bootstrap not null reuse it ----", new Object[0]);
                initBootstrap(bootstrap, eventLoopGroup, true);
            }
        } catch (Exception e2) {
            XlogUtil.logThrowable("##########", 40, "", e2);
        }
        XlogUtil.log("##########", 40, "---- connect channel done ----", new Object[0]);
    }

    /**
     * Reports connected when a channel exists and either isActive() holds or under 1,000,000 ns have
     * passed since connectTime.
     */
    public final boolean isConnected() {
        // Example: channel set but inactive, connectTime 400,000 ns ago gives true; 2,000,000 ns
        // ago gives false.
        if (channel == null || (!channel.isActive() && System.nanoTime() - connectTime >= 1000 * 1000L)) {
            return false;
        }
        return true;
    }

    /**
     * Marks the link down: the channel is let go, so isConnected() answers false and the next
     * connect() builds a new channel.
     */
    public final void setConnected(boolean connected) {
        if (!connected) {
            channel = null;
        }
    }

    /**
     * Does nothing when the Netty pool is missing or shut down. On the pool: no channel leads to
     * connect(); an active channel is left as is; an inactive one has its attempt detached and
     * cancelled, is closed and cleared, then connect() runs.
     */
    public final void reconnect(final Context context) {
        XlogUtil.log("##########", 40, "------reconnect", new Object[0]);
        ExecutorService executorService = ThreadPoolUtil.getInstance().getNettyThreadPool();
        if (executorService != null && !executorService.isShutdown()) {
            executorService.execute(new Runnable() {
                @Override
                public final void run() {
                    boolean needToConnect = false;
                    // Copied to a local so the checks and close() act on one channel even if the
                    // field changes meanwhile.
                    Channel channel = NettyClient.this.channel;
                    if (channel == null) {
                        needToConnect = true;
                    } else {
                        if (channel.isActive()) {
                            XlogUtil.log("##########", 40, "---- channel is active ----".concat(String.valueOf(channel.id().asShortText())), new Object[0]);
                        } else {
                            XlogUtil.log("##########", 40, "---- channel disconnect ----".concat(String.valueOf(channel.id().asShortText())), new Object[0]);
                            // When the previous future and listener are both known, the listener
                            // is removed and the future cancelled before connecting again.
                            if (NettyClient.this.channelFuture == null || NettyClient.this.connectionListener == null) {
                                needToConnect = true;
                            } else {
                                NettyClient.this.channelFuture.removeListener(NettyClient.this.connectionListener);
                                NettyClient.this.channelFuture.cancel(true);
                                needToConnect = true;
                            }
                            channel.close();
                            // Clearing the field makes isConnected() answer false at once.
                            NettyClient.this.channel = null;
                        }
                    }
                    if (needToConnect)
                        NettyClient.this.connect(context);
                }
            });
        }
    }

    /**
     * 为true时重连次数加一，否则清零
     * @param val 是否累加
     */
    public final synchronized void adjustReconnectCount(boolean val) {
        if (val) {
            reconnectCount++;
        } else {
            reconnectCount = 0;
        }
    }

    /**
     * 重连监听器
     * **/
    public class ConnectionListener implements ChannelFutureListener {
        //重连监听器实现了方法，在connect（重连方法）中监听
        @Override
        public final void operationComplete(ChannelFuture channelFuture) {
            // Saved first so reconnect() can later cancel this attempt.
            NettyClient.this.channelFuture = channelFuture;
            //连接代码
            int connectCount = MMKVWrapper.getInstance().getInt("NettyClientCount", 0);
            // The count lives in MMKV, so it persists across restarts. Every failure at or past
            // countLimit, 7 by default, sends another report until a reply marks it reported,
            // which resets the count to 0; with limit 7, the 7th and 8th consecutive failures each
            // send one.
            if (!channelFuture.isSuccess() || channelFuture.channel() == null) {
                connectCount++;
                XlogUtil.log("NettyConstants", 40, "operationComplete_CONNECT_COUNT: ".concat(String.valueOf(connectCount)), new Object[0]);
                MMKVWrapper.getInstance().putInt("NettyClientCount", connectCount);
                if (connectCount >= countLimit) {
                    XlogUtil.log("NettyConstants", 40, "operationComplete_reportIssue: ".concat(String.valueOf(connectCount)), new Object[0]);
                    ChatApi.sendIssueReport(channelFuture.toString(), new UmeJsonCallback<S2cIssueReport>() {
                        @Override
                        public final void onRequestSuccess(S2cIssueReport s2cIssueReport, boolean hasData) {
                            if (s2cIssueReport != null && s2cIssueReport.reported) {
                                MMKVWrapper.getInstance().putInt("NettyClientCount", 0);
                            }
                        }
                    });
                }
            } else {
                // Any success resets the stored failure count.
                MMKVWrapper.getInstance().putInt("NettyClientCount", 0);
            }

            // This branch also runs on a failure while reconnecting is disabled: the failed
            // attempt's channel is stored and no retry is scheduled.
            if (NettyClient.this.channelFuture.isSuccess() || !ChatUtil.isReconnectEnabled()) {
                // Reset so the next run of failures starts again at reconnectDelays[0].
                NettyClient.this.reconnectCount = 0;
                //未取到channel时重新连接
                if (NettyClient.this.channelFuture.channel() == null && ChatUtil.isReconnectEnabled()) {
                    // With reconnecting enabled, a future without a channel goes through
                    // reconnect() instead of storing null.
                    NettyClient.this.reconnect(SystemInfo.getContext());
                    return;
                }
                //建立了连接，取到channel
                NettyClient.this.channel = NettyClient.this.channelFuture.channel();
                //记录建立连接的时间
                NettyClient.this.connectTime = System.nanoTime();
                XlogUtil.log("NettyConstants", 40, "channel: " + NettyClient.this.channel.toString(), new Object[0]);
                return;
            }
            //连接没有建立成功，进入重连
            EventLoop eventLoop = NettyClient.this.channelFuture.channel().eventLoop();
            // reconnectCount is read before adjustReconnectCount(true) raises it. Within the table
            // the delay is that entry plus RandomUtil.randomDelay(); past the end it is the last
            // entry alone. With defaults, count 2 gives 10000 ms plus the random part, and count
            // 12 gives 3600000 ms.
            final long delay = NettyClient.this.reconnectCount < NettyClient.this.reconnectDelays.length ? NettyClient.this.reconnectDelays[NettyClient.this.reconnectCount] + RandomUtil.randomDelay() : NettyClient.this.reconnectDelays[NettyClient.this.reconnectDelays.length - 1];
            NettyClient.this.adjustReconnectCount(true);
            //通过EventLoop的schedule方法执行重连动作，EventLoop继承自ScheduledExecutorService
            eventLoop.schedule(new Runnable() {
                @Override
                public final void run() {
                    XlogUtil.log("##########", 40, "---- netty reconnect in " + delay + " millisecond  reconnectCount is " + NettyClient.this.reconnectCount + "----", new Object[0]);
                    // Runs on the failed channel's event loop thread once the delay passes, using
                    // the context from SystemInfo.
                    NettyClient.this.connect(SystemInfo.getContext());
                }
            }, delay, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Runnable that calls connect() with the stored client and context, so a connect can be handed
     * to an executor.
     */
    public static final class ConnectTask implements Runnable {
        final Context context;
        final NettyClient client;

        public ConnectTask(NettyClient client, Context context) {
            this.client = client;
            this.context = context;
        }

        @Override
        public final void run() {
            client.connect(context);
        }
    }

    /**
     * Runnable that calls reconnect() with the context from SystemInfo, for handing to an executor
     * or scheduler.
     */
    public static final class ReconnectTask
    implements Runnable {
        final NettyClient client;

        @Override
        public final void run() {
            XlogUtil.log("##########", 40, "---- netty reconnect in 1 millisecond ----", new Object[0]);
            client.reconnect(SystemInfo.getContext());
        }

        public ReconnectTask(NettyClient client) {
            this.client = client;
        }
    }

}
