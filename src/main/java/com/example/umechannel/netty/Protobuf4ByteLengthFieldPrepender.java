/*
 * Outbound counterpart of the frame decoder. It serializes each ClientToServer message with
 * Protostuff and writes a 4-byte big-endian length followed by the bytes. It keeps no state, so it
 * is marked Sharable.
 */
package com.example.umechannel.netty;

import com.example.umechannel.proto.TCPWrapperMsg;
import com.norsabex.frame.serialization.proto.impl.ProtostuffSerialization;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

@ChannelHandler.Sharable
public class Protobuf4ByteLengthFieldPrepender extends MessageToByteEncoder  {

    @Override
    public final void encode(ChannelHandlerContext ctx, Object msg, ByteBuf out) {
        // Only ClientToServer messages may be written; any other type fails this cast.
        byte[] data = ProtostuffSerialization.serialize((TCPWrapperMsg.ClientToServer) msg);
        final int dataLen = data.length;

        // Set the length field
        out.ensureWritable(dataLen +  4);
        out.writeInt(dataLen);

        // Write the content.
        out.writeBytes(data);
    }
}
