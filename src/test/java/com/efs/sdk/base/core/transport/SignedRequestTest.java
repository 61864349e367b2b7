package com.efs.sdk.base.core.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.common.decrypt_string;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.http.HttpUtil;
import com.efs.sdk.base.http.HttpResponse;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Signed requests: the server's answer sets the clock offset the signature uses; the signed
 * parameters depend on every input and end in their MD5; HttpUtil talks to a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class SignedRequestTest {

    @Before
    public void setUp() {
        ControllerCenter.GlobalEnvStruct env = ControllerCenter.getGlobalEnvStruct();
        env.mAppContext = RuntimeEnvironment.getApplication();
        env.mAppid = "app1";
        env.mSecret = "secret1";
        env.mUid = "user1";
        env.mLogUid = Base64.encodeToString("log-user".getBytes(), Base64.NO_WRAP);
    }

    private static HttpResponse answer(String code, long serverSeconds) throws Exception {
        JSONObject json = new JSONObject();
        json.put(decrypt_string.decrypt(new int[]{39977, 74, 70, 77, 76}), code);
        json.put(decrypt_string.decrypt(new int[]{15009, 210, 213, 204}), serverSeconds);
        HttpResponse response = new HttpResponse();
        response.setHttpCode(200);
        response.data = json.toString();
        return response;
    }

    @Test
    public void signedRequest_serverTimeAndSignature() throws Exception {
        String okCode = decrypt_string.decrypt(new int[]{52930, 242});
        long serverSeconds = 2_000_000_000L;
        HttpResponse ok = answer(okCode, serverSeconds);
        RequestSender.parseResponse(ok);
        assertTrue(ok.succ);
        assertEquals(okCode, ok.getBizCode());
        // the clock was more than 25 minutes off: the server's time is kept as an offset
        assertEquals(serverSeconds * 1000, RequestSender.getServerTime());
        HttpResponse refused = answer("other", serverSeconds);
        RequestSender.parseResponse(refused);
        assertFalse(refused.succ);

        String first = RequestContext.create().buildSignedParams();
        assertEquals(first, RequestContext.create().buildSignedParams());
        String plain = URLDecoder.decode(first, "UTF-8");
        assertTrue(plain.contains("app1"));
        assertTrue(plain.matches("(?s).*[0-9a-f]{32}$"));
        ControllerCenter.getGlobalEnvStruct().mSecret = "secret2";
        assertNotEquals(first, RequestContext.create().buildSignedParams());
    }

    @Test
    public void httpUtil_getPostAndMultipart() throws Exception {
        List<String> bodies = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            bodies.add(exchange.getRequestMethod() + ":" + out.toString("UTF-8"));
            byte[] reply = "reply".getBytes();
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/x";
            HttpResponse got = HttpUtil.getInstance().get(url, null);
            assertTrue(got.succ);
            assertEquals("reply", got.data);
            assertEquals(url, got.getReqUrl());
            HttpUtil.getInstance().post(url, null, "raw".getBytes());
            HttpUtil.getInstance().postAsFile(url, null, "as-file".getBytes());
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "part.txt");
            Files.write(file.toPath(), "file-body".getBytes());
            HttpUtil.getInstance().post(url, null, file);
            assertEquals("GET:", bodies.get(0));
            assertEquals("POST:raw", bodies.get(1));
            assertTrue(bodies.get(2).contains("as-file"));
            assertTrue(bodies.get(3).contains("file-body") && bodies.get(3).contains("part.txt"));
            // a missing file: no response and no request address recorded
            HttpResponse missing = HttpUtil.getInstance().post(url, null, new File("missing"));
            assertFalse(missing.succ);
            assertEquals(null, missing.getReqUrl());
        } finally {
            server.stop(0);
        }
        // nobody listening: three tries, no response
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        HttpResponse none = HttpUtil.getInstance().get("http://127.0.0.1:" + port + "/", null);
        assertFalse(none.succ);
    }
}
