/*
 * Box subclass that reads nine header fields in a fixed order: creation time, modification time,
 * timescale, duration and rate as ints, then volume and a reserved short, then balance and a
 * reserved byte.
 */
package com.bytedance.adsdk.mp4.box;

import com.bytedance.adsdk.mp4.parser.io.BoxReader;
import com.common.decrypt_string;

import java.io.IOException;

class MovieHeaderBox extends Box {
    static final int TYPE = typeCodeOf(decrypt_string.decrypt(new int[]{22508, 138, 143, 184, 160}));

    int duration;

    int timescale;

    int rate;

    int creationTime;

    short volume;

    byte reservedByte;

    short reserved;

    byte balance;

    int modificationTime;

    @Override
    void readFields(BoxReader reader) throws IOException {
        // The read order, not the declaration order, must match the stream; swapping two reads
        // shifts every later value.
        creationTime = reader.readInt();
        modificationTime = reader.readInt();
        timescale = reader.readInt();
        duration = reader.readInt();
        rate = reader.readInt();
        volume = reader.readShort();
        reserved = reader.readShort();
        balance = reader.readByte();
        reservedByte = reader.readByte();
    }
}
