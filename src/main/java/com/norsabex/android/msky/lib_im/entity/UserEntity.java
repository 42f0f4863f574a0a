/*
 * Holds a chat user's id, nickname, avatar and flight number, and passes them between components
 * as a Parcelable: four strings written and read in one order.
 */
package com.norsabex.android.msky.lib_im.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chat user, one row of UserEntityDao (fields in its column order).
 */
public class UserEntity implements Parcelable {
    public String userId;
    public String nickname;
    public String avatar;
    public String flightNo;

    public UserEntity() {
    }

    public UserEntity(String userId, String nickname, String avatar, String flightNo) {
        this.userId = userId;
        this.nickname = nickname;
        this.avatar = avatar;
        this.flightNo = flightNo;
    }

    protected UserEntity(Parcel in) {
        // Arguments are evaluated left to right, so the reads line up with the writes in
        // writeToParcel.
        this(in.readString(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(flightNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserEntity> CREATOR = new Creator<UserEntity>() {
        public UserEntity createFromParcel(Parcel source) {
            return new UserEntity(source);
        }

        public UserEntity[] newArray(int size) {
            return new UserEntity[size];
        }
    };
}
