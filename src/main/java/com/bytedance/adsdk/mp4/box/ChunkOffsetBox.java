/*
 * Box subclass whose readFields reads one int into chunkOffset; BoxParser picks it when the type
 * code equals TYPE, and Box.parse skips any rest of headerSize.
 */
package com.bytedance.adsdk.mp4.box;

import com.bytedance.adsdk.mp4.parser.io.BoxReader;
import com.common.decrypt_string;

import java.io.IOException;

class ChunkOffsetBox extends Box {
    static final int TYPE = typeCodeOf(decrypt_string.decrypt(new int[]{11249, 151, 149, 176, 165}));

    int chunkOffset;

    @Override
    void readFields(BoxReader reader) throws IOException {
        chunkOffset = reader.readInt();
    }
}
