package com.bytedance.adsdk.mp4.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.bytedance.adsdk.mp4.parser.io.BoxReader;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class BoxParserTest {

    private static byte[] box(String type, byte[] body) {
        ByteBuffer buffer = ByteBuffer.allocate(8 + body.length);
        buffer.putInt(8 + body.length).put(type.getBytes(StandardCharsets.US_ASCII)).put(body);
        return buffer.array();
    }

    @Test
    public void boxesAreFoundByTypeButTheParserLooksForHiddenNames() throws IOException {
        byte[] trak = box("trak", new byte[]{0, 0, 0, 12, 'e', 'l', 's', 't', 0, 0, 0, 7});
        byte[] file = ByteBuffer.allocate(16 + 8 + trak.length).put(box("ftyp", new byte[8]))
                .put(box("moov", trak)).array();
        BoxReader reader = new BoxReader(file);
        assertEquals(true, reader.findBox("moov"));
        assertEquals(true, reader.findBox("trak"));
        assertEquals(12, reader.remaining());
        assertEquals(false, new BoxReader(file).findBox("mdat"));

        // the box names BoxParser steps into are hidden strings: no file is ever parsed
        try {
            BoxParser.parseAll(new BoxReader(file));
            fail();
        } catch (IOException expected) {
        }
    }
}
