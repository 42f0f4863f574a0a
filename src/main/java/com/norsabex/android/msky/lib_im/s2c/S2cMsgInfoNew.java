/*
 * Parcelable passed between processes that carries no fields: writeToParcel writes nothing and the
 * Parcel constructor reads nothing, so the two must stay in step when fields are added.
 */
package com.norsabex.android.msky.lib_im.s2c;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One official message, handed to OfficialMessageReceiverNew.
 */
public class S2cMsgInfoNew implements Parcelable {

    public S2cMsgInfoNew() {
    }

    protected S2cMsgInfoNew(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are reported.
        return 0;
    }

    public static final Creator<S2cMsgInfoNew> CREATOR = new Creator<S2cMsgInfoNew>() {
        public S2cMsgInfoNew createFromParcel(Parcel source) {
            return new S2cMsgInfoNew(source);
        }

        public S2cMsgInfoNew[] newArray(int size) {
            return new S2cMsgInfoNew[size];
        }
    };
}
