package com.norsabex.android.msky.lib_im.storage;

import com.norsabex.android.msky.lib_im.entity.UserEntity;
import com.norsabex.android.msky.lib_im.proto.IM;
import com.norsabex.android.msky.lib_im.s2c.S2cGetOneUserInfo;
import com.norsabex.android.umehttp.UmeJsonCallback;

/**
 * Once the sender's user info arrives, this stores the user, inserts a session built from the
 * captured message and refreshes the session list.
 */
public final class ChatDataHelper$1 extends UmeJsonCallback<S2cGetOneUserInfo> {
        

        final  /* synthetic */ IM.MsgEntity val$entity;

        final  /* synthetic */ String val$lastMsgSender;

        final  /* synthetic */ ChatDataHelper this$0;

        public ChatDataHelper$1(ChatDataHelper chatDataHelper, IM.MsgEntity entity, String lastMsgSender) {
            super(false);
            this.this$0 = chatDataHelper;
            this.val$entity = entity;
            this.val$lastMsgSender = lastMsgSender;
        }

      @Override
      public void onRequestSuccess(S2cGetOneUserInfo s2cGetOneUserInfo, boolean cought) {
            S2cGetOneUserInfo s2cGetOneUserInfo2 = s2cGetOneUserInfo;
            // A null response stores nothing and triggers no reload.
            if (s2cGetOneUserInfo2 != null) {
                UserEntity userEntity = this.this$0.saveOrUpdateUser(s2cGetOneUserInfo2.userAvatar, s2cGetOneUserInfo2.userName, s2cGetOneUserInfo2.userId, String.valueOf(s2cGetOneUserInfo2.lastActiveTime));
                ChatDataHelper chatDataHelper = this.this$0;
                // This uses a plain insert, so this path relies on no session row with this id
                // existing yet.
                chatDataHelper.sessionDao.insert(ChatDataHelper.createSession(this.val$entity, userEntity, this.val$lastMsgSender));
                chatDataHelper.reloadSessions();
            }
        }
    }
