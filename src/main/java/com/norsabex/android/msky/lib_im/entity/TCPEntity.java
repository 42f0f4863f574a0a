/*
 * Parcelable holder for one TCP message (text, timestamp and integer type), written to and rebuilt
 * from a Parcel one field at a time.
 */
package com.norsabex.android.msky.lib_im.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TCPEntity implements Parcelable {
    public String message;
    public long timestamp;
    public int type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (message, timestamp, type) must match the read order in the Parcel
        // constructor, or the fields come back misread.
        dest.writeString(this.message);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.type);
    }

    public TCPEntity() {
    }

    protected TCPEntity(Parcel in) {
        this.message = in.readString();
        this.timestamp = in.readLong();
        this.type = in.readInt();
    }

    public static final Creator<TCPEntity> CREATOR = new Creator<TCPEntity>() {
        public TCPEntity createFromParcel(Parcel source) {
            return new TCPEntity(source);
        }

        public TCPEntity[] newArray(int size) {
            return new TCPEntity[size];
        }
    };
}
