// Stand-in for the IM server the chat client (lib_im) connects to (a server, not served): Netty on the loopback address, speaking the client's framing.
package com.tallevia.ias.im;

import com.norsabex.android.msky.lib_im.netty.Protobuf4ByteFrameDecoder;
import com.norsabex.android.msky.lib_im.netty.Protobuf4ByteLengthFieldPrepender;
import com.norsabex.android.msky.lib_im.proto.IM;
import com.norsabex.android.msky.lib_im.proto.TCPWrapper;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.group.ChannelGroup;
import io.netty.channel.group.DefaultChannelGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.protobuf.ProtobufDecoder;
import io.netty.handler.codec.protobuf.ProtobufEncoder;
import io.netty.util.concurrent.GlobalEventExecutor;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The IM server on this machine. Each frame is a 4-byte length and a TCPWrapper message. Commands:
 * <ul>
 * <li>1 connect: answered with params.keepalive (seconds between heartbeats);</li>
 * <li>2 keep alive: answered;</li>
 * <li>102 message list (body IM.MsgQuery): only messages not yet sent to that client (its
 * clientUuid); sessionId "" gives one IM.IMMsgList per session with new messages, holding the
 * latest count of them (count 0: all), else the list of that session;</li>
 * <li>103 send message (body IM.SendMsg): the message is kept in its session and answered under
 * the request's requestId with params messageID and timestamp; every other client gets a 104
 * notice.</li>
 * </ul>
 * A 104 notice (body IM.Notice, type 1) tells the clients that a session has new messages. No
 * login: the sid's prefix (sidTime) names the sender. Messages are kept in memory.
 */
public class ImServer {

    private final Map<String, List<IM.MsgEntity>> sessions = new LinkedHashMap<>();
    /** Per client (clientUuid), the ids of the messages it has been sent. */
    private final Map<String, Set<String>> sent = new HashMap<>();
    private final ChannelGroup clients = new DefaultChannelGroup(GlobalEventExecutor.INSTANCE);
    private final int keepAliveSeconds;
    private EventLoopGroup group;
    private Channel serverChannel;

    public ImServer(int keepAliveSeconds) {
        this.keepAliveSeconds = keepAliveSeconds;
    }

    /** Listens on the loopback address (port 0: any free port) and returns the port. */
    public int start(int port) throws InterruptedException {
        group = new NioEventLoopGroup(1);
        final ChannelHandler handler = new Handler();
        serverChannel = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new Protobuf4ByteFrameDecoder(),
                                new ProtobufDecoder(TCPWrapper.ClientToServer.getDefaultInstance()),
                                new Protobuf4ByteLengthFieldPrepender(), new ProtobufEncoder(), handler);
                    }
                })
                .bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port)).sync().channel();
        return ((InetSocketAddress) serverChannel.localAddress()).getPort();
    }

    /** Stops listening before it closes the clients, so a client's reconnect is refused. */
    public void stop() {
        serverChannel.close().awaitUninterruptibly();
        clients.close().awaitUninterruptibly();
        group.shutdownGracefully().awaitUninterruptibly();
    }

    /** A message from senderId (another user): kept in its session and announced to every client. */
    public IM.MsgEntity push(String sessionId, String senderId, String content) {
        IM.MsgEntity message = store(sessionId, senderId, content);
        notice(sessionId, null);
        return message;
    }

    /** The messages kept for a session, oldest first. */
    public synchronized List<IM.MsgEntity> messages(String sessionId) {
        List<IM.MsgEntity> messages = sessions.get(sessionId);
        return messages == null ? new ArrayList<IM.MsgEntity>() : new ArrayList<>(messages);
    }

    private synchronized IM.MsgEntity store(String sessionId, String senderId, String content) {
        IM.MsgEntity message = new IM.MsgEntity();
        message.msgId = UUID.randomUUID().toString();
        message.sessionId = sessionId;
        message.senderId = senderId;
        message.content = content;
        message.timestamp = String.valueOf(System.currentTimeMillis());
        List<IM.MsgEntity> messages = sessions.get(sessionId);
        if (messages == null) {
            messages = new ArrayList<>();
            sessions.put(sessionId, messages);
        }
        messages.add(message);
        return message;
    }

    private void notice(String sessionId, Channel except) {
        IM.Notice notice = new IM.Notice();
        notice.type = 1;
        notice.sessionId = sessionId;
        TCPWrapper.ServerToClient frame = TCPWrapper.ServerToClient.newBuilder().setCommand(104)
                .setBody(notice.toByteString()).build();
        for (Channel client : clients) {
            if (client != except) {
                client.writeAndFlush(frame);
            }
        }
    }

    private synchronized List<IM.IMMsgList> lists(IM.MsgQuery query, String client) {
        List<IM.IMMsgList> lists = new ArrayList<>();
        Set<String> sentIds = sent.computeIfAbsent(client, key -> new HashSet<>());
        for (Map.Entry<String, List<IM.MsgEntity>> entry : sessions.entrySet()) {
            if (!query.sessionId.isEmpty() && !query.sessionId.equals(entry.getKey())) {
                continue;
            }
            List<IM.MsgEntity> messages = new ArrayList<>();
            for (IM.MsgEntity message : entry.getValue()) {
                if (!sentIds.contains(message.msgId)) {
                    messages.add(message);
                }
            }
            if (messages.isEmpty()) {
                continue;
            }
            IM.IMMsgList list = new IM.IMMsgList();
            list.session = new IM.Session();
            list.session.sessionId = entry.getKey();
            list.session.lastMsg = messages.get(messages.size() - 1);
            int count = query.sessionId.isEmpty() && query.count > 0 ? Math.min(query.count, messages.size()) : messages.size();
            list.msgs.addAll(messages.subList(messages.size() - count, messages.size()));
            for (IM.MsgEntity message : list.msgs) {
                sentIds.add(message.msgId);
            }
            list.finished = 1;
            lists.add(list);
        }
        return lists;
    }

    @ChannelHandler.Sharable
    private class Handler extends SimpleChannelInboundHandler<TCPWrapper.ClientToServer> {

        @Override
        public void channelActive(ChannelHandlerContext ctx) {
            clients.add(ctx.channel());
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, TCPWrapper.ClientToServer request) throws Exception {
            TCPWrapper.ServerToClient.Builder reply = TCPWrapper.ServerToClient.newBuilder()
                    .setCommand(request.command).setRequestId(request.requestId);
            switch (request.command) {
                case 1:
                    ctx.writeAndFlush(reply.putParams("keepalive", String.valueOf(keepAliveSeconds)).build());
                    break;
                case 2:
                    ctx.writeAndFlush(reply.build());
                    break;
                case 102:
                    for (IM.IMMsgList list : lists(IM.MsgQuery.parseFrom(request.body), request.clientUuid)) {
                        ctx.writeAndFlush(reply.setBody(list.toByteString()).build());
                    }
                    break;
                case 103:
                    IM.SendMsg send = IM.SendMsg.parseFrom(request.body);
                    IM.MsgEntity message = store(send.sessionId, request.sidTime, send.content);
                    ctx.writeAndFlush(reply.putParams("messageID", message.msgId)
                            .putParams("timestamp", message.timestamp).build());
                    notice(send.sessionId, ctx.channel());
                    break;
                default:
                    break;
            }
        }
    }
}
