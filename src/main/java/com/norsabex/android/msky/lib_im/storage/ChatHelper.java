/*
 * Implements IChatHelper by looking up one stored user row by userId in the shared chat database
 * and returning its nickname.
 */
package com.norsabex.android.msky.lib_im.storage;

import com.norsabex.android.msky.lib_im.dao.UserEntityDao;
import com.norsabex.sdk.common.chat.IChatHelper;

import org.greenrobot.greendao.query.QueryBuilder;

public class ChatHelper implements IChatHelper {
    @Override
    public String getNickname(String userId) {
        return QueryBuilder.internalCreate(ChatDbHelper.getInstance().daoSession.userEntityDao).
                where(UserEntityDao.Properties.userId.eq(userId)).build().unique().nickname;
    }
}
