package com.tencent.turingfd.sdk.ams.au;

import com.common.decrypt_string;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Tagged binary writer. Each field is a head holding type and tag, then its value. Numbers are
 * written in the smallest form that holds them.
 */
public class Draco {

    public ByteBuffer buffer;
    public String charsetName;

    /**
     * i is only the initial capacity. ensureCapacity grows the buffer when needed.
     */
    public Draco(int i) {
        this.charsetName = decrypt_string.decrypt(new int[]{17838, 233, 236, 229});
        this.buffer = ByteBuffer.allocate(i);
    }

    public void writeByte(byte value, int i) {
        ensureCapacity(3);
        if (value == 0) {
            // Zero is written as a bare head of type 12.
            writeHead((byte) 12, i);
            return;
        }
        writeHead((byte) 0, i);
        this.buffer.put(value);
    }

    public void writeFloat(float value, int i) {
        ensureCapacity(6);
        writeHead((byte) 4, i);
        this.buffer.putFloat(value);
    }

    /**
     * Grows to twice (capacity + needed), so a full 16-byte buffer needing 6 becomes 44 bytes.
     * Only bytes up to position are copied, and the new buffer is left positioned right after
     * them.
     */
    public void ensureCapacity(int i) {
        if (this.buffer.remaining() < i) {
            ByteBuffer grown = ByteBuffer.allocate((this.buffer.capacity() + i) * 2);
            grown.put(this.buffer.array(), 0, this.buffer.position());
            this.buffer = grown;
        }
    }

    /**
     * Narrows through writeShort and writeByte. With a tag below 15, 0 takes 1 byte, 100 takes 2,
     * 1000 takes 3, and 100000 takes 5.
     */
    public void writeInt(int i, int tag) {
        ensureCapacity(6);
        if (i >= -32768 && i <= 32767) {
            writeShort((short) i, tag);
            return;
        }
        writeHead((byte) 2, tag);
        this.buffer.putInt(i);
    }

    /**
     * Values in int range go through writeInt, so a long 5 is written exactly like an int 5.
     */
    public void writeLong(long value, int i) {
        ensureCapacity(10);
        if (value < -2147483648L || value > 2147483647L) {
            writeHead((byte) 3, i);
            this.buffer.putLong(value);
            return;
        }
        writeInt((int) value, i);
    }

    /**
     * The struct body sits between a type 10 head and a type 11 head with tag 0. The body checks
     * its own capacity.
     */
    public void writeStruct(Eridanus eridanus, int i) {
        ensureCapacity(2);
        writeHead((byte) 10, i);
        eridanus.writeTo(this);
        ensureCapacity(2);
        writeHead((byte) 11, 0);
    }

    /**
     * Picks the encoding from the runtime type. Byte and Boolean fall through to writeByte at the
     * end, so false is written like a zero byte. List is checked before arrays and other
     * Collections last, and both go through writeCollection. Unhandled types throw Crux naming the
     * class.
     */
    public void writeObject(Object obj, int i) {
        byte byteValue;
        double doubleValue;
        if (obj instanceof Byte) {
            byteValue = ((Byte) obj).byteValue();
        } else if (obj instanceof Boolean) {
            byteValue = (byte) (((Boolean) obj).booleanValue() ? 1 : 0);
        } else if (obj instanceof Short) {
            writeShort(((Short) obj).shortValue(), i);
            return;
        } else if (obj instanceof Integer) {
            writeInt(((Integer) obj).intValue(), i);
            return;
        } else if (obj instanceof Long) {
            writeLong(((Long) obj).longValue(), i);
            return;
        } else if (obj instanceof Float) {
            writeFloat(((Float) obj).floatValue(), i);
            return;
        } else if (obj instanceof Double) {
            doubleValue = ((Double) obj).doubleValue();
            ensureCapacity(10);
            writeHead((byte) 5, i);
            this.buffer.putDouble(doubleValue);
            return;
        } else if (obj instanceof String) {
            writeString((String) obj, i);
            return;
        } else if (obj instanceof Map) {
            writeMap((Map) obj, i);
            return;
        } else if (obj instanceof List) {
            writeCollection((Collection) ((List) obj), i);
            return;
        } else if (obj instanceof Eridanus) {
            writeStruct((Eridanus) obj, i);
            return;
        } else if (obj instanceof byte[]) {
            writeBytes((byte[]) obj, i);
            return;
        } else if (obj instanceof boolean[]) {
            // Arrays are written as a type 9 head, an int length with tag 0, then each element
            // with tag 0.
            boolean[] values = (boolean[]) obj;
            ensureCapacity(8);
            writeHead((byte) 9, i);
            writeInt(values.length, 0);
            for (boolean z : values) {
                writeByte((byte) (z ? 1 : 0), 0);
            }
            return;
        } else if (obj instanceof short[]) {
            short[] values = (short[]) obj;
            ensureCapacity(8);
            writeHead((byte) 9, i);
            writeInt(values.length, 0);
            for (short s : values) {
                writeShort(s, 0);
            }
            return;
        } else if (obj instanceof int[]) {
            int[] values = (int[]) obj;
            ensureCapacity(8);
            writeHead((byte) 9, i);
            writeInt(values.length, 0);
            for (int value : values) {
                writeInt(value, 0);
            }
            return;
        } else if (obj instanceof long[]) {
            long[] values = (long[]) obj;
            ensureCapacity(8);
            writeHead((byte) 9, i);
            writeInt(values.length, 0);
            for (long value : values) {
                writeLong(value, 0);
            }
            return;
        } else if (obj instanceof float[]) {
            float[] values = (float[]) obj;
            ensureCapacity(8);
            writeHead((byte) 9, i);
            writeInt(values.length, 0);
            for (float value : values) {
                writeFloat(value, 0);
            }
            return;
        } else if (obj instanceof double[]) {
            double[] values = (double[]) obj;
            ensureCapacity(8);
            writeHead((byte) 9, i);
            writeInt(values.length, 0);
            for (double value : values) {
                ensureCapacity(10);
                // Doubles are written inline as type 5, since there is no separate double method.
                writeHead((byte) 5, 0);
                this.buffer.putDouble(value);
            }
            return;
        } else if (obj.getClass().isArray()) {
            Object[] values = (Object[]) obj;
            ensureCapacity(8);
            writeHead((byte) 9, i);
            writeInt(values.length, 0);
            for (Object value : values) {
                writeObject(value, 0);
            }
            return;
        } else if (obj instanceof Collection) {
            writeCollection((Collection) obj, i);
            return;
        } else {
            StringBuilder sb = Apple.builder(decrypt_string.decrypt(new int[]{22622, 41, 44, 55, 42, 59, 126, 49, 60, 52, 59, 61, 42, 126, 59, 44, 44, 49, 44, 100, 126, 43, 48, 45, 43, 46, 46, 49, 44, 42, 126, 42, 39, 46, 59, 112, 126}));
            sb.append(obj.getClass());
            throw new Crux(sb.toString());
        }
        writeByte(byteValue, i);
    }

    /**
     * Strings over 255 encoded bytes use type 7 with a 4-byte length, and shorter ones use type 6
     * with a 1-byte length. If the charset is unsupported, the platform default encoding is used.
     */
    public void writeString(String str, int i) {
        byte[] bytes;
        try {
            bytes = str.getBytes(this.charsetName);
        } catch (UnsupportedEncodingException unused) {
            bytes = str.getBytes();
        }
        ensureCapacity(bytes.length + 10);
        if (bytes.length > 255) {
            writeHead((byte) 7, i);
            this.buffer.putInt(bytes.length);
        } else {
            writeHead((byte) 6, i);
            this.buffer.put((byte) bytes.length);
        }
        this.buffer.put(bytes);
    }

    /**
     * A null collection is written as size 0, the same bytes as an empty one.
     */
    public <T> void writeCollection(Collection<T> collection, int i) {
        ensureCapacity(8);
        writeHead((byte) 9, i);
        writeInt(collection == null ? 0 : collection.size(), 0);
        if (collection != null) {
            for (T item : collection) {
                writeObject((Object) item, 0);
            }
        }
    }

    /**
     * Each entry is written as its key with tag 0, then its value with tag 1. A null map writes
     * size 0, the same bytes as an empty one.
     */
    public <K, V> void writeMap(Map<K, V> map, int i) {
        ensureCapacity(8);
        writeHead((byte) 8, i);
        writeInt(map == null ? 0 : map.size(), 0);
        if (map != null) {
            for (Map.Entry<K, V> next : map.entrySet()) {
                writeObject(next.getKey(), 0);
                writeObject(next.getValue(), 1);
            }
        }
    }

    public void writeShort(short s, int i) {
        ensureCapacity(4);
        if (s < -128 || s > 127) {
            writeHead((byte) 1, i);
            this.buffer.putShort(s);
            return;
        }
        writeByte((byte) s, i);
    }

    /**
     * Layout is a type 13 head, a type 0 head with tag 0, the length through writeInt, then the
     * raw bytes. The extra 8 bytes of capacity cover both heads and up to 5 bytes of length.
     */
    public void writeBytes(byte[] bytes, int i) {
        ensureCapacity(bytes.length + 8);
        writeHead((byte) 13, i);
        writeHead((byte) 0, 0);
        writeInt(bytes.length, 0);
        this.buffer.put(bytes);
    }

    /**
     * Returns only the bytes written so far, not the whole backing array.
     */
    public byte[] toByteArray() {
        byte[] array = this.buffer.array();
        byte[] bytes = new byte[this.buffer.position()];
        System.arraycopy(array, 0, bytes, 0, this.buffer.position());
        return bytes;
    }

    // Type goes in the low nibble; tags below 15 share the byte, larger ones follow in a second byte.
    public void writeHead(byte type, int i) {
        // Tag 3 with type 6 gives the single byte 0x36. Tag 15 already takes the two-byte form,
        // 0xF6 then 15. Tags of 256 or more throw Crux.
        if (i < 15) {
            this.buffer.put((byte) (type | (i << 4)));
        } else if (i < 256) {
            this.buffer.put((byte) (type | 240));
            this.buffer.put((byte) i);
        } else {
            throw new Crux(Cygnus.concat(decrypt_string.decrypt(new int[]{30055, 19, 6, 0, 71, 14, 20, 71, 19, 8, 8, 71, 11, 6, 21, 0, 2, 93, 71}), i));
        }
    }
}
