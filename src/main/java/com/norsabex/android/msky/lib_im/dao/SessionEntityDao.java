/*
 * Maps SessionEntity objects to rows of SESSION_ENTITY for greenDAO. createTable defines fourteen
 * columns, bindValues writes an entity into a statement and the readEntity overloads rebuild one
 * from a cursor. All of them rely on one column order, the ordinals in Properties, so the SQL, the
 * bind indexes (ordinal plus one) and the cursor indexes must change together. The key is the text
 * column SESSION_ID, supplied by the entity itself rather than generated by SQLite.
 */
package com.norsabex.android.msky.lib_im.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norsabex.android.msky.lib_im.entity.SessionEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SessionEntityDao extends AbstractDao<SessionEntity, String> {

    public static final String TABLENAME = "SESSION_ENTITY";

    /**
     * Column properties of entity SessionEntity.
     */
    public static class Properties {
        /**
         * Ordinal 0, marked true, is the primary key; its value comes from the entity and is never
         * assigned by the database.
         */
        public final static Property sessionId = new Property(0, String.class, "sessionId", true, "SESSION_ID");
        public final static Property userId = new Property(1, String.class, "userId", false, "USER_ID");
        /**
         * Stored as an INTEGER column holding 1 or 0, since SQLite has no boolean type.
         */
        public final static Property showDialog = new Property(2, boolean.class, "showDialog", false, "SHOW_DIALOG");
        public final static Property lastTimestamp = new Property(3, long.class, "lastTimestamp", false, "LAST_TIMESTAMP");
        public final static Property nickName = new Property(4, String.class, "nickName", false, "NICK_NAME");
        public final static Property headImgUrl = new Property(5, String.class, "headImgUrl", false, "HEAD_IMG_URL");
        public final static Property lastMsgContent = new Property(6, String.class, "lastMsgContent", false, "LAST_MSG_CONTENT");
        public final static Property unreadNum = new Property(7, int.class, "unreadNum", false, "UNREAD_NUM");
        public final static Property mentionMsgId = new Property(8, String.class, "mentionMsgId", false, "MENTION_MSG_ID");
        public final static Property groupDate = new Property(9, String.class, "groupDate", false, "GROUP_DATE");
        public final static Property groupType = new Property(10, int.class, "groupType", false, "GROUP_TYPE");
        public final static Property noDisturb = new Property(11, int.class, "noDisturb", false, "NO_DISTURB");
        public final static Property userIdList = new Property(12, String.class, "userIdList", false, "USER_ID_LIST");
        public final static Property lastMsgSender = new Property(13, String.class, "lastMsgSender", false, "LAST_MSG_SENDER");
    }

    public SessionEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Plain CREATE TABLE without IF NOT EXISTS, so it fails if the table already exists. The key
     * column is NOT NULL, so a row whose sessionId is null cannot be inserted.
     */
    public static void createTable(Database db) {
        db.execSQL("CREATE TABLE \"SESSION_ENTITY\" (" +
                "\"SESSION_ID\" TEXT PRIMARY KEY NOT NULL," +
                "\"USER_ID\" TEXT," +
                "\"SHOW_DIALOG\" INTEGER NOT NULL," +
                "\"LAST_TIMESTAMP\" INTEGER NOT NULL," +
                "\"NICK_NAME\" TEXT," +
                "\"HEAD_IMG_URL\" TEXT," +
                "\"LAST_MSG_CONTENT\" TEXT," +
                "\"UNREAD_NUM\" INTEGER NOT NULL," +
                "\"MENTION_MSG_ID\" TEXT," +
                "\"GROUP_DATE\" TEXT," +
                "\"GROUP_TYPE\" INTEGER NOT NULL," +
                "\"NO_DISTURB\" INTEGER NOT NULL," +
                "\"USER_ID_LIST\" TEXT," +
                "\"LAST_MSG_SENDER\" TEXT)");
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, SessionEntity entity) {
        // Clears every slot first so values from a previously bound entity cannot leak into slots
        // this one leaves null.
        stmt.clearBindings();
 
        String sessionId = entity.sessionId;
        if (sessionId != null) {
            // A null sessionId leaves slot 1 NULL, which the NOT NULL key column rejects on
            // insert.
            stmt.bindString(1, sessionId);
        }
 
        String userId = entity.userId;
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // true binds 1 and false binds 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(3, entity.showDialog ? 1L: 0L);
        // Primitive fields (lastTimestamp, unreadNum, groupType, noDisturb) are bound
        // unconditionally to match their NOT NULL columns.
        stmt.bindLong(4, entity.lastTimestamp);
 
        String nickName = entity.nickName;
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }
 
        String headImgUrl = entity.headImgUrl;
        if (headImgUrl != null) {
            stmt.bindString(6, headImgUrl);
        }
 
        String lastMsgContent = entity.lastMsgContent;
        if (lastMsgContent != null) {
            stmt.bindString(7, lastMsgContent);
        }
        stmt.bindLong(8, entity.unreadNum);
 
        String mentionMsgId = entity.mentionMsgId;
        if (mentionMsgId != null) {
            stmt.bindString(9, mentionMsgId);
        }
 
        String groupDate = entity.groupDate;
        if (groupDate != null) {
            stmt.bindString(10, groupDate);
        }
        stmt.bindLong(11, entity.groupType);
        stmt.bindLong(12, entity.noDisturb);
 
        String userIdList = entity.userIdList;
        if (userIdList != null) {
            stmt.bindString(13, userIdList);
        }
 
        String lastMsgSender = entity.lastMsgSender;
        if (lastMsgSender != null) {
            stmt.bindString(14, lastMsgSender);
        }
    }

    @Override
    public final boolean hasKey(SessionEntity entity) {
        // False when sessionId is null, the case the NOT NULL key column rejects on insert.
        return entity.sessionId != null;
    }

    @Override
    public final String readKey(Cursor cursor, int offset) {
        // The key is read from cursor column 0, matching ordinal 0.
        return cursor.isNull(0) ? null : cursor.getString(0);
    }    

    @Override
    public final SessionEntity readEntity(Cursor cursor, int offset) {
        // Nullable TEXT columns are null-checked; the NOT NULL integer columns are read directly,
        // and showDialog is rebuilt from its stored 1 or 0.
        SessionEntity entity = new SessionEntity( //
            cursor.isNull(0) ? null : cursor.getString(0), // sessionId
            cursor.isNull(1) ? null : cursor.getString(1), // userId
            cursor.getShort(2) != 0, // showDialog
            cursor.getLong(3), // lastTimestamp
            cursor.isNull(4) ? null : cursor.getString(4), // nickName
            cursor.isNull(5) ? null : cursor.getString(5), // headImgUrl
            cursor.isNull(6) ? null : cursor.getString(6), // lastMsgContent
            cursor.getInt(7), // unreadNum
            cursor.isNull(8) ? null : cursor.getString(8), // mentionMsgId
            cursor.isNull(9) ? null : cursor.getString(9), // groupDate
            cursor.getInt(10), // groupType
            cursor.getInt(11), // noDisturb
            cursor.isNull(12) ? null : cursor.getString(12), // userIdList
            cursor.isNull(13) ? null : cursor.getString(13) // lastMsgSender
        );
        return entity;
    }
    
    @Override
    public final String updateKeyAfterInsert(SessionEntity entity, long rowId) {
        // The row id is ignored because the key is the text SESSION_ID, which the entity already
        // holds; the entity is left unchanged.
        return entity.sessionId;
    }
    
    @Override
    public final String getKey(SessionEntity entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.sessionId;
        } else {
            return null;
        }
    }

    @Override
    public final void readEntity(Cursor cursor, SessionEntity entity, int offset) {
        // Overwrites every field of the given instance, in the same order as the constructor call
        // above.
        entity.sessionId = cursor.isNull(0) ? null : cursor.getString(0);
        entity.userId = cursor.isNull(1) ? null : cursor.getString(1);
        // E.g. a stored 1 reads as true and 0 as false, matching how bindValues wrote it.
        entity.showDialog = cursor.getShort(2) != 0;
        entity.lastTimestamp = cursor.getLong(3);
        entity.nickName = cursor.isNull(4) ? null : cursor.getString(4);
        entity.headImgUrl = cursor.isNull(5) ? null : cursor.getString(5);
        entity.lastMsgContent = cursor.isNull(6) ? null : cursor.getString(6);
        entity.unreadNum = cursor.getInt(7);
        entity.mentionMsgId = cursor.isNull(8) ? null : cursor.getString(8);
        entity.groupDate = cursor.isNull(9) ? null : cursor.getString(9);
        entity.groupType = cursor.getInt(10);
        entity.noDisturb = cursor.getInt(11);
        entity.userIdList = cursor.isNull(12) ? null : cursor.getString(12);
        entity.lastMsgSender = cursor.isNull(13) ? null : cursor.getString(13);
    }

    /**
     * The database is a standard SQLite one, so its statements wrap a SQLiteStatement.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, SessionEntity entity) {
        bindValues((SQLiteStatement) stmt.getRawStatement(), entity);
    }

    /**
     * True tells the greenDAO base class that this entity's fields may be overwritten in place, as
     * the three-argument readEntity does.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
}
