/*
 * Turns objects into protobuf bytes with protostuff runtime schemas and back again. Null and
 * values of direct types are placed in a Wrapper, whose single field gives them a message to sit
 * in. Other objects use their own class schema. For non-null input the WrapperUtils check runs
 * before any schema lookup, which loads that class and registers its time delegates first.
 */
package com.norsabex.frame.serialization.proto.impl;

import com.norsabex.frame.serialization.proto.utils.WrapperUtils;

import io.protostuff.GraphIOUtil;
import io.protostuff.LinkedBuffer;
import io.protostuff.ProtobufIOUtil;
import io.protostuff.Schema;
import io.protostuff.runtime.RuntimeSchema;

public class ProtostuffSerialization {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static byte[] serialize(Object obj) {
        // The finally block clears the buffer whether or not serialization throws.
        LinkedBuffer buffer = LinkedBuffer.allocate();
        try {
            byte[] protostuff = null;
            // The null test comes first, so isDirectType, which calls getClass, never receives
            // null.
            if (obj == null || WrapperUtils.isDirectType(obj)) {
                Schema schema = RuntimeSchema.getSchema(Wrapper.class);
                Wrapper wrapper = new Wrapper(obj);
                protostuff = GraphIOUtil.toByteArray(wrapper, schema, buffer);
            } else {
                Class clazz = obj.getClass();
                Schema schema = RuntimeSchema.getSchema(clazz);
                protostuff = ProtobufIOUtil.toByteArray(obj, schema, buffer);
            }
            return protostuff;
        } finally {
            buffer.clear();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> T deserialize(byte[] protostuff, Class<T> clazz) {
        Object obj = null;
        // clazz alone picks the path, so it must be the class that was serialized. A direct type
        // such as ArrayList is read out of the Wrapper's value field.
        if (WrapperUtils.isDirectType(clazz)) {
            Schema schema = RuntimeSchema.getSchema(Wrapper.class);
            Wrapper wrapper = (Wrapper) schema.newMessage();
            ProtobufIOUtil.mergeFrom(protostuff, wrapper, schema);
            obj = wrapper.value;
        } else {
            Schema schema = RuntimeSchema.getSchema(clazz);
            obj = schema.newMessage();
            ProtobufIOUtil.mergeFrom(protostuff, obj, schema);
        }

        return (T) obj;
    }
}
