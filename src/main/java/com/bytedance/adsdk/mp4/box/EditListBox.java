/*
 * Box subclass that reads two ints, segment duration then media time, in that order; Box.parse
 * then skips whatever headerSize leaves over.
 */
package com.bytedance.adsdk.mp4.box;

import com.bytedance.adsdk.mp4.parser.io.BoxReader;
import com.common.decrypt_string;

import java.io.IOException;

class EditListBox extends Box {
    static final int TYPE = typeCodeOf(decrypt_string.decrypt(new int[]{12229, 164, 166, 145, 137}));

    int segmentDuration;

    int mediaTime;

    @Override
    void readFields(BoxReader reader) throws IOException {
        segmentDuration = reader.readInt();
        mediaTime = reader.readInt();
    }
}
