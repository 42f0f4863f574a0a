/*
 * Handles inbound server frames on the IM socket and drives the connection lifecycle around them.
 * When the channel becomes active it sends the CONNECT request built by IMChannelAction. The first
 * accepted frame afterwards triggers one latest-message-list request. The command-1 reply
 * schedules the heartbeat from the server's keepalive parameter. Message-list pages are written to
 * the session and message tables through ChatDataHelper, then either pushed to the message
 * listener or buffered until one is attached, and the next page is requested with the returned
 * cookie. Replies with a request id go to one-shot listeners in receiveListeners, while channel
 * loss and errors are reported to ChannelChangeListener and, when a sid is set, lead to a
 * NettyClient reconnect.
 */
package com.norsabex.android.msky.lib_im.netty;

import android.os.RemoteException;
import androidx.collection.ArrayMap;
import android.text.TextUtils;

import com.norsabex.android.msky.lib_im.c2s.C2sGetOneUserInfo;
import com.norsabex.android.msky.lib_im.entity.MessageEntity;
import com.norsabex.android.msky.lib_im.entity.SessionEntity;
import com.norsabex.android.msky.lib_im.entity.UserEntity;
import com.norsabex.android.msky.lib_im.entity.chat.SessionTitleEntity;
import com.norsabex.android.msky.lib_im.proto.IM;
import com.norsabex.android.msky.lib_im.proto.TCPWrapper;
import com.norsabex.android.msky.lib_im.service.ChannelChangeListener;
import com.norsabex.android.msky.lib_im.storage.ChatDataHelper;
import com.norsabex.android.msky.lib_im.util.ChatUtil;
import com.norsabex.android.msky.lib_im.util.ImLog;
import com.norsabex.android.msky.lib_im.util.SystemInfo;
import com.norsabex.android.msky.lib_xlog.XlogUtil;
import com.norsabex.android.umeutils.ParseUtils;
import com.norsabex.sdk.common.network.UmeNetWork;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * channel消息处理 核心业务逻辑
 */
@ChannelHandler.Sharable
public class ClientProtocHandler extends SimpleChannelInboundHandler {

    /**
     * Counts frames read and only numbers the receive log lines; channelActive resets it to 0 for
     * each new connection.
     */
    static int receiveCount = 0;

    /**
     * Static, so it is shared by every handler instance. scheduleHeartBeat and the command-4
     * logout path cancel and null it, and channelActive creates one only when none exists.
     */
    public static Timer heartbeatTimer;

    /**
     * Paired with heartbeatTimer. A TimerTask cannot be scheduled twice, so each reschedule
     * creates a fresh task.
     */
    public static HeartbeatTask heartbeatTask;

    /**
     * Errors since the last successful read: exceptionCaught raises it, and both channelActive and
     * every frame read reset it to 0.
     */
    public static int reconnectCount = 0;

    /**
     * Total exceptions caught; this class never resets it and only writes it into the exception
     * log line.
     */
    public static int exceptionCount = 0;

    private NettyClient client;

    /**
     * Also the floor for heartbeat scheduling: scheduleHeartBeat raises any shorter initial delay
     * to these 30000 ms.
     */
    private final int keepAliveInterval = 30 * 1000; // 默认30秒

    /**
     * Makes the latest-message-list request go out once per connection; channelInactive resets it
     * so the next connection sends it again.
     */
    private boolean connectMessageSent = false; // 标记 最新消息列表请求 已经发送

    public ChannelChangeListener channelChangeListener;

    /**
     * One-shot callbacks keyed by request id. channelRead0 removes the entry when the matching
     * reply arrives, so each listener fires at most once, and a reply with no registered id is
     * ignored.
     */
    public ArrayMap<String, OnReceiveListener> receiveListeners;

    /**
     * Latest context seen by any event callback; sendHeartbeat writes keepalive frames through it
     * from the timer's thread.
     */
    private ChannelHandlerContext context;

    /**
     * While null, channelRead0 buffers pages for the current session in pendingMessages; once it
     * is set, the next notice for that session delivers the buffer together with the new page.
     */
    public OnMessageNoticeListener messageListener;
    /**
     * Receives the pass-through commands (types 12 and 13 from command 102, type 13 from command
     * 5), which are not written to the message table.
     */
    public OnCommandNoticeListener commandListener;

    /**
     * Only checked for null in the command-3 branch.
     */
    private OnCommandPushListener commandPushListener;

    /**
     * Lazily created buffer of messages that arrived with no message listener attached, or across
     * pages of a multi-page load; cleared after each notice that delivers it.
     */
    private List<IM.MsgEntity> pendingMessages;

    /**
     * Keeps the owning client and starts with an empty listener map; the heartbeat timer is
     * created later, in channelActive.
     */
    public ClientProtocHandler(NettyClient client) {
        XlogUtil.log("ClientProtocHandler", 40, "ClientProtocHandler connect channel start");
        this.client = client;
        receiveListeners = new ArrayMap<>();
    }

    /**
     * Runs once the socket connects: clears the reconnecting flag and both per-connection
     * counters, sends the CONNECT handshake, then notifies the listener. The timer made here is
     * not scheduled; the command-1 reply replaces it with a scheduled one in scheduleHeartBeat.
     */
    @Override
    public final void channelActive(ChannelHandlerContext ctx) throws RemoteException {
        NettyClient.getInstance().reconnecting = false;
        receiveCount = 0;
        reconnectCount = 0;
        // 连接建立的时候向 服务器发送数据
        context = ctx;
        // Built fresh on each connection, so it carries the current sid, sid time and a new
        // request id from newRequest.
        TCPWrapper.ClientToServer message = IMChannelAction.CONNECT
                .buildRequest();
        ImLog.logEvent(ctx.channel().id().asShortText(), "channelActive", message.toString());
        ctx.writeAndFlush(message);

        // A timer left over from an earlier connection is kept until the next command-1 reply
        // reschedules it.
        if (heartbeatTimer == null) {
            heartbeatTimer = new Timer();
            heartbeatTask = new HeartbeatTask();
        }

        if(channelChangeListener != null){
            channelChangeListener.onChannelOpened();
        }

    }

    /**
     * Marks the client as reconnecting and clears connectMessageSent so the next connection
     * repeats the latest-message-list request. A reconnect is attempted only while a sid is set;
     * with an empty sid the listener is notified and nothing reconnects.
     */
    @Override
    public final void channelInactive(ChannelHandlerContext ctx) throws RemoteException {
        NettyClient.getInstance().reconnecting = true;
        connectMessageSent = false;
        context = ctx;
        ImLog.logEvent(ctx.channel().id().asShortText(), "channelInactive", "channelInactive");
        if (!TextUtils.isEmpty(SystemInfo.getSid())) {
            NettyClient.getInstance().reconnect(SystemInfo.getContext());
        }

        if (channelChangeListener != null) {
            channelChangeListener.onChannelClosed();
        }

    }

    /**
     * Counts the failure in both counters and closes the channel. The close leads Netty to call
     * channelInactive, which handles any reconnect, while here the listener hears
     * onChannelChanged.
     */
    @Override
    public final void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws RemoteException {
        ImLog.logEvent(ctx.channel().id().asShortText(), "exceptionCaught", "reconnectCount: " + reconnectCount + "; exceptionCount: " + exceptionCount);
        XlogUtil.logException("##########", 40, "exceptionCaught", cause);

        reconnectCount++;
        exceptionCount++;
        context = ctx;
        ctx.close();

        if(channelChangeListener != null){
            channelChangeListener.onChannelChanged();
        }
    }

    /**
     * Every frame resets reconnectCount and stamps the client's connectTime with System.nanoTime()
     * before dispatching on command. A command-103 reply (the SEND_MSG code) goes to its request
     * listener whatever its status, and processing continues. Any other frame with a nonzero
     * status is dropped before anything else runs.
     */
    @Override
    public final void channelRead0(ChannelHandlerContext ctx,
                                   Object o) throws Exception {
        // Frames are expected to be decoded into ServerToClient already; anything else throws
        // ClassCastException here, which Netty passes on to exceptionCaught.
        TCPWrapper.ServerToClient msg = (TCPWrapper.ServerToClient) o;
        XlogUtil.log("##########", 40, "--------- receiving [" + (++receiveCount) + "] : ");
        ImLog.logMessage(ctx.channel().id().asShortText(), msg.toString());
        reconnectCount = 0;
        NettyClient.getInstance().connectTime = System.nanoTime();

        context = ctx;
        // 判断 读request的类型
        if (msg.command == 103) {
            // The listener is removed as it is called, so a second reply with the same request id
            // finds nothing.
            if (receiveListeners.containsKey(msg.getRequestId())) {
                OnReceiveListener listener = receiveListeners.remove(msg
                        .getRequestId());
                if (listener != null) {
                    listener.onReceive(msg);
                }
            }
        } else {
            // Failed frames stop here, before the latest-list request below, so they never trigger
            // it.
            if (msg.status != 0) {
                return;
            }
        }

        // Sent after the first accepted frame rather than in channelActive, so it only goes out
        // once the server has answered on this channel.
        if (!connectMessageSent) {
            TCPWrapper.ClientToServer message = ChatAction
                    .buildLatestMessageList();

            ctx.writeAndFlush(message);
            XlogUtil.log("##########", 40, "---- c2s message ----\n" + message.toString());

            connectMessageSent = true;
        }

        // The command-1 reply may set the heartbeat period in seconds through the keepalive param:
        // "45" gives 45000 ms for delay and period. With "10", the first beat waits 30000 ms, the
        // floor applied by scheduleHeartBeat, and later beats come every 10000 ms.
        if (msg.command == 1) {
            long interval = keepAliveInterval;
            if (msg.getParamsMap().get("keepalive") != null) {
                interval = ParseUtils.parseInt((String) msg.getParamsMap().get("keepalive"), 0) * 1000;
            }
            scheduleHeartBeat(interval, interval);

        } else if (msg.command == 3) {
            // The notice is parsed and its fields read without any callback. A frame with a body
            // ends here; one without a body falls through and does nothing more.
            if (msg.status == 0 && msg.body != null) {
                IM.Notice notice = IM.Notice.parseFrom(msg.body);
                if (notice != null && commandPushListener != null) {
                    // 只读取指令内容，不回调
                    notice.getSessionId();
                    notice.getCmd().getCode();
                }
                return;
            }
        } else if (msg.command == 104) {
            // New-message notice: type 1 requests the message list of the named session, and type
            // 2 turns reconnecting off through ChatUtil. Every type returns without further
            // handling.
            IM.Notice notify = IM.Notice
                    .parseFrom(msg.body);
            switch (notify.type) {
                case 1:
                    String sessionId = notify.getSessionId();
                    TCPWrapper.ClientToServer request = ChatAction
                            .buildMessageList(sessionId);
                    XlogUtil.log("##########", 40, "---- c2s message ----\n" + request.toString());
                    ctx.writeAndFlush(ChatAction.buildMessageList(sessionId));
                    return;
                case 2:
                    // 禁止重连
                    XlogUtil.log("##########", 40, "---- ChatUtil.setReonnectEnable false ----\n");
                    ChatUtil.setReconnectEnabled(false);
                    return;
                default:
                    return;
            }
        } else if (msg.command == 102) {
            // Filled only when the page carries a session. Pages without one update storage but
            // skip the UI notice, which needs a non-empty id.
            String sessionId = "";
            IM.IMMsgList msgList = IM.IMMsgList.parseFrom(msg
                    .body);
            if (msgList != null) {
                // 新消息
                int unReadCount = 0;

                // The server's unread count and title are captured from the page's session. Type 1
                // sessions are not written to local storage in this block.
                if (msgList.hasSession()) {
                    unReadCount = msgList.getSession().unreadCount;
                    String lastMsgStr = msgList.getSession().getTitle();
                    sessionId = msgList.getSession().getSessionId();
                    // parse sesionList
                    if (msgList.getSession().type != 1) {
                        ChatDataHelper dataHelper = ChatDataHelper.getInstance();

                        SessionEntity session = null;
                        IM.MsgEntity msg_entity = msgList.getSession().getLastMsg();
                        String pushContent = msgList.getSession().getPushContent();

                        if (msg_entity != null) {
                            String sessionId_ = msg_entity.getSessionId();
                            int msgType = msg_entity.type;

                            if(msgType == 12) {

                                XlogUtil.log("ChatDataHelper", 40, "收到 xlog 指令， 不入库");
                            } else {

                                // The title string is parsed into name, icon, tag and extra, which
                                // are copied onto the session in each group branch below. An empty
                                // title leaves those fields untouched.
                                SessionTitleEntity titleEntity = null;
                                if (!TextUtils.isEmpty(lastMsgStr)){
                                    titleEntity = ChatDataHelper.parseSessionTitle(lastMsgStr);
                                }


                                // 加载的是 群聊
                                if (!sessionId_.startsWith("pm##")) {
                                    // Group sessions (ids without the pm## prefix) are inserted on
                                    // first sight and updated afterwards. Each path ends with
                                    // joinSession and reloadSessions so the in-memory list matches
                                    // the table.
                                    if (!dataHelper.hasSession(sessionId_)) {
                                        session = new SessionEntity();
                                        session.sessionId = sessionId_;
                                        session.privateChat = false;

                                        // An empty send time gives lastTimestamp 0; otherwise it is
                                        // parsed as a long.
                                        session.lastTimestamp = !TextUtils
                                                .isEmpty(msg_entity.getTimestamp()) ? ParseUtils
                                                .parseLong(msg_entity
                                                        .getTimestamp()) : 0;

                                        session.pushContent = pushContent;

                                        // An announcement replaces the session's announcement only
                                        // when its parsed system content is non-empty; any other
                                        // type becomes the session's last content.
                                        if(msgType == 11){//公告
                                            if ( !TextUtils.isEmpty(ChatDataHelper.parseSystemMessageContent(msg_entity.getContent()))){
                                                session.announcement = ChatDataHelper.parseSystemMessageContent(msg_entity.getContent());
                                            }
                                        }else{
                                            ChatDataHelper.setSessionLastContent(msg_entity.getContent(), session);
                                        }

                                        // 用户被@
                                        if(ChatDataHelper.isCurrentUserMentioned(msg_entity.getContent()) || ChatDataHelper.hasCommandForCurrentUser(msg_entity.getContent())) {
                                            // The mentioning message and its sender are stored on
                                            // the session only when the current user is mentioned
                                            // or addressed by a command.
                                            session.mentionMsgId = msg_entity.getMsgId();
                                            session.userId = msg_entity.getSenderId();
                                        }

                                        if(titleEntity != null){
                                            session.nickName = titleEntity.name;
                                            session.headImgUrl = titleEntity.icon;
                                            session.tag = titleEntity.tag;
                                            session.extra = titleEntity.extra;
                                        }

                                        // The insert comes before joinSession and reloadSessions,
                                        // so the reloaded list already contains the new row.
                                        dataHelper.sessionDao.insert(session);

                                        ChatDataHelper.joinSession(sessionId_);

                                        dataHelper.reloadSessions();
                                    }else {
                                        // For an existing session, this mention branch leaves
                                        // lastTimestamp unchanged; the branch below refreshes it.
                                        if(ChatDataHelper.isCurrentUserMentioned(msg_entity.getContent()) || ChatDataHelper.hasCommandForCurrentUser(msg_entity.getContent())) {
                                            // Relies on hasSession having just found this id.
                                            session = dataHelper
                                                    .findSession(sessionId_);

                                            session.mentionMsgId = msg_entity.getMsgId();
                                            session.userId = msg_entity.getSenderId();


                                            session.pushContent = pushContent;

                                            if(msgType == 11){//公告
                                                if ( !TextUtils.isEmpty(ChatDataHelper.parseSystemMessageContent(msg_entity.getContent()))){
                                                    session.announcement = ChatDataHelper.parseSystemMessageContent(msg_entity.getContent());
                                                }
                                            }else{
                                                ChatDataHelper.setSessionLastContent(msg_entity.getContent(), session);
                                            }

                                            if(titleEntity != null){
                                                session.nickName = titleEntity.name;
                                                session.headImgUrl = titleEntity.icon;
                                                session.tag = titleEntity.tag;
                                                session.extra = titleEntity.extra;
                                            }

                                            dataHelper.sessionDao.update(session);

                                            ChatDataHelper.joinSession(sessionId_);

                                            dataHelper.reloadSessions();
                                        }else {
                                            // Without a mention, an existing group session takes
                                            // its timestamp from the message, or 0 when the
                                            // timestamp is empty.
                                            session = dataHelper
                                                    .findSession(sessionId_);
                                            session.lastTimestamp = !TextUtils
                                                    .isEmpty(msg_entity.getTimestamp()) ? ParseUtils
                                                    .parseLong(msg_entity
                                                            .getTimestamp()) : 0;

                                            session.pushContent = pushContent;

                                            if(msgType == 11){//公告
                                                if ( !TextUtils.isEmpty(ChatDataHelper.parseSystemMessageContent(msg_entity.getContent()))){
                                                    session.announcement = ChatDataHelper.parseSystemMessageContent(msg_entity.getContent());
                                                }
                                            }else{
                                                ChatDataHelper.setSessionLastContent(msg_entity.getContent(), session);
                                            }

                                            if(titleEntity != null){
                                                session.nickName = titleEntity.name;
                                                session.headImgUrl = titleEntity.icon;
                                                session.tag = titleEntity.tag;
                                                session.extra = titleEntity.extra;
                                            }

                                            dataHelper.sessionDao.update(session);

                                            ChatDataHelper.joinSession(sessionId_);

                                            dataHelper.reloadSessions();
                                        }
                                    }

                                    // 加载的是 私聊
                                } else {
                                    // A new private session needs the other user's profile. If the
                                    // profile is cached, the session is built and inserted at
                                    // once. Otherwise the user is requested from the network and
                                    // SenderInfoCallback gets the message and push content, so
                                    // this path inserts no session row itself.
                                    if (!dataHelper
                                            .hasSession(sessionId_)) {
                                        // fetch opposite user information
                                        String userId = ChatDataHelper.getOppositeUserId(sessionId_);
                                        boolean existing = (dataHelper
                                                .findUser(userId) != null);
                                        if (!existing) {
                                            C2sGetOneUserInfo req = new C2sGetOneUserInfo();
                                            req.userId = ParseUtils.parseLong(userId);
                                            UmeNetWork.getInstance().post().pid("1107018").data(req).request(new ChatDataHelper.SenderInfoCallback(dataHelper, msg_entity, pushContent));

                                        } else {
                                            session = ChatDataHelper.createSession(
                                                    msg_entity,
                                                    dataHelper.findUser(userId),
                                                    pushContent);
                                            dataHelper.sessionDao.insert(session);

                                            dataHelper.reloadSessions();
                                        }

                                    } else {
                                        // update opposite user informations
                                        UserEntity userEntity = dataHelper
                                                .findUser(ChatDataHelper.getOppositeUserId(sessionId_));
                                        session = dataHelper
                                                .findSession(sessionId_);
                                        // An existing private session is refreshed from the cached
                                        // profile: its avatar and nickname overwrite the
                                        // session's, and userId is set to the other party derived
                                        // from the session id.
                                        session.userId = ChatDataHelper.getOppositeUserId(sessionId_);
                                        session.headImgUrl = userEntity.avatar;
                                        session.nickName = userEntity.nickname;
                                        session.lastTimestamp = !TextUtils
                                                .isEmpty(msg_entity.getTimestamp()) ? ParseUtils
                                                .parseLong(msg_entity
                                                        .getTimestamp()) : 0;

                                        session.pushContent = pushContent;

                                        if(msgType == 11){//公告
                                            if ( !TextUtils.isEmpty(ChatDataHelper.parseSystemMessageContent(msg_entity.getContent()))){
                                                session.announcement = ChatDataHelper.parseSystemMessageContent(msg_entity.getContent());
                                            }
                                        }else{
                                            ChatDataHelper.setSessionLastContent(msg_entity.getContent(), session);
                                        }

                                        dataHelper.sessionDao.update(session);
                                        dataHelper.reloadSessions();

                                    }


                                }
                            }

                        }

                    }


                    // Logged whenever the page has a session, including type 1 sessions that were
                    // not stored.
                    XlogUtil.log("NettyConstants.TAG", 40, "---- 新消息  LstMsg is " + msgList.getSession().getLastMsg().getContent() + "\n");
                }

                // 消息
                List<IM.MsgEntity> messageList = msgList
                        .msgs;
                // Commands of types 12 and 13 are split off into this list and handed to
                // commandListener instead of being stored.
                List<IM.MsgEntity> commandList = new ArrayList<>();
                List<IM.MsgEntity> boardingList = new ArrayList<>();

                if (messageList != null && !messageList.isEmpty()) {
                    // Local tally for this page, separate from the server's unReadCount: it counts
                    // messages from other users that are not announcements, including ones already
                    // stored. Example: a page with 2 own messages, 1 announcement from others and
                    // 2 texts from others gives 2.
                    int unreadCount = 0;

                    String currentUserId = ChatDataHelper.getInstance().getCurrentUserId();

                    XlogUtil.log("##########", 40, "---- 新消息 "
                            + messageList.size() + " 条----： \n"
                            + messageList.toString());

                    for (IM.MsgEntity msgEntity : messageList) {

                        // 无内容的系统消息 过滤掉
                        if(msgEntity.type == 11
                                && TextUtils.isEmpty(ChatDataHelper.getInstance().parseSystemMessageContent(msgEntity.getContent()))){
                            continue;
                        }

                        // XLOG 系统透传指令 不入库
                        if (msgEntity.type == 12 || msgEntity.type == 13){
                            commandList.add(msgEntity);
                            continue;
                        }

                        ChatDataHelper instance = ChatDataHelper.getInstance();
                        // Each stored message is tagged with the request id of the frame that
                        // carried the page.
                        String requestId = msg.getRequestId();

                        // A message is inserted only if its id is not already in the table. The
                        // current user's own messages are inserted only when they are
                        // announcements (type 11).
                        if(msgEntity != null){
                            // save into message table
                            if(( !instance.hasMessage(msgEntity.getMsgId()) && !ChatDataHelper.getCurrentUserId().equals(msgEntity.getSenderId()))
                                    || (!instance.hasMessage(msgEntity.getMsgId()) && ChatDataHelper.getCurrentUserId().equals(msgEntity.getSenderId()) && msgEntity.type == 11)){
                                MessageEntity localMessage = ChatDataHelper
                                        .toLocalMessage(msgEntity,requestId);
                                instance.messageDao.insert(localMessage);
                            }
                        }

                        if (!currentUserId.equals(msgEntity.getSenderId())
                                && msgEntity.type != 11) {
                            unreadCount += 1;
                        }


                    }

                    // 更新 unreadCount
                    if (unreadCount > 0) {
                        // The page's tally is added to the session's local unread number, and only
                        // when findSession finds that session.
                        ChatDataHelper dataHelper = ChatDataHelper.getInstance();
                        SessionEntity session = dataHelper.findSession(sessionId);
                        if (session != null) {
                            session.unreadNum += unreadCount;
                            dataHelper.sessionDao.update(session);
                            dataHelper.reloadSessions();
                        }
                    }
                }



                // 接收到指令 执行接口调用回调
                if(commandList.size() > 0 && messageList != null){
                    // Command notices fire once the whole page has been processed, with the
                    // commands in page order.
                    XlogUtil.log("##########", 40, "===xlog command received !");

                    if(commandListener != null){
                        XlogUtil.log("##########", 40, "===xlog onCommandNoticeListener call back");
                        commandListener.onCommandNotice(commandList);
                    }
                }

                // A further page exists when finished is 0 and a cookie came back. This only
                // decides whether the UI notice waits; the next-page request below checks the
                // cookie on its own.
                boolean hasNext = false;
                if (msgList.finished == 0
                        && !TextUtils.isEmpty((CharSequence) msg
                        .getParamsMap().get("cookie"))) {
                    hasNext = true;
                }

                // 更新未读
                ChatDataHelper chatDataHelper = ChatDataHelper.getInstance();
                // serverUnreadCount is overwritten, not added to, with the count from the page's
                // session, or 0 when the page has none.
                SessionEntity session = chatDataHelper.findSession(sessionId);
                if(session != null ){
                    session.serverUnreadCount = unReadCount;
                    chatDataHelper.sessionDao.update(session);
                }


                // 更新 UI
                if (!TextUtils.isEmpty(sessionId) &&
                        sessionId.equals(msgList.getSession().getSessionId())) { //确定 msgList里 属于　当前session

                    // With a listener attached, earlier buffered messages are delivered together
                    // with this page. Without one, the page is kept in pendingMessages until a
                    // listener is set.
                    if (messageListener != null) {
                        if (pendingMessages != null
                                && pendingMessages.size() > 0) {
                            if (messageList != null) {
                                pendingMessages.addAll(messageList);
                            }

                            // Full pages that have a next page stay silent, so the notice fires
                            // once, on the last page. Pages of 20, 20 and 5 give one notice
                            // carrying all buffered messages.
                            if (hasNext
                                    && messageList.size() >= 20) {
                                XlogUtil.log("ClientProtocHandler", 40, "onMessageReceive21: " + messageList.size());

                            } else {
                                //只触发一次消息通知
                                XlogUtil.log("ClientProtocHandler", 40, "onMessageReceive20: " + messageList.size());

                                messageListener.onMessageNotice(new ArrayList<>(pendingMessages));
                                pendingMessages.clear();
                            }

                        } else {
                            // Without buffered messages, a page of 20 or more that has a next page
                            // is only logged; a shorter or final page is passed straight to the
                            // listener.
                            if (hasNext
                                    && messageList.size() >= 20) {
                                XlogUtil.log("ClientProtocHandler", 40, "onMessageReceive23: " + messageList.size());

                            } else {
                                XlogUtil.log("ClientProtocHandler", 40, "onMessageReceive22: " + messageList.size());

                                messageListener.onMessageNotice(messageList);
                            }
                        }

                    } else {
                        // 暂存拉取到的消息
                        if (pendingMessages == null) {
                            pendingMessages = new ArrayList<>();
                        }

                        if (messageList != null) {
                            pendingMessages.addAll(messageList);
                        }
                    }

                }

                // 获取 下一页
                if (msgList.finished == 0) {

                    // Next-page request: the cookie from this reply is sent back. With msgStatus 0
                    // the request stays scoped to this session; any other status sends an empty
                    // session id.
                    String cookie = (String) msg
                            .getParamsMap().get("cookie");
                    if (cookie != null) {
                        TCPWrapper.ClientToServer request;

                        if (msgList.msgStatus == 0) {
                            request = ChatAction
                                    .buildMessageListWithCookie(
                                            cookie, sessionId,msgList.msgStatus);
                        } else {
                            request = ChatAction
                                    .buildMessageListWithCookie(
                                            cookie, "",msgList.msgStatus);
                        }

                        // Pages chain this way: each reply triggers the request for the next,
                        // until finished is non-zero or no cookie comes back.
                        ctx.writeAndFlush(request);

                        XlogUtil.log("##########", 40, "---- c2s message ----\n" + request.toString());
                        XlogUtil.log("##########", 40, "---- the cookie is ----\n" + cookie);
                    }
                }
            }

        } else if (msg.command == 4) {
            // Channel 内部断开
            XlogUtil.log("##########", 40, "---- logout ----");
            // Server-side logout: the client's channel is closed and cleared, and the heartbeat
            // timer and task are cancelled and dropped so they stop firing. The close still
            // reaches channelInactive, which reconnects only while a sid is set. Nothing happens
            // when the client has no channel.
            NettyClient nettyClient = NettyClient.getInstance();
            if (nettyClient.channel != null) {
                XlogUtil.log("##########", 40, "---- channel disconnect ----" + nettyClient.channel.id().asShortText());
                nettyClient.channel.close();
                nettyClient.channel = null;

                if (heartbeatTimer != null) {
                    heartbeatTimer.cancel();
                    heartbeatTimer = null;
                }

                if (heartbeatTask != null) {
                    heartbeatTask.cancel();
                    heartbeatTask = null;
                }
            }
            return;
        } else if (msg.command == 5) {
            // Command-only page: only type 13 entries are collected and handed to commandListener.
            // Nothing is stored, the page's session is ignored and no next page is requested.
            IM.IMMsgList msgList = IM.IMMsgList.parseFrom(msg
                    .body);
            if (msgList != null) {
                // 指令消息
                List<IM.MsgEntity> messageList = msgList
                        .msgs;
                List<IM.MsgEntity> commandList = new ArrayList<>();

                if (messageList != null && !messageList.isEmpty()) {
                    XlogUtil.log("##########", 40, "---- 新指令 "
                            + messageList.size() + " 条----： \n"
                            + messageList.toString());

                    for (IM.MsgEntity msgEntity : messageList) {
                        if (msgEntity.type == 13){
                            commandList.add(msgEntity);
                        }
                    }
                }

                // 接收到指令 执行接口调用回调
                if(commandList.size() > 0 && messageList != null){
                    XlogUtil.log("##########", 40, "===boarding command received !");
                    if(commandListener != null){
                        XlogUtil.log("##########", 40, "===boarding onCommandNoticeListener call back");
                        commandListener.onCommandNotice(commandList);
                    }
                }
            }

        } else {
            // Any other command is treated as a reply to a request and routed to the listener
            // registered under its request id, if there is one.
            if (receiveListeners.containsKey(msg.getRequestId())) {
                OnReceiveListener listener = receiveListeners.remove(msg
                        .getRequestId());
                if (listener != null) {
                    listener.onReceive(msg);
                }
            }
        }
    }

    /**
     * Replaces any running timer and task with fresh ones, because a cancelled Timer cannot
     * schedule again. The delay is at least 30000 ms, while the period is used as given.
     * Scheduling errors are logged and leave the heartbeat unscheduled.
     */
    private synchronized void scheduleHeartBeat(long delay, long period) {
        if (delay < keepAliveInterval) {
            delay = keepAliveInterval;
        }

        try {
            if (heartbeatTimer != null) {
                heartbeatTimer.cancel();
                heartbeatTimer = null;
            }
            if (heartbeatTask != null) {
                heartbeatTask.cancel();
                heartbeatTask = null;
            }
            heartbeatTimer = new Timer();
            heartbeatTask = new HeartbeatTask();
            heartbeatTimer.schedule(heartbeatTask, delay, period);
        } catch (Exception e1) {
            XlogUtil.logException("##########", 40, "scheduleHeartBeat", e1);
        }
    }

    //心跳
    public class HeartbeatTask extends TimerTask {
        /**
         * HeartbeatTask is an inner class, so each task calls sendHeartbeat on the handler that
         * created it and uses that handler's context.
         */
        @Override
        public void run() {
            sendHeartbeat();
        }

    }

    /**
     * Each tick either writes a KEEP_ALIVE frame through the stored context or, when the client
     * reports no connection, asks NettyClient to reconnect, so the timer keeps retrying while
     * disconnected. A null context skips the write.
     */
    public final void sendHeartbeat() {
        if (NettyClient.getInstance().isConnected()) {

            XlogUtil.log("##########", 40, "---- heartbeat start ----isChannelActive==true");

            if (context != null) {
                TCPWrapper.ClientToServer message = IMChannelAction.KEEP_ALIVE
                        .buildRequest();
                context.writeAndFlush(message);
            }
        } else {

            XlogUtil.log("##########", 40, "---- heartbeat start ----isChannelActive==false");

            NettyClient.getInstance().reconnect(SystemInfo.getContext());

        }


    }

}
