/*
 * Runs a bound Android service whose binder lets permitted client processes read and write chat
 * sessions, messages and users in the greenDAO store, and send chat messages over the shared
 * NettyClient channel. Message and command notices from the netty handler, send results, official
 * messages fetched over HTTP and session-insert events are turned into plain entities and fanned
 * out to remote callbacks held in RemoteCallbackLists. Each of these broadcasts is queued on the
 * single-thread executor. onCreate must run before any binder call, because it builds the callback
 * lists, registers the network receiver, starts the netty connection when needed and fills the dao
 * fields that the binder methods read.
 */
package com.norsabex.android.msky.lib_im.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.norsabex.android.msky.lib_im.dao.MessageEntityDao;
import com.norsabex.android.msky.lib_im.dao.SessionEntityDao;
import com.norsabex.android.msky.lib_im.entity.MessageEntity;
import com.norsabex.android.msky.lib_im.entity.MsgEntity;
import com.norsabex.android.msky.lib_im.entity.SessionEntity;
import com.norsabex.android.msky.lib_im.entity.TCPEntity;
import com.norsabex.android.msky.lib_im.entity.UserEntity;
import com.norsabex.android.msky.lib_im.entity.chat.IMessage;
import com.norsabex.android.msky.lib_im.netty.ChatAction;
import com.norsabex.android.msky.lib_im.netty.ClientProtocHandler;
import com.norsabex.android.msky.lib_im.netty.NetBroadcastReceiver;
import com.norsabex.android.msky.lib_im.netty.NettyClient;
import com.norsabex.android.msky.lib_im.netty.OnCommandNoticeListener;
import com.norsabex.android.msky.lib_im.netty.OnMessageNoticeListener;
import com.norsabex.android.msky.lib_im.netty.OnReceiveListener;
import com.norsabex.android.msky.lib_im.proto.IM;
import com.norsabex.android.msky.lib_im.proto.IMParser;
import com.norsabex.android.msky.lib_im.proto.TCPWrapper;
import com.norsabex.android.msky.lib_im.s2c.MsgCloseHint;
import com.norsabex.android.msky.lib_im.s2c.S2cMsgInfoNew;
import com.norsabex.android.msky.lib_im.storage.ChatDataHelper;
import com.norsabex.android.msky.lib_im.storage.ChatDbHelper;
import com.norsabex.android.msky.lib_im.util.ChatUtil;
import com.norsabex.android.msky.lib_im.util.SystemInfo;
import com.norsabex.android.msky.lib_xlog.XlogUtil;
import com.norsabex.android.umehttp.UmeJsonCallback;
import com.norsabex.android.umeutils.ParseUtils;
import com.norsabex.android.umeutils.UmeUtils;
import com.norsabex.sdk.common.base.util.ThreadPoolUtil;
import com.norsabex.sdk.common.constant.ConstNet;
import com.norsabex.sdk.common.network.UmeNetWork;

import io.netty.channel.Channel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 消息传输
 */
public class MessageService extends Service implements ChatDataHelper.SessionInsertCompleteListener {
    /**
     * Log tag for the XlogUtil calls made under this class's own name; some calls below log under
     * other tags instead.
     */
    private static final String TAG = "MessageService";
    /**
     * One thread runs every callback broadcast. A RemoteCallbackList allows only one
     * beginBroadcast/finishBroadcast pass at a time and throws if a second pass starts before the
     * first ends, so broadcasts must not overlap.
     */
    // One thread that ends when idle, so a destroyed service leaks none, and callbacks that the
    // process-wide netty handler still makes after onDestroy are run, not rejected.
    final ExecutorService executor = new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * Set to this service in onCreate and used there only to reach the application context for the
     * connect task.
     */
    private Context context;
    /**
     * Remote callbacks that receive the converted message lists from messageNoticeListener;
     * clients add and remove them through addMessageReceiver and removeMessageReceiver.
     */
    RemoteCallbackList<MessageReceiver> messageReceivers;
    /**
     * Remote callbacks that receive the converted command lists from commandNoticeListener.
     */
    RemoteCallbackList<CommandReceiver> commandReceivers;
    /**
     * Remote callbacks that receive the TCPEntity result of each saveMessage send, together with
     * the local message id it belongs to.
     */
    RemoteCallbackList<MessageSendReceiver> sendReceivers;
    /**
     * Remote callbacks told through onSessionReceived whenever ChatDataHelper reports a completed
     * session insert.
     */
    RemoteCallbackList<ChatSessionReceiver> chatSessionReceivers;
    /**
     * Remote callbacks that receive official messages fetched by the binder's connect method.
     */
    RemoteCallbackList<OfficialMessageReceiverNew> officialReceivers;
    /**
     * Connectivity receiver registered in onCreate. Both acknowledge and onDestroy unregister it
     * and then set it to null, and the null check before each call keeps a second
     * unregisterReceiver from running, which would throw IllegalArgumentException.
     */
    NetBroadcastReceiver netBroadcastReceiver;
    /**
     * Process-wide helper used for most queries. onCreate sets this service as its listener so
     * that session inserts reach onInsertComplete.
     */
    ChatDataHelper chatDataHelper;
    /**
     * Taken from ChatDbHelper's daoSession in onCreate; it stays null until then.
     */
    MessageEntityDao messageEntityDao;
    /**
     * Also taken from the daoSession in onCreate; several binder methods write sessions through it
     * directly instead of through the helper.
     */
    SessionEntityDao sessionEntityDao;
    /**
     * Only the binder's disconnect method installs this on the netty handler, so incoming chat
     * notices reach messageReceivers only after that call.
     */
    OnMessageNoticeListener messageNoticeListener = new OnMessageNoticeListener() {
        @Override
        public final void onMessageNotice(List<IM.MsgEntity> msgEntities) {
            // The list is built on the calling thread before the hand-off, so the queued task
            // reads finished MsgEntity copies rather than the proto objects.
            final List<MsgEntity> list = new ArrayList<>();
            for (IM.MsgEntity msg : msgEntities) {
                // 类型为 12 的消息不转发
                if (msg != null && msg.type == 12) {
                    continue;
                }
                // Each field is copied from the proto getters into a plain entity that can be sent
                // across the binder to the receivers.
                MsgEntity entity = new MsgEntity();
                entity.receiverId = msg.getReceiverId();
                entity.timestamp = msg.getTimestamp();
                entity.type = msg.type;
                entity.senderId = msg.getSenderId();
                entity.content = msg.getContent();
                entity.messageId = msg.getMsgId();
                list.add(entity);
            }

            // Queued rather than run here, so the netty thread never waits on client processes and
            // broadcasts never overlap.
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // beginBroadcast returns the number of live callbacks. It must be paired
                        // with finishBroadcast, which is why that call sits in finally: if it were
                        // skipped, the next beginBroadcast on this list would throw
                        // IllegalStateException.
                        int count = messageReceivers.beginBroadcast();
                        for (int i = 0; i < count; i++) {
                            MessageReceiver receiver = messageReceivers.getBroadcastItem(i);
                            // Each receiver is called inside its own try, so one failing or dead
                            // client does not stop delivery to the others.
                            if (receiver != null) {
                                try {
                                    XlogUtil.logFormat(TAG, 40, "onMessageReceive2: " + list.size());
                                    receiver.onMessages(list);
                                } catch (Exception e) {
                                    XlogUtil.logException(TAG, 40, "", e);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // This outer catch covers failures of beginBroadcast itself and of the
                        // loop around the calls.
                        XlogUtil.logException(TAG, 40, "", e);
                    } finally {
                        try {
                            messageReceivers.finishBroadcast();
                        } catch (Exception xlog) {
                            XlogUtil.logException(TAG, 40, "", xlog);
                        }
                    }
                }
            });
        }
    };
    /**
     * addCommandReceiver installs this on the handler. Unlike the message listener it has no type
     * filter, so every notice in the list is forwarded.
     */
    OnCommandNoticeListener commandNoticeListener = new OnCommandNoticeListener() {
        @Override
        public final void onCommandNotice(List<IM.MsgEntity> msgEntities) {
            final List<MsgEntity> list = new ArrayList<>();
            for (IM.MsgEntity msg : msgEntities) {
                MsgEntity entity = new MsgEntity();
                entity.receiverId = msg.getReceiverId();
                entity.timestamp = msg.getTimestamp();
                entity.type = msg.type;
                entity.senderId = msg.getSenderId();
                entity.content = msg.getContent();
                entity.messageId = msg.getMsgId();
                list.add(entity);
            }

            // Follows the same queued broadcast pattern as the message listener, but targets
            // commandReceivers and calls onMessagesReceived.
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        int count = commandReceivers.beginBroadcast();
                        for (int i = 0; i < count; i++) {
                            CommandReceiver receiver = commandReceivers.getBroadcastItem(i);
                            if (receiver != null) {
                                try {
                                    XlogUtil.logFormat(TAG, 40, "onMessageReceive3: " + list.size());
                                    receiver.onMessagesReceived(list);
                                } catch (Exception e) {
                                    XlogUtil.logException(TAG, 40, "", e);
                                }
                            }
                        }
                    } catch (Exception e) {
                        XlogUtil.logException(TAG, 40, "", e);
                    } finally {
                        try {
                            commandReceivers.finishBroadcast();
                        } catch (Exception xlog) {
                            XlogUtil.logException(TAG, 40, "", xlog);
                        }
                    }
                }
            });
        }
    };
    /**
     * Stub methods run on binder threads, so they can run at the same time as each other and as
     * the executor's broadcasts. onTransact below decides whether any of them runs at all.
     */
    IBinder binder = new MessageHandler.Stub() {
        @Override
        public final void saveSession(SessionEntity sessionEntity) throws RemoteException {
            // Inserts straight through the dao, with no check for an existing row that has the
            // same key.
            sessionEntityDao.insert(sessionEntity);
        }

        @Override
        public final SessionEntity getSession(String sessionId) throws RemoteException {
            // Returns whatever the helper finds for the id, passed through unchanged.
            return chatDataHelper.findSession(sessionId);
        }

        @Override
        public final void sendMessage(MessageEntity message) throws RemoteException {
            // Only stores the message locally. Sending it over the network is done by saveMessage.
            messageEntityDao.insert(message);
        }

        @Override
        public final void removeSession(SessionEntity sessionEntity) throws RemoteException {
            // Writes the caller's changed entity back with update; no row is deleted here.
            sessionEntityDao.update(sessionEntity);
        }

        @Override
        public final MessageEntity getMessage(String messageId) throws RemoteException {
            return chatDataHelper.findMessage(messageId);
        }

        @Override
        public final List<MessageEntity> queryHistory(String sessionId, int limit) throws RemoteException {
            // The number of rows and their order come from the helper's queryLatestMessages.
            return chatDataHelper.queryLatestMessages(sessionId, limit);
        }

        // Same query as queryHistory: the latest messages, oldest first.
        @Override
        public final List listRecent(String sessionId, int limit) throws RemoteException {
            return chatDataHelper.queryLatestMessages(sessionId, limit);
        }

        @Override
        public final boolean isConnected() throws RemoteException {
            // Looks at stored data and SystemInfo, not at the netty channel. It is true only when
            // the current user has at least one session, the sid time is non-zero and the sid is
            // non-empty; for example, stored sessions with an empty sid give false.
            List<SessionEntity> sessionEntities = chatDataHelper.querySessionsForCurrentUser();
            return sessionEntities != null && !sessionEntities.isEmpty() && 0 != SystemInfo.getSidTime() && !TextUtils.isEmpty(SystemInfo.getSid());
        }

        @Override
        public final boolean hasSession(String sessionId) throws RemoteException {
            // An empty id gives false without running any query.
            return !android.text.TextUtils.isEmpty(sessionId) && chatDataHelper.hasSession(sessionId);
        }

        @Override
        public final String getCurrentUserId() throws RemoteException {
            return ChatDataHelper.getCurrentUserId();
        }

        @Override
        public final String getUserName(String sessionId) throws RemoteException {
            // Returns the helper's opposite-user id for the session id, not a name stored on a
            // user row.
            return ChatDataHelper.getOppositeUserId(sessionId);
        }

        @Override
        public final UserEntity getUser(String userId) throws RemoteException {
            // An empty id returns a new, empty UserEntity rather than null. Otherwise findUser's
            // result is returned as it is.
            if (!android.text.TextUtils.isEmpty(userId)) {
                return chatDataHelper.findUser(userId);
            }
            return new UserEntity();
        }

        @Override
        public final List<MessageEntity> listPending(String sessionId, int type) throws RemoteException {
            // The two where clauses are combined with AND, so this returns every message in the
            // session that has the given messageType, with no ordering applied.
            return QueryBuilder.internalCreate(messageEntityDao).where(MessageEntityDao.Properties.sessionId.eq(sessionId), new WhereCondition[0]).where(MessageEntityDao.Properties.messageType.eq(Integer.valueOf(type)), new WhereCondition[0]).build().list();
        }

        @Override
        public final List<MessageEntity> loadMessages(String sessionId, int offset, int limit) throws RemoteException {
            // Pages backward from the newest message: rows are sorted by timestamp descending,
            // offset rows are skipped and limit rows are taken. For example, timestamps 1 to 10
            // with offset 2 and limit 3 give 8, 7, 6.
            QueryBuilder queryBuilder = QueryBuilder.internalCreate(chatDataHelper.messageDao)
                    .where(MessageEntityDao.Properties.sessionId.eq(sessionId), new WhereCondition[0]).orderDesc(MessageEntityDao.Properties.timestamp);
            queryBuilder.offset(offset);
            List<MessageEntity> list = queryBuilder.limit(limit).build().list();
            if (list != null && !list.isEmpty()) {
                // The page is reversed so it reads oldest to newest; in the example above 8, 7, 6
                // becomes 6, 7, 8.
                Collections.reverse(list);
            }
            return list;
        }

        @Override
        public final void saveMessage(String currentUserId, final String sessionId, MessageEntity message) throws RemoteException {
            // With no current user nothing is sent or stored, and no send receiver is called.
            if (TextUtils.isEmpty(currentUserId)) {
                return;
            }
            // The local id is captured here because the listener finds the stored row by it and
            // then replaces it with the server's id, so later lookups by this local id no longer
            // match that row.
            final String messageId = message.messageId;
            NettyClient client = NettyClient.getInstance();
            // This runs for the server's response, found through the handler's request-id map, or
            // is called directly with a status -1 response when the channel cannot be used.
            final OnReceiveListener onReceiveListener = new OnReceiveListener() {
                @Override
                public final void onReceive(TCPWrapper.ServerToClient resp) {
                    final TCPEntity tcpEntity = new TCPEntity();
                    // messageID and timestamp are read from the params only when the status is 0;
                    // for any other status they stay unset.
                    if (0 == resp.status) {
                        tcpEntity.message = resp.getParamsMap().get("messageID");
                        tcpEntity.timestamp = ParseUtils.parseLong(resp.getParamsMap().get("timestamp"));
                    }
                    // type carries the raw status, so receivers can tell 0 apart from every other
                    // value.
                    tcpEntity.type = resp.status;
                    // The broadcast is queued before the row is updated below, so a receiver can
                    // be told about the result before the stored message shows it.
                    executor.execute(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                int count = sendReceivers.beginBroadcast();
                                for (int i = 0; i < count; i++) {
                                    MessageSendReceiver receiver = sendReceivers.getBroadcastItem(i);
                                    if (receiver != null) {
                                        try {
                                            receiver.onTcpMessage(tcpEntity, messageId);
                                        } catch (Exception e) {
                                            XlogUtil.logException(TAG, 40, "", e);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                XlogUtil.logException(TAG, 40, "", e);
                            } finally {
                                try {
                                    sendReceivers.finishBroadcast();
                                } catch (Exception xlog) {
                                    XlogUtil.logException(TAG, 40, "", xlog);
                                }
                            }
                        }
                    });

                    // Finds the stored row by the local id captured above; greenDAO's unique()
                    // expects at most one match.
                    MessageEntity entity = QueryBuilder.internalCreate(messageEntityDao).where(MessageEntityDao.Properties.messageId.eq(messageId), new WhereCondition[0]).build().unique();
                    // Status 0 gives the row the server's id and timestamp and marks it
                    // SEND_SUCCEED. Any other status, including the -1 built on the local failure
                    // paths, marks it SEND_FAILED.
                    if (0 == resp.status) {
                        entity.messageId = tcpEntity.message;
                        entity.timestamp = tcpEntity.timestamp;
                        entity.sendStatusType = IMessage.MessageStatus.SEND_SUCCEED.ordinal();
                    } else {
                        entity.sendStatusType = IMessage.MessageStatus.SEND_FAILED.ordinal();
                    }
                    messageEntityDao.update(entity);
                }
            };

            TCPWrapper.ClientToServer message2Send;
            // RECEIVE_CKI_TEXT and SEND_TEXT are both sent as one-to-one messages; every other
            // message type is sent through sendGroupMessage.
            if (message.messageType == IMessage.MessageType.RECEIVE_CKI_TEXT.ordinal()) {
                message2Send = ChatAction.sendMessage(message.messageStr, sessionId, currentUserId);
            } else if (message.messageType == IMessage.MessageType.SEND_TEXT.ordinal()) {
                message2Send = ChatAction.sendMessage(message.messageStr, sessionId, currentUserId);
            } else {
                message2Send = ChatAction.sendGroupMessage(message.messageStr, sessionId, currentUserId);
            }
            try {
                // This local copy serves only the first null check. Later checks read
                // client.channel again because the reconnect task can replace it.
                Channel channel = client.channel;
                // Needs both a channel and a non-empty sid; if either is missing, control drops to
                // the failure path after this block.
                if (channel != null && !TextUtils.isEmpty(SystemInfo.getSid())) {
                    if (!client.channel.isWritable() || !client.channel.isActive()) {
                        // 通道不可写时先缓存消息，稍后重试并等待通道恢复
                        client.pendingMessages.add(message2Send);
                        XlogUtil.write("##########", 40, "netty: channel is not Writable");
                        // Schedules a ReconnectTask on the channel's own event loop to run after 1
                        // ms.
                        client.channel.eventLoop().schedule(new NettyClient.ReconnectTask(client), 1L, TimeUnit.MILLISECONDS);
                        // Waits up to 20 x 50 ms = 1 s on the calling binder thread. The loop
                        // never breaks early, but once the channel is usable the remaining passes
                        // skip the sleep; for example, a channel that recovers during the third
                        // sleep ends the wait after about 150 ms.
                        for (int i = 0; i < 20; i++) {
                            if (client.channel == null || !client.channel.isWritable() || !client.channel.isActive()) {
                                SystemClock.sleep(50L);
                            }
                        }
                        // If the channel is still unusable after the wait, the send is reported
                        // with status -1, which marks the row SEND_FAILED. The request stays in
                        // pendingMessages.
                        if (client.channel == null || !client.channel.isWritable() || !client.channel.isActive()) {
                            onReceiveListener.onReceive(TCPWrapper.ServerToClient.newBuilder().setStatus(-1).build());
                            return;
                        }
                    }
                    // The listener is registered under the request id before the write, so the
                    // response can be matched to it. If the handler has not been built yet, no
                    // listener is registered and no send result will arrive for this message.
                    if (client.channelInitializer != null && client.channelInitializer.handler != null) {
                        client.channelInitializer.handler.receiveListeners.put(message2Send.getRequestId(), onReceiveListener);
                    }
                    // writeAndFlush is asynchronous; the outcome comes back later through the
                    // registered listener.
                    client.channel.writeAndFlush(message2Send);
                    return;
                }
                // With no channel or no sid, failure is reported first, then the client is marked
                // disconnected and a new connect is started with the context stored by onCreate.
                XlogUtil.write("##########", 40, "netty: channel is null");
                onReceiveListener.onReceive(TCPWrapper.ServerToClient.newBuilder().setStatus(-1).build());
                client.setConnected(false);
                client.connect(SystemInfo.getContext());
            } catch (Exception e) {
                // Exceptions thrown while sending are only logged; no failure callback is made
                // from here.
                XlogUtil.logException("##########", 40, "", e);
            }
        }

        @Override
        public final void addMessageSendReceiver(MessageSendReceiver messageSendReceiver) throws RemoteException {
            // RemoteCallbackList.register returns false and adds nothing when the same callback is
            // already registered, so adding twice does not cause double delivery.
            sendReceivers.register(messageSendReceiver);
        }

        @Override
        public final void removeMessageSendReceiver(MessageSendReceiver messageSendReceiver) throws RemoteException {
            sendReceivers.unregister(messageSendReceiver);
        }

        @Override
        public final void addMessageReceiver(MessageReceiver messageReceiver) throws RemoteException {
            messageReceivers.register(messageReceiver);
        }

        @Override
        public final void removeMessageReceiver(MessageReceiver messageReceiver) throws RemoteException {
            messageReceivers.unregister(messageReceiver);
        }

        @Override
        public final void addChatSessionReceiver(ChatSessionReceiver chatSessionReceiver) throws RemoteException {
            chatSessionReceivers.register(chatSessionReceiver);
        }

        @Override
        public final void removeChatSessionReceiver(ChatSessionReceiver chatSessionReceiver) throws RemoteException {
            chatSessionReceivers.unregister(chatSessionReceiver);
        }

        @Override
        public final String getSessionName(String content) throws RemoteException {
            // The argument is message content, not a session id; the result is whatever the helper
            // parses out of it.
            return ChatDataHelper.parseSystemMessageContent(content);
        }

        @Override
        public final List<SessionEntity> getSessions() throws RemoteException {
            // The same helper query that isConnected, getUnreadTotal and getSessionCount use.
            return chatDataHelper.querySessionsForCurrentUser();
        }

        @Override
        public final void addCommandReceiver(CommandReceiver commandReceiver) throws RemoteException {
            XlogUtil.log(TAG, 40, "===xlog registerCommandListener");
            // The receiver is registered even when the handler does not exist yet; in that case
            // commandNoticeListener is not installed and no commands are forwarded until this
            // method runs again after the handler is built.
            commandReceivers.register(commandReceiver);
            NettyClient client = NettyClient.getInstance();
            XlogUtil.logFormat("NettyClient", 40, "===xlog setOnCommandNoticeListener");
            if (client.channelInitializer != null && client.channelInitializer.handler != null) {
                XlogUtil.logFormat("NettyClient", 40, "===xlog channelInitializer");
                ClientProtocHandler handler = client.channelInitializer.handler;
                XlogUtil.logFormat("ClientProtocHandler", 40, "===xlog setOnCommandNoticeListener");
                // Replaces any command listener already on the handler with this service's
                // listener.
                handler.commandListener = commandNoticeListener;
            }
        }

        @Override
        public final void removeCommandReceiver(CommandReceiver commandReceiver) throws RemoteException {
            XlogUtil.log(TAG, 40, "===xlog unregisterCommandListener");
            // The listener stays on the handler, so notices are still converted and broadcast, now
            // to the remaining receivers only.
            commandReceivers.unregister(commandReceiver);
        }

        @Override
        public final UserEntity queryUser(String orderId, String orderTocken, String accessToken, String chatroomInfo) throws RemoteException {
            // Delegates to saveOrUpdateUser, so this call writes the user as well as returning it.
            return chatDataHelper.saveOrUpdateUser(orderId, orderTocken, accessToken, chatroomInfo);
        }

        @Override
        public final void addChannelListener(ChannelChangeListener changeListener) throws RemoteException {
            NettyClient client = NettyClient.getInstance();
            if (client.channelInitializer != null && client.channelInitializer.handler != null) {
                XlogUtil.logFormat("NettyClient", 40, "set channel status change listener");
                // The handler keeps a single listener, so a later call replaces this one. Nothing
                // is set if the handler has not been built.
                client.channelInitializer.handler.channelChangeListener = changeListener;
            }
        }

        @Override
        public final void clearCache() throws RemoteException {
            NettyClient client = NettyClient.getInstance();
            if (client.channelInitializer != null && client.channelInitializer.handler != null) {
                // Its only effect is asking the handler to send a heartbeat; nothing is cleared
                // here.
                client.channelInitializer.handler.sendHeartbeat();
            }
        }

        @Override
        public final void acknowledge(long messageId, String sessionId) throws RemoteException {
            NettyClient client = NettyClient.getInstance();
            if (null != client.channel && !TextUtils.isEmpty(sessionId)) {
                // Builds a command 4 request carrying the message id as a string, the client uuid,
                // the session id, a new request id and the app version under the "rcver" param.
                // The built message is copied into a new builder so the user info can be added
                // afterwards.
                TCPWrapper.ClientToServer.Builder builder = TCPWrapper.ClientToServer.newBuilder(TCPWrapper.ClientToServer.newBuilder()
                        .setMessageId(String.valueOf(messageId))
                        .setCommand(4)
                        .setClientUuid(SystemInfo.getClientUuid())
                        .setSessionId(sessionId)
                        .setRequestId(IMParser.Sample.newRequestId())
                        .putParams("rcver", SystemInfo.getAppVersion())
                        .build());
                // buildPartial lets the user info be derived from the fields set so far before the
                // final build.
                builder.setUserInfo(IMParser.Sample.newUserInfoEntity(builder.buildPartial()).toUserInfo());
                // No receive listener is registered, so any response to this request is not
                // tracked here.
                client.channel.writeAndFlush(builder.build());
            } else {
                XlogUtil.write("##########", 40, "netty: channel is null");
            }

            // Runs whether or not the request was sent. With the sid cleared, isConnected returns
            // false and saveMessage takes its failure path until a sid is set again.
            if (netBroadcastReceiver != null) {
                unregisterReceiver(netBroadcastReceiver);
                netBroadcastReceiver = null;
            }
            SystemInfo.setSid("");
        }

        @Override
        public final void sendToUsers(String sessionId, String msg, List<String> userIds) throws RemoteException {
            // A null or empty user list sends to the session through XlogUtil.send; otherwise only
            // the listed users are targeted.
            if (userIds == null || userIds.size() == 0) {
                XlogUtil.send(sessionId, msg);
                return;
            }
            XlogUtil.sendTo(userIds, sessionId, msg);
        }

        @Override
        public final void connect() throws RemoteException {
            // Despite its name this makes an HTTP post for the message list with no payload; it
            // does not touch the netty channel.
            UmeNetWork.getInstance().post().pid(ConstNet.REQUEST_GET_MESSAGELIST).version("1.2").data(null).request(
                    new UmeJsonCallback<OfficialMessage>(false) {
                        @Override
                        public final void onRequestSuccess(OfficialMessage message, boolean byCache) {
                            // A null response broadcasts nothing.
                            XlogUtil.log(TAG, 40, "get official msg");
                            if (null != message) {
                                executor.execute(new Runnable() {
                                    @Override
                                    public final void run() {
                                        try {
                                            // Same paired beginBroadcast/finishBroadcast pattern
                                            // as the other broadcasts, here over
                                            // officialReceivers.
                                            int count = officialReceivers.beginBroadcast();
                                            for (int i = 0; i < count; i++) {
                                                OfficialMessageReceiverNew receiver = officialReceivers.getBroadcastItem(i);
                                                if (receiver != null) {
                                                    try {
                                                        XlogUtil.logFormat(TAG, 40, "onMessageReceive1: " + message.sessionId);
                                                        // Every receiver gets the same four response fields,
                                                        // passed as they are.
                                                        receiver.onOfficialMessages(
                                                                message.messages,
                                                                message.sessionId,
                                                                message.closeHint,
                                                                message.extra);
                                                    } catch (Exception e) {
                                                        XlogUtil.logException(TAG, 40, "", e);
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            XlogUtil.logException(TAG, 40, "", e);
                                        } finally {
                                            try {
                                                officialReceivers.finishBroadcast();
                                            } catch (Exception xlog) {
                                                XlogUtil.logException(TAG, 40, "", xlog);
                                            }
                                        }
                                    }
                                });
                            }

                        }
                    });
        }

        @Override
        public final void disconnect() throws RemoteException {
            NettyClient client = NettyClient.getInstance();
            if (client.channelInitializer != null && client.channelInitializer.handler != null) {
                // Installs messageNoticeListener on the current handler; until this runs, incoming
                // chat notices are not forwarded to messageReceivers.
                client.channelInitializer.handler.messageListener = messageNoticeListener;
            }
        }

        @Override
        public final void sendChatMessage(String sessionId, String rcvTime, long time, String displayName, String applyId) throws RemoteException {
            // An empty or unknown session id changes nothing; otherwise the receive time, time,
            // display name and apply id are written together in one update.
            if (!TextUtils.isEmpty(sessionId)) {
                SessionEntity entity = chatDataHelper.findSession(sessionId);
                if (entity != null) {
                    ChatDataHelper.setReceiveTime(rcvTime, entity);
                    entity.time = time;
                    entity.displayName = displayName;
                    entity.applyId = applyId;
                    chatDataHelper.sessionDao.update(entity);
                }
            }
        }

        @Override
        public final void updateCount(String sessionId, int count) throws RemoteException {
            if (!TextUtils.isEmpty(sessionId)) {
                // The count is set on the stored session and written back through the dao. An
                // unknown session id changes nothing.
                SessionEntity entity = sessionEntityDao.load(sessionId);
                if (entity != null) {
                    entity.unreadNum = count;
                    sessionEntityDao.update(entity);
                }
            }
        }

        @Override
        public final void deleteSession(String sessionId) throws RemoteException {
            if (!TextUtils.isEmpty(sessionId)) {
                // Deletes only the session row; its messages stay until deleteMessage is called
                // for the same id.
                SessionEntity entity = chatDataHelper.findSession(sessionId);
                if (entity != null) {
                    chatDataHelper.sessionDao.delete(entity);
                }
            }
        }

        @Override
        public final void sendRequest(String sessionId, String rcvTime, long time) throws RemoteException {
            if (!TextUtils.isEmpty(sessionId)) {
                SessionEntity entity = chatDataHelper.findSession(sessionId);
                if (entity != null) {
                    ChatDataHelper.setReceiveTime(rcvTime, entity);
                    entity.time = time;
                    chatDataHelper.sessionDao.update(entity);
                }
            }
        }

        @Override
        public final void deleteMessage(String sessionId) throws RemoteException {
            if (!TextUtils.isEmpty(sessionId)) {
                // Loads every message of the session and deletes them in a single transaction; an
                // empty result skips the delete.
                List<MessageEntity> list = chatDataHelper.queryMessages(sessionId);
                if (list != null && !list.isEmpty()) {
                    chatDataHelper.messageDao.deleteInTx(list);
                }
            }
        }

        @Override
        public final void leaveSession(String sessionId) throws RemoteException {
            if (!TextUtils.isEmpty(sessionId)) {
                SessionEntity entity = chatDataHelper.findSession(sessionId);
                if (entity != null) {
                    // Only the unread count is reset; the session itself is kept.
                    entity.unreadNum = 0;
                    chatDataHelper.sessionDao.update(entity);
                }
            }
        }

        @Override
        public final void modifySession(String sessionId, String sessionName) throws RemoteException {
            // The name is passed on to updateSessionMembers without any check here.
            chatDataHelper.updateSessionMembers(sessionId,sessionName);
        }

        @Override
        public final void addOfficialReceiver(OfficialMessageReceiverNew receiver) throws RemoteException {
            officialReceivers.register(receiver);
        }

        @Override
        public final void removeOfficialReceiver(OfficialMessageReceiverNew receiver) throws RemoteException {
            officialReceivers.unregister(receiver);
        }

        @Override
        public final void cancelMessage(final String sessionId) throws RemoteException {
            if (!TextUtils.isEmpty(sessionId)) {
                SessionEntity entity = chatDataHelper.findSession(sessionId);
                if (entity != null) {
                    // Clears the stored draft by setting it to an empty string.
                    entity.draftContent = "";
                    chatDataHelper.sessionDao.update(entity);
                }
            }
        }

        @Override
        public final void addSession(final String sessionId) throws RemoteException {
            if (!TextUtils.isEmpty(sessionId)) {
                try {
                    // Marks every message of the session that is still SEND_GOING as SEND_FAILED;
                    // messages in other states are left unchanged.
                    List<MessageEntity> list = chatDataHelper.queryMessages(sessionId);
                    for (MessageEntity entity : list) {
                        if (entity.sendStatusType == IMessage.MessageStatus.SEND_GOING.ordinal()) {
                            entity.sendStatusType = IMessage.MessageStatus.SEND_FAILED.ordinal();
                        }
                    }
                    // updateInTx writes the whole list in one transaction, including rows that
                    // were not changed.
                    chatDataHelper.messageDao.updateInTx(list);
                } catch (Exception e) {
                    // Any failure is logged under the helper's tag, and the stored rows are left
                    // as they were.
                    XlogUtil.logException("ChatDataHelper", 40, "updateAllMessageTypeToFail", e);
                }
            }
        }

        @Override
        public final int getUnreadTotal() throws RemoteException {
            int total = 0;
            List<SessionEntity> sessionEntities = chatDataHelper.querySessionsForCurrentUser();
            // Sums unreadNum over all of the current user's sessions; for example, counts of 3 and
            // 2 give 5.
            for (SessionEntity entity : sessionEntities) {
                total += entity.unreadNum;
            }
            return total;
        }

        @Override
        public final int getSessionCount() throws RemoteException {
            int total = 0;
            List<SessionEntity> sessionEntities = chatDataHelper.querySessionsForCurrentUser();
            for (SessionEntity entity : sessionEntities) {
                // Sessions with noDisturb 1 are skipped. With the same 3 (muted) and 2, this
                // returns 2.
                if (entity.noDisturb != 1) {
                    total += entity.unreadNum;
                }
            }
            return total;
        }

        @Override
        public final int countMessages(String sessionId, int size, String messageId) throws RemoteException {
            // Looks the message up by id and returns -1 when no row matches.
            MessageEntity entity = QueryBuilder.internalCreate(messageEntityDao).where(MessageEntityDao.Properties.messageId.eq(messageId), new WhereCondition[0]).build().unique();

            if (null == entity) {
                return -1;
            } else {
                // Returns the message's position within the session's latest size messages, as
                // found by indexOf.
                List<MessageEntity> messageEntities = chatDataHelper.queryLatestMessages(sessionId, size);
                return messageEntities.indexOf(entity);
            }
        }

        /**
         *
         * @param code call过程中的操作代码，操作代码在IBinder的静态字段中定义，范围在FIRST_CALL_TRANSACTION到LAST_CALL_TRANSACTION之间，同时系统预定义了范围在1到0x00ffffff之间的操作代码。
         * @param data 对象的存放call需要参数的容器
         * @param reply 对象的存放call返回对象的容器
         * @param flags 附加操作标志位
         */
        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Identifies the caller by uid, because the package name can only be derived from the
            // uid of the incoming transaction.
            int callingUid = Binder.getCallingUid();
            PackageManager packageManager = getPackageManager();
            String packageName = null;
            String[] packages = packageManager.getPackagesForUid(callingUid);
            // When several packages share the uid, only the first one is checked.
            if (packages != null && packages.length > 0) {
                packageName = packages[0];
            }
            // The same permission name that onBind checks, built from this app's own package name.
            String permission = UmeUtils.getContext().getPackageName() + ".aidl.permission.REMOTE_SERVICE_PERMISSION";
            // Both conditions are needed: a package name starting with "com.norsabex" and the
            // permission granted. Otherwise false is returned and the call is not dispatched.
            if (packageName != null && packageName.startsWith("com.norsabex")
                    && PackageManager.PERMISSION_GRANTED == checkCallingOrSelfPermission(permission)) {
                // Passing both checks hands the call to the generated stub, which dispatches it to
                // the methods above.
                return super.onTransact(code, data, reply, flags);
            }
            return false;

        }
    };

    /**
     *  获取远程服务的策略
     * @param intent     Launched from ContextWrapper.bindService()
     * @return 调用方没有远程服务权限时返回 null
     */
    @Override
    public IBinder onBind(Intent intent) {

        // A null return gives the binding client no binder, so none of the methods above can be
        // reached through it.
        if (PackageManager.PERMISSION_DENIED == checkCallingOrSelfPermission(UmeUtils.getContext().getPackageName() + ".aidl.permission.REMOTE_SERVICE_PERMISSION")) {
            return null;
        }
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // The application context is stored so that saveMessage's reconnect path can call connect
        // later.
        SystemInfo.setContext(getApplicationContext());
        // The callback lists are created here, before onBind can hand out the binder; all
        // broadcasts and register calls depend on them.
        messageReceivers = new RemoteCallbackList<MessageReceiver>();
        commandReceivers = new RemoteCallbackList<CommandReceiver>();
        sendReceivers = new RemoteCallbackList<MessageSendReceiver>();
        chatSessionReceivers = new RemoteCallbackList<ChatSessionReceiver>();
        officialReceivers = new RemoteCallbackList<OfficialMessageReceiverNew>();
        netBroadcastReceiver = new NetBroadcastReceiver();

        // 注册接收网络变化的广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Stays registered until acknowledge or onDestroy unregisters it, whichever comes first.
        registerReceiver(netBroadcastReceiver, filter);
        XlogUtil.logFormat(TAG, 40, "connect netty start");
        //如果链接那么不重复连接
        if (!NettyClient.getInstance().isConnected()) {
            // The connect task runs on the shared netty pool; if that pool is missing or shut
            // down, no connection is started and nothing reports it.
            NettyClient client = NettyClient.getInstance();
            Context applicationContext = context.getApplicationContext();
            ExecutorService nettyThreadPool = ThreadPoolUtil.getInstance().getNettyThreadPool();
            if (nettyThreadPool != null && !nettyThreadPool.isShutdown()) {
                nettyThreadPool.execute(new NettyClient.ConnectTask(client, applicationContext));
            }
        }
        XlogUtil.logFormat(TAG, 40, "connect netty end");
        // The helper and the daos are set after the connect task is submitted, and the binder
        // methods need all three.
        chatDataHelper = ChatDataHelper.getInstance();
        // This registration is what makes session inserts call onInsertComplete below.
        chatDataHelper.listener = this;
        messageEntityDao = ChatDbHelper.getInstance().daoSession.messageEntityDao;
        sessionEntityDao = ChatDbHelper.getInstance().daoSession.sessionEntityDao;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when acknowledge has already unregistered the receiver and set the field to
        // null.
        if (netBroadcastReceiver != null) {
            unregisterReceiver(netBroadcastReceiver);
            netBroadcastReceiver = null;
        }
        // Reconnects are switched on again as the service stops.
        ChatUtil.setReconnectEnabled(true);
        // The listener is cleared only while it still points at this instance, so a newer service
        // that has already registered itself keeps its registration.
        if (chatDataHelper != null && chatDataHelper.listener == this) {
            chatDataHelper.listener = null;
        }
    }

    @Override
    public final void onInsertComplete() {
        // Runs on the executor like every other broadcast, so it cannot overlap with them.
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    int count = chatSessionReceivers.beginBroadcast();
                    for (int i = 0; i < count; i++) {
                        ChatSessionReceiver receiver = chatSessionReceivers.getBroadcastItem(i);
                        if (receiver != null) {
                            try {
                                // The callback carries no data; receivers must query the sessions
                                // again to see what changed.
                                receiver.onSessionReceived();
                            } catch (Exception e) {
                                XlogUtil.logException(TAG, 40, "", e);
                            }
                        }
                    }
                } catch (Exception e) {
                    XlogUtil.logException(TAG, 40, "", e);
                } finally {
                    try {
                        chatSessionReceivers.finishBroadcast();
                    } catch (Exception xlog) {
                        XlogUtil.logException(TAG, 40, "", xlog);
                    }
                }
            }
        });
    }

    /**
     * Model for the official-message HTTP response. Its four fields are handed unchanged to each
     * OfficialMessageReceiverNew in the order messages, sessionId, closeHint, extra.
     */
    static final class OfficialMessage {
        List<S2cMsgInfoNew> messages;
        String sessionId;
        MsgCloseHint closeHint;
        String extra;

        private OfficialMessage() {

        }
    }
}
