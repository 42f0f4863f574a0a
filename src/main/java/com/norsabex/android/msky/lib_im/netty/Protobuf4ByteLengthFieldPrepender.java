/*
 * Writes each outgoing ByteBuf as a 4-byte big-endian length followed by its readable bytes, the
 * framing Protobuf4ByteFrameDecoder reads; it keeps no state, so one instance can be shared.
 */
package com.norsabex.android.msky.lib_im.netty;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

@ChannelHandler.Sharable
public class Protobuf4ByteLengthFieldPrepender extends MessageToByteEncoder {

    @Override
    public final void encode(ChannelHandlerContext ctx, Object obj, ByteBuf byteBuf) {
        ByteBuf tempByteBuf;
        tempByteBuf = (ByteBuf) obj;
        int len = tempByteBuf.readableBytes();
        byteBuf.ensureWritable(4 + len);
        byteBuf.writeInt(len);
        byteBuf.writeBytes(tempByteBuf, tempByteBuf.readerIndex(), len);
    }
}
