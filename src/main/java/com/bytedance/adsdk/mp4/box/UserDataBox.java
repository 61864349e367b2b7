/*
 * Box subclass that reads two ints, flags then length, followed by a fixed five-byte payload;
 * Box.parse skips any remainder up to headerSize.
 */
package com.bytedance.adsdk.mp4.box;

import com.bytedance.adsdk.mp4.parser.io.BoxReader;
import com.common.decrypt_string;

import java.io.IOException;

class UserDataBox extends Box {
    static final int TYPE = typeCodeOf(decrypt_string.decrypt(new int[]{8224, 105, 104, 100, 114}));

    byte[] payload = new byte[5];

    int flags;

    int length;

    @Override
    void readFields(BoxReader reader) throws IOException {
        flags = reader.readInt();
        length = reader.readInt();
        reader.read(payload, 0, payload.length);
    }
}
