/*
 * Gzip-compresses raw bytes and inflates gzip bytes back into a UTF-8 string, entirely in memory
 * through byte-array streams. Neither method throws: on failure compress prints the stack trace
 * and returns null, and decompress logs the exception message and returns null.
 */
package com.bytedance.sdk.openadsdk.core.device;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    /**
     * 压缩
     */
    public static byte[] compress(byte[] data) {
        // b stays null if any step throws, including a null data array, so callers must handle a
        // null result.
        byte[] b = null;
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            byte[] buf = new byte[1024 * 4];
            int size;
            while ((size = bis.read(buf, 0, buf.length)) > 0) {
                gzip.write(buf, 0, size);
            }
            // Closing the gzip stream finishes the deflate data and writes the gzip trailer into
            // bos; reading bos before this would yield an incomplete stream.
            gzip.close();
            bis.close();
            b = bos.toByteArray();
            bos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return b;
    }

    public static String decompress(byte[] bytes) {
        // Null or empty input returns null without opening any stream.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        String decompressed = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = null;
        GZIPInputStream ginzip = null;
        byte[] buffer = new byte[1024 * 4];
        int offset = -1;
        try {
            in = new ByteArrayInputStream(bytes);
            ginzip = new GZIPInputStream(in);
            // read returns -1 at the end of the gzip data, and each chunk of up to 4096 bytes is
            // appended to out.
            while ((offset = ginzip.read(buffer)) != -1) {
                out.write(buffer, 0, offset);
            }
            // Bytes are decoded only after the whole payload is inflated, so a multi-byte
            // character split across two buffer reads stays intact.
            decompressed = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Throwable e) {
            LogUtils.log(decrypt_string.decrypt(new int[]{15955, 52, 41, 58, 35, 115, 48, 60, 62, 35, 33, 54, 32, 32, 115, 54, 33, 33, 60, 33, 125}), e.getMessage());
        } finally {
            try {
                in.close();
                out.close();
                if (ginzip != null)
                    ginzip.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return decompressed;
    }
}
