package com.vivo.unionsdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/** The SDK's HTTP transport (HttpRequestTask, as DataRequest starts it) against a local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequestTaskTest {
    private HttpServer server;
    private String body = "{\"code\":200}";
    private String received;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** Records what the listener heard. */
    private static class Recorder implements DownloadCallback {
        DataResponse response;
        Integer failure;
        String streamed;

        @Override
        public void onDataLoadSucceeded(DataResponse response) {
            this.response = response;
        }

        @Override
        public void onDataLoadFailed(ChannelInfo info) {
            failure = info.getType();
        }

        @Override
        public void onDataLoaded(InputStream inputStream) {
            try {
                streamed = new String(readAll(inputStream), StandardCharsets.UTF_8);
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static final DataParser CODE_PARSER = new DataParser() {
        @Override
        protected DataResponse parseData(JSONObject json) throws Exception {
            DataResponse response = new DataResponse();
            response.setCode(json.getInt("code"));
            return response;
        }
    };

    @Test
    public void postsFormParamsAndParsesTheReply() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pkg", "a b");
        Recorder recorder = new Recorder();

        new HttpRequestTask(params, 0, url(), recorder, CODE_PARSER).run();

        assertEquals(200, recorder.response.getCode());
        assertNull(recorder.failure);
        assertTrue(received, received.contains("pkg=a+b&"));
    }

    @Test
    public void failureCodesTellParseErrorsFromUnreachableServers() {
        body = "not json";
        Recorder unparsable = new Recorder();
        new HttpRequestTask(new HashMap<String, String>(), 1, url(), unparsable, CODE_PARSER).run();
        assertEquals(Integer.valueOf(1), unparsable.failure);

        // A server address that is hidden in the code can't be read, so the request fails at once.
        Recorder unreachable = new Recorder();
        new HttpRequestTask(null, 1, com.common.decrypt_string.decrypt(new int[]{1, 2, 3}), unreachable, CODE_PARSER).run();
        assertEquals(Integer.valueOf(0), unreachable.failure);
    }

    @Test
    public void withoutParserADownloadGetsTheBodyAsStream() {
        body = "plugin-bytes";
        Recorder recorder = new Recorder();

        new HttpRequestTask(null, 1, url(), recorder, null).run();

        assertEquals("plugin-bytes", recorder.streamed);
        assertNull(recorder.failure);
    }
}
