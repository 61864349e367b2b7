package com.tencent.turingfd.sdk.ams.au;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;

import org.junit.Test;

public class ApricotTest {

    // A struct written by Draco reads back field for field, numbers of every width included.
    @Test
    public void writeThenReadGivesTheSameFields() {
        Apricot in = new Apricot();
        in.shortValue = 300;
        in.byteValue = 0;
        in.firstInt = 100000;
        in.secondInt = -5;
        in.firstString = "a";
        in.secondString = new String(new char[300]).replace('\0', 'x');
        in.payload = new byte[]{1, 2, 3};
        in.thirdInt = 7;
        in.firstMap = new HashMap<>();
        in.firstMap.put("k", "v");
        Draco draco = new Draco(16);
        in.writeTo(draco);

        Apricot out = new Apricot();
        out.readFrom(new Dorado(draco.toByteArray()));
        assertEquals(300, out.shortValue);
        assertEquals(0, out.byteValue);
        assertEquals(100000, out.firstInt);
        assertEquals(-5, out.secondInt);
        assertEquals("a", out.firstString);
        assertEquals(in.secondString, out.secondString);
        assertArrayEquals(new byte[]{1, 2, 3}, out.payload);
        assertEquals(7, out.thirdInt);
        assertEquals("v", out.firstMap.get("k"));
        assertEquals(0, out.secondMap.size());
    }

    // A missing optional field keeps its default; a missing required one is an error.
    @Test
    public void missingFields() {
        Draco draco = new Draco(8);
        draco.writeInt(5, 3);
        Dorado reader = new Dorado(draco.toByteArray());
        assertNull(reader.readString(1, false));
        assertEquals(5, reader.readInt(0, 3, true));
        try {
            new Dorado(draco.toByteArray()).readInt(0, 4, true);
            throw new AssertionError("no Crux");
        } catch (Crux expected) {
        }
    }
}
