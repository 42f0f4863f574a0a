/*
 * Carries one received message across components as a Parcelable, with the timestamp kept as text
 * rather than a number. The six fields are written and read back in one fixed order.
 */
package com.norsabex.android.msky.lib_im.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A received message handed to the service's receivers.
 */
public class MsgEntity implements Parcelable {
    public String receiverId;
    public String timestamp;
    public int type;
    public String senderId;
    public String content;
    public String messageId;

    public MsgEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; any mismatch would shift every later field.
     */
    protected MsgEntity(Parcel in) {
        receiverId = in.readString();
        timestamp = in.readString();
        type = in.readInt();
        senderId = in.readString();
        content = in.readString();
        messageId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(receiverId);
        dest.writeString(timestamp);
        dest.writeInt(type);
        dest.writeString(senderId);
        dest.writeString(content);
        dest.writeString(messageId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MsgEntity> CREATOR = new Creator<MsgEntity>() {
        public MsgEntity createFromParcel(Parcel source) {
            return new MsgEntity(source);
        }

        public MsgEntity[] newArray(int size) {
            return new MsgEntity[size];
        }
    };
}
