/*
 * Builds the DAOs for sessions, users and messages on one Database and registers each under its
 * entity class, so the greenDAO base session can route calls made with an entity class to the
 * right DAO. Each DAO gets its own config with a session-scoped identity cache. Table creation is
 * a separate static step, and the tables must exist before any DAO query runs.
 */
package com.norsabex.android.msky.lib_im.dao;

import com.norsabex.android.msky.lib_im.entity.MessageEntity;
import com.norsabex.android.msky.lib_im.entity.SessionEntity;
import com.norsabex.android.msky.lib_im.entity.UserEntity;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity, all on one database. Within a session each row is one object.
 */
public class DaoSession extends AbstractDaoSession {

    public SessionEntityDao sessionEntityDao;
    public UserEntityDao userEntityDao;
    public MessageEntityDao messageEntityDao;

    @SuppressWarnings("unchecked")
    public DaoSession(Database db) {
        super(db);
        sessionEntityDao = new SessionEntityDao(config(db, SessionEntityDao.class), this);
        userEntityDao = new UserEntityDao(config(db, UserEntityDao.class), this);
        messageEntityDao = new MessageEntityDao(config(db, MessageEntityDao.class), this);
        registerDao(SessionEntity.class, sessionEntityDao);
        registerDao(UserEntity.class, userEntityDao);
        registerDao(MessageEntity.class, messageEntityDao);
    }

    /**
     * A new DaoConfig per call, so no two DAOs share an identity cache.
     */
    private static DaoConfig config(Database db, Class daoClass) {
        DaoConfig config = new DaoConfig(db, daoClass);
        config.initIdentityScope(IdentityScopeType.Session);
        return config;
    }

    /**
     * Runs plain CREATE TABLE statements without IF NOT EXISTS, so calling it on a database that
     * already has any of these tables fails.
     */
    public static void createAllTables(Database db) {
        SessionEntityDao.createTable(db);
        UserEntityDao.createTable(db);
        MessageEntityDao.createTable(db);
    }
}
