/*
 * Maps MessageEntity objects to rows of MESSAGE_ENTITY for greenDAO. createTable defines the
 * thirteen columns, bindValues writes an entity into a statement, and the readEntity overloads
 * rebuild one from a cursor. All of them rely on one column order, the ordinals in Properties, so
 * the SQL, the bind indexes (ordinal plus one) and the cursor indexes must change together. The
 * key is the autoincrement _id, copied into the entity after insert.
 */
package com.norsabex.android.msky.lib_im.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norsabex.android.msky.lib_im.entity.MessageEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class MessageEntityDao extends AbstractDao<MessageEntity, Long> {

    public static final String TABLENAME = "MESSAGE_ENTITY";

    /**
     * Column properties of entity MessageEntity.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key column _id; bindValues and the readers use the entity field
         * primaryKey for it.
         */
        public final static Property primaryKey = new Property(0, Long.class, "pk", true, "_id");
        public final static Property requestId = new Property(1, String.class, "requestId", false, "REQUEST_ID");
        public final static Property messageId = new Property(2, String.class, "messageId", false, "MESSAGE_ID");
        public final static Property sessionId = new Property(3, String.class, "sessionId", false, "SESSION_ID");
        public final static Property fromUserId = new Property(4, String.class, "fromUserId", false, "FROM_USER_ID");
        public final static Property messageStr = new Property(5, String.class, "messageStr", false, "MESSAGE_STR");
        /**
         * The primitive columns from here through photoHeight are NOT NULL in the table, since a
         * Java primitive always has a value to bind.
         */
        public final static Property messageType = new Property(6, int.class, "messageType", false, "MESSAGE_TYPE");
        public final static Property sendStatusType = new Property(7, int.class, "sendStatusType", false, "SEND_STATUS_TYPE");
        public final static Property timestamp = new Property(8, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property photoWidth = new Property(9, float.class, "photoWidth", false, "PHOTO_WIDTH");
        public final static Property photoHeight = new Property(10, float.class, "photoHeight", false, "PHOTO_HEIGHT");
        public final static Property mediaFilePath = new Property(11, String.class, "mediaFilePath", false, "MEDIA_FILE_PATH");
        public final static Property seatNo = new Property(12, String.class, "seatNo", false, "SEAT_NO");
    }

    public MessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * AUTOINCREMENT stops SQLite from reusing the _id of a deleted row.
     */
    public static void createTable(Database db) {
        db.execSQL("CREATE TABLE \"MESSAGE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"REQUEST_ID\" TEXT," +
                "\"MESSAGE_ID\" TEXT," +
                "\"SESSION_ID\" TEXT," +
                "\"FROM_USER_ID\" TEXT," +
                "\"MESSAGE_STR\" TEXT," +
                "\"MESSAGE_TYPE\" INTEGER NOT NULL," +
                "\"SEND_STATUS_TYPE\" INTEGER NOT NULL," +
                "\"TIMESTAMP\" INTEGER NOT NULL," +
                "\"PHOTO_WIDTH\" REAL NOT NULL," +
                "\"PHOTO_HEIGHT\" REAL NOT NULL," +
                "\"MEDIA_FILE_PATH\" TEXT," +
                "\"SEAT_NO\" TEXT)");
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, MessageEntity entity) {
        // Clears every slot first so a reused statement does not keep a value from the previous
        // entity in a slot this entity leaves null; unbound slots go in as NULL.
        stmt.clearBindings();
 
        Long primaryKey = entity.primaryKey;
        // A null key leaves _id NULL, so on insert SQLite assigns the next row id.
        if (primaryKey != null) {
            stmt.bindLong(1, primaryKey);
        }
 
        String requestId = entity.requestId;
        if (requestId != null) {
            stmt.bindString(2, requestId);
        }
 
        String messageId = entity.messageId;
        if (messageId != null) {
            stmt.bindString(3, messageId);
        }
 
        String sessionId = entity.sessionId;
        if (sessionId != null) {
            stmt.bindString(4, sessionId);
        }
 
        String fromUserId = entity.fromUserId;
        if (fromUserId != null) {
            stmt.bindString(5, fromUserId);
        }
 
        String messageStr = entity.messageStr;
        if (messageStr != null) {
            stmt.bindString(6, messageStr);
        }
        // Primitives are bound unconditionally; ints widen to long here.
        stmt.bindLong(7, entity.messageType);
        stmt.bindLong(8, entity.sendStatusType);
        stmt.bindLong(9, entity.timestamp);
        // The floats widen to double for the REAL columns and are narrowed back by getFloat when
        // read.
        stmt.bindDouble(10, entity.photoWidth);
        stmt.bindDouble(11, entity.photoHeight);
 
        String mediaFilePath = entity.mediaFilePath;
        if (mediaFilePath != null) {
            stmt.bindString(12, mediaFilePath);
        }
 
        String seatNo = entity.seatNo;
        if (seatNo != null) {
            stmt.bindString(13, seatNo);
        }
    }

    @Override
    public final boolean hasKey(MessageEntity entity) {
        Long primaryKey = entity.primaryKey;
        // False for an entity not yet inserted, whose primaryKey is still null.
        return primaryKey != null;
    }

    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // The key is in cursor column 0, matching ordinal 0 in Properties.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }    

    @Override
    public final MessageEntity readEntity(Cursor cursor, int offset) {
        // Only the nullable TEXT and key columns are null-checked; the primitive columns are
        // declared NOT NULL and are read directly.
        MessageEntity entity = new MessageEntity( //
            cursor.isNull(0) ? null : cursor.getLong(0), // primaryKey
            cursor.isNull(1) ? null : cursor.getString(1), // requestId
            cursor.isNull(2) ? null : cursor.getString(2), // messageId
            cursor.isNull(3) ? null : cursor.getString(3), // sessionId
            cursor.isNull(4) ? null : cursor.getString(4), // fromUserId
            cursor.isNull(5) ? null : cursor.getString(5), // messageStr
            cursor.getInt(6), // messageType
            cursor.getInt(7), // sendStatusType
            cursor.getLong(8), // timestamp
            cursor.getFloat(9), // photoWidth
            cursor.getFloat(10), // photoHeight
            cursor.isNull(11) ? null : cursor.getString(11), // mediaFilePath
            cursor.isNull(12) ? null : cursor.getString(12) // seatNo
        );
        return entity;
    }
    
    @Override
    public final Long updateKeyAfterInsert(MessageEntity entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY it equals the SQLite row id, so the row id from
        // insert is the key. E.g. inserting with primaryKey null and getting row 7 sets primaryKey
        // to 7, which later updates and deletes use.
        entity.primaryKey = rowId;
        return rowId;
    }
    
    @Override
    public final Long getKey(MessageEntity entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.primaryKey;
        } else {
            return null;
        }
    }

    @Override
    public final void readEntity(Cursor cursor, MessageEntity entity, int offset) {
        // Overwrites every field of an existing instance, in the same column order as the
        // constructor call above.
        entity.primaryKey = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.requestId = cursor.isNull(1) ? null : cursor.getString(1);
        entity.messageId = cursor.isNull(2) ? null : cursor.getString(2);
        entity.sessionId = cursor.isNull(3) ? null : cursor.getString(3);
        entity.fromUserId = cursor.isNull(4) ? null : cursor.getString(4);
        entity.messageStr = cursor.isNull(5) ? null : cursor.getString(5);
        entity.messageType = cursor.getInt(6);
        entity.sendStatusType = cursor.getInt(7);
        entity.timestamp = cursor.getLong(8);
        entity.photoWidth = cursor.getFloat(9);
        entity.photoHeight = cursor.getFloat(10);
        entity.mediaFilePath = cursor.isNull(11) ? null : cursor.getString(11);
        entity.seatNo = cursor.isNull(12) ? null : cursor.getString(12);
    }

    /**
     * The database is a standard SQLite one, so its statements wrap a SQLiteStatement.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, MessageEntity entity) {
        bindValues((SQLiteStatement) stmt.getRawStatement(), entity);
    }

    /**
     * True tells the greenDAO base class that instances of this entity may have their fields
     * overwritten in place, as the three-argument readEntity does.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
}
