package com.vivo.unionsdk.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The command channel: a command the service app sends back reaches the Callback registered for
 * its number, with its JSON parameters; commands without a session are dropped, not thrown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommandClientTest {

    private static class Recorder extends Callback {
        final List<String> calls = new ArrayList<>();

        Recorder(int no) {
            super(no);
        }

        @Override
        protected void doExec(Context context, boolean isAppAlive) {
            calls.add(getParam("code") + "/" + isAppAlive);
        }
    }

    @Test
    public void serverCommandsReachTheirCallback() {
        CommandClient client = CommandClient.getInstance();
        client.init(RuntimeEnvironment.getApplication());
        Recorder recorder = new Recorder(90001);

        client.onReceiveServerCommand(90001, "{\"code\":\"7\"}", true);
        client.onReceiveServerCommand(90001, "not json", false);
        client.onReceiveServerCommand(90002, "{\"code\":\"8\"}", true);

        assertEquals(2, recorder.calls.size());
        assertEquals("7/true", recorder.calls.get(0));
        assertEquals("null/false", recorder.calls.get(1));
    }

    @Test
    public void withoutSessionCommandsAreDroppedAndAbilitiesMissing() {
        CommandClient client = CommandClient.getInstance();
        client.onInvokerChanged(null);

        client.sendCommandToServer("pkg", new ShowSecretaryCommand());

        assertFalse(client.checkApkAbility("ability"));
    }
}
