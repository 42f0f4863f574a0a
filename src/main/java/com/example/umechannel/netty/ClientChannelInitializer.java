/*
 * Builds the pipeline of each new client channel: optional TLS first, then length-prefixed frame
 * decoding and encoding, then the protocol handler. Inbound bytes pass through TLS, the decoder
 * and then the handler. Messages the handler writes go back out through the prepender and TLS.
 */
package com.example.umechannel.netty;

import android.os.Build;

import com.example.umechannel.outer.NettyClient;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.ssl.SslHandler;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLParameters;

public class ClientChannelInitializer extends ChannelInitializer {
private final SSLContext sslContext;

    /**
     * Created once per initializer and added to every channel it sets up, so its state carries
     * over across reconnects. It is marked Sharable for this.
     */
    public ClientProtocHandler protocHandler;

    private NettyClient nettyClient;
    public ClientChannelInitializer(NettyClient client, SSLContext sslContext) {
        this.sslContext = sslContext;
        this.nettyClient = client;
        protocHandler = new ClientProtocHandler(nettyClient);
    }

    @Override
    public final void initChannel(Channel channel) {
        SocketChannel sc = (SocketChannel) channel;
        ChannelPipeline p = sc.pipeline();
        if (sslContext != null) {
            // The host and port passed here let the engine check the server certificate against
            // NettyConstants.host once endpoint identification is enabled.
            SSLEngine sslEngine = sslContext.createSSLEngine(NettyConstants.host, NettyConstants.port);
            sslEngine.setUseClientMode(true);
            // Endpoint identification is only configured on API 24 and later. The "HTTPS"
            // algorithm turns on hostname verification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                SSLParameters sslParameters = sslEngine.getSSLParameters();
                sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
                sslEngine.setSSLParameters(sslParameters);
            }
            p.addLast(new SslHandler(sslEngine));
        }
        // A new decoder is created for each channel, because it buffers partial frames for that
        // one connection.
        p.addLast(new Protobuf4ByteFrameDecoder());
        p.addLast(new Protobuf4ByteLengthFieldPrepender());
        p.addLast(protocHandler);
    }
}
