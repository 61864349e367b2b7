/*
 * Checks whether two boxed numbers are numerically equal. The left operand is unboxed to its own
 * primitive type, and then the right operand's type decides the width of the comparison. The
 * public method dispatches on the left operand, and each private overload dispatches on the right
 * one. Byte and Short are read as int, and the narrower side is widened to the wider type before
 * the == test. Any other Number subclass on either side throws UnsupportedOperationException, and
 * a null operand fails with NullPointerException when the message is built.
 */
package com.bytedance.adsdk.operator;

import com.common.decrypt_string;

public class EqualOperator {
    /**
     * Int on the left: the comparison type is the right operand's type. For example, equal(3,
     * 3.0f) casts 3 to float and returns true.
     */
    private static boolean equal(int n, Number number) {
        if (number instanceof Integer || number instanceof Short || number instanceof Byte) {
            return n == number.intValue();
        }
        if (number instanceof Long) {
            return (long)n == number.longValue();
        }
        // Casting an int to float rounds values above 2^24, so 16777217 compared with 16777216f
        // becomes 16777216f == 16777216f, which is true.
        if (number instanceof Float) {
            return (float)n == number.floatValue();
        }
        if (number instanceof Double) {
            return (double)n == number.doubleValue();
        }
        throw new UnsupportedOperationException(number.getClass().getName() + decrypt_string.decrypt(new int[]{2199, 195, 255, 254, 228, 183, 227, 238, 231, 242, 183, 248, 241, 183, 246, 243, 243, 254, 227, 254, 248, 249, 183, 248, 231, 242, 229, 246, 227, 254, 248, 249, 183, 254, 228, 183, 249, 248, 227, 183, 228, 226, 231, 231, 248, 229, 227, 242, 243}));
    }

    /**
     * Long on the left: this mirrors the int overload, except that Integer, Short and Byte values
     * are widened to long.
     */
    private static boolean equal(long l, Number number) {
        if (number instanceof Integer || number instanceof Short || number instanceof Byte) {
            return l == (long)number.intValue();
        }
        if (number instanceof Long) {
            return l == number.longValue();
        }
        // Casting a long to float or double can round large values, so two different integers may
        // compare equal here.
        if (number instanceof Float) {
            return (float)l == number.floatValue();
        }
        if (number instanceof Double) {
            return (double)l == number.doubleValue();
        }
        throw new UnsupportedOperationException(number.getClass().getName() + decrypt_string.decrypt(new int[]{30669, 153, 165, 164, 190, 237, 185, 180, 189, 168, 237, 162, 171, 237, 172, 169, 169, 164, 185, 164, 162, 163, 237, 162, 189, 168, 191, 172, 185, 164, 162, 163, 237, 164, 190, 237, 163, 162, 185, 237, 190, 184, 189, 189, 162, 191, 185, 168, 169}));
    }

    /**
     * Float on the left: a Double right operand widens f to double. Because of that, 0.1f against
     * 0.1d is false, since the widened float is not the same binary value as the double.
     */
    private static boolean equal(float f, Number number) {
        if (number instanceof Integer || number instanceof Short || number instanceof Byte) {
            return f == (float)number.intValue();
        }
        if (number instanceof Long) {
            return f == (float)number.longValue();
        }
        if (number instanceof Float) {
            return f == number.floatValue();
        }
        if (number instanceof Double) {
            return (double)f == number.doubleValue();
        }
        throw new UnsupportedOperationException(number.getClass().getName() + decrypt_string.decrypt(new int[]{47837, 137, 181, 180, 174, 253, 169, 164, 173, 184, 253, 178, 187, 253, 188, 185, 185, 180, 169, 180, 178, 179, 253, 178, 173, 184, 175, 188, 169, 180, 178, 179, 253, 180, 174, 253, 179, 178, 169, 253, 174, 168, 173, 173, 178, 175, 169, 184, 185}));
    }

    /**
     * Double on the left: every right operand is widened to double, so this overload is the only
     * one where the comparison type never changes.
     */
    private static boolean equal(double d, Number number) {
        if (number instanceof Integer || number instanceof Short || number instanceof Byte) {
            return d == (double)number.intValue();
        }
        if (number instanceof Long) {
            return d == (double)number.longValue();
        }
        if (number instanceof Float) {
            return d == (double)number.floatValue();
        }
        if (number instanceof Double) {
            return d == number.doubleValue();
        }
        throw new UnsupportedOperationException(number.getClass().getName() + decrypt_string.decrypt(new int[]{56168, 60, 0, 1, 27, 72, 28, 17, 24, 13, 72, 7, 14, 72, 9, 12, 12, 1, 28, 1, 7, 6, 72, 7, 24, 13, 26, 9, 28, 1, 7, 6, 72, 1, 27, 72, 6, 7, 28, 72, 27, 29, 24, 24, 7, 26, 28, 13, 12}));
    }

    /**
     * First dispatch step: it fixes the left side's primitive type and passes the untouched right
     * Number on to the matching overload.
     */
    public static boolean equal(Number number, Number number2) {
        if (number instanceof Integer || number instanceof Short || number instanceof Byte) {
            return EqualOperator.equal(number.intValue(), number2);
        }
        if (number instanceof Long) {
            return EqualOperator.equal(number.longValue(), number2);
        }
        if (number instanceof Float) {
            return EqualOperator.equal(number.floatValue(), number2);
        }
        if (number instanceof Double) {
            return EqualOperator.equal(number.doubleValue(), number2);
        }
        throw new UnsupportedOperationException(number.getClass().getName() + decrypt_string.decrypt(new int[]{55885, 25, 37, 36, 62, 109, 57, 52, 61, 40, 109, 34, 43, 109, 44, 41, 41, 36, 57, 36, 34, 35, 109, 34, 61, 40, 63, 44, 57, 36, 34, 35, 109, 36, 62, 109, 35, 34, 57, 109, 62, 56, 61, 61, 34, 63, 57, 40, 41}));
    }
}
