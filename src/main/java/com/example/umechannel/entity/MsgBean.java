/*
 * Notification payload that travels two ways. Gson fills it from the server's msg string in
 * ClientProtocHandler, and it is then passed as a Parcelable to IMsgInterface.sendMsg. The Parcel
 * constructor and writeToParcel must keep the same field order, and the nested Action is written
 * inside the parent's parcel.
 */
package com.example.umechannel.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MsgBean implements Parcelable {
    private String title;
    private String content;
    private Action action;
    public int type;
    private String extra;


    /**
     * Reads in exactly the order writeToParcel writes: title, content, type, extra, action.
     * Changing one side without the other shifts every later field.
     */
    protected MsgBean(Parcel in) {
        title = in.readString();
        content = in.readString();
        type = in.readInt();
        extra = in.readString();
        // Uses Action's class loader so its CREATOR can be found. A null action that was written
        // is read back as null.
        action = in.readParcelable(Action.class.getClassLoader());
    }

    /**
     * No-argument constructor, which Gson can use to create instances before it fills the fields
     * from JSON.
     */
    protected MsgBean() {

    }

    public static final Parcelable.Creator<MsgBean> CREATOR = new Parcelable.Creator<MsgBean>() {
        @Override
        public MsgBean createFromParcel(Parcel source) {
            return new MsgBean(source);
        }

        @Override
        public MsgBean[] newArray(int size) {
            return new MsgBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(type);
        dest.writeString(extra);
        // A null action is written as a null marker, and readParcelable turns it back into null.
        dest.writeParcelable(action, 0);
    }

    public static class Action implements Parcelable {
        private String name;
        private String target;

        /**
         * Same order as Action.writeToParcel: name, then target.
         */
        protected Action(Parcel in) {
            name = in.readString();
            target = in.readString();
        }

        public static final Creator<Action> CREATOR = new Creator<Action>() {
            @Override
            public Action createFromParcel(Parcel in) {
                return new Action(in);
            }

            @Override
            public Action[] newArray(int size) {
                return new Action[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(target);
        }
    }
}
