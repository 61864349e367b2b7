package com.efs.sdk.net.model.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.common.decrypt_string;
import com.efs.sdk.net.model.NetRecord;
import com.efs.sdk.net.model.NetRecordManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

/** Network capture: request, response and body size of one call end up in its NetRecord. */
@RunWith(RobolectricTestRunner.class)
public class NetTrafficInterceptorTest {

    @Test
    public void networkCapture_fillsRecordFromRequestResponseAndStream() throws Exception {
        NetTrafficInterceptor interceptor = NetTrafficInterceptor.getInstance();
        interceptor.onRequest(new NetInterceptor.RequestInfo() {
            public String id() { return "t1"; }
            public String method() { return "POST"; }
            public String contentType() { return "text/plain"; }
            public int headerCount() { return 1; }
            public String headerName(int i) { return "X-A"; }
            public String headerValue(int i) { return "1"; }
            public byte[] body() { return new byte[7]; }
        });
        interceptor.onResponse(new NetInterceptor.ResponseInfo() {
            public String id() { return "t1"; }
            public int statusCode() { return 201; }
            public int headerCount() { return 1; }
            public String headerName(int i) { return "X-B"; }
            public String headerValue(int i) { return "2"; }
        });
        NetRecord record = NetRecordManager.getInstance().get("t1");
        assertEquals("POST", record.method);
        assertEquals(7, record.requestSize);
        assertEquals("1", record.requestHeaders.get("X-A"));
        assertEquals(201, record.statusCode);
        assertEquals("2", record.responseHeaders.get("X-B"));
        assertNull(record.requestBody); // bodies are off by default

        // a URL of another scheme is passed through untouched
        InputStream plain = new ByteArrayInputStream("ab".getBytes());
        assertSame(plain, interceptor.interceptStream("t1", "ftp://host/x", null, plain));
        assertEquals(0, record.responseSize);

        // a gzip body is measured unpacked, and the caller still reads the bytes as received
        String scheme = decrypt_string.decrypt(new int[]{1580, 88, 73, 84, 88});
        String gzip = decrypt_string.decrypt(new int[]{45526, 177, 172, 191, 166});
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(packed)) {
            out.write("line1\nline2".getBytes());
        }
        InputStream replay = interceptor.interceptStream("t1", scheme + "://host/x", gzip,
                new ByteArrayInputStream(packed.toByteArray()));
        assertEquals(12, record.responseSize);
        assertEquals(packed.size(), replay.available());
    }

    @Test
    public void bodyThatBreaksOffPartwayEndsWithItsError() throws Exception {
        String scheme = decrypt_string.decrypt(new int[]{1580, 88, 73, 84, 88});
        // Two bytes arrive, then the connection fails.
        InputStream broken = new InputStream() {
            int sent;

            @Override
            public int read() throws IOException {
                if (sent < 2) {
                    return 'a' + sent++;
                }
                throw new IOException("connection reset");
            }
        };
        InputStream replay = NetTrafficInterceptor.getInstance().interceptStream("t2", scheme + "://host/x", null, broken);
        assertEquals('a', replay.read());
        assertEquals('b', replay.read());
        try {
            replay.read();
            fail("the failed read must reach the caller, not a clean end of stream");
        } catch (IOException expected) {
            assertEquals("connection reset", expected.getMessage());
        }
    }
}
