/*
 * Implements protobuf encoding and decoding by reflection for the IM messages, so they fit the
 * protobuf library's Parser and Builder APIs without generated code. table() resolves the names
 * from fields() into Field objects once per class. encode walks that table to write or size a
 * message. mergeFrom reads tags and stores each value in the matching field. merge and copy move
 * values between instances. Builder keeps one message and build hands out copies, so a built
 * message does not change with later builder calls.
 */
package com.norsabex.android.msky.lib_im.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the IM wire messages, in protobuf encoding. A message names its public fields in
 * fields(): field number n is fields()[n - 1]. The Java type of a field is its wire type: int and
 * long are varints, String, ByteString, a PbMessage is an embedded message, a List of a PbMessage a
 * repeated one, a Map of String to String a map&lt;string, string&gt;. Fields at their default
 * (0, "", empty, null) are not written.
 */
public abstract class PbMessage<M extends PbMessage<M>> extends AbstractMessageLite<M, PbMessage.Builder<M>> {

    /**
     * One Field array per message class, shared by all instances and threads; a ConcurrentHashMap
     * lets parsing threads look it up without a lock.
     */
    private static final Map<Class<?>, Field[]> TABLES = new ConcurrentHashMap<>();

    abstract String[] fields();

    private Field[] table() {
        Field[] table = TABLES.get(getClass());
        // Two threads may both build the table on first use; they build equal arrays, so the later
        // put only replaces an equivalent one.
        if (table == null) {
            String[] names = fields();
            table = new Field[names.length];
            try {
                for (int i = 0; i < names.length; i++) {
                    // getField finds only public fields, so a name in fields() that is missing or
                    // not public fails here with IllegalStateException.
                    table[i] = getClass().getField(names[i]);
                }
            } catch (NoSuchFieldException e) {
                throw new IllegalStateException(e);
            }
            TABLES.put(getClass(), table);
        }
        return table;
    }

    static <T> T newInstance(Class<T> type) {
        try {
            // Requires a no-argument constructor, which the IM classes get implicitly; a class
            // without one fails here with IllegalStateException.
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object get(Field field) {
        try {
            return field.get(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void set(Field field, Object value) {
        try {
            field.set(this, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes the fields to out, or only counts their size when out is null. */
    @SuppressWarnings("unchecked")
    private int encode(CodedOutputStream out) throws IOException {
        Field[] table = table();
        // One pass serves both writeTo and getSerializedSize, so the counted size matches the
        // bytes written.
        int size = 0;
        for (int i = 0; i < table.length; i++) {
            int number = i + 1;
            Object value = get(table[i]);
            // Dispatch is on the runtime value: boxed int fields arrive as Integer, and a null
            // field matches no branch and is skipped.
            if (value instanceof Integer) {
                int v = (Integer) value;
                // Zero is left out, so a reader keeps its own default 0.
                if (v != 0) {
                    size += CodedOutputStream.computeInt32Size(number, v);
                    if (out != null) out.writeInt32(number, v);
                }
            } else if (value instanceof Long) {
                long v = (Long) value;
                if (v != 0) {
                    size += CodedOutputStream.computeInt64Size(number, v);
                    if (out != null) out.writeInt64(number, v);
                }
            } else if (value instanceof String) {
                String v = (String) value;
                if (!v.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(number, v);
                    if (out != null) out.writeString(number, v);
                }
            } else if (value instanceof ByteString) {
                ByteString v = (ByteString) value;
                if (!v.isEmpty()) {
                    size += CodedOutputStream.computeBytesSize(number, v);
                    if (out != null) out.writeBytes(number, v);
                }
            } else if (value instanceof MessageLite) {
                // Unlike scalars, a non-null embedded message is written even when all its fields
                // are defaults, as an empty length-delimited field.
                size += CodedOutputStream.computeMessageSize(number, (MessageLite) value);
                if (out != null) out.writeMessage(number, (MessageLite) value);
            } else if (value instanceof List) {
                // Each element becomes its own occurrence of the same field number, which is how a
                // repeated message is encoded.
                for (MessageLite item : (List<MessageLite>) value) {
                    size += CodedOutputStream.computeMessageSize(number, item);
                    if (out != null) out.writeMessage(number, item);
                }
            } else if (value instanceof Map) {
                for (Map.Entry<String, String> entry : ((Map<String, String>) value).entrySet()) {
                    // A map entry is an embedded message with the key as field 1 and the value as
                    // field 2. Its size is needed first because the length prefix comes before the
                    // entry.
                    int entrySize = CodedOutputStream.computeStringSize(1, entry.getKey())
                            + CodedOutputStream.computeStringSize(2, entry.getValue());
                    // For field 3 and a 10-byte entry, this adds 1 tag byte, 1 length byte and the
                    // 10 entry bytes, which is 12.
                    size += CodedOutputStream.computeTagSize(number)
                            + CodedOutputStream.computeUInt32SizeNoTag(entrySize) + entrySize;
                    if (out != null) {
                        out.writeTag(number, WireFormat.WIRETYPE_LENGTH_DELIMITED);
                        out.writeUInt32NoTag(entrySize);
                        out.writeString(1, entry.getKey());
                        out.writeString(2, entry.getValue());
                    }
                }
            }
        }
        return size;
    }

    @SuppressWarnings("unchecked")
    void mergeFrom(CodedInputStream in) throws IOException {
        Field[] table = table();
        int tag;
        // readTag returns 0 at the end of the input or of the current pushed limit, which ends the
        // loop.
        while ((tag = in.readTag()) != 0) {
            int number = WireFormat.getTagFieldNumber(tag);
            // Field numbers beyond the table are unknown to this class and are skipped rather than
            // rejected.
            if (number > table.length) {
                in.skipField(tag);
                continue;
            }
            Field field = table[number - 1];
            Class<?> type = field.getType();
            // The declared Java type of the field, not the tag, selects how the value is read.
            if (type == int.class) {
                set(field, in.readInt32());
            } else if (type == long.class) {
                set(field, in.readInt64());
            } else if (type == String.class) {
                set(field, in.readStringRequireUtf8());
            } else if (type == ByteString.class) {
                set(field, in.readBytes());
            } else if (type == List.class) {
                // The element class comes from the List's generic parameter (MsgEntity for
                // IMMsgList.msgs), so the field must be declared with a concrete type argument.
                Class<?> itemType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                ((List<Object>) get(field)).add(readMessage(in, itemType));
            } else if (type == Map.class) {
                // The entry's length prefix bounds the inner loop, so readTag returns 0 at the end
                // of the entry.
                int limit = in.pushLimit(in.readRawVarint32());
                // A missing key or value reads as "", so an entry with neither adds the "" key
                // with value "".
                String key = "";
                String value = "";
                int entryTag;
                while ((entryTag = in.readTag()) != 0) {
                    if (WireFormat.getTagFieldNumber(entryTag) == 1) {
                        key = in.readStringRequireUtf8();
                    } else if (WireFormat.getTagFieldNumber(entryTag) == 2) {
                        value = in.readStringRequireUtf8();
                    } else {
                        in.skipField(entryTag);
                    }
                }
                // Restores the outer limit so reading continues after this entry.
                in.popLimit(limit);
                ((Map<String, String>) get(field)).put(key, value);
            } else {
                set(field, readMessage(in, type));
            }
        }
    }

    private static Object readMessage(CodedInputStream in, Class<?> type) throws IOException {
        // type must be a PbMessage subclass; any other class fails this cast.
        PbMessage<?> message = (PbMessage<?>) newInstance(type);
        int limit = in.pushLimit(in.readRawVarint32());
        message.mergeFrom(in);
        // Checks that the embedded message ended at its limit rather than on an end-group tag.
        in.checkLastTagWas(0);
        in.popLimit(limit);
        return message;
    }

    /** Sets every field of other that is not at its default; lists and maps are added to. */
    @SuppressWarnings("unchecked")
    void merge(PbMessage<?> other) {
        // A fresh instance supplies each field's default. Only values that differ from it replace
        // the current ones, so other's type 0 leaves this message's type unchanged.
        PbMessage<?> defaults = newInstance(getClass());
        for (Field field : table()) {
            Object value = other.get(field);
            // Elements are appended into this message's own list and map, so the containers
            // themselves are not shared.
            if (value instanceof List) {
                ((List<Object>) get(field)).addAll((List<Object>) value);
            } else if (value instanceof Map) {
                ((Map<String, String>) get(field)).putAll((Map<String, String>) value);
            } else if (value != null && !value.equals(defaults.get(field))) {
                set(field, value);
            }
        }
    }

    @SuppressWarnings("unchecked")
    M copy() {
        // Built by merging into a fresh instance. Scalars and strings are copied, lists receive
        // the same elements, and embedded messages are the same objects, not deep copies.
        M copy = (M) newInstance(getClass());
        copy.merge(this);
        return copy;
    }

    static <T extends PbMessage<T>> T parse(Class<T> type, ByteString data) throws InvalidProtocolBufferException {
        // Creates a new parser per call; the parser holds only the class.
        return new MessageParser<>(type).parseFrom(data);
    }

    @Override
    public void writeTo(CodedOutputStream out) throws IOException {
        // Fields come out in field-number order because encode walks the table by index.
        encode(out);
    }

    @Override
    public int getSerializedSize() {
        try {
            // Passing null makes encode only count sizes; the IOException its signature declares
            // must still be caught.
            return encode(null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public Parser<M> getParserForType() {
        // Each call returns a new MessageParser for the runtime class of this message.
        return new MessageParser<>((Class<M>) getClass());
    }

    @Override
    @SuppressWarnings("unchecked")
    public M getDefaultInstanceForType() {
        // Returns a new empty instance on each call, not a shared singleton.
        return (M) newInstance(getClass());
    }

    @Override
    public boolean isInitialized() {
        // No field is required, so every message counts as initialized.
        return true;
    }

    @Override
    public Builder<M> newBuilderForType() {
        return new Builder<>(getDefaultInstanceForType());
    }

    @Override
    public Builder<M> toBuilder() {
        // Starts from a copy, so changes through the builder leave this message as it was.
        return new Builder<>(copy());
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(getClass().getSimpleName()).append('{');
        Field[] table = table();
        for (int i = 0; i < table.length; i++) {
            // ByteString fields print as their size in bytes instead of their content.
            text.append(i == 0 ? "" : ", ").append(table[i].getName()).append('=').append(get(table[i]) instanceof ByteString
                    ? ((ByteString) get(table[i])).size() + " bytes" : get(table[i]));
        }
        return text.append('}').toString();
    }

    static final class MessageParser<T extends PbMessage<T>> extends AbstractParser<T> {
        private final Class<T> type;

        MessageParser(Class<T> type) {
            this.type = type;
        }

        @Override
        public T parsePartialFrom(CodedInputStream in, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
            T message = newInstance(type);
            try {
                // A parse error is rethrown unchanged; any other IOException is wrapped, so
                // callers see a single exception type.
                message.mergeFrom(in);
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
            return message;
        }
    }

    /** Builds a message: the setters of a message's own Builder change the message kept here. */
    public static class Builder<M extends PbMessage<M>> extends AbstractMessageLite.Builder<M, Builder<M>> {
        /**
         * The builder's working message; build and clone hand out copies of it.
         */
        M message;

        Builder(M message) {
            this.message = message;
        }

        @Override
        public M build() {
            // Same as buildPartial, because isInitialized is always true.
            return buildPartial();
        }

        @Override
        public M buildPartial() {
            // Copies, so later changes through this builder do not reach messages already built.
            return message.copy();
        }

        @Override
        public Builder<M> clear() {
            // Replaces the message with a new empty one rather than resetting its fields in place.
            message = message.getDefaultInstanceForType();
            return this;
        }

        @Override
        public Builder<M> clone() {
            return new Builder<>(message.copy());
        }

        @Override
        public Builder<M> mergeFrom(CodedInputStream in, ExtensionRegistryLite registry) throws IOException {
            // Decodes straight into the kept message: repeated fields and map entries add to what
            // it already holds, and scalars are overwritten.
            message.mergeFrom(in);
            return this;
        }

        @Override
        protected Builder<M> internalMergeFrom(M other) {
            // Called by the library's merge of another message; see merge for which fields are
            // copied.
            message.merge(other);
            return this;
        }

        @Override
        public M getDefaultInstanceForType() {
            return message.getDefaultInstanceForType();
        }

        @Override
        public boolean isInitialized() {
            return true;
        }
    }
}
