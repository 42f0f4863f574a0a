package com.norsabex.android.msky.lib_im.storage;

import com.norsabex.android.msky.lib_im.dao.DaoSession;

/**
 * Holds the shared greenDAO DaoSession. daoSession must be assigned before any helper reads it.
 */
public class ChatDbHelper {

    private static volatile ChatDbHelper instance;

    public DaoSession daoSession;

    /**
     * 构造方法
     */
    private ChatDbHelper() {

    }

    /**
     * Double-checked locking with a volatile field, as in ChatDataHelper.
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
