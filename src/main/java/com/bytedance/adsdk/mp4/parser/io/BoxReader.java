package com.bytedance.adsdk.mp4.parser.io;

import java.io.EOFException;
import java.io.IOException;

/**
 * Reads MP4 boxes out of a byte array: big-endian numbers, the four-character type as a
 * little-endian code (as Box.typeCodeOf packs it), and findBox to step into a box of the current
 * level, after which remaining() counts only that box's body.
 */
public class BoxReader {
    private final byte[] data;
    private int position;
    private int limit;

    public BoxReader(byte[] data) {
        this.data = data;
        this.limit = data.length;
    }

    public int position() {
        return position;
    }

    public int remaining() {
        return limit - position;
    }

    /**
     * Walks the boxes from the current position to the limit; on the one of this type, moves into its
     * body and narrows the limit to its end.
     */
    public boolean findBox(String type) {
        int pos = position;
        while (pos + 8 <= limit) {
            int size = intAt(pos);
            if (size < 8 || pos + size > limit) {
                return false;
            }
            if (type.length() == 4 && type.charAt(0) == (data[pos + 4] & 0xff) && type.charAt(1) == (data[pos + 5] & 0xff)
                    && type.charAt(2) == (data[pos + 6] & 0xff) && type.charAt(3) == (data[pos + 7] & 0xff)) {
                position = pos + 8;
                limit = pos + size;
                return true;
            }
            pos += size;
        }
        return false;
    }

    public int readInt() throws IOException {
        require(4);
        int value = intAt(position);
        position += 4;
        return value;
    }

    public int readTypeCode() throws IOException {
        require(4);
        int value = data[position] & 0xff | (data[position + 1] & 0xff) << 8
                | (data[position + 2] & 0xff) << 16 | (data[position + 3] & 0xff) << 24;
        position += 4;
        return value;
    }

    public short readShort() throws IOException {
        require(2);
        short value = (short) ((data[position] & 0xff) << 8 | data[position + 1] & 0xff);
        position += 2;
        return value;
    }

    public byte readByte() throws IOException {
        require(1);
        return data[position++];
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
        require(length);
        System.arraycopy(data, position, buffer, offset, length);
        position += length;
        return length;
    }

    public void skip(int count) throws IOException {
        require(count);
        position += count;
    }

    private int intAt(int pos) {
        return (data[pos] & 0xff) << 24 | (data[pos + 1] & 0xff) << 16 | (data[pos + 2] & 0xff) << 8 | data[pos + 3] & 0xff;
    }

    private void require(int count) throws EOFException {
        if (count < 0 || position + count > limit) {
            throw new EOFException();
        }
    }
}
