package com.tencent.turingfd.sdk.ams.au;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Tagged binary reader for what Draco writes: each field is a head (type in the low 4 bits, tag in
 * the high 4 bits or, for tags from 15, in the next byte) and its value. A read looks forward for
 * its tag, skipping other fields; a missing required field throws Crux, a missing optional one
 * gives the default.
 */
public class Dorado {
    public ByteBuffer buffer;
    public String charsetName = "UTF-8";

    private int headType;
    private int headTag;

    public Dorado(byte[] bytes) {
        this.buffer = ByteBuffer.wrap(bytes);
    }

    private int peekHead(ByteBuffer b) {
        int first = b.get() & 255;
        headType = first & 15;
        headTag = first >> 4;
        if (headTag == 15) {
            headTag = b.get() & 255;
            return 2;
        }
        return 1;
    }

    // Moves to the field with this tag; false (position unchanged past smaller tags) when absent.
    private boolean skipToTag(int tag) {
        try {
            while (buffer.hasRemaining()) {
                int size = peekHead(buffer.duplicate());
                if (headType == 11 || tag <= headTag) {
                    if (tag == headTag) {
                        buffer.position(buffer.position() + size);
                        return true;
                    }
                    return false;
                }
                buffer.position(buffer.position() + size);
                skipField(headType);
            }
        } catch (RuntimeException e) {
            return false;
        }
        return false;
    }

    private void skipField(int type) {
        switch (type) {
            case 0: buffer.position(buffer.position() + 1); break;
            case 1: buffer.position(buffer.position() + 2); break;
            case 2: case 4: buffer.position(buffer.position() + 4); break;
            case 3: case 5: buffer.position(buffer.position() + 8); break;
            case 6: buffer.position(buffer.position() + (buffer.get() & 255)); break;
            case 7: buffer.position(buffer.position() + buffer.getInt()); break;
            case 8: {
                int n = readInt(0, 0, true);
                for (int i = 0; i < n * 2; i++) {
                    skipNext();
                }
                break;
            }
            case 9: {
                int n = readInt(0, 0, true);
                for (int i = 0; i < n; i++) {
                    skipNext();
                }
                break;
            }
            case 10:
                while (true) {
                    peekHead(buffer);
                    if (headType == 11) {
                        break;
                    }
                    skipField(headType);
                }
                break;
            case 11: case 12: break;
            case 13: {
                peekHead(buffer);
                int n = readInt(0, 0, true);
                buffer.position(buffer.position() + n);
                break;
            }
            default: throw new Crux("type " + type);
        }
    }

    private void skipNext() {
        peekHead(buffer);
        skipField(headType);
    }

    private boolean find(int tag, boolean required) {
        if (skipToTag(tag)) {
            return true;
        }
        if (required) {
            throw new Crux("require field not exist: " + tag);
        }
        return false;
    }

    public byte readByte(byte def, int tag, boolean required) {
        if (!find(tag, required)) {
            return def;
        }
        if (headType == 12) {
            return 0;
        }
        if (headType == 0) {
            return buffer.get();
        }
        throw new Crux("type mismatch: " + headType);
    }

    public short readShort(short def, int tag, boolean required) {
        if (!find(tag, required)) {
            return def;
        }
        switch (headType) {
            case 12: return 0;
            case 0: return buffer.get();
            case 1: return buffer.getShort();
            default: throw new Crux("type mismatch: " + headType);
        }
    }

    public int readInt(int def, int tag, boolean required) {
        if (!find(tag, required)) {
            return def;
        }
        return readIntValue();
    }

    private int readIntValue() {
        switch (headType) {
            case 12: return 0;
            case 0: return buffer.get();
            case 1: return buffer.getShort();
            case 2: return buffer.getInt();
            default: throw new Crux("type mismatch: " + headType);
        }
    }

    private long readLongValue() {
        return headType == 3 ? buffer.getLong() : readIntValue();
    }

    public String readString(int tag, boolean required) {
        if (!find(tag, required)) {
            return null;
        }
        return readStringValue();
    }

    private String readStringValue() {
        int length;
        if (headType == 6) {
            length = buffer.get() & 255;
        } else if (headType == 7) {
            length = buffer.getInt();
        } else {
            throw new Crux("type mismatch: " + headType);
        }
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        try {
            return new String(bytes, charsetName);
        } catch (java.io.UnsupportedEncodingException e) {
            return new String(bytes);
        }
    }

    public byte[] readBytes(int tag, boolean required) {
        if (!find(tag, required)) {
            return null;
        }
        if (headType != 13) {
            throw new Crux("type mismatch: " + headType);
        }
        peekHead(buffer);
        int length = readInt(0, 0, true);
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        return bytes;
    }

    /**
     * Reads a value shaped like the prototype: a String, a number, bytes, a struct (a fresh
     * instance of the prototype's class), or a Map whose first entry gives the key and value types.
     */
    public Object readObject(Object prototype, int tag, boolean required) {
        if (!find(tag, required)) {
            return null;
        }
        return readValue(prototype);
    }

    private Object readValue(Object prototype) {
        if (prototype instanceof String) {
            return readStringValue();
        }
        if (prototype instanceof Byte || prototype instanceof Short || prototype instanceof Integer) {
            return readIntValue();
        }
        if (prototype instanceof Long) {
            return readLongValue();
        }
        if (prototype instanceof byte[]) {
            peekHead(buffer);
            byte[] bytes = new byte[readInt(0, 0, true)];
            buffer.get(bytes);
            return bytes;
        }
        if (prototype instanceof Eridanus) {
            if (headType != 10) {
                throw new Crux("type mismatch: " + headType);
            }
            try {
                Eridanus struct = (Eridanus) prototype.getClass().newInstance();
                struct.readFrom(this);
                skipField(10);
                return struct;
            } catch (InstantiationException | IllegalAccessException e) {
                throw new Crux(e.toString());
            }
        }
        if (prototype instanceof Map) {
            if (headType != 8) {
                throw new Crux("type mismatch: " + headType);
            }
            Map.Entry<?, ?> first = ((Map<?, ?>) prototype).entrySet().iterator().next();
            int n = readInt(0, 0, true);
            HashMap<Object, Object> map = new HashMap<>();
            for (int i = 0; i < n; i++) {
                Object key = readObject(first.getKey(), 0, true);
                Object value = readObject(first.getValue(), 1, true);
                map.put(key, value);
            }
            return map;
        }
        throw new Crux("unsupported type: " + prototype.getClass());
    }
}
