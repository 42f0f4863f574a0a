/*
 * Carries the connection settings (server host and port, device token, app id, uuid, reconnect
 * flag) from a client to the service through a Parcel, plus an Android Context that is kept only
 * in memory.
 */
package com.example.umechannel.outer;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class UmeChannelProperty implements Parcelable {

    public UmeChannelProperty() {
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them: host, port, reconnect,
     * deviceToken, appId, uuid.
     */
    protected UmeChannelProperty(Parcel parcel) {

        this.host = parcel.readString();
        this.port = parcel.readInt();
        // The boolean travels as one byte; any non-zero value reads as true.
        this.reconnect = parcel.readByte() != 0;
        this.deviceToken = parcel.readString();
        this.appId = parcel.readString();
        this.uuid = parcel.readString();
    }

    public UmeChannelProperty(String token) {
        this.deviceToken = token;
    }

    public static final Creator<UmeChannelProperty> CREATOR = new Creator() {
        @Override
        public UmeChannelProperty createFromParcel(Parcel parcel) {
            return new UmeChannelProperty(parcel);
        }

        @Override
        public UmeChannelProperty[] newArray(int size) {
            return new UmeChannelProperty[size];
        }
    };

    /**
     * host and port are package-private, read directly by NettyClient.init; a null host or zero
     * port leaves the NettyConstants defaults unchanged.
     */
    String host; //server ip or domain
    int port;
    public boolean reconnect = true;
    public String uuid;
    public String deviceToken;
    public String appId;
    /**
     * Not written to the parcel, so it is null after unparceling; the service fills it in before
     * connecting.
     */
    public transient Context context;

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(this.host);
        parcel.writeInt(this.port);
        parcel.writeByte((byte) (this.reconnect ? 1 : 0));
        parcel.writeString(this.deviceToken);
        parcel.writeString(this.appId);
        parcel.writeString(this.uuid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String toString() {
        return "host is " + host + "\n"
                + " port is " + port + "\n"
                + "device token is " + this.deviceToken + "\n"
                + "app id is " + this.appId + "\n"
                + "uuid is " + this.uuid + "\n"
                + "reconnect is " + reconnect;
    }

}
