/*
 * Holds a ten-field record that is read from a Dorado reader and written to a Draco writer, each
 * field under a fixed tag from 1 to 10 in the same order both ways. readFrom fills the fields in
 * tag order and, on any failure, logs the payload as hex before rethrowing. writeTo emits the
 * fields through Draco's compact encoders, and equals compares all ten fields.
 */
package com.tencent.turingfd.sdk.ams.au;

import com.common.decrypt_string;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class Apricot extends Eridanus {

    public short shortValue;
    public byte byteValue;
    public int firstInt;
    public int secondInt;
    public String firstString;
    public String secondString;
    public byte[] payload;
    public int thirdInt;
    public Map<String, String> firstMap;
    public Map<String, String> secondMap;

    public static byte[] cachedPayload;
    // Prototype map that tells the reader which type to decode for tags 9 and 10.
    public static Map<String, String> cachedMap;

    /**
     * Set to true in the static initializer, so clone returns null instead of throwing
     * AssertionError when cloning is not supported.
     */
    private static final boolean assertionsOff;

    /**
     * Numeric fields start at zero and strings at null; payload and both maps stay null until
     * readFrom fills them.
     */
    public Apricot() {
        this.shortValue = (short) 0;
        this.byteValue = (byte) 0;
        this.firstInt = 0;
        this.secondInt = 0;
        this.firstString = null;
        this.secondString = null;
        this.thirdInt = 0;
    }

    @Override
    public void readFrom(Dorado dorado) {
        try {
            // Tags here must match the ones writeTo uses, so each field is read back from the slot
            // it was written to.
            this.shortValue = dorado.readShort(this.shortValue, 1, true);
            this.byteValue = dorado.readByte(this.byteValue, 2, true);
            this.firstInt = dorado.readInt(this.firstInt, 3, true);
            this.secondInt = dorado.readInt(this.secondInt, 4, true);
            this.firstString = dorado.readString(5, true);
            this.secondString = dorado.readString(6, true);
            if (cachedPayload == null) {
                cachedPayload = new byte[]{0};
            }
            this.payload = dorado.readBytes(7, true);
            this.thirdInt = dorado.readInt(this.thirdInt, 8, true);
            if (cachedMap == null) {
                cachedMap = new HashMap<>();
                cachedMap.put(decrypt_string.decrypt(new int[]{24369}), decrypt_string.decrypt(new int[]{24369}));
            }
            // cachedMap is created once, on the first read, and then reused by every instance for
            // both tag 9 and tag 10.
            this.firstMap = (Map) dorado.readObject((Object) cachedMap, 9, true);
            if (cachedMap == null) {
                Map<String, String> map = new HashMap<>();
                cachedMap = map;
                map.put(decrypt_string.decrypt(new int[]{24369}), decrypt_string.decrypt(new int[]{24369}));
            }
            this.secondMap = (Map) dorado.readObject((Object) cachedMap, 10, true);
        } catch (Exception ex) {
            ex.printStackTrace();
            PrintStream printStream = System.out;
            StringBuilder sb = Apple.builder(decrypt_string.decrypt(new int[]{42051, 17, 38, 50, 54, 38, 48, 55, 19, 34, 32, 40, 38, 55, 99, 39, 38, 32, 44, 39, 38, 99, 38, 49, 49, 44, 49, 99}));
            // payload holds whatever tag 7 produced before the failure, an earlier value, or null
            // if decoding stopped first; a null or empty payload is appended as the text null.
            byte[] bytes = this.payload;
            String payloadHex = null;
            if (bytes != null && bytes.length != 0) {
                // Hex-encode the payload for the log line.
                char[] chars = new char[bytes.length * 2];
                for (int idx = 0; idx < bytes.length; idx++) {
                    byte value = bytes[idx];
                    // Each byte fills two chars, high nibble first: for 0xA5 the digit at index 10
                    // goes to pos and the one at index 5 to pos+1, and the mask after >>> keeps a
                    // negative byte's sign bits out of the index.
                    int pos = idx * 2;
                    chars[pos + 1] = Chestnut.hexDigits[value & 15];
                    chars[pos + 0] = Chestnut.hexDigits[(value >>> 4) & 15];
                }
                payloadHex = new String(chars);
            }
            sb.append(payloadHex);
            printStream.println(sb.toString());
            // After logging, the failure is still propagated, wrapped as an unchecked exception.
            throw new RuntimeException(ex);
        }
    }

    /**
     * firstString, secondString and payload must be non-null, since Draco reads their bytes or
     * length; null maps are written with a count of zero.
     */
    @Override
    public void writeTo(Draco draco) {
        draco.writeShort(this.shortValue, 1);
        draco.writeByte(this.byteValue, 2);
        draco.writeInt(this.firstInt, 3);
        draco.writeInt(this.secondInt, 4);
        draco.writeString(this.firstString, 5);
        draco.writeString(this.secondString, 6);
        draco.writeBytes(this.payload, 7);
        draco.writeInt(this.thirdInt, 8);
        draco.writeMap(this.firstMap, 9);
        draco.writeMap(this.secondMap, 10);
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            if (assertionsOff) {
                return null;
            }
            throw new AssertionError();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Apricot)) {
            return false;
        }
        Apricot apricot = (Apricot) obj;
        // payload is compared by content through Arrays.equals, and the strings and maps by
        // Objects.equals, so two nulls count as equal.
        return Equuleus.isEqual(this.shortValue, apricot.shortValue) && Equuleus.isEqual(this.byteValue, apricot.byteValue) && Equuleus.isEqual(this.firstInt, apricot.firstInt) && Equuleus.isEqual(this.secondInt, apricot.secondInt) && Objects.equals(this.firstString, apricot.firstString) && Objects.equals(this.secondString, apricot.secondString) && Arrays.equals(this.payload, apricot.payload) && Equuleus.isEqual(this.thirdInt, apricot.thirdInt) && Objects.equals(this.firstMap, apricot.firstMap) && Objects.equals(this.secondMap, apricot.secondMap);
    }

    static {
        assertionsOff = true;
    }
}
