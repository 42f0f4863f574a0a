package com.example.umechannel.netty;

import com.example.umechannel.proto.TCPWrapperMsg;
import com.norsabex.frame.serialization.proto.impl.ProtostuffSerialization;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandler;
import io.netty.handler.codec.MessageToByteEncoder;

@ChannelHandler.Sharable
public class Protobuf4ByteLengthFieldPrepender extends MessageToByteEncoder  {

    @Override
    public final void encode(Object msg, ByteBuf out) {
        byte[] data = ProtostuffSerialization.serialize((TCPWrapperMsg.ClientToServer) msg);
        final int dataLen = data.length;

        // Set the length field
        out.f(dataLen +  4);
        out.E(dataLen);

        // Write the content.
        out.b(data);
    }
}
