// Stand-in for the push-channel server (a remote service): a small local server speaking the client's framing
// (4-byte length + protostuff TCPWrapperMsg) in plaintext; answers CONNECT and heartbeats, sends pushes, records ACKs.
package com.example.umechannel.server;

import com.example.umechannel.proto.TCPWrapperMsg;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.LengthFieldPrepender;
import io.netty.handler.codec.MessageToByteEncoder;
import io.protostuff.LinkedBuffer;
import io.protostuff.ProtobufIOUtil;
import io.protostuff.Schema;
import io.protostuff.runtime.RuntimeSchema;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class UmeChannelServer {

    private static final int CONNECT = 1, KEEP_ALIVE = 2, PUSH = 3, ACK = 4;
    private static final long WAIT_MS = 5000;

    private final Schema<TCPWrapperMsg.ClientToServer> c2s = RuntimeSchema.getSchema(TCPWrapperMsg.ClientToServer.class);
    private final Schema<TCPWrapperMsg.ServerToClient> s2c = RuntimeSchema.getSchema(TCPWrapperMsg.ServerToClient.class);
    /** deviceToken -> channel of its last CONNECT */
    private final Map<String, Channel> devices = new ConcurrentHashMap<>();
    private final Set<String> acks = ConcurrentHashMap.newKeySet();
    private EventLoopGroup group;
    private Channel serverChannel;

    /** Listens on 127.0.0.1; port 0 takes a free one. Returns the port. */
    public int start(int port) throws InterruptedException {
        group = new NioEventLoopGroup();
        serverChannel = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(1 << 20, 0, 4, 0, 4),
                                new LengthFieldPrepender(4), new Encoder(), new Handler());
                    }
                }).bind("127.0.0.1", port).sync().channel();
        return ((InetSocketAddress) serverChannel.localAddress()).getPort();
    }

    /** Closes the listener and every client connection. */
    public void stop() throws InterruptedException {
        serverChannel.close().sync();
        group.shutdownGracefully(0, 0, TimeUnit.MILLISECONDS).sync();
    }

    /** Waits until the device has connected (sent CONNECT on an open channel). */
    public boolean awaitDevice(String deviceToken) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            Channel ch = devices.get(deviceToken);
            if (ch != null && ch.isActive()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** Sends a business push (type 3) to the device and waits for its ACK; true when acknowledged. */
    public boolean push(String deviceToken, String msg) throws InterruptedException {
        if (!awaitDevice(deviceToken)) {
            return false;
        }
        TCPWrapperMsg.ServerToClient m = new TCPWrapperMsg.ServerToClient();
        m.channelType = PUSH;
        m.requestId = UUID.randomUUID().toString();
        m.msg = msg;
        devices.get(deviceToken).writeAndFlush(m);
        long end = System.currentTimeMillis() + WAIT_MS;
        while (!acks.contains(m.requestId) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return acks.contains(m.requestId);
    }

    private class Encoder extends MessageToByteEncoder<TCPWrapperMsg.ServerToClient> {
        @Override
        protected void encode(ChannelHandlerContext ctx, TCPWrapperMsg.ServerToClient msg, ByteBuf out) {
            out.writeBytes(ProtobufIOUtil.toByteArray(msg, s2c, LinkedBuffer.allocate()));
        }
    }

    private class Handler extends SimpleChannelInboundHandler<ByteBuf> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, ByteBuf frame) {
            byte[] data = new byte[frame.readableBytes()];
            frame.readBytes(data);
            TCPWrapperMsg.ClientToServer in = c2s.newMessage();
            ProtobufIOUtil.mergeFrom(data, in, c2s);
            if (in.channelType == CONNECT || in.channelType == KEEP_ALIVE) {
                if (in.channelType == CONNECT && in.deviceToken != null) {
                    devices.put(in.deviceToken, ctx.channel());
                }
                TCPWrapperMsg.ServerToClient reply = new TCPWrapperMsg.ServerToClient();
                reply.channelType = in.channelType;
                reply.requestId = in.requestId;
                reply.extra = "{\"keepalive\":30}";
                ctx.writeAndFlush(reply);
            } else if (in.channelType == ACK) {
                acks.add(in.requestId);
            }
        }
    }
}
