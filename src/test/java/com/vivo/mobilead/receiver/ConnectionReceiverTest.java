package com.vivo.mobilead.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.VAdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;

/**
 * Report start: the first broadcast that finds a network starts sending reports; a broadcast
 * without a network leaves sending stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionReceiverTest {

    private static Field startedField() throws Exception {
        Field f = ReportManager.class.getDeclaredField("started");
        f.setAccessible(true);
        return f;
    }

    private static boolean sending() throws Exception {
        return startedField().getBoolean(ReportManager.getInstance());
    }

    private static void network(Application app, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void theFirstBroadcastWithANetworkStartsSending() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VivoAdHelper.from().applicationInit(app, new VAdConfig("media"), null);
        // the report manager is process-wide: another test may have started it already
        startedField().setBoolean(ReportManager.getInstance(), false);
        ConnectionReceiver receiver = new ConnectionReceiver();

        network(app, false);
        receiver.onReceive(app, new Intent());
        assertFalse(sending());

        network(app, true);
        receiver.onReceive(app, new Intent());
        assertTrue(sending());
    }
}
