/*
 * Splits the inbound stream into frames of a 4-byte big-endian length followed by that many bytes,
 * emitting each body as its own buffer.
 */
package com.norsabex.android.msky.lib_im.netty;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.CorruptedFrameException;

import java.util.List;

/**
 * Protobuf解码器
 * 处理网络粘包/半包现象
 *
 */

public class Protobuf4ByteFrameDecoder extends ByteToMessageDecoder {

    @Override
    public final void decode(ChannelHandlerContext channelhandlercontext, ByteBuf byteBuf, List<Object> list) {
        byteBuf.markReaderIndex();
        if (!byteBuf.isReadable(4)) {
            byteBuf.resetReaderIndex();
            return;
        }
        int length = byteBuf.readInt();
        if (length < 0) {
            throw new CorruptedFrameException("negative length: " + length);
        }
        // Rewinding to the mark re-reads the header once more bytes arrive; a header of 5 with
        // only 3 body bytes waiting emits nothing.
        if (byteBuf.readableBytes() < length) {
            byteBuf.resetReaderIndex();
        } else {
            list.add(byteBuf.readBytes(length));
        }
    }
}
