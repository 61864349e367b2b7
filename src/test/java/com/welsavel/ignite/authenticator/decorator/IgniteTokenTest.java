package com.welsavel.ignite.authenticator.decorator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.IgniteManager;
import com.welsavel.ignite.authenticator.listeners.api.AuthenticationServiceListener;
import com.welsavel.ignite.cl.aidl.IIgniteServiceAPI;
import com.welsavel.ignite.cl.aidl.IIgniteServiceCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IgniteTokenTest {
    // names the token parser and the broadcast receiver look up (hidden names, placeholders here)
    private static final String DATA = decrypt_string.decrypt(new int[]{64715, 175, 170, 191, 170});
    private static final String CHECK = decrypt_string.decrypt(new int[]{52498, 98, 96, 125, 98, 119, 96, 102, 107, 92, 115, 127, 119});
    private static final String CHECK_VALUE = decrypt_string.decrypt(new int[]{44948, 251, 250, 241, 240, 224, 253, 240});
    private static final String VALUE = decrypt_string.decrypt(new int[]{41157, 181, 183, 170, 181, 160, 183, 177, 188, 147, 164, 169, 176, 160});
    private static final String EXPIRY = decrypt_string.decrypt(new int[]{60585, 219, 204, 207, 219, 204, 218, 193, 253, 192, 196, 204});
    private static final String ACTION = decrypt_string.decrypt(new int[]{62813, 62, 50, 48, 115, 57, 41, 115, 52, 58, 51, 52, 41,
            56, 115, 46, 56, 47, 43, 52, 62, 56, 115, 60, 62, 41, 52, 50, 51, 115, 13, 15, 18, 13, 24, 15, 9, 4, 2, 30, 21,
            28, 19, 26, 24, 25});
    private static final String KEYS = decrypt_string.decrypt(new int[]{46471, 215, 213, 200, 215, 194, 213, 211, 206, 194, 212,
            216, 196, 207, 198, 201, 192, 194, 195});
    private static final String KEY = decrypt_string.decrypt(new int[]{45124, 0, 16, 13, 0});

    /** The Ignite service side: a session that connects when asked and answers the property call. */
    static class FakeSession implements IgniteSession {
        boolean connected;
        int connects;
        String answer;

        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
        @Override public boolean isConnected() { return connected; }
        @Override public boolean isOdtEnabled() { return true; }
        @Override public String getSessionKey() { return "key"; }
        @Override public String getSessionId() { return "id"; }
        @Override public String getSessionToken() { return "session-token"; }
        @Override public void connect() { connects++; connected = true; }
        @Override public void reconnect() { }
        @Override public void fetchToken() { }
        @Override public void onSessionUpdate(String sessionKey) { }
        @Override public void fail(String message) { }
        @Override public void succeed(String result) { }
        @Override public void destroy() { connected = false; }
        @Override public void onServiceConnected(ComponentName name, IBinder service) { }
        @Override public void onServiceDisconnected(ComponentName name) { }

        @Override
        public IIgniteServiceAPI getApi() {
            return new IIgniteServiceAPI() {
                @Override
                public void getProperty(String name, Bundle params, Bundle result, IIgniteServiceCallback callback)
                        throws RemoteException {
                    callback.onSuccess(answer);
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            };
        }
    }

    @Test
    public void expiredTokenIsRequestedFromTheServiceAndHandedToTheManager() throws Exception {
        FakeSession session = new FakeSession();
        session.answer = new JSONObject().put(DATA, new JSONObject().put(CHECK, CHECK_VALUE).put(VALUE, "tok")
                .put(EXPIRY, 4102444800L)).toString();
        IgniteManager manager = new IgniteManager();
        List<String> failures = new ArrayList<>();
        AuthenticatorDecorator decorator = new AuthenticatorDecorator(session, false, true, listener(failures), manager);

        // nothing stored: the token counts as expired and the session is asked to connect
        decorator.fetchToken();
        assertTrue(decorator.tokenExpired.get());
        assertEquals(1, session.connects);
        assertNull(manager.authToken);

        // once connected, the session update requests the token, which reaches the manager
        decorator.onSessionUpdate("key");
        assertFalse(decorator.tokenExpired.get());
        assertEquals("tok", manager.authToken.value);
        assertEquals(4102444800L, manager.authToken.expiry);
        assertTrue(failures.isEmpty());

        // the service says the property changed: the held token is dropped and marked expired
        decorator.odtReceiverRegistrar.register();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ACTION).putExtra(KEYS, new JSONArray().put(KEY).toString()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(decorator.hasToken());
        assertTrue(decorator.tokenExpired.get());
    }

    @Test
    public void emptyAnswerOrDestroyedRegistrarEndsWithoutAToken() {
        FakeSession session = new FakeSession();
        session.connected = true;
        session.answer = "";
        IgniteManager manager = new IgniteManager();
        List<String> failures = new ArrayList<>();
        AuthenticatorDecorator decorator = new AuthenticatorDecorator(session, false, true, listener(failures), manager);

        decorator.fetchToken();
        decorator.onSessionUpdate("key");
        // an empty answer is a failure: no token, still expired
        assertNull(manager.authToken);
        assertTrue(decorator.tokenExpired.get());
        assertEquals(1, session.connects);

        decorator.destroy();
        decorator.fetchToken();   // registrar gone while ODT is on: the fetch stops before connecting
        assertEquals(1, session.connects);
    }

    /** Once the service has restarted, the token request goes to the new service, not the dead one. */
    @Test
    public void aRestartedServiceGetsTheNextTokenRequest() throws Exception {
        IIgniteServiceAPI[] service = {null};
        FakeSession session = new FakeSession() {
            @Override public IIgniteServiceAPI getApi() { return service[0]; }
        };
        session.connected = true;
        IgniteManager manager = new IgniteManager();
        AuthenticatorDecorator decorator = new AuthenticatorDecorator(session, false, true, listener(new ArrayList<>()), manager);
        service[0] = new IIgniteServiceAPI() {
            @Override
            public void getProperty(String name, Bundle params, Bundle result, IIgniteServiceCallback callback)
                    throws RemoteException {
                throw new DeadObjectException();
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        };
        decorator.requestOdtProperty();
        assertNull(manager.authToken);

        FakeSession restarted = new FakeSession();
        restarted.answer = new JSONObject().put(DATA, new JSONObject().put(CHECK, CHECK_VALUE).put(VALUE, "tok")
                .put(EXPIRY, 4102444800L)).toString();
        service[0] = restarted.getApi();
        decorator.requestOdtProperty();
        assertEquals("tok", manager.authToken.value);
    }

    private static AuthenticationServiceListener listener(List<String> failures) {
        return new AuthenticationServiceListener() {
            @Override
            public void onOdtUnsupported() {
                failures.add("unsupported");
            }

            @Override
            public void onFailure(String message) {
                failures.add(message);
            }
        };
    }
}
