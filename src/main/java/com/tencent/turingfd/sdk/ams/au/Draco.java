/*
 * Encodes values into a tagged binary format held in a ByteBuffer that grows on demand. Every
 * value starts with a head from writeHead carrying a type code and a field tag. Integers are
 * narrowed to the smallest form that holds them, down to a head-only form for zero, while strings,
 * byte arrays, collections, maps and nested Eridanus structs get length- or marker-framed forms.
 * writeObject dispatches on runtime type, and toByteArray returns the bytes written so far.
 */
package com.tencent.turingfd.sdk.ams.au;

import com.common.decrypt_string;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class Draco {

    public ByteBuffer buffer;
    /**
     * Charset used by writeString; if the platform rejects it, the default charset is used
     * instead.
     */
    public String charsetName;

    /**
     * capacity is only the initial capacity. ensureCapacity grows the buffer when needed.
     */
    public Draco(int capacity) {
        this.charsetName = decrypt_string.decrypt(new int[]{17838, 233, 236, 229});
        this.buffer = ByteBuffer.allocate(capacity);
    }

    /**
     * Reserves 3 bytes: a head of up to two bytes plus the value.
     */
    public void writeByte(byte value, int tag) {
        ensureCapacity(3);
        if (value == 0) {
            // Zero is written as a bare head of type 12.
            writeHead((byte) 12, tag);
            return;
        }
        writeHead((byte) 0, tag);
        this.buffer.put(value);
    }

    public void writeFloat(float value, int tag) {
        ensureCapacity(6);
        writeHead((byte) 4, tag);
        this.buffer.putFloat(value);
    }

    /**
     * Grows to twice the old capacity plus needed and copies only the bytes before position, so
     * the new buffer always has room: capacity 16, position 14 and needed 6 leave 2 free, giving a
     * new capacity of 44 with 14 bytes copied.
     */
    public void ensureCapacity(int needed) {
        if (this.buffer.remaining() < needed) {
            ByteBuffer grown = ByteBuffer.allocate((this.buffer.capacity() + needed) * 2);
            grown.put(this.buffer.array(), 0, this.buffer.position());
            this.buffer = grown;
        }
    }

    public void writeInt(int value, int tag) {
        ensureCapacity(6);
        // Values in short range go through writeShort, which narrows further to writeByte:
        // writeInt(5, 3) emits head 0x30 then 0x05, writeInt(0, 1) only 0x1C, and writeInt(70000,
        // 4) head 0x42 then four bytes.
        if (value >= -32768 && value <= 32767) {
            writeShort((short) value, tag);
            return;
        }
        writeHead((byte) 2, tag);
        this.buffer.putInt(value);
    }

    public void writeLong(long value, int tag) {
        ensureCapacity(10);
        // Only values outside int range take the 8-byte type 3 form; the rest narrow through
        // writeInt.
        if (value < -2147483648L || value > 2147483647L) {
            writeHead((byte) 3, tag);
            this.buffer.putLong(value);
            return;
        }
        writeInt((int) value, tag);
    }

    /**
     * A struct is framed by a type 10 head with the given tag and a type 11 end head with tag 0,
     * with the struct's own tagged fields between them.
     */
    public void writeStruct(Eridanus eridanus, int tag) {
        ensureCapacity(2);
        writeHead((byte) 10, tag);
        eridanus.writeTo(this);
        ensureCapacity(2);
        writeHead((byte) 11, 0);
    }

    public void writeObject(Object obj, int tag) {
        byte byteValue;
        double doubleValue;
        // Byte and Boolean set byteValue and fall through to the writeByte call at the end, a
        // Boolean as 1 or 0; every other branch writes and returns.
        if (obj instanceof Byte) {
            byteValue = ((Byte) obj).byteValue();
        } else if (obj instanceof Boolean) {
            byteValue = (byte) (((Boolean) obj).booleanValue() ? 1 : 0);
        } else if (obj instanceof Short) {
            writeShort(((Short) obj).shortValue(), tag);
            return;
        } else if (obj instanceof Integer) {
            writeInt(((Integer) obj).intValue(), tag);
            return;
        } else if (obj instanceof Long) {
            writeLong(((Long) obj).longValue(), tag);
            return;
        } else if (obj instanceof Float) {
            writeFloat(((Float) obj).floatValue(), tag);
            return;
        } else if (obj instanceof Double) {
            // Doubles have no separate method and are written here as type 5 followed by 8 bytes.
            doubleValue = ((Double) obj).doubleValue();
            ensureCapacity(10);
            writeHead((byte) 5, tag);
            this.buffer.putDouble(doubleValue);
            return;
        } else if (obj instanceof String) {
            writeString((String) obj, tag);
            return;
        } else if (obj instanceof Map) {
            writeMap((Map) obj, tag);
            return;
        } else if (obj instanceof List) {
            writeCollection((Collection) obj, tag);
            return;
        } else if (obj instanceof Eridanus) {
            writeStruct((Eridanus) obj, tag);
            return;
        } else if (obj instanceof byte[]) {
            writeBytes((byte[]) obj, tag);
            return;
        } else if (obj instanceof boolean[]) {
            boolean[] values = (boolean[]) obj;
            ensureCapacity(8);
            writeHead((byte) 9, tag);
            writeInt(values.length, 0);
            for (boolean value : values) {
                writeByte((byte) (value ? 1 : 0), 0);
            }
            return;
        } else if (obj instanceof short[]) {
            short[] values = (short[]) obj;
            ensureCapacity(8);
            writeHead((byte) 9, tag);
            writeInt(values.length, 0);
            for (short s : values) {
                writeShort(s, 0);
            }
            return;
        } else if (obj instanceof int[]) {
            int[] values = (int[]) obj;
            ensureCapacity(8);
            writeHead((byte) 9, tag);
            writeInt(values.length, 0);
            for (int value : values) {
                writeInt(value, 0);
            }
            return;
        } else if (obj instanceof long[]) {
            long[] values = (long[]) obj;
            ensureCapacity(8);
            writeHead((byte) 9, tag);
            writeInt(values.length, 0);
            for (long value : values) {
                writeLong(value, 0);
            }
            return;
        } else if (obj instanceof float[]) {
            float[] values = (float[]) obj;
            ensureCapacity(8);
            writeHead((byte) 9, tag);
            writeInt(values.length, 0);
            for (float value : values) {
                writeFloat(value, 0);
            }
            return;
        } else if (obj instanceof double[]) {
            double[] values = (double[]) obj;
            ensureCapacity(8);
            writeHead((byte) 9, tag);
            writeInt(values.length, 0);
            for (double value : values) {
                ensureCapacity(10);
                writeHead((byte) 5, 0);
                this.buffer.putDouble(value);
            }
            return;
        } else if (obj.getClass().isArray()) {
            Object[] values = (Object[]) obj;
            ensureCapacity(8);
            writeHead((byte) 9, tag);
            writeInt(values.length, 0);
            for (Object value : values) {
                writeObject(value, 0);
            }
            return;
        } else if (obj instanceof Collection) {
            writeCollection((Collection) obj, tag);
            return;
        } else {
            StringBuilder sb = Apple.builder(decrypt_string.decrypt(new int[]{22622, 41, 44, 55, 42, 59, 126, 49, 60, 52, 59, 61, 42, 126, 59, 44, 44, 49, 44, 100, 126, 43, 48, 45, 43, 46, 46, 49, 44, 42, 126, 42, 39, 46, 59, 112, 126}));
            sb.append(obj.getClass());
            throw new Crux(sb.toString());
        }
        writeByte(byteValue, tag);
    }

    public void writeString(String str, int tag) {
        byte[] bytes;
        try {
            bytes = str.getBytes(this.charsetName);
        } catch (UnsupportedEncodingException unused) {
            bytes = str.getBytes();
        }
        ensureCapacity(bytes.length + 10);
        // Strings of up to 255 encoded bytes take type 6 with a one-byte length, so 200 is stored
        // as the byte 0xC8; longer ones take type 7 with a 4-byte length, so 300 bytes gives the
        // int 300.
        if (bytes.length > 255) {
            writeHead((byte) 7, tag);
            this.buffer.putInt(bytes.length);
        } else {
            writeHead((byte) 6, tag);
            this.buffer.put((byte) bytes.length);
        }
        this.buffer.put(bytes);
    }

    public <T> void writeCollection(Collection<T> collection, int tag) {
        ensureCapacity(8);
        writeHead((byte) 9, tag);
        // A null collection is written as an empty list with count 0.
        writeInt(collection == null ? 0 : collection.size(), 0);
        if (collection != null) {
            for (T item : collection) {
                writeObject(item, 0);
            }
        }
    }

    public <K, V> void writeMap(Map<K, V> map, int tag) {
        ensureCapacity(8);
        writeHead((byte) 8, tag);
        writeInt(map == null ? 0 : map.size(), 0);
        if (map != null) {
            // Each key is written with tag 0 and each value with tag 1, in the map's iteration
            // order.
            for (Map.Entry<K, V> next : map.entrySet()) {
                writeObject(next.getKey(), 0);
                writeObject(next.getValue(), 1);
            }
        }
    }

    public void writeShort(short s, int tag) {
        ensureCapacity(4);
        if (s < -128 || s > 127) {
            writeHead((byte) 1, tag);
            this.buffer.putShort(s);
            return;
        }
        writeByte((byte) s, tag);
    }

    public void writeBytes(byte[] bytes, int tag) {
        ensureCapacity(bytes.length + 8);
        // The type 13 head is followed by a second head, type 0 with tag 0, giving the element
        // type, then the length as an int and the raw bytes.
        writeHead((byte) 13, tag);
        writeHead((byte) 0, 0);
        writeInt(bytes.length, 0);
        this.buffer.put(bytes);
    }

    public byte[] toByteArray() {
        // Copies only the bytes up to position and leaves the buffer as it is, so more writes may
        // follow.
        byte[] array = this.buffer.array();
        byte[] bytes = new byte[this.buffer.position()];
        System.arraycopy(array, 0, bytes, 0, this.buffer.position());
        return bytes;
    }

    // Type goes in the low nibble; tags below 15 share the byte, larger ones follow in a second byte.
    public void writeHead(byte type, int tag) {
        // Type 2 with tag 3 gives the single byte 0x32; type 6 with tag 20 gives 0xF6 then 0x14;
        // tags of 256 and up throw Crux.
        if (tag < 15) {
            this.buffer.put((byte) (type | (tag << 4)));
        } else if (tag < 256) {
            this.buffer.put((byte) (type | 240));
            this.buffer.put((byte) tag);
        } else {
            throw new Crux(Cygnus.concat(decrypt_string.decrypt(new int[]{30055, 19, 6, 0, 71, 14, 20, 71, 19, 8, 8, 71, 11, 6, 21, 0, 2, 93, 71}), tag));
        }
    }
}
