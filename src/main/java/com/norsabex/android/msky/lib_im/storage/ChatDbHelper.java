/*
 * Gives the storage classes one process-wide DaoSession over a writable database, and the first
 * getInstance call opens the file.
 */
package com.norsabex.android.msky.lib_im.storage;

import com.norsabex.android.msky.lib_im.dao.DaoSession;
import com.norsabex.android.msky.lib_im.util.SystemInfo;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * Holds the shared greenDAO DaoSession over the chat database, opened with SystemInfo's context on
 * first use.
 */
public class ChatDbHelper {

    private static final String DB_NAME = "chat.db";

    private static volatile ChatDbHelper instance;

    public DaoSession daoSession;

    /**
     * 构造方法
     */
    private ChatDbHelper() {
        // onCreate runs only when the file is new, so every DAO table is created exactly then, at
        // schema version 1.
        daoSession = new DaoSession(new DatabaseOpenHelper(SystemInfo.getContext(), DB_NAME, 1) {
            @Override
            public void onCreate(Database db) {
                DaoSession.createAllTables(db);
            }
        }.getWritableDb());
    }

    /**
     * Double-checked locking on the volatile field makes concurrent first calls build only one
     * instance.
     */
    public static ChatDbHelper getInstance() {
        if (instance == null) {
            synchronized ((ChatDbHelper.class)) {
                if (instance == null) {
                    instance = new ChatDbHelper();
                }
            }
        }
        return instance;
    }
}
