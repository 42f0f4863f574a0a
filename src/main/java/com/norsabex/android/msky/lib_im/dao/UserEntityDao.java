/*
 * Maps UserEntity objects to rows of USER_ENTITY for greenDAO: four TEXT columns, keyed by
 * USER_ID, which the entity supplies. createTable, bindValues and both readEntity overloads share
 * the column order set by the Properties ordinals, so they must change together.
 */
package com.norsabex.android.msky.lib_im.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norsabex.android.msky.lib_im.entity.UserEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserEntityDao extends AbstractDao<UserEntity, String> {

    public static final String TABLENAME = "USER_ENTITY";

    /**
     * Column properties of entity UserEntity.
     */
    public static class Properties {
        /**
         * Ordinal 0, marked true, is the primary key; its value comes from the entity, not from
         * SQLite.
         */
        public final static Property userId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property nickname = new Property(1, String.class, "nickname", false, "NICKNAME");
        public final static Property avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public final static Property flightNo = new Property(3, String.class, "flightNo", false, "FLIGHT_NO");
    }

    public UserEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Plain CREATE TABLE without IF NOT EXISTS, so it fails if the table exists. USER_ID is NOT
     * NULL and the other columns may hold NULL.
     */
    public static void createTable(Database db) {
        db.execSQL("CREATE TABLE \"USER_ENTITY\" (" +
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL," +
                "\"NICKNAME\" TEXT," +
                "\"AVATAR\" TEXT," +
                "\"FLIGHT_NO\" TEXT)");
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, UserEntity entity) {
        // Clears every slot first so a reused statement cannot keep a previous user's value where
        // this one has null.
        stmt.clearBindings();
 
        String userId = entity.userId;
        // A null userId leaves the key slot NULL, which the NOT NULL key column rejects on insert.
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String nickname = entity.nickname;
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }
 
        String avatar = entity.avatar;
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }
 
        String flightNo = entity.flightNo;
        if (flightNo != null) {
            stmt.bindString(4, flightNo);
        }
    }

    @Override
    public final boolean hasKey(UserEntity entity) {
        // False only when userId is null.
        return entity.userId != null;
    }

    @Override
    public final String readKey(Cursor cursor, int offset) {
        return cursor.isNull(0) ? null : cursor.getString(0);
    }    

    @Override
    public final UserEntity readEntity(Cursor cursor, int offset) {
        // Every column is TEXT and may be NULL, so each is null-checked before getString.
        UserEntity entity = new UserEntity( //
            cursor.isNull(0) ? null : cursor.getString(0), // userId
            cursor.isNull(1) ? null : cursor.getString(1), // nickname
            cursor.isNull(2) ? null : cursor.getString(2), // avatar
            cursor.isNull(3) ? null : cursor.getString(3) // flightNo
        );
        return entity;
    }
    
    @Override
    public final String updateKeyAfterInsert(UserEntity entity, long rowId) {
        // The SQLite row id is ignored; the key is the entity's own userId, left unchanged.
        return entity.userId;
    }
    
    @Override
    public final String getKey(UserEntity entity) {
        if(entity != null) {
            return entity.userId;
        } else {
            return null;
        }
    }

    @Override
    public final void readEntity(Cursor cursor, UserEntity entity, int offset) {
        // Overwrites all four fields of the given instance in column order.
        entity.userId = cursor.isNull(0) ? null : cursor.getString(0);
        entity.nickname = cursor.isNull(1) ? null : cursor.getString(1);
        entity.avatar = cursor.isNull(2) ? null : cursor.getString(2);
        entity.flightNo = cursor.isNull(3) ? null : cursor.getString(3);
    }

    /**
     * The database is a standard SQLite one, so its statements wrap a SQLiteStatement.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, UserEntity entity) {
        bindValues((SQLiteStatement) stmt.getRawStatement(), entity);
    }

    /**
     * True tells the greenDAO base class that instances may be overwritten in place, as the
     * three-argument readEntity does.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
}
