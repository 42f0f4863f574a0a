package com.norsabex.android.msky.lib_im.dao;

import org.greenrobot.greendao.AbstractDaoSession;

/**
 * Holds one DAO per entity. These fields are never assigned in this class.
 */
public class DaoSession extends AbstractDaoSession {

    public SessionEntityDao sessionEntityDao;
    public UserEntityDao userEntityDao;
    public MessageEntityDao messageEntityDao;

}
