/*
 * Protostuff delegate that carries java.sql.Timestamp as one fixed 64-bit millisecond field.
 * WrapperUtils registers it alongside TimeDelegate. The field must be read and written as FIXED64
 * throughout.
 */
package com.norsabex.frame.serialization.proto.delegate;

import io.protostuff.Input;
import io.protostuff.Output;
import io.protostuff.Pipe;
import io.protostuff.WireFormat;
import io.protostuff.runtime.Delegate;

import java.sql.Timestamp;

public class TimestampDelegate implements Delegate {

    @Override
    public final void writeTo(Output output, int numberfield, Object value, boolean flag) throws java.io.IOException {
        // Only whole milliseconds are written, so nanoseconds below one millisecond are lost on a
        // round trip.
        output.writeFixed64(numberfield, ((Timestamp) value).getTime(), flag);
    }

    @Override
    public final WireFormat.FieldType getFieldType() {
        return WireFormat.FieldType.FIXED64;
    }

    @Override
    public final Object readFrom(final Input input) throws java.io.IOException {
        // new Timestamp(ms) restores the date and time to the millisecond, with the finer nanos
        // left at zero.
        return new Timestamp(input.readFixed64());
    }

    // 将输入中的时间戳值原样写入输出
    @Override
    public final void transfer(final Pipe pipe, final Input input, final Output output, final int numberfield, final boolean flag) throws java.io.IOException {
        output.writeFixed64(numberfield, input.readFixed64(), flag);
    }

    @Override
    public final Class<?> typeClass() {
        return Timestamp.class;
    }

}
