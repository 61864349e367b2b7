/*
 * Walks a stream of MP4-style boxes: parseAll first requires the reader to locate two named boxes,
 * then parses one box after another until nothing remains. Each box is read as an int header size,
 * a type code, its subclass fields and a trailing int stored as ownSize. The type code picks one
 * of six subclasses. Any unknown type falls back to the base Box, whose empty readFields leaves
 * Box.parse to skip the whole headerSize.
 */
package com.bytedance.adsdk.mp4.box;

import com.bytedance.adsdk.mp4.parser.io.BoxReader;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BoxParser {
    public static List<Box> parseAll(BoxReader reader) throws IOException {
        if (!reader.findBox(decrypt_string.decrypt(new int[]{55126, 223, 6, 24, 17}))
                || !reader.findBox(decrypt_string.decrypt(new int[]{60997, 72, 79, 95, 79}))) {
            // Both lookups must succeed, and the || short-circuits, so the second search runs only
            // after the first one finds its box.
            throw new ParseException();
        }
        List<Box> result = new ArrayList<Box>();
        while (reader.remaining() > 0) {
            result.add(parseBox(reader));
        }
        return result;
    }

    private static Box parseBox(BoxReader reader) throws IOException {
        int offset = reader.position();
        int headerSize = reader.readInt();
        int type = reader.readTypeCode();
        Box box;
        if (type == EditListBox.TYPE) {
            box = new EditListBox();
        } else if (type == MovieHeaderBox.TYPE) {
            box = new MovieHeaderBox();
        } else if (type == ChunkOffsetBox.TYPE) {
            box = new ChunkOffsetBox();
        } else if (type == WideBox.TYPE) {
            box = new WideBox();
        } else if (type == FreeBox.TYPE) {
            box = new FreeBox();
        } else if (type == UserDataBox.TYPE) {
            box = new UserDataBox();
        } else {
            box = new Box();
        }
        // These must be set before parse, because Box.parse measures how much readFields consumed
        // against headerSize and then skips or throws.
        box.offset = offset;
        box.boxType = type;
        box.headerSize = headerSize;
        box.parse(reader);
        box.ownSize = reader.readInt();
        return box;
    }

    static class ParseException extends IOException {
        ParseException() {
            super(decrypt_string.decrypt(new int[]{1905, 48, 33, 63, 54, 81, 55, 30, 3, 28, 16, 5, 81, 20, 3, 3, 30, 3}));
        }
    }
}
