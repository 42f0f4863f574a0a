/*
 * Checks RtmClient's login, channel join and message, channel attributes and sending after
 * release. Each callback made by record appends a line to events, and the connection listener adds
 * state lines, so a test compares the whole order of answers. login in @Before logs in as alice
 * and idles the main looper, so the login has finished before a test starts. Each test idles again
 * after its calls before asserting.
 */
package org.ar.rtm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RtmClientTest {

    private final List<String> events = new ArrayList<>();
    private RtmClient client;

    /**
     * On success the callback adds its name; on failure it adds the name, "failed" and the error
     * code, for example "sent failed 1".
     */
    private ResultCallback<Void> record(final String name) {
        return new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                events.add(name);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                events.add(name + " failed " + errorInfo.getErrorCode());
            }
        };
    }

    @Before
    public void login() throws Exception {
        client = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "app-1", new RtmClientListener() {
            @Override
            public void onConnectionStateChanged(int state, int reason) {
                events.add("state " + state);
            }

            @Override
            public void onMessageReceived(RtmMessage message, String peerId) {
            }

            @Override
            public void onPeersOnlineStatusChanged(Map<String, Integer> status) {
            }

            @Override
            public void onTokenExpired() {
            }
        });
        client.login("", "alice", record("login"));
        // Idling here delivers the login answer and its state changes before the test body runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void release() {
        client.release();
    }

    @Test
    public void loginJoinAndChannelMessageComplete() {
        RtmChannel channel = client.createChannel("room-1", new RtmChannelListener() {
            @Override
            public void onMemberCountUpdated(int memberCount) {
                events.add("members " + memberCount);
            }

            @Override
            public void onAttributesUpdated(List<RtmChannelAttribute> attributes) {
            }

            @Override
            public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
            }

            @Override
            public void onMemberJoined(RtmChannelMember member) {
            }

            @Override
            public void onMemberLeft(RtmChannelMember member) {
            }
        });
        // join and send are both queued before a single idle; events then show the join, the
        // member count and the send in that order.
        channel.join(record("join"));
        channel.sendMessage(client.createMessage("hello"), new SendMessageOptions(), record("sent"));
        shadowOf(Looper.getMainLooper()).idle();

        // "state 2" and "state 3" come from the listener, around the login answer that @Before's
        // idle delivered.
        assertEquals(Arrays.asList("state 2", "login", "state 3", "join", "members 1", "sent"), events);
    }

    @Test
    public void channelAttributesAreKeptBetweenCalls() {
        final List<String> read = new ArrayList<>();
        // Set and then get on room-2 with no join and one idle: the get sees the attribute the set
        // stored.
        client.setChannelAttributes("room-2", Collections.singletonList(new RtmChannelAttribute("topic", "fares")),
                new ChannelAttributeOptions(false), record("set"));
        client.getChannelAttributes("room-2", new ResultCallback<List<RtmChannelAttribute>>() {
            @Override
            public void onSuccess(List<RtmChannelAttribute> attributes) {
                for (RtmChannelAttribute attribute : attributes) {
                    read.add(attribute.key + "=" + attribute.value);
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                read.add("failed " + errorInfo.getErrorCode());
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("topic=fares"), read);
    }

    @Test
    public void peerMessageAfterReleaseIsReportedAsFailed() {
        RtmMessage message = client.createMessage("hello");
        client.release();
        // Cleared, so the login lines from @Before do not count.
        events.clear();
        client.sendMessageToPeer("bob", message, new SendMessageOptions(), record("sent"));
        shadowOf(Looper.getMainLooper()).idle();

        // After release, the send fails with error code 1.
        assertEquals(Collections.singletonList("sent failed 1"), events);
    }
}
