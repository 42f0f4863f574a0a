/*
 * Runs the client side of the push protocol for each connection. When a channel becomes active it
 * sends CONNECT. On CONNECT or KEEP_ALIVE replies it reads the server's keepalive and schedules a
 * Timer heartbeat. On business messages (channel type 3) it acknowledges them and forwards
 * notifications to bussCallback. When a channel is lost it schedules a reconnect with growing
 * delays. The Timer, the task and the counters are static, and one instance serves every channel,
 * so all of them carry across reconnects.
 */
package com.example.umechannel.netty;

import android.os.RemoteException;
import androidx.collection.ArrayMap;
import android.text.TextUtils;

import com.example.umechannel.entity.MsgBean;
import com.example.umechannel.outer.NettyClient;
import com.example.umechannel.proto.TCPWrapperMsg;
import com.example.umechannel.service.IMsgInterface;
import com.example.umechannel.util.RandomUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;
import com.norsabex.android.msky.lib_xlog.XlogUtil;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

@ChannelHandler.Sharable
public class ClientProtocHandler extends SimpleChannelInboundHandler {
    /**
     * Heartbeat period in ms, used when the server's extra JSON has no usable keepalive.
     */
    private final int defaultKeepAlive = 30000;
    /**
     * -1 never equals a computed period, so the first CONNECT or KEEP_ALIVE reply always schedules
     * the heartbeat.
     */
    private int keepAliveInterval = -1;
    private static Gson gson = new Gson();
    private NettyClient nettyClient;
    public static HeartbeatTask heartbeatTask;
     public static Timer heartbeatTimer;
    /**
     * Counts messages received since the channel became active; channelActive resets it.
     */
    static int receivedCount;

    public static int reconnectCount;
    public static int exceptionCount;
    private ArrayMap<String, Object> extras;
    /**
     * Delay in ms before each reconnect, indexed by the count of consecutive attempts. For
     * example, the third attempt (index 2) uses 10000.
     */
    private final long[] reconnectDelays = new long[]{0, 5000L, 10000L, 15000L, 20000L, 25000L, 30000L, 90000L, 270000L, 800000L, 2400000L, 3600000L};

    public IMsgInterface bussCallback;

    public ClientProtocHandler(NettyClient nettyClient) {
        // A stored comma list overrides the first entries in order. Entries beyond twelve are
        // ignored, and positions the list does not reach keep their defaults.
        String reconnectSet = MMKVWrapper.getInstance().getString("reconnectTimeSetting", "");
        if (!TextUtils.isEmpty(reconnectSet)) {
            try {
                String[] reconnectTime = reconnectSet.split(",");
                for (int i = 0; i < Math.min(reconnectTime.length, reconnectDelays.length); i++) {
                    // If one entry fails to parse, the loop stops. Entries before it stay
                    // overwritten and the rest keep their defaults.
                    reconnectDelays[i] = Long.valueOf(reconnectTime[i]);
                }
            } catch (Exception e) {
                XlogUtil.logThrowable("NettyLog_self_build", "error", e);
            }
        }
        this.nettyClient = nettyClient;
        extras = new ArrayMap<>();
    }

    @Override
    public final void channelActive(final ChannelHandlerContext context) {
        // The connection is up, so both counters are reset and the next loss starts again at the
        // first delay.
        NettyClient.getInstance().connecting = false;
        receivedCount = 0;
        reconnectCount = 0;
        TCPWrapperMsg.ClientToServer message = UmeChannelAction.CONNECT.createMessage();
        // The CONNECT message carries the channel property's uuid as its requestId.
        message.requestId = NettyConstants.channelProperty.uuid;
        XlogUtil.log("NettyLog_self_build", "---- channel active! ----" + context.channel().id().asShortText());
        XlogUtil.log("NettyLog_self_build", "---- c2s message ----\n" + message.toString());
        context.writeAndFlush(message);
        // The Timer is created once and kept in a static field, so it is reused by later channels.
        if (heartbeatTimer == null) {
            heartbeatTimer = new Timer();
        }
    }

    @Override
    public final void channelInactive(final ChannelHandlerContext context) {
        NettyClient.getInstance().connecting = true;
        XlogUtil.log("NettyLog_self_build", "---- channel inactive! ----" + context.channel().id().asShortText());
        if (NettyConstants.channelProperty.reconnect) {
            final long reconnectTime;
            // Example: with reconnectCount 2 the delay is 10000 ms plus
            // RandomUtil.randomInt10To1000(). Once the count reaches 12, every attempt waits
            // 3600000 ms with no random part added.
            if (reconnectCount < reconnectDelays.length) {
                reconnectTime = reconnectDelays[reconnectCount] + RandomUtil.randomInt10To1000();
            } else {
                reconnectTime = reconnectDelays[reconnectDelays.length - 1];
            }
            reconnectCount++;
            // Scheduled on the lost channel's event loop. When it runs, it calls reconnect only if
            // that channel is absent or not active.
            context.channel().eventLoop().schedule(new Runnable() {
                @Override
                public void run() {
                    if ((context.channel() == null || !context.channel().isActive())) {
                        XlogUtil.log("NettyLog_self_build", "---- netty cph reconnect in " + reconnectTime + " millisecond  reconnectCount is " + reconnectCount + "----");
                        nettyClient.getInstance().reconnect();
                    }
                }
            }, reconnectTime, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public final void exceptionCaught(ChannelHandlerContext context, Throwable cause) {
        XlogUtil.log("NettyLog_self_build", "---- channel exception! ----");
        XlogUtil.logThrowable("NettyLog_self_build", "", cause);
        exceptionCount++;
        XlogUtil.log("NettyLog_self_build", "---- current reconnect count: " + reconnectCount);
        XlogUtil.log("NettyLog_self_build", "---- current exception count: " + exceptionCount);
        // Closing the channel leads to channelInactive, where the reconnect schedule applies when
        // reconnect is enabled.
        context.close();
    }

    @Override
    public final void channelRead0(ChannelHandlerContext context, Object object) {
        // The decoder in this pipeline emits only ServerToClient objects, which is why this cast
        // holds.
        TCPWrapperMsg.ServerToClient msg = (TCPWrapperMsg.ServerToClient) object;
        XlogUtil.log("NettyLog_self_build", "--------- receiving [" + (++receivedCount) + "] : ");
        XlogUtil.log("NettyLog_self_build", "---- s2c message ----\n" + msg.toString());
        // Any message from the server resets the reconnect count.
        reconnectCount = 0;

        int channelType = msg.channelType;
        if (channelType == UmeChannelAction.CONNECT.getCode()
                || channelType == UmeChannelAction.KEEP_ALIVE.getCode()) {
            String extraJson = msg.extra;
            if (TextUtils.isEmpty(extraJson)) {
                XlogUtil.logError("NettyLog_self_build", "extraJson is null");
                return;
            }
            Map parseMap = null;
            try {
                // When parsing into a Map, Gson returns numbers as Double, which is why keepalive
                // is cast to Double below.
                parseMap = gson.fromJson(extraJson, Map.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                return;
            }

            if (parseMap == null) {
                return;
            }

            // keepalive is given in seconds
            int timeFactor = defaultKeepAlive;
            if (parseMap.get("keepalive") != null) {
                try {
                    // Example: keepalive 45 becomes 45000 ms. A non-numeric value throws inside
                    // this try, and the 30000 default is kept.
                    timeFactor = (int) ((Double) parseMap.get("keepalive") * 1000.0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // The heartbeat is only rescheduled when the period changes, so repeated replies
                // with the same keepalive leave the running task alone. The old task is cancelled
                // first, so two tasks never run at once.
                if (this.keepAliveInterval != timeFactor) {
                    this.keepAliveInterval = timeFactor;
                    if (null != (heartbeatTask)) {
                        heartbeatTask.cancel();
                        heartbeatTask = null;
                    }
                    // The task keeps this context and writes to the channel that delivered this
                    // reply.
                    heartbeatTask = new HeartbeatTask(context);
                    heartbeatTimer.schedule(heartbeatTask, this.keepAliveInterval, this.keepAliveInterval);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else if (channelType == 3) {
                // business message: acknowledge it, then dispatch it
                if (msg != null) {
                    // The ack echoes the received requestId, errcode and extra.
                    TCPWrapperMsg.ClientToServer message = UmeChannelAction.ACK.createMessage();
                    message.requestId = msg.requestId;
                    message.errcode = msg.errcode;
                    message.extra = msg.extra;
                    XlogUtil.log("NettyLog_self_build", "ack msg is " + message.toString());
                    context.writeAndFlush(message);
                }
                String result = msg.msg;
                if (TextUtils.isEmpty(result)) {
                    return;
                }

                MsgBean msgBean = null;

                try {
                    //把s2c.msg里面存的信息，解析成MsgBean对象
                    msgBean = gson.fromJson(result, MsgBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                XlogUtil.logFormat("NettyLog_self_build", "business type is " + (msgBean == null ? -1 : msgBean.type), new Object[0]);

                if (msgBean == null) {
                    XlogUtil.logError("NettyLog_self_build", "msg bean is null");
                    return;
                }

                // Only NOTIFICATION messages (code 10001) are forwarded. Other business types are
                // acknowledged and logged only.
                if (msgBean.type == UmeBussType.NOTIFICATION.getCode()) {
                    if (bussCallback != null) {
                        try {
                            // bussCallback is a binder interface. A RemoteException from it is
                            // caught, so the channel keeps reading.
                            bussCallback.sendMsg(msgBean);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else {
                        XlogUtil.logError("NettyLog_self_build", "no buss call back !!");
                    }
                    XlogUtil.logFormat("NettyLog_self_build", "notification msg received", new Object[0]);
                }
                XlogUtil.logFormat("NettyLog_self_build", "dealWithBussMsg end", new Object[0]);
        }
    }

    /**
     * Runs on the Timer's thread every keepAliveInterval ms. Netty passes writeAndFlush calls made
     * from outside the event loop over to the loop.
     */
    public class HeartbeatTask extends TimerTask {
        ChannelHandlerContext context;

        public HeartbeatTask(ChannelHandlerContext context) {
            this.context = context;
        }

        @Override
        public void run() {
            // While the client reports that it is not connected, no heartbeat is sent, but the
            // task stays scheduled.
            if (nettyClient.getInstance().isConnected()) {
                TCPWrapperMsg.ClientToServer keepAliveMessage = UmeChannelAction.KEEP_ALIVE.createMessage();
                keepAliveMessage.requestId = NettyConstants.channelProperty.uuid;
                XlogUtil.log("NettyLog_self_build", "---- heartbeat start ----\n" + keepAliveMessage.toString());
                context.writeAndFlush(keepAliveMessage);
            }

        }
    }

}
