/*
 * Holds one stored chat message and carries it between components as a Parcelable. writeToParcel
 * writes the fields in declaration order. The Parcel constructor reads them back through the full
 * constructor in that same order.
 */
package com.norsabex.android.msky.lib_im.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A stored chat message, one row of MessageEntityDao (fields in its column order).
 */
public class MessageEntity implements Parcelable {
    public Long primaryKey;
    public String requestId;
    public String messageId;
    public String sessionId;
    public String fromUserId;
    public String messageStr;
    public int messageType;
    /** An IMessage.MessageStatus ordinal. */
    public int sendStatusType;
    public long timestamp;
    public float photoWidth;
    public float photoHeight;
    public String mediaFilePath;
    public String seatNo;

    public MessageEntity() {
    }

    /**
     * The argument order is the field order, which the Parcel constructor relies on when it
     * forwards its reads.
     */
    public MessageEntity(Long primaryKey, String requestId, String messageId, String sessionId, String fromUserId,
                         String messageStr, int messageType, int sendStatusType, long timestamp, float photoWidth,
                         float photoHeight, String mediaFilePath, String seatNo) {
        this.primaryKey = primaryKey;
        this.requestId = requestId;
        this.messageId = messageId;
        this.sessionId = sessionId;
        this.fromUserId = fromUserId;
        this.messageStr = messageStr;
        this.messageType = messageType;
        this.sendStatusType = sendStatusType;
        this.timestamp = timestamp;
        this.photoWidth = photoWidth;
        this.photoHeight = photoHeight;
        this.mediaFilePath = mediaFilePath;
        this.seatNo = seatNo;
    }

    protected MessageEntity(Parcel in) {
        // Java evaluates arguments left to right, so each read takes the next value written by
        // writeToParcel. readValue lets primaryKey come back as null.
        this((Long) in.readValue(Long.class.getClassLoader()), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readInt(), in.readInt(), in.readLong(), in.readFloat(),
                in.readFloat(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue, unlike writeLong, can also carry a null primaryKey.
        dest.writeValue(primaryKey);
        dest.writeString(requestId);
        dest.writeString(messageId);
        dest.writeString(sessionId);
        dest.writeString(fromUserId);
        dest.writeString(messageStr);
        dest.writeInt(messageType);
        dest.writeInt(sendStatusType);
        dest.writeLong(timestamp);
        dest.writeFloat(photoWidth);
        dest.writeFloat(photoHeight);
        dest.writeString(mediaFilePath);
        // A new field must be added here and in the Parcel constructor at the same position.
        dest.writeString(seatNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MessageEntity> CREATOR = new Creator<MessageEntity>() {
        public MessageEntity createFromParcel(Parcel source) {
            return new MessageEntity(source);
        }

        public MessageEntity[] newArray(int size) {
            return new MessageEntity[size];
        }
    };
}
