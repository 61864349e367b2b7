package com.tencent.turingfd.sdk.ams.au;

import android.util.SparseArray;

// Reads the slots of a native answer: 0 the code, 1 the packed bytes, others by the caller's key.
public class Octans {

    // A missing code counts as a failure.
    public static int getCode(SparseArray<Object> answer) {
        Integer code = get(answer, 0, Integer.class);
        return code == null ? -1 : code;
    }

    // Empty when no bytes came back.
    public static byte[] getBytes(SparseArray<Object> answer) {
        byte[] bytes = get(answer, 1, byte[].class);
        return bytes == null ? new byte[0] : bytes;
    }

    // null when the slot is empty or holds another type.
    public static <T> T get(SparseArray<Object> answer, int key, Class<T> type) {
        Object value = answer == null ? null : answer.get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
