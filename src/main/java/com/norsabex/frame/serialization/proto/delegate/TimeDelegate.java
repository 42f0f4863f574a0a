/*
 * Protostuff delegate that carries java.sql.Time as one fixed 64-bit field holding its millisecond
 * value, so no nested message schema is needed. WrapperUtils registers it with the default id
 * strategy when that class loads.
 */
package com.norsabex.frame.serialization.proto.delegate;

import io.protostuff.Input;
import io.protostuff.Output;
import io.protostuff.Pipe;
import io.protostuff.WireFormat;
import io.protostuff.runtime.Delegate;

import java.sql.Time;

public class TimeDelegate implements Delegate {
    @Override
    public final void writeTo(Output output, int numberfield, Object value, boolean flag) throws java.io.IOException {
        // value must be a Time, or the cast fails; getTime() gives milliseconds since the epoch.
        output.writeFixed64(numberfield, ((Time) value).getTime(), flag);
    }

    @Override
    public final io.protostuff.WireFormat.FieldType getFieldType() {
        // Declares the same fixed64 wire type that writeTo, readFrom and transfer use.
        return WireFormat.FieldType.FIXED64;
    }

    @Override
    public final Object readFrom(final Input input) throws java.io.IOException {
        // Rebuilds the Time from the millisecond value that writeTo stored.
        return new Time(input.readFixed64());
    }

    // 将输入中的时间值原样写入输出
    @Override
    public final void transfer(final Pipe pipe, final Input input, final Output output, final int numberfield, final boolean flag) throws java.io.IOException {
        output.writeFixed64(numberfield, input.readFixed64(), flag);
    }

    @Override
    public final Class<?> typeClass() {
        return Time.class;
    }
}
