/*
 * Runs the IM MessageService through its AIDL binder against a local ImServer and a GatewayServer
 * that serves files from a temporary folder. setUp seeds the login state in MMKV and starts the
 * gateway; startService starts the IM server once for the class, triggers the login that starts
 * the service, binds it and waits for the client to connect. Tests send and push messages, check
 * unread counts and names taken from the gateway, and stop the IM server to check retries and
 * failure reports, always restarting it on the same port because the client is a process-wide
 * singleton.
 */
package com.norsabex.android.msky.lib_im.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.norsabex.android.msky.business.LoginUtil;
import com.norsabex.android.msky.lib_im.entity.MessageEntity;
import com.norsabex.android.msky.lib_im.entity.SessionEntity;
import com.norsabex.android.msky.lib_im.entity.TCPEntity;
import com.norsabex.android.msky.lib_im.entity.chat.IMessage;
import com.norsabex.android.msky.lib_im.netty.NettyClient;
import com.norsabex.android.msky.lib_im.proto.IM;
import com.norsabex.android.msky.lib_im.s2c.MsgCloseHint;
import com.norsabex.android.msky.lib_im.s2c.S2cMsgInfoNew;
import com.norsabex.android.msky.lib_im.storage.ChatDataHelper;
import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;
import com.norsabex.sdk.common.network.UmeNetWork;
import com.tallevia.ias.app.MainLooper;
import com.tallevia.ias.gateway.GatewayServer;
import com.tallevia.ias.im.ImServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The IM service against the local IM server and gateway (stubs): the client's host and port are
 * the system properties host/port, set here before the client reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {

    private static final String USER_ID = "1001";
    /**
     * Other tests push to their own session ids, so the messages and unread counts of tests
     * sharing one server and one client stay apart.
     */
    private static final String SESSION_ID = "g##cabin-" + USER_ID;

    static {
        // Runs when the class loads, before any test creates the client that reads these
        // properties.
        System.setProperty("host", "127.0.0.1");
        if (System.getProperty("port") == null) {
            // Port 0 lets the system pick a free port; the socket is closed at once and its number
            // is later given to ImServer. A port already set from outside is kept.
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("port", String.valueOf(socket.getLocalPort()));
            } catch (IOException e) {
                // A static initializer cannot throw a checked exception, so the failure is
                // wrapped.
                throw new IllegalStateException(e);
            }
        }
    }

    /** One server for the class: the client (a process singleton) stays connected between tests. */
    private static ImServer server;
    private Application app;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private GatewayServer gateway;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the app's start has started PointService
        shadowOf(app).clearStartedServices();
        // the app's own signature permission, granted at install
        shadowOf(app).grantPermissions(app.getPackageName() + ".aidl.permission.REMOTE_SERVICE_PERMISSION");
        // what a login leaves in the shared store
        MMKVWrapper.getMulti().putString("sid", USER_ID + "$token");
        MMKVWrapper.getMulti().putString("cUUID", "cuuid-1");
        // The gateway serves data from the test's temporary folder; dataFile puts files there, and
        // the report test reads issues.log from it.
        gateway = new GatewayServer(folder.getRoot());
        // start(0) returns the gateway's base URL, which the network layer then uses for this
        // test.
        UmeNetWork.getInstance().setBaseUrl(gateway.start(0));
    }

    @After
    public void tearDown() {
        // Only the gateway stops after each test; the IM server and the client's connection stay
        // up for the next one.
        gateway.stop();
    }

    private void dataFile(String name, String json) throws IOException {
        Files.write(new File(folder.getRoot(), name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Scans the handler's sessions and returns the first with the given id, or null; a
     * RemoteException becomes an AssertionError so callers need not declare it.
     */
    private static SessionEntity session(MessageHandler handler, String sessionId) {
        try {
            for (SessionEntity entity : (List<SessionEntity>) handler.getSessions()) {
                if (sessionId.equals(entity.sessionId)) {
                    return entity;
                }
            }
        } catch (RemoteException e) {
            throw new AssertionError(e);
        }
        return null;
    }

    private MessageHandler startService() throws Exception {
        // Created on first use and kept in the static field, so later calls reuse the running
        // server.
        if (server == null) {
            server = new ImServer(60);
            server.start(Integer.getInteger("port"));
        }
        // a login posts StartMessageServiceEvent; the Application starts the service
        LoginUtil.onSuccess();
        // Takes the service start the login caused; the assert fails if it is not MessageService.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(MessageService.class.getName(), intent.getComponent().getClassName());
        MessageService service = Robolectric.buildService(MessageService.class, intent).create().get();
        IBinder binder = service.onBind(intent);
        assertNotNull(binder);
        // startService returns only once the client is connected, or fails at await's deadline.
        await(() -> NettyClient.getInstance().isConnected());
        return MessageHandler.Stub.asInterface(binder);
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Polls every 50 ms for up to 15 seconds, then fails with "timed out"; an exception thrown
        // by the condition ends the wait at once.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    @Test
    public void serviceConnectsToServer() throws Exception {
        startService();
        assertTrue(NettyClient.getInstance().channel.isActive());
    }

    @Test
    public void sentMessageGetsServerReply() throws Exception {
        MessageHandler handler = startService();
        BlockingQueue<TCPEntity> replies = new LinkedBlockingQueue<>();
        // Replies arrive on another thread; the blocking queue hands them to the test.
        handler.addMessageSendReceiver(new MessageSendReceiver.Stub() {
            @Override
            public void onTcpMessage(TCPEntity entity, String srcMsg) {
                replies.add(entity);
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        });
        // A text message with the local id local-1, marked as still sending.
        MessageEntity message = new MessageEntity(null, null, "local-1", SESSION_ID, USER_ID, "hello server",
                IMessage.MessageType.SEND_TEXT.ordinal(), IMessage.MessageStatus.SEND_GOING.ordinal(),
                System.currentTimeMillis(), 0, 0, null, null);
        handler.sendMessage(message);
        handler.saveMessage(USER_ID, SESSION_ID, message);

        TCPEntity reply = replies.poll(15, TimeUnit.SECONDS);
        assertNotNull(reply);
        // The reply has type 0, and its message field carries the id the server assigned, as the
        // next lines check.
        assertEquals(0, reply.type);
        List<IM.MsgEntity> kept = server.messages(SESSION_ID);
        assertEquals("hello server", kept.get(kept.size() - 1).content);
        assertEquals(reply.message, kept.get(kept.size() - 1).msgId);
        await(() -> handler.getMessage(reply.message) != null);
        // The local copy, found by the server's id, must end up marked as sent.
        assertEquals(IMessage.MessageStatus.SEND_SUCCEED.ordinal(), handler.getMessage(reply.message).sendStatusType);
    }

    @Test
    public void pushedMessageIsStoredAndItsSessionListed() throws Exception {
        MessageHandler handler = startService();
        IM.MsgEntity pushed = server.push(SESSION_ID, "2002", "boarding at gate 12");

        await(() -> handler.getMessage(pushed.msgId) != null);
        assertEquals("boarding at gate 12", handler.getMessage(pushed.msgId).messageStr);
        SessionEntity session = null;
        for (SessionEntity entity : (List<SessionEntity>) handler.getSessions()) {
            if (SESSION_ID.equals(entity.sessionId)) {
                session = entity;
            }
        }
        assertNotNull(session);
        assertEquals("boarding at gate 12", session.lastMsgContent);
    }

    @Test
    public void refusedConnectionIsRetried() throws Exception {
        startService();
        // Baseline of the failed-connect counter, so the wait below only needs it to grow.
        int failures = MMKVWrapper.getInstance().getInt("NettyClientCount", 0);
        server.stop();
        // the link drops, the reconnect is refused, and a retry is scheduled
        await(() -> MMKVWrapper.getInstance().getInt("NettyClientCount", 0) > failures);
        // Restarted on the same port so the client can reconnect and later tests find the server
        // running.
        server.start(Integer.getInteger("port"));
        await(() -> NettyClient.getInstance().isConnected());
    }

    @Test
    public void newMessagesAreCountedUnreadOnce() throws Exception {
        MessageHandler handler = startService();
        String sessionId = "g##crew-" + USER_ID;
        IM.MsgEntity first = server.push(sessionId, "2002", "doors closing");
        await(() -> handler.getMessage(first.msgId) != null);
        IM.MsgEntity second = server.push(sessionId, "2002", "seat belts on");
        // The wait accepts 2 or more and the assertion then requires exactly 2, so a message
        // counted twice fails.
        await(() -> handler.getMessage(second.msgId) != null && session(handler, sessionId).unreadNum >= 2);
        assertEquals(2, session(handler, sessionId).unreadNum);
    }

    @Test
    public void privateChatTakesTheSendersNameFromTheGateway() throws Exception {
        // The gateway's user data maps sender 2002 to a nickname and an avatar.
        dataFile("users.json", "{\"2002\": {\"nickname\": \"Lin Bo\", \"avatar\": \"http://127.0.0.1/lin.png\"}}");
        MessageHandler handler = startService();
        // A private chat id joins the user and the sender with ##.
        String sessionId = "pm##" + USER_ID + "##2002";
        server.push(sessionId, "2002", "see you at gate 12");

        // The main looper is idled until the session appears or the 15000 limit passes.
        MainLooper.idleUntil(15000, () -> session(handler, sessionId) != null);
        assertEquals("Lin Bo", session(handler, sessionId).nickName);
        assertEquals("http://127.0.0.1/lin.png", session(handler, sessionId).headImgUrl);
    }

    @Test
    public void officialMessagesOfTheUserComeFromTheGateway() throws Exception {
        // The user's entry holds two messages, so a list of two is expected below.
        dataFile("official.json", "{\"" + USER_ID + "\": {\"sessionId\": \"official##" + USER_ID
                + "\", \"messages\": [{}, {}], \"closeHint\": {}, \"extra\": \"crew\"}}");
        MessageHandler handler = startService();
        BlockingQueue<List<S2cMsgInfoNew>> received = new LinkedBlockingQueue<>();
        handler.addOfficialReceiver(new OfficialMessageReceiverNew.Stub() {
            @Override
            public void onOfficialMessages(List<S2cMsgInfoNew> msgs, String msgType, MsgCloseHint hint, String sessionId) {
                received.add(msgs);
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        });
        handler.connect();

        MainLooper.idleUntil(15000, () -> !received.isEmpty());
        assertEquals(2, received.peek().size());
    }

    @Test
    public void failedConnectsPastTheLimitAreReportedToTheGateway() throws Exception {
        startService();
        // one refused connect short of the report (NettyClientCountLimit, 7)
        MMKVWrapper.getInstance().putInt("NettyClientCount", 6);
        server.stop();
        File log = new File(folder.getRoot(), "issues.log");
        try {
            // the gateway stores the report and answers it; the answer clears the count
            MainLooper.idleUntil(15000, () -> log.isFile() && MMKVWrapper.getInstance().getInt("NettyClientCount", 0) < 6);
            assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("\tim\tconnect\t"));
        } finally {
            // Restarted in finally so the shared server is back for later tests even when the wait
            // fails.
            server.start(Integer.getInteger("port"));
        }
        await(() -> NettyClient.getInstance().isConnected());
    }

    @Test
    public void incomingTextMessageKeepsItsText() {
        IM.MsgEntity text = new IM.MsgEntity();
        text.msgId = "m-1";
        text.sessionId = SESSION_ID;
        text.senderId = "2002";
        text.content = "boarding at gate 12";
        text.type = 1;
        // The timestamp is milliseconds written as a decimal string.
        text.timestamp = String.valueOf(System.currentTimeMillis());

        // Converts the protocol message directly, with no service or server involved; the second
        // argument is null.
        assertEquals("boarding at gate 12", ChatDataHelper.toLocalMessage(text, null).messageStr);
    }

    @Test
    public void updatedUnreadCountIsStoredAndUnknownSessionIgnored() throws Exception {
        MessageHandler handler = startService();
        String sessionId = "g##galley-" + USER_ID;
        IM.MsgEntity pushed = server.push(sessionId, "2002", "meals served");
        await(() -> handler.getMessage(pushed.msgId) != null && session(handler, sessionId).unreadNum >= 1);

        handler.updateCount(sessionId, 5);
        // An id with no session; the call must not throw.
        handler.updateCount("g##unknown-" + USER_ID, 3);
        // read back from the database, not from the entities greenDAO keeps in memory
        ChatDataHelper.getInstance().sessionDao.detachAll();
        // 5 replaces the count of at least 1 the push left.
        assertEquals(5, session(handler, sessionId).unreadNum);
    }
}
