package com.valtevio.smarttask.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.valtevio.smarttask.base.ISmartCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The report client posts a report to the address it is given (a local server here; Retrofit takes
 * it as its base address too, so it ends in a slash), with the parameters in the query and the
 * report in a JSON body, and hands the server's answer on.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTaskClientTest {

    @Test
    public void reportIsPostedToTheGivenAddressAndTheAnswerHandedOn() throws Exception {
        final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + new String(body, StandardCharsets.UTF_8));
            byte[] reply = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        final List<Object> answers = Collections.synchronizedList(new ArrayList<>());
        final CountDownLatch answered = new CountDownLatch(1);
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/report/";
            ReportTaskClient.getInstance(false, url).doReport(Collections.singletonMap("game", "7"),
                    "{\"level\":3}", new ISmartCallback<SmartResponse>() {
                        @Override
                        public void onSucceed(SmartResponse response) {
                            answers.add(response);
                            answered.countDown();
                        }

                        @Override
                        public void onFailed(Throwable t) {
                            answers.add(t);
                            answered.countDown();
                        }
                    });
            // the answer comes on the HTTP client's own thread
            assertTrue(answered.await(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }

        assertEquals(1, requests.size());
        assertTrue(requests.get(0), requests.get(0).startsWith("POST /report/?game=7 "));
        assertTrue(requests.get(0), requests.get(0).contains("{\\\"level\\\":3}"));
        assertTrue(String.valueOf(answers), answers.get(0) instanceof SmartResponse);
    }
}
