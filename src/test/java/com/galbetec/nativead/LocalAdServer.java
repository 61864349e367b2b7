package com.galbetec.nativead;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.NativeManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A local stand-in for the vivo ad server and the material host, on 127.0.0.1: the ad list request
 * (a POST) gets one ad whose material is an image here, any GET gets the material's bytes. It
 * answers in raw HTTP so that the header the SDK reads the charset from goes out under the exact
 * name the SDK looks up (the build's placeholder of a hidden name, which an HTTP server library
 * would re-case). The ad's own keys are hidden too: they are named with the same hidden arrays
 * AdItem uses (decoded by the build's stand-in, nothing is revealed).
 */
final class LocalAdServer implements Closeable {
    static final String LANDING = "http://127.0.0.1/landing";

    /** The SDK signs its requests natively (not held here); the local server takes them unsigned. */
    @Implements(NativeManager.class)
    public static class UnsignedRequests {
        @Implementation
        public Map<String, String> getParams(Context context, Map<String, String> params, String url) {
            return params;
        }
    }

    /** "METHOD /path body" of each request served. */
    final List<String> requests = new CopyOnWriteArrayList<>();
    /** More fields of the ad served (a test's own, by the hidden key AdItem reads). */
    final JSONObject adFields = new JSONObject();
    /** While set, each material answer stops after its first byte until the gate opens. */
    volatile CountDownLatch materialGate;
    private final ServerSocket socket;

    LocalAdServer() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::serve, "local-ad-server");
        thread.setDaemon(true);
        thread.start();
    }

    String url(String path) {
        return "http://127.0.0.1:" + socket.getLocalPort() + path;
    }

    private void serve() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread thread = new Thread(() -> answer(client), "local-ad-client");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    /** Answers one request on its own thread, so that a held material doesn't hold the others. */
    private void answer(Socket connection) {
        try (Socket client = connection) {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] request = in.readLine().split(" ");
            int length = 0;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                if (line.toLowerCase().startsWith("content-length:")) {
                    length = Integer.parseInt(line.substring(15).trim());
                }
            }
            char[] body = new char[length];
            for (int read = 0; read < length; ) {
                read += in.read(body, read, length - read);
            }
            requests.add(request[0] + " " + request[1] + " " + new String(body));
            boolean list = request[0].equals("POST");
            byte[] answer = (list ? adList() : "material").getBytes(StandardCharsets.UTF_8);
            String head = "HTTP/1.1 200 OK\r\nContent-Length: " + answer.length + "\r\nConnection: close\r\n";
            if (list) {
                head += key(53387, 200, 228, 229, 255, 238, 229, 255, 166, 223, 242, 251, 238) + ": json"
                        + key(55753, 242) + key(23907, 0, 11, 2, 17, 16, 6, 23) + key(44750, 243) + "UTF-8\r\n";
            }
            OutputStream out = client.getOutputStream();
            out.write((head + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            CountDownLatch gate = materialGate;
            if (!list && gate != null) {
                // the material's first byte, then the rest once the test opens the gate
                out.write(answer, 0, 1);
                out.flush();
                gate.await(10, TimeUnit.SECONDS);
                out.write(answer, 1, answer.length - 1);
            } else {
                out.write(answer);
            }
            out.flush();
        } catch (Exception e) {
            // closed, or a broken request: the SDK sees the failure
        }
    }

    private String adList() throws Exception {
        JSONObject ad = new JSONObject()
                .put(key(65294, 126, 97, 125, 103, 122, 103, 97, 96, 71, 106), "ad-1")
                .put(key(62877, 238, 242, 232, 239, 254, 248, 220, 235, 252, 233, 252, 239), LANDING)
                .put(key(47354, 151, 155, 142, 159, 136, 147, 155, 150), new JSONObject().put("title", "title")
                        .put("materials", new JSONArray().put(url("/image.png"))));
        for (Iterator<String> keys = adFields.keys(); keys.hasNext(); ) {
            String name = keys.next();
            ad.put(name, adFields.get(name));
        }
        return new JSONObject().put("data", new JSONArray().put(ad)).toString();
    }

    static String key(int... hidden) {
        return decrypt_string.decrypt(hidden);
    }

    /** Runs the main looper's tasks as the SDK's threads post them, until the event came (or a failure). */
    static void awaitEvent(List<String> events, String event) {
        long end = System.currentTimeMillis() + 10000;
        while (!events.contains(event) && events.stream().noneMatch(e -> e.startsWith("failed"))
                && System.currentTimeMillis() < end) {
            ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(1000);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
