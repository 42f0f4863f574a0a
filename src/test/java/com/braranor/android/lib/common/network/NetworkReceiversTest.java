/*
 * Confirms that the app registers two distinct receivers for the connectivity change action, by
 * asking the application shadow which receivers match the intent. It then sends one such broadcast
 * and idles the main looper so both receivers handle it; that last step passes as long as neither
 * throws.
 */
package com.braranor.android.lib.common.network;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.braranor.android.lib.common.network.net.NetWorkStateReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkReceiversTest {

    @Test
    public void connectivityChangeReachesBothReceivers() {
        Application app = RuntimeEnvironment.getApplication();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        List<Class<?>> receivers = new ArrayList<>();
        // Classes are compared rather than instances, since only registration matters here.
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(change)) {
            receivers.add(receiver.getClass());
        }
        assertTrue(receivers.contains(NetworkChangedReceiver.class));
        assertTrue(receivers.contains(NetWorkStateReceiver.class));

        app.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
