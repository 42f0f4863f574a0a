/*
 * Converts server IM messages into local message rows and reads and writes messages, users and
 * sessions through greenDAO DAOs taken from the shared ChatDbHelper session. The current user id
 * comes from SystemInfo.getSidTime and drives session membership matching, mention detection and
 * stripping of per-user command text. Building a session runs in a set order: a user-info request
 * whose SenderInfoCallback saves the user, inserts a session built by createSession, then calls
 * reloadSessions. reloadSessions caches the fresh list and notifies the registered listener. A
 * single lazily created instance holds the DAOs, the listener and the cached session list.
 */
package com.norsabex.android.msky.lib_im.storage;

import android.text.TextUtils;

import com.norsabex.android.msky.lib_im.c2s.C2sGetOneUserInfo;
import com.norsabex.android.msky.lib_im.dao.MessageEntityDao;
import com.norsabex.android.msky.lib_im.dao.SessionEntityDao;
import com.norsabex.android.msky.lib_im.dao.UserEntityDao;
import com.norsabex.android.msky.lib_im.entity.MessageEntity;
import com.norsabex.android.msky.lib_im.entity.SessionEntity;
import com.norsabex.android.msky.lib_im.entity.UserEntity;
import com.norsabex.android.msky.lib_im.entity.chat.MessageContentType;
import com.norsabex.android.msky.lib_im.entity.chat.SessionTitleEntity;
import com.norsabex.android.msky.lib_im.entity.chat.SystemMessageEntity;
import com.norsabex.android.msky.lib_im.proto.IM;
import com.norsabex.android.msky.lib_im.s2c.S2cCkiInfoFlowMsg;
import com.norsabex.android.msky.lib_im.s2c.S2cGetOneUserInfo;
import com.norsabex.android.msky.lib_im.s2c.S2cImageResult;
import com.norsabex.android.msky.lib_im.util.ChatUtil;
import com.norsabex.android.msky.lib_im.util.SystemInfo;
import com.norsabex.android.msky.lib_xlog.XlogUtil;
import com.norsabex.android.umehttp.UmeJsonCallback;
import com.norsabex.android.umeutils.ParseUtils;
import com.norsabex.sdk.common.network.UmeNetWork;
import com.norsabex.sdk.common.network.utils.Convert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.greendao.query.QueryBuilder;

public class ChatDataHelper {

    public MessageEntityDao messageDao;
    private UserEntityDao userDao;
    public SessionEntityDao sessionDao;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference before the
     * constructor has finished.
     */
    private static volatile ChatDataHelper instance;
    /**
     * reloadSessions does nothing while this is null.
     */
    public SessionInsertCompleteListener listener;
    /**
     * Holds the list last loaded by reloadSessions.
     */
    private List<SessionEntity> sessions = null;

    /**
     * 构造方法
     */
    private ChatDataHelper() {
        // The first call opens the database through ChatDbHelper, so the three DAOs share one
        // DaoSession.
        messageDao = ChatDbHelper.getInstance().daoSession.messageEntityDao;
        userDao = ChatDbHelper.getInstance().daoSession.userEntityDao;
        sessionDao = ChatDbHelper.getInstance().daoSession.sessionEntityDao;

    }

    public interface SessionInsertCompleteListener{
        void onInsertComplete();
    }

    /**
     * The outer null check skips the lock once the instance exists; the inner check stops two
     * racing threads from both constructing one.
     */
    public static ChatDataHelper getInstance() {
        if (instance == null) {
            synchronized ((ChatDataHelper.class)) {
                if (instance == null) {
                    instance = new ChatDataHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 将服务器实体类转换为本地数据库实体类
     */
    public static MessageEntity toLocalMessage(IM.MsgEntity m, String requestId) {
        if (m == null) return null;
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.requestId = requestId;
        messageEntity.messageId = m.getMsgId();
        messageEntity.sessionId = m.getSessionId();
        messageEntity.fromUserId = m.getSenderId();
        messageEntity.timestamp = ParseUtils.parseLong(m.getTimestamp());
        messageEntity.messageType = m.type;
        try {
            // Unknown and plain text messages keep the raw content string.
            if (m.type == MessageContentType.UNKNOWN || m.type == MessageContentType.TEXT) {
                messageEntity.messageStr = m.getContent();
            } else if (m.type == MessageContentType.IMAGE) {
                // Image content is JSON, and its thumbnail URL becomes the display string.
                S2cImageResult s2cImageResult = Convert.fromJson(m.getContent(), S2cImageResult.class);
                messageEntity.messageStr = s2cImageResult.thumbnailUrl;
                messageEntity.photoHeight = ParseUtils.parseInt(s2cImageResult.imageId);
                messageEntity.photoWidth = ParseUtils.parseInt(s2cImageResult.imageUrl);
            } else if (m.type == MessageContentType.IMAGE) {
                S2cCkiInfoFlowMsg s2cCkiInfoFlowMsg = Convert.fromJson(m.getContent(), S2cCkiInfoFlowMsg.class);
                messageEntity.messageStr = s2cCkiInfoFlowMsg.flowId;
                messageEntity.seatNo = s2cCkiInfoFlowMsg.flowContent;
            } else if (m.type == MessageContentType.SYSTEM
                    && !TextUtils.isEmpty(parseSystemMessageContent(m.getContent()))) {
                messageEntity.messageStr = m.getContent();
            }
        } catch (Exception e) {
            // Any exception while parsing content, including a dereferenced null parse result, is
            // logged and the partly filled entity is still returned.
            XlogUtil.log("ChatDataHelper", 40, "convertMsg2Local", e);
        }
        return messageEntity;
    }

    /**
     * 解析系统消息，获取展示用的文案
     * 标志为"1"时才返回对应文案
     */
    public static String parseSystemMessageContent(String contentJson) {
        try {
            if (!TextUtils.isEmpty(contentJson)) {
                SystemMessageEntity systemMessage = Convert.fromJson(contentJson, SystemMessageEntity.class);
                if (systemMessage != null) {
                    if ((SystemInfo.getSidTime() + "").equals(systemMessage.primaryBody.sid)) {
                        if ("1".equals(systemMessage.primaryBody.showFlag)) {
                            return systemMessage.primaryBody.content;
                        }
                    } else {
                        if ("1".equals(systemMessage.secondaryBody.showFlag)) {
                            return systemMessage.secondaryBody.content;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 解析会话标题
     */
    public static SessionTitleEntity parseSessionTitle(String titleJson) {
        try {
            if (!TextUtils.isEmpty(titleJson)) {
                return Convert.fromJson(titleJson,SessionTitleEntity.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new SessionTitleEntity();
        }
        return new SessionTitleEntity();
    }

    // 获取sessionId相关消息
    public final List<MessageEntity> queryMessages(String sessionId) {
        // Returns every message of the session, oldest first.
        return QueryBuilder.internalCreate(messageDao)
                .where(MessageEntityDao.Properties.sessionId.eq(sessionId))
                .orderAsc(MessageEntityDao.Properties.timestamp)
                .build().list();
    }

    // 获取sessionId相关的最近limit条消息
    // 降序获取 时间顺序（顶部较旧-底部最新）
    public final List<MessageEntity> queryLatestMessages(String sessionId,
                                                int limit) {
        // Sorting newest first and applying the limit picks the latest page, and reversing puts it
        // back in time order: with timestamps 1 to 10 and limit 3 the query gives 10, 9, 8, and
        // the result is 8, 9, 10.
        List<MessageEntity> result = QueryBuilder.internalCreate(messageDao)
                .where(MessageEntityDao.Properties.sessionId.eq(sessionId))
                .orderDesc(MessageEntityDao.Properties.timestamp).limit(limit).build().list();

        if (result != null && !result.isEmpty()) {
            Collections.reverse(result);
        }

        return result;
    }

    // 获取sessionId相关的最近limit条消息
    // 降序（最新在前）
    public final List<MessageEntity> queryLatestMessagesDesc(String sessionId, int limit) {
        // Reverses the chronological page again, so the example page comes back as 10, 9, 8.
        List<MessageEntity> result = queryLatestMessages(sessionId, limit);

        if (result != null && !result.isEmpty()) {
            Collections.reverse(result);
        }

        return result;
    }

    public final MessageEntity findMessage(String messageId) {
        // greenDAO's unique() returns null when no row matches and throws when more than one does.
        return QueryBuilder.internalCreate(messageDao).where(MessageEntityDao.Properties.messageId.eq(messageId)).build().unique();
    }

    // 判断msgi是否已经保存到本地数据库
    public final boolean hasMessage(String messageId) {
        return findMessage(messageId) != null;
    }

    //插入或更新用户信息
    public final UserEntity saveOrUpdateUser(String avatar, String nickname, String userId, String flightNo) {
        // The entity is filled in before the lookup, which only chooses between insert and update;
        // the object written is the one returned.
        UserEntity userEntity = new UserEntity();
        userEntity.avatar = avatar;
        userEntity.nickname = nickname;
        userEntity.userId = userId;
        userEntity.flightNo = flightNo;
        List<UserEntity> userEntities = QueryBuilder.internalCreate(userDao).
                where(UserEntityDao.Properties.userId.eq(userId)).build().list();
        if (userEntities.isEmpty()) {
            userDao.insert(userEntity);
        } else {
            userDao.update(userEntity);
        }
        return userEntity;
    }

    //查询用户
    public final UserEntity findUser(String userId) {
        return QueryBuilder.internalCreate(userDao).where(UserEntityDao.Properties.userId.eq(userId)).build().unique();
    }

    //请求用户信息
    public static void requestUserInfo(String userIds, UmeJsonCallback<S2cGetOneUserInfo> callback) {
        // The string is parsed as one numeric user id; the response goes straight to the caller's
        // callback.
        C2sGetOneUserInfo c2sQueryChatUser = new C2sGetOneUserInfo();
        c2sQueryChatUser.userId = ParseUtils.parseLong(userIds);
        UmeNetWork.getInstance().post().pid("1107018").
                data(c2sQueryChatUser).request(callback);
    }

    /**
     * userEntity must be non-null, because its nickname and avatar are read. An empty timestamp
     * becomes 0. Type 11 takes the system-message display text and every other type takes the
     * content with any current-user command stripped.
     */
    public static SessionEntity createSession(IM.MsgEntity entity, UserEntity userEntity, String lastMsgSender) {
        SessionEntity session = new SessionEntity();
        session.sessionId = entity.getSessionId();
        session.userId = entity.getSenderId();
        session.lastTimestamp = TextUtils.isEmpty(entity.getTimestamp()) ? 0L : ParseUtils.parseLong(entity.getTimestamp());
        session.nickName = userEntity.nickname;
        session.headImgUrl = userEntity.avatar;
        if (entity.type == 11) {
            session.lastMsgContent = parseSystemMessageContent(entity.getContent());
        } else {
            setSessionLastContent(entity.getContent(), session);
        }
        session.showDialog = true;
        session.lastMsgSender = lastMsgSender;
        return session;
    }

    //查找session
    public final SessionEntity findSession(String sessionId) {
        return QueryBuilder.internalCreate(sessionDao).where(SessionEntityDao.Properties.sessionId.eq(sessionId)).build().unique();
    }

    //判断session是否存在
    public final boolean hasSession(String sessionId) {
        return findSession(sessionId) != null;
    }

    /**
     * 重新读取会话列表，并通知监听器
     */
    public final void reloadSessions() {
        // Both the query and the notification are skipped without a listener, so the cached list
        // is left as it was.
        if(listener != null) {
            sessions = getInstance().querySessionsForCurrentUser();
            listener.onInsertComplete();
        }
    }


    /**
     * 查询当前用户的所有session
     */
    public final List<SessionEntity> querySessionsForCurrentUser() {
        // An empty or "0" user id gives an empty list without touching the database.
        String currentUserId = getCurrentUserId();
        List<SessionEntity> sessionList;
        if (TextUtils.isEmpty(currentUserId) || "0".equals(currentUserId)) {
            sessionList = new ArrayList<>();
        } else {
            // Selects sessions whose sessionId or userIdList contains the user id as a substring,
            // drops rows with a null or empty sessionId, and orders the newest activity first.
            sessionList = QueryBuilder.internalCreate(sessionDao)
                    .whereOr(SessionEntityDao.Properties.sessionId.like("%" + currentUserId + "%"),
                            SessionEntityDao.Properties.userIdList.like("%" + currentUserId + "%"))
                    .where(SessionEntityDao.Properties.sessionId.isNotNull(),
                            SessionEntityDao.Properties.sessionId.notEq(""))
                    .orderDesc(SessionEntityDao.Properties.lastTimestamp).build().list();
        }
        return sessionList;
    }

    /**
     * 更新session的成员列表
     */
    public final void updateSessionMembers(String sessionId, String userIdList) {
        // Does nothing when no session has this id.
        SessionEntity session = findSession(sessionId);
        if (session != null) {
            session.userIdList = userIdList;
            sessionDao.update(session);
        }
    }

    //获取当前用户ID
    public static String getCurrentUserId() {
        return String.valueOf(SystemInfo.getSidTime());
    }

    //是否提及当前用户
    public static boolean isCurrentUserMentioned(String content) {
        // Matches tokens such as "[@123]"; substring(2, length - 1) strips "[@" and "]" to give
        // "123", which is compared with the current user id. content must not be null.
        Pattern pattern = Pattern.compile("\\[@\\d+\\]");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            String byId = matcher.group();
            if (byId.substring(2, byId.length() - 1).equals(getCurrentUserId())) {
                return true;
            }
        }
        return false;
    }

    //查询是否是当前用户的cmd命令
    public static boolean hasCommandForCurrentUser(String message) {
        if (message != null) {
            // With current user id 42 this looks for the literal text "[cmd=@42]".
            return message.contains("[cmd=@" + getCurrentUserId() + "]");
        }
        return false;
    }

    //获取对方用户ID
    public static String getOppositeUserId(String sessionId) {
        try {
            // Splits "##"-separated ids and returns the third part when the second equals the sid
            // prefix, else the second: "a##P##77" with prefix "P" gives "77". A null id or too few
            // parts throws, which is logged and yields "".
            String[] split = sessionId.split("##");
            if (split[1].equals(ChatUtil.getSidPrefix())) {
                return split[2];
            } else {
                return split[1];
            }
        } catch (Exception e) {
            XlogUtil.log("ChatDataHelper", 40, "getOppositeUserId", e);
            return "";
        }
    }

    /**
     * 将当前用户ID加入sessionId对应会话的userIdList字段
     */
    public static void joinSession(String sessionId) {
        // Missing sessions are ignored.
        SessionEntity session = getInstance().findSession(sessionId);
        if (session == null) return;
        List<String> userIdStr = Convert.fromJson(session.userIdList, List.class);
        // An absent or unparsable-to-null member list starts empty.
        if (userIdStr == null) {
            userIdStr = new ArrayList<>();
        }
        // The id is added only once, so repeated joins leave the stored list unchanged.
        if (!userIdStr.contains(ChatDataHelper.getCurrentUserId())) {
            userIdStr.add(String.valueOf(ChatDataHelper.getCurrentUserId()));
            String result = Convert.toJson(userIdStr);

            // Writes the JSON list back; updateSessionMembers looks the session up again before
            // updating.
            ChatDataHelper.getInstance().updateSessionMembers(sessionId, result);
        }
    }

    /**
     * 设置session的接收时间
     */
    public static void setReceiveTime(String rcvTime, SessionEntity session) {
        // Only sets the field; nothing is written to the database here.
        session.receiveTime = rcvTime;
    }

    /**
     * 设置session的最后一条消息内容，去掉针对当前用户的cmd命令及其后的内容
     */
    public static void setSessionLastContent(String content, SessionEntity session) {
        // A null session is ignored, and null content is stored as is because
        // hasCommandForCurrentUser returns false for it.
        if (session == null) return;
        if (hasCommandForCurrentUser(content)) {
            // Keeps only the text before the current user's command: "hi[cmd=@42]x" with user id
            // 42 becomes "hi".
            session.lastMsgContent = content.substring(0,
                    content.indexOf("[cmd=@" + getCurrentUserId() + "]"));
        } else {
            session.lastMsgContent = content;
        }
    }

    /**
     * Keeps the triggering message and sender until the user-info reply arrives, so the session
     * can be built then.
     */
    public static final class SenderInfoCallback extends UmeJsonCallback<S2cGetOneUserInfo> {

        final IM.MsgEntity entity;

        final String lastMsgSender;

        final ChatDataHelper helper;

        public SenderInfoCallback(ChatDataHelper helper, IM.MsgEntity entity, String lastMsgSender) {
            super(false);
            this.helper = helper;
            this.entity = entity;
            this.lastMsgSender = lastMsgSender;
        }

        @Override
        public void onRequestSuccess(S2cGetOneUserInfo s2cGetOneUserInfo, boolean isFromCache) {
            // A null reply saves nothing and creates no session.
            if (s2cGetOneUserInfo != null) {
                // The user is saved first because createSession reads the saved nickname and
                // avatar.
                UserEntity userEntity = this.helper.saveOrUpdateUser(s2cGetOneUserInfo.userAvatar, s2cGetOneUserInfo.userName, s2cGetOneUserInfo.userId, String.valueOf(s2cGetOneUserInfo.lastActiveTime));
                helper.sessionDao.insert(ChatDataHelper.createSession(this.entity, userEntity, this.lastMsgSender));
                // Runs after the insert, so the reloaded list and the listener see the new
                // session.
                helper.reloadSessions();
            }
        }
    }

}
