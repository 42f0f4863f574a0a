package com.norsabex.frame.serialization.proto.delegate;

import io.protostuff.Input;
import io.protostuff.Output;
import io.protostuff.WireFormat;
import io.protostuff.runtime.Delegate;

import java.sql.Timestamp;

/**
 * Registered in WrapperUtils next to TimeDelegate. Only epoch millis travel.
 */
public class TimestampDelegate implements Delegate {

    @Override
    public final void writeTo(Output output, int numberfield, Object value, boolean flag) {
        // getTime() keeps whole milliseconds, so Timestamp nanos below one millisecond are not
        // carried across.
        output.a(numberfield, ((Timestamp) value).getTime(), flag);
    }

    @Override
    public final WireFormat.FieldType getFieldType() {
        return WireFormat.FieldType.FIXED64;
    }

    @Override
    public final Object readFrom(final Input input) {
        return new Timestamp(input.g());
    }

    // 将输入中的时间戳值原样写入输出
    @Override
    public final void a(final Input input, final Output output, final int numberfield, final boolean flag) {
        output.a(numberfield, input.g(), flag);
    }

    @Override
    public final Class<?> typeClass() {
        return Timestamp.class;
    }

}
