package com.tencent.mm.opensdk.diffdev.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QrLoginTest {
    private HttpServer server;
    private final List<String> requests = new ArrayList<>();
    private String reply;
    private String savedUrl;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/qr", ex -> {
            requests.add(ex.getRequestURI().toString());
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        savedUrl = (String) qrUrl().get(null);
        qrUrl().set(null, "http://127.0.0.1:" + server.getAddress().getPort()
                + "/qr?appid=%s&noncestr=%s&timestamp=%s&scope=%s&signature=%s");
        // AsyncTask work runs at once on the calling thread; results still go through the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() throws Exception {
        qrUrl().set(null, savedUrl);
        server.stop(0);
    }

    private static Field qrUrl() throws Exception {
        Field f = GetQrcodeTask.class.getDeclaredField("qrUrlFormat");
        f.setAccessible(true);
        return f;
    }

    private static class Recorder implements OAuthListener {
        final List<String> events = new ArrayList<>();
        byte[] image;

        @Override
        public void onAuthGotQrcode(String path, byte[] imgBuf) {
            events.add("qrcode");
            image = imgBuf;
        }

        @Override
        public void onQrcodeScanned() {
            events.add("scanned");
        }

        @Override
        public void onAuthFinish(OAuthErrCode errCode, String authCode) {
            events.add(errCode + ":" + authCode);
        }
    }

    @Test
    public void qrRequestGoesOutAndTheUndecodableReplyEndsTheLogin() throws Exception {
        reply = "{}";
        Recorder listener = new Recorder();
        DiffDevOAuth auth = new DiffDevOAuth();

        assertTrue(auth.auth("wx1", "snsapi_login", "n", "123", "sig", listener));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("/qr?appid=wx1&noncestr=n&timestamp=123&scope=snsapi_login&signature=sig", requests.get(0));
        // the reply's charset is a hidden name, so no reply decodes: the login ends as a normal error
        assertEquals(List.of(OAuthErrCode.WechatAuth_Err_NormalErr + ":null"), listener.events);
        assertNull(auth.getQrcodeTask);

        // the finished task is cleared, so the next call makes a new request
        assertTrue(auth.auth("wx1", "snsapi_login", "n", "124", "sig", listener));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, requests.size());
    }

    @Test
    public void badInputStartsNothing() {
        Recorder listener = new Recorder();
        DiffDevOAuth auth = new DiffDevOAuth();
        assertFalse(auth.auth("", "snsapi_login", "n", "1", "s", listener));
        assertFalse(auth.auth("wx1", null, "n", "1", "s", listener));
        assertTrue(requests.isEmpty());
        assertTrue(auth.listeners.isEmpty());
        assertTrue(auth.stopAuth());
    }
}
