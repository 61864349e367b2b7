package com.bytedance.sdk.openadsdk.upload;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The multipart upload goes over HTTPS only: a plain http address is refused before any byte is
 * sent, and the callback gets the failure code -1.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUploaderTest {
    @Test
    public void plainHttpAddressFailsWithMinusOneAndSendsNothing() throws Exception {
        final AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            File file = File.createTempFile("upload", ".log");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write("crash log".getBytes("UTF-8"));
            }
            final int[] code = {0};
            new FileUploader().upload("http://127.0.0.1:" + server.getAddress().getPort() + "/upload", file,
                    Collections.singletonMap("k", "v"), new FileUploader.UploadCallback() {
                        @Override
                        public void onFailure(int c, String message) {
                            code[0] = c;
                        }

                        @Override
                        public void onSuccess(String response) {
                            code[0] = 200;
                        }
                    }, null);
            assertEquals(-1, code[0]);
            assertEquals(0, requests.get());
        } finally {
            server.stop(0);
        }
    }
}
