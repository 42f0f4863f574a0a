/*
 * Tests the push channel end to end in Robolectric: each test starts a local UmeChannelServer,
 * gives the client its settings through the service binder or an activity, and checks what arrives
 * on either side. setUp clears the process-wide NettyClient and publishes the server's address in
 * the host and port system properties. Teardown turns reconnecting off, stops the server and waits
 * for the client to drop, so the next test starts from a disconnected client.
 */
package com.example.umechannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.view.ViewGroup;

import com.example.umechannel.entity.MsgBean;
import com.example.umechannel.netty.NettyConstants;
import com.example.umechannel.outer.NettyClient;
import com.example.umechannel.outer.UmeChannelProperty;
import com.example.umechannel.server.UmeChannelServer;
import com.example.umechannel.service.IMsgInterface;
import com.example.umechannel.service.UmeChannelService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UmeChannelTest {

    /**
     * Token the client connects with; server.push and server.awaitDevice find the device by it.
     */
    private static final String TOKEN = "device-1";
    /** kept for the whole class: NettyConstants reads the "port" setting once */
    private static int port;
    private UmeChannelServer server;

    @Before
    public void startServer() throws Exception {
        // a fresh process-wide client for each test, as in a newly started process
        ReflectionHelpers.setStaticField(NettyClient.class, "instance", null);
        server = new UmeChannelServer();
        // On the first test port is still 0; the number start returns is kept in the static field,
        // so every later test starts its server on that same port.
        port = server.start(port);
        System.setProperty("host", "127.0.0.1");
        System.setProperty("port", String.valueOf(port));
    }

    @After
    public void stopServer() throws Exception {
        // Turned off before the server stops, so the wait below can end with the client left
        // disconnected.
        NettyConstants.channelProperty.reconnect = false;
        server.stop();
        // Waits with no time limit until the client notices the closed link.
        while (NettyClient.getInstance().isConnected()) {
            Thread.sleep(10);
        }
        System.clearProperty("host");
        System.clearProperty("port");
    }

    /** the settings a client sends over the binder: local server, no automatic reconnect */
    private static UmeChannelProperty property() {
        Parcel parcel = Parcel.obtain();
        parcel.writeString("127.0.0.1");
        parcel.writeInt(port);
        // Fields must be written in the order CREATOR reads them: host, port, one byte set to 0,
        // the token, then two more strings.
        parcel.writeByte((byte) 0);
        parcel.writeString(TOKEN);
        parcel.writeString("app");
        parcel.writeString("uuid-1");
        // Rewinds so CREATOR reads from the first field and not from the end of the written data.
        parcel.setDataPosition(0);
        return UmeChannelProperty.CREATOR.createFromParcel(parcel);
    }

    private static IDispatchMsgInterface bind() {
        // Runs the service's create step and casts the binder onBind returns; the cast works
        // because the binder is used in the same process, with no proxy in between.
        return (IDispatchMsgInterface) Robolectric.buildService(UmeChannelService.class).create().get().onBind(new Intent());
    }

    @Test
    public void pushedNotificationReachesRegisteredCallback() throws Exception {
        final CountDownLatch latch = new CountDownLatch(1);
        // One-element array so the anonymous callback can hand the message back to the test
        // thread.
        final MsgBean[] received = new MsgBean[1];
        IDispatchMsgInterface service = bind();
        service.registerCallback(new IMsgInterface.Stub() {
            @Override
            public IBinder asBinder() {
                return this;
            }

            @Override
            public void sendMsg(MsgBean msgBean) {
                received[0] = msgBean;
                latch.countDown();
            }
        });
        service.setChannelProperty(property());

        assertTrue(server.push(TOKEN, "{\"type\":10001,\"title\":\"Boarding\",\"content\":\"Gate 12\"}"));
        // Waits at most 5 seconds for sendMsg to be called on the callback.
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        Parcel parcel = Parcel.obtain();
        // The bean is checked through its parcel form: the first two strings written are the title
        // and then the content.
        received[0].writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals("Boarding", parcel.readString());
        assertEquals("Gate 12", parcel.readString());
    }

    @Test
    public void bindNettyConnectsWithItsToken() throws Exception {
        // Clicks the first view the activity put in its content frame, which binds the channel
        // with the activity's own token.
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).performClick();

        // Passes only if a device with that token reaches the server.
        assertTrue(server.awaitDevice("20190819"));
    }

    @Test
    public void networkBackReconnects() throws Exception {
        bind().setChannelProperty(property());
        assertTrue(server.awaitDevice(TOKEN));
        // The old server stops and the loop below lets the client see the link drop before a new
        // server opens on the same port.
        server.stop();
        while (NettyClient.getInstance().isConnected()) {
            Thread.sleep(10);
        }
        server = new UmeChannelServer();
        server.start(port);

        Context context = RuntimeEnvironment.getApplication();
        // the first broadcast (the sticky one on registration) is ignored
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered on the main looper; idling it runs the receiver before the wait
        // below.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(server.awaitDevice(TOKEN));
    }
}
