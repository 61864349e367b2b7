package com.bytedance.adsdk.mp4.box;

import android.text.TextUtils;

import com.bytedance.adsdk.mp4.parser.io.BoxReader;
import com.common.decrypt_string;

import java.io.IOException;

/**
 * Base box. BoxParser sets offset, boxType and headerSize before it calls parse, and parse depends
 * on headerSize.
 */
class Box {
    int ownSize;

    int offset;

    int headerSize;

    int boxType;

    // Packs a four-character box type into a little-endian int.
    static int typeCodeOf(String s) {
        // Any string that is not exactly four characters maps to one fixed sentinel code. Such
        // strings all compare equal to each other.
        if (TextUtils.isEmpty(s) || s.length() != 4) {
            return -1159790593;
        }
        // Only the low byte of each char is kept. For example, "abcd" packs to 0x64636261.
        return s.charAt(0) & 0xff | (s.charAt(1) & 0xff) << 8
                | (s.charAt(2) & 0xff) << 16 | (s.charAt(3) & 0xff) << 24;
    }

    /**
     * readFields may consume at most headerSize bytes, measured through remaining(). Reading more
     * throws.
     */
    void parse(BoxReader reader) throws IOException {
        int remainingBefore = reader.remaining();
        readFields(reader);
        final int readSize = remainingBefore - reader.remaining();
        if (readSize > headerSize) {
            throw new IOException(decrypt_string.decrypt(new int[]{46778, 245, 207, 206, 154, 213, 220, 154, 217, 210, 207, 212, 209, 154, 219, 200, 223, 219}));
        }
        // Skip whatever part of the box readFields did not consume.
        if (readSize < headerSize) {
            reader.skip(headerSize - readSize);
        }
    }

    // Subclasses read their own fields here.
    void readFields(BoxReader reader) throws IOException {

    }
}
