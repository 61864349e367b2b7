/*
 * Reads response bodies for network records. readAndRecord checks the URL. If it does not match,
 * the stream passes through. If it matches, readBody drains the stream into memory, decodes it,
 * may store the body text, and sets responseSize. A replay stream then goes back to the caller.
 * startTimes is per-instance state that the traffic interceptor fills when each request starts.
 * getBodySize gives request sizes.
 */
package com.efs.sdk.net.model.collect;

import com.common.decrypt_string;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.net.NetManager;
import com.efs.sdk.net.model.NetRecord;
import com.efs.sdk.net.model.NetRecordManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.SequenceInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public final class NetStreamReader {
    /**
     * Maps a request id to the wall-clock millisecond time at which onRequest saw it.
     */
    Map<String, Long> startTimes = new HashMap<String, Long>();

    /**
     * Returns the body's byte length. A null body, an IOException or running out of memory while
     * reading it all give 0.
     */
    static long getBodySize(NetInterceptor.RequestInfo requestInfo) {
        try {
            byte[] requestBody = requestInfo.body();
            if (requestBody != null) {
                return requestBody.length;
            }
        } catch (IOException | OutOfMemoryError e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * When the URL matches, the original stream is fully consumed, so callers must read from the
     * returned stream, which replays the bytes from memory. A null or non-matching URL returns the
     * original stream untouched and sets responseSize to 0. When reading the original stream fails
     * partway, the returned stream replays the bytes read and then throws that failure.
     */
    public static InputStream readAndRecord(String traceId, String url, String contentEncoding, InputStream inputStream) {
        String tag_stream = decrypt_string.decrypt(new int[]{31758, 64, 107, 122, 90, 124, 111, 109, 107, 35, 71, 96, 122, 107, 124, 109, 107, 126, 122, 97, 124});
        Log.i(tag_stream, decrypt_string.decrypt(new int[]{25351, 116, 102, 113, 98, 39, 110, 105, 115, 98, 117, 119, 117, 98, 115, 39, 117, 98, 116, 119, 104, 105, 116, 98, 39, 116, 115, 117, 98, 102, 106}));

        NetRecord record = NetRecordManager.getInstance().get(traceId);
        record.url = url;
        // A URL counts as a match only if it contains one of two decrypted substrings. A null URL
        // goes down the pass-through path.
        if (url == null || (!url.contains(decrypt_string.decrypt(new int[]{1580, 88, 73, 84, 88})) && !url.contains(decrypt_string.decrypt(new int[]{36697, 51, 42, 54, 55})))) {
            record.responseSize = 0;
            return inputStream;
        } else {
            // A one-element array lets readBody hand back both the bytes it read and the read
            // failure.
            final IOException[] readError = new IOException[1];
            ByteArrayOutputStream outputStream = readBody(inputStream, record, contentEncoding, readError);
            // The bytes are copied out before close, so the replay stream does not depend on the
            // buffer after this point.
            ByteArrayInputStream copy = new ByteArrayInputStream(outputStream.toByteArray());
            try {
                outputStream.close();
            } catch (IOException e) {
                String tag = tag_stream;
                String msg = decrypt_string.decrypt(new int[]{
                        59155, 96, 114, 101, 118, 51, 122, 125, 103, 118, 97, 99, 97, 118, 103, 51, 97, 118,
                        96, 99, 124, 125, 96, 118, 51, 96, 103, 97, 118, 114, 126, 63, 51, 118, 51, 122, 96, 51
                });
                String str = String.valueOf(e);
                Log.e(tag, msg.concat(str));
            }
            // Example: 3000 bytes arrive and then the read fails. The caller reads those 3000
            // bytes, and its next read throws the same IOException, as the original stream would
            // have.
            if (readError[0] != null) {
                return new SequenceInputStream(copy, new InputStream() {
                    @Override
                    public int read() throws IOException {
                        throw readError[0];
                    }
                });
            }
            return copy;
        }
    }

    /**
     * Reads in 1024-byte chunks until end of stream. A read failure is stored in readError and
     * rethrown into the outer catch, which logs it. A decoding failure after a full read is also
     * only logged: readError stays empty, and responseSize is left as it was.
     */
    private static ByteArrayOutputStream readBody(InputStream inputStream, NetRecord record, String contentEncoding, IOException[] readError) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        try {
            while (true) {
                try {
                    length = inputStream.read(buffer);
                } catch (IOException e) {
                    readError[0] = e;
                    throw e;
                }
                if (length < 0) break;
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            ByteArrayInputStream bais = new ByteArrayInputStream(outputStream.toByteArray());
            InputStreamReader isr;
            String encoding = decrypt_string.decrypt(new int[]{45526, 177, 172, 191, 166});
            // A null contentEncoding fails this equals and goes down the plain-reader branch. Only
            // an exact match is gunzipped.
            if (encoding.equals(contentEncoding)) {
                GZIPInputStream gzipInputStream = new GZIPInputStream(bais);
                isr = new InputStreamReader(gzipInputStream);
            } else {
                isr = new InputStreamReader(bais);
            }
            BufferedReader br = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String tmp;
            // readLine removes each line ending and one newline is added back. So a body of
            // "a\r\nb" becomes "a\nb\n", and its size is 4.
            while ((tmp = br.readLine()) != null) {
                sb.append(tmp + "\n");
            }
            String body = sb.toString();
            try {
                // The body is stored only if body collection is on, the text is under 10240 bytes,
                // and the URL contains one of three decrypted substrings.
                if (NetManager.getNetConfigManager().getNetResponseBodyCollectState() && body.getBytes().length < 1024 * 10) {
                    if (record.url.contains(
                            decrypt_string.decrypt(new int[]{57278, 223, 206, 206, 210, 215, 221, 223, 202, 215, 209, 208, 145, 212, 205, 209, 208}))
                            || record.url.contains(
                            decrypt_string.decrypt(new int[]{60181, 116, 101, 101, 121, 124, 118, 116, 97, 124, 122, 123, 58, 109, 56, 98, 98, 98, 56, 115, 122, 103, 120, 56, 96, 103, 121, 112, 123, 118, 122, 113, 112, 113}))
                            || record.url.contains(decrypt_string.decrypt(new int[]{9280, 52, 37, 56, 52, 111, 48, 44, 33, 41, 46}))) {
                        record.responseBody = body;
                    }
                }
            } catch (Throwable t) {
                // a failed body capture still records the size below
            }
            // getBytes uses the platform default charset, so the size counts encoded text, not raw
            // stream bytes.
            record.responseSize = body.getBytes().length;
        } catch (IOException e) {
            String tag = decrypt_string.decrypt(new int[]{11256, 182, 157, 140, 172, 138, 153, 155, 157, 213, 177, 150, 140, 157, 138, 155, 157, 136, 140, 151, 138});
            String msg = decrypt_string.decrypt(new int[]{46529, 177, 160, 179, 178, 164, 225, 160, 175, 165, 225, 178, 160, 183, 164, 225, 163, 174, 165, 184, 237, 225, 164, 225, 168, 178, 225});
            String str = String.valueOf(e);
            Log.e(tag, msg.concat(str));
        }
        // Returned even after an IOException, so the caller still gets whatever bytes were read. A
        // failed read of the stream is also handed back in readError.
        return outputStream;
    }
}
