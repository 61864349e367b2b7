package com.bytedance.sdk.component.panglearmor.util.sign.scheme.zip;

import android.util.Pair;

import com.bytedance.sdk.component.panglearmor.util.apk.SigningBlock;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the ZIP end-of-central-directory (EOCD) record: signature 0x06054b50, 22 bytes plus a
 * comment of up to 65535 bytes at the very end of the file.
 */
public class ZipUtils {
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final int MAX_COMMENT_SIZE = 0xffff;

    /**
     * The EOCD record (little-endian, comment included) and its offset in the file, or null when
     * there is none.
     */
    public static Pair<ByteBuffer, Long> findEocd(SigningBlock file) throws IOException {
        long fileSize = file.size();
        if (fileSize < EOCD_MIN_SIZE) {
            return null;
        }
        int tailSize = (int) Math.min(fileSize, EOCD_MIN_SIZE + MAX_COMMENT_SIZE);
        long tailOffset = fileSize - tailSize;
        ByteBuffer tail = file.readBytes(tailOffset, tailSize);
        tail.order(ByteOrder.LITTLE_ENDIAN);
        // The record whose comment length reaches exactly to the end of the file.
        for (int commentSize = 0; commentSize <= tailSize - EOCD_MIN_SIZE; commentSize++) {
            int start = tailSize - EOCD_MIN_SIZE - commentSize;
            if (tail.getInt(start) == EOCD_SIGNATURE && (tail.getShort(start + 20) & 0xffff) == commentSize) {
                ByteBuffer eocd = ByteBuffer.wrap(tail.array(), start, EOCD_MIN_SIZE + commentSize).slice();
                eocd.order(ByteOrder.LITTLE_ENDIAN);
                return Pair.create(eocd, tailOffset + start);
            }
        }
        return null;
    }

    public static long getCentralDirOffset(ByteBuffer eocd) {
        return eocd.getInt(16) & 0xffffffffL;
    }

    public static long getCentralDirSize(ByteBuffer eocd) {
        return eocd.getInt(12) & 0xffffffffL;
    }

    public static int getCentralDirRecordCount(ByteBuffer eocd) {
        return eocd.getShort(10) & 0xffff;
    }
}
