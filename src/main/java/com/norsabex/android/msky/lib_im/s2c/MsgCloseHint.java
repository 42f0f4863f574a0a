/*
 * Parcelable passed between processes that carries no fields: writeToParcel writes nothing and the
 * Parcel constructor reads nothing, so both must change together if a field is added.
 */
package com.norsabex.android.msky.lib_im.s2c;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Close hint of an official message list, handed to OfficialMessageReceiverNew.
 */
public class MsgCloseHint implements Parcelable {

    public MsgCloseHint() {
    }

    protected MsgCloseHint(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are reported.
        return 0;
    }

    public static final Creator<MsgCloseHint> CREATOR = new Creator<MsgCloseHint>() {
        public MsgCloseHint createFromParcel(Parcel source) {
            return new MsgCloseHint(source);
        }

        public MsgCloseHint[] newArray(int size) {
            return new MsgCloseHint[size];
        }
    };
}
