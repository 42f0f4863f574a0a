/*
 * Holds one chat session and passes it between components as a Parcelable. Only the fourteen
 * constructor fields travel through a parcel. The fields from privateChat down arrive at their
 * defaults (false, 0 or null) on the receiving side.
 */
package com.norsabex.android.msky.lib_im.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chat session, one row of SessionEntityDao (fields in its column order). The fields after
 * lastMsgSender have no column and are not stored.
 */
public class SessionEntity implements Parcelable {
    public String sessionId;
    public String userId;
    /**
     * Parceled as an int: 1 for true, 0 for false.
     */
    public boolean showDialog;
    public long lastTimestamp;
    public String nickName;
    public String headImgUrl;
    public String lastMsgContent;
    public int unreadNum;
    public String mentionMsgId;
    public String groupDate;
    public int groupType;
    /** 1 = muted. */
    public int noDisturb;
    /** JSON array of the member user ids. */
    public String userIdList;
    public String lastMsgSender;

    /**
     * Lost when the object is parceled, because neither writeToParcel nor the Parcel constructor
     * touches this field or any field below it.
     */
    public boolean privateChat;
    public String pushContent;
    public String announcement;
    public String tag;
    public String extra;
    public int serverUnreadCount;
    public long time;
    public String receiveTime;
    public String displayName;
    public String applyId;
    public String draftContent;

    public SessionEntity() {
    }

    public SessionEntity(String sessionId, String userId, boolean showDialog, long lastTimestamp, String nickName,
                         String headImgUrl, String lastMsgContent, int unreadNum, String mentionMsgId, String groupDate,
                         int groupType, int noDisturb, String userIdList, String lastMsgSender) {
        this.sessionId = sessionId;
        this.userId = userId;
        this.showDialog = showDialog;
        this.lastTimestamp = lastTimestamp;
        this.nickName = nickName;
        this.headImgUrl = headImgUrl;
        this.lastMsgContent = lastMsgContent;
        this.unreadNum = unreadNum;
        this.mentionMsgId = mentionMsgId;
        this.groupDate = groupDate;
        this.groupType = groupType;
        this.noDisturb = noDisturb;
        this.userIdList = userIdList;
        this.lastMsgSender = lastMsgSender;
    }

    protected SessionEntity(Parcel in) {
        // The argument order follows writeToParcel exactly; in.readInt() != 0 turns the written 1
        // or 0 back into showDialog.
        this(in.readString(), in.readString(), in.readInt() != 0, in.readLong(), in.readString(), in.readString(),
                in.readString(), in.readInt(), in.readString(), in.readString(), in.readInt(), in.readInt(),
                in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sessionId);
        dest.writeString(userId);
        dest.writeInt(showDialog ? 1 : 0);
        dest.writeLong(lastTimestamp);
        dest.writeString(nickName);
        dest.writeString(headImgUrl);
        dest.writeString(lastMsgContent);
        dest.writeInt(unreadNum);
        dest.writeString(mentionMsgId);
        dest.writeString(groupDate);
        dest.writeInt(groupType);
        // noDisturb is written as the raw int, so values other than 0 and 1 pass through
        // unchanged.
        dest.writeInt(noDisturb);
        dest.writeString(userIdList);
        dest.writeString(lastMsgSender);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SessionEntity> CREATOR = new Creator<SessionEntity>() {
        public SessionEntity createFromParcel(Parcel source) {
            return new SessionEntity(source);
        }

        public SessionEntity[] newArray(int size) {
            return new SessionEntity[size];
        }
    };
}
