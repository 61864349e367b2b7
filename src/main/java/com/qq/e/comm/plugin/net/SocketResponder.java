/*
 * Writes a reply to a socket for one request, using a CacheFile as the data source. respond sends
 * either a fixed error reply when headOnly is set, or a header built from the cache entry's type
 * and expected length followed by the body. The body is streamed from the offset taken from the
 * request header, in 8192-byte chunks fetched through readChunk from BaseResponder, until it
 * returns -1. The request header's ranged flag picks the status line and whether a range line and
 * a reduced length are sent.
 */
package com.qq.e.comm.plugin.net;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.charset.CharsetConstants;
import com.qq.ads.comm.plugin.util.Logger2;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Locale;

class SocketResponder extends BaseResponder {
    /**
     * Same object passed to the superclass, kept here for header building.
     */
    protected final CacheFile cacheFile;
    /**
     * Set through setHeadOnly before respond; when true, respond sends only the error reply.
     */
    private boolean headOnly;

    /**
     * initialUrl is not stored.
     */
    SocketResponder(CacheFile cacheFile, String initialUrl) {
        super(cacheFile);
        this.cacheFile = cacheFile;
    }

    /**
     * Locale.US keeps numbers in ASCII digits without grouping whatever the device locale is.
     */
    private String format(String pattern, Object... args) {
        return String.format(Locale.US, pattern, args);
    }

    private void writeBody(OutputStream outputStream, long offset, ResponseHeader header) throws CacheException, IOException {
        String endMsg = decrypt_string.decrypt(new int[]{28430, 65, 123, 122, 126, 123, 122, 93, 122, 124, 107, 111, 99, 46, 104, 98, 123, 125, 102});
        String TAG = decrypt_string.decrypt(new int[]{37170, 100, 91, 86, 87, 93, 113, 83, 81, 90, 87});
        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{62172, 174, 185, 175, 172, 179, 178, 175, 185, 252, 171, 181, 168, 180, 252, 191, 189, 191, 180, 185}));
        // The buffer length matches the chunk size passed to readChunk, so a chunk never exceeds
        // the buffer.
        byte[] buffer = new byte[8192];
        try {
            int readChunk;
            // Reads and writes alternate, so memory stays at one buffer whatever the body size.
            while ((readChunk = readChunk(buffer, offset, 8192, outputStream, header)) != -1) {
                outputStream.write(buffer, 0, readChunk);
                // offset advances by the bytes written so the next chunk starts right after them.
                offset += readChunk;
            }
        } finally {
            // The flush in finally pushes buffered bytes to the socket even when a read or write
            // throws.
            Logger2.logMessage(TAG, endMsg);
            outputStream.flush();
        }
    }

    /**
     * Lines are appended in a fixed order: status line, a constant line, length line, range line,
     * content type line, then the closing terminator. Any line that does not apply is replaced by
     * the same fallback text.
     */
    private String buildHeader(ResponseHeader header) throws IOException, CacheException {
        long contentLength;
        String lengthLine;
        String contentType = this.cacheFile.getContentType();
        boolean isEmpty = TextUtils.isEmpty(contentType);
        long cachedLength = this.cacheFile.getCachedLength();
        boolean lengthKnown;
        // A cachedLength of 0 still counts as known.
        if (cachedLength >= 0) {
            lengthKnown = true;
        } else {
            lengthKnown = false;
        }
        if (header.ranged) {
            // Example: cachedLength 1000 and requested offset 200 give a content length of 800.
            contentLength = cachedLength - header.length;
        } else {
            contentLength = cachedLength;
        }
        Logger2.logMessage(decrypt_string.decrypt(new int[]{49141, 163, 156, 145, 144, 154, 182, 148, 150, 157, 144}),
                decrypt_string.decrypt(new int[]{37040, 194, 213, 195, 192, 223, 222, 195, 213, 144, 216, 213, 209, 212, 213, 194, 144, 221, 217, 221, 213, 138}) + contentType + decrypt_string.decrypt(new int[]{52080, 92, 80, 28, 21, 30, 23, 4, 24, 74}) + cachedLength + decrypt_string.decrypt(new int[]{61, 17, 29, 77, 92, 79, 73, 84, 92, 81, 7}) + header.ranged);
        // The status line depends only on the ranged flag, not on whether the length is known.
        StringBuilder response = new StringBuilder().append(header.ranged ? decrypt_string.decrypt(new int[]{51663, 135, 155, 155, 159, 224, 254, 225, 254, 239, 253, 255, 249, 239, 159, 142, 157, 155, 134, 142, 131, 239, 140, 128, 129, 155, 138, 129, 155, 194, 197}) : decrypt_string.decrypt(new int[]{26509, 197, 217, 217, 221, 162, 188, 163, 188, 173, 191, 189, 189, 173, 194, 198, 128, 135})).append(decrypt_string.decrypt(new int[]{42473, 168, 138, 138, 140, 153, 157, 196, 187, 136, 135, 142, 140, 154, 211, 201, 139, 144, 157, 140,
                154, 228, 227}));
        String fallback = decrypt_string.decrypt(new int[]{7013});
        // When the length is unknown, neither the length line nor the range line is written.
        if (lengthKnown) {
            lengthLine = format(decrypt_string.decrypt(new int[]{30523, 120, 84, 85, 79, 94, 85, 79, 22, 119, 94, 85, 92, 79, 83, 1, 27, 30, 95, 54, 49}), Long.valueOf(contentLength));
        } else {
            lengthLine = fallback;
        }
        StringBuilder responseWithLength = response.append(lengthLine);
        String rangeLine = fallback;
        if (!(!lengthKnown || !header.ranged)) {
            // Example: offset 200 and cachedLength 1000 fill the range line with 200, 999 and
            // 1000, the last byte index being one below the total.
            rangeLine = format(decrypt_string.decrypt(new int[]{24397, 14, 34, 35, 57, 40, 35, 57, 96, 31, 44, 35, 42, 40, 119, 109, 47, 52, 57, 40, 62, 109, 104, 41, 96, 104, 41, 98, 104, 41, 64, 71}), Long.valueOf(header.length), Long.valueOf(cachedLength - 1), Long.valueOf(cachedLength));
        }
        response = responseWithLength.append(rangeLine);
        // Content type comes from the cache entry, not from the request header.
        if (isEmpty) {
            contentType = fallback;
        } else {
            contentType = format(
                    decrypt_string.decrypt(new int[]{8303, 44, 0, 1, 27, 10, 1, 27, 66, 59, 22, 31, 10, 85, 79, 74, 28, 98, 101}), contentType);
        }
        return response.append(contentType).append(
                decrypt_string.decrypt(new int[]{34556, 241, 246})).toString();
    }

    /**
     * Built only from constant strings, so it needs no cache state.
     */
    private String buildErrorResponse() {
        return decrypt_string.decrypt(new int[]{60960, 104, 116, 116, 112, 15, 17, 14, 17, 0, 20, 16, 16, 0, 98, 65, 68, 0, 114, 69, 81, 85, 69, 83, 84, 45, 42}) + decrypt_string.decrypt(new int[]{64749, 174, 130, 131, 153, 136, 131, 153, 192, 185, 148, 157, 136, 215, 205, 140, 157, 157, 129, 132, 142, 140, 153, 132, 130, 131, 194, 135, 158,
                130, 131, 224, 231}) + decrypt_string.decrypt(new int[]{42303, 124, 80, 81, 75, 90, 81, 75, 18, 115, 90, 81, 88, 75, 87, 5, 31, 11, 14, 50, 53}) + decrypt_string.decrypt(new int[]{47471, 46, 12, 12, 10, 31, 27, 66, 61, 14, 1, 8, 10, 28, 85, 79, 13, 22, 27, 10, 28, 98, 101}) + decrypt_string.decrypt(new int[]{19021, 64, 71}) + decrypt_string.decrypt(new int[]{1321, 82, 11, 74, 70, 77, 76, 11, 19, 29, 25, 25, 5, 11, 68, 90, 78, 11, 19, 11, 111, 64, 69, 76, 71, 72, 68, 76, 9, 64, 90, 9, 64, 69, 69, 76, 78, 72, 69, 7, 11, 84}) + decrypt_string.decrypt(new int[]{19021, 64, 71});
    }

    /**
     * The socket is not closed here; the caller owns it.
     */
    void respond(ResponseHeader header, Socket socket) throws IOException, CacheException {
        String msg = decrypt_string.decrypt(new int[]{28657, 185, 133, 133, 129, 161, 131, 158, 137, 136, 178, 144, 146, 153, 148, 209, 129, 131, 158, 146, 148, 130, 130, 163, 148, 128, 132, 148, 130, 133, 203})
                + header + decrypt_string.decrypt(new int[]{4425, 101, 105, 58, 38, 42, 34, 44, 61, 115}) + socket;
        String TAG = decrypt_string.decrypt(new int[]{21626, 44, 19, 30, 31, 21, 57, 27, 25, 18, 31});
        Logger2.logMessage(TAG, msg);
        // Buffered, so header and body bytes are only sure to reach the socket after a flush.
        OutputStream bufferedOutputStream = new BufferedOutputStream(socket.getOutputStream());
        // The error reply is flushed and respond returns at once, so no body is read from the
        // cache.
        if (this.headOnly) {
            Logger2.logWarning(TAG, decrypt_string.decrypt(new int[]{10201, 169, 171, 182, 186, 188, 170, 170, 139, 188, 168, 172, 188, 170, 173, 249, 189, 182, 174, 183, 181, 182, 184, 189, 249, 175, 176, 189, 188, 182, 249,
                    188, 171, 171, 182, 171}));
            bufferedOutputStream.write(buildErrorResponse().getBytes(CharsetConstants.charset));
            bufferedOutputStream.flush();
            return;
        }
        // The header is written first so it precedes the body within the same buffered stream.
        bufferedOutputStream.write(buildHeader(header).getBytes(CharsetConstants.charset));
        // The request header's length doubles as the start offset, so an unranged request with
        // length 0 streams from the beginning.
        writeBody(bufferedOutputStream, header.length, header);
    }

    void setHeadOnly(boolean headOnly) {
        this.headOnly = headOnly;
    }

    @Override
    protected void finish(OutputStream outputStream) throws IOException {
    }
}
