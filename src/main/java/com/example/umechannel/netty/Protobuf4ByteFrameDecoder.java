/*
 * Splits the inbound byte stream into frames: a 4-byte big-endian length followed by that many
 * bytes. Each body is deserialized with Protostuff into a ServerToClient message.
 */
package com.example.umechannel.netty;

import com.example.umechannel.proto.TCPWrapperMsg;
import com.norsabex.frame.serialization.proto.impl.ProtostuffSerialization;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.CorruptedFrameException;

import java.util.List;

public class Protobuf4ByteFrameDecoder extends ByteToMessageDecoder {

    @Override
    public final void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
        in.markReaderIndex();
        if (!in.isReadable(4)) {
            in.resetReaderIndex();
            return;
        }

        final int length = in.readInt();
        if (length < 0) {
            // The exception reaches ClientProtocHandler.exceptionCaught, which closes the channel.
            throw new CorruptedFrameException("negative length: " + length);
        }

        // Example: bytes 00 00 00 0A followed by only 7 more bytes give a length of 10. Since 7 <
        // 10, the index resets and the header is read again when more data arrives.
        if (in.readableBytes() < length) {
            in.resetReaderIndex();
            return;
        }

        byte[] buf = new byte[length];
        in.readBytes(buf);
        TCPWrapperMsg.ServerToClient s2cMsg = ProtostuffSerialization.deserialize(buf, TCPWrapperMsg.ServerToClient.class);
        out.add(s2cMsg);
    }
}
