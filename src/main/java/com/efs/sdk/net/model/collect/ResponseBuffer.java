/*
 * Ties a NetInterceptor collector and a tag to an optional download callback and a byte buffer
 * that is set later. checkBuffer lets code require that the buffer was provided first, by throwing
 * IllegalStateException while the buffer is still null.
 */
package com.efs.sdk.net.model.collect;

import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;

public final class ResponseBuffer {
    public DownloadCallback callback;
    public final NetInterceptor collector;
    /**
     * Starts as null. hasBuffer and checkBuffer report whether it has been set.
     */
    public ByteArrayOutputStream buffer;
    private final String tag;

    public ResponseBuffer(NetInterceptor collector, String tag) {
        this.collector = collector;
        this.tag = tag;
    }

    public final boolean hasBuffer() {
        return null != this.buffer;
    }

    public final void checkBuffer() {
        if (!hasBuffer()) {
            throw new IllegalStateException(
                    decrypt_string.decrypt(new int[]{62435, 173, 140, 195, 129, 140, 135, 154, 195, 133, 140, 150, 141, 135, 216, 195, 139, 130, 144, 195, 128, 145, 134, 130, 151, 134, 161, 140, 135, 154, 176, 138, 141, 136, 195, 129, 134, 134, 141, 195, 128, 130, 143, 143, 134, 135, 220})
            );
        }
    }
}
