/*
 * Builds the Netty pipeline for each new protobuf chat connection. Inbound bytes pass through
 * optional TLS, are split on a 4-byte length and parsed as ServerToClient messages, then reach the
 * one ClientProtocHandler made in the constructor. Outbound objects take the reverse path: they
 * are serialized, length-prefixed, then encrypted.
 */
package com.norsabex.android.msky.lib_im.netty;

import android.os.Build;

import com.norsabex.android.msky.lib_im.proto.TCPWrapper;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.protobuf.ProtobufDecoder;
import io.netty.handler.codec.protobuf.ProtobufEncoder;
import io.netty.handler.ssl.SslHandler;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLParameters;

public class ClientChannelInitializer extends ChannelInitializer {
    private final SSLContext sslContext;
    private NettyClient nettyClient;
    public ClientProtocHandler handler;

    public ClientChannelInitializer(NettyClient client, SSLContext sslContext) {
        this.sslContext = sslContext;
        this.nettyClient = client;
        handler = new ClientProtocHandler(client);
    }

    @Override
    public final void initChannel(Channel ch) {
        ChannelPipeline pipeline = ((SocketChannel) ch).pipeline();
        // A null SSLContext gives a plain TCP pipeline with no encryption.
        if (sslContext != null) {
            SSLEngine sslEngine = sslContext.createSSLEngine(NettyConstants.HOST, NettyConstants.PORT);
            sslEngine.setUseClientMode(true);
            // Hostname checking against NettyConstants.HOST is only switched on from API 24 up;
            // older devices skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                SSLParameters sslParameters = sslEngine.getSSLParameters();
                sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
                sslEngine.setSSLParameters(sslParameters);
            }
            // This is added first, so every byte is decrypted before framing and encrypted after
            // the length prefix.
            pipeline.addLast(new ChannelHandler[]{new SslHandler(sslEngine)});
        }

        // 增加自定义的frame解码器，使用protobuf的4字节长度编码方式
        pipeline.addLast(new ChannelHandler[]{new Protobuf4ByteFrameDecoder()});
        //添加ProtobufDecoder解码组件，客户端接收到数据包时，自动解成pb对象
        pipeline.addLast(new ChannelHandler[]{new ProtobufDecoder(TCPWrapper.ServerToClient.getDefaultInstance())});

        // 增加protobuf的自定义encoder，只需要在对象上面增加一个4字节的长度头即可
        pipeline.addLast(new ChannelHandler[]{new Protobuf4ByteLengthFieldPrepender()});
        //添加ProtobufEncoder编码组件  客户端发送数据包时，把pb对象自动打包成为而二进制数据发送
        pipeline.addLast(new ChannelHandler[]{new ProtobufEncoder()});
        // Because it is added last, the handler sees decoded ServerToClient objects, and its
        // writes pass back through the encoder and then the prepender, since Netty runs outbound
        // handlers in reverse order of adding.
        pipeline.addLast(new ChannelHandler[]{handler});
    }
}
