/*
 * Checks that RtcEngine reports a join and a leave to its IRtcEngineEventHandler: each call
 * returns 0, the handler stores what it was given in fields, and the test reads the fields
 * straight after the call, with no looper step between.
 */
package org.ar.rtc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RtcEngineTest {

    private String joinedChannel;
    private String joinedUid;
    private IRtcEngineEventHandler.RtcStats leaveStats;

    @After
    public void destroyEngine() {
        // destroy is static, so the engine made by create is torn down here; idling the looper
        // runs work it posted before the next test.
        RtcEngine.destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void joinAndLeaveReportBackThroughTheHandler() {
        RtcEngine engine = RtcEngine.create(RuntimeEnvironment.getApplication(), "app-1", new IRtcEngineEventHandler() {
            @Override
            public void onJoinChannelSuccess(String channel, String uid, int elapsed) {
                joinedChannel = channel;
                joinedUid = uid;
            }

            @Override
            public void onLeaveChannel(RtcStats stats) {
                leaveStats = stats;
            }
        });

        assertEquals(0, engine.joinChannel("", "room-7", "", "u42"));
        assertEquals("room-7", joinedChannel);
        assertEquals("u42", joinedUid);

        assertEquals(0, engine.leaveChannel());
        assertEquals(1, leaveStats.users);
    }
}
