package com.norsabex.android.msky.lib_im.netty;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandler;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * Shared across pipelines because the encoder keeps no state between calls.
 */
@ChannelHandler.Sharable
public class Protobuf4ByteLengthFieldPrepender extends MessageToByteEncoder {

    /**
     * Mirror of the decoder: a 10-byte message goes out as 14 bytes, a 4-byte length then the
     * body.
     */
    @Override
    public final void a(Object obj, ByteBuf byteBuf) {
        ByteBuf tempByteBuf;
        tempByteBuf = (ByteBuf) obj;
        int len = tempByteBuf.g();
        byteBuf.f(4 + len);
        byteBuf.E(len);
        byteBuf.a(tempByteBuf, tempByteBuf.c(), len);
    }
}
