/*
 * Subtracts one boxed number from another and returns the difference boxed in the wider of the two
 * operand types. The public method unboxes the left operand, then one of four private overloads
 * dispatches on the right operand and performs the subtraction at that width. Byte and Short act
 * as int. Any other Number subclass throws UnsupportedOperationException.
 */
package com.bytedance.adsdk.operator;

import com.common.decrypt_string;

public class SubtractOperator {
    /**
     * Int on the left: the result's box type follows the wider operand. For example, subtract(5,
     * 2L) returns the Long 3, and subtract(5, 2) returns the Integer 3.
     */
    private static Object subtract(int n, Number number) {
        if (number instanceof Integer || number instanceof Short || number instanceof Byte) {
            // Int subtraction wraps on overflow: Integer.MAX_VALUE - (-1) yields Integer.MIN_VALUE
            // and does not promote to long.
            return n - number.intValue();
        }
        if (number instanceof Long) {
            return (long)n - number.longValue();
        }
        if (number instanceof Float) {
            return (float)n - number.floatValue();
        }
        if (number instanceof Double) {
            return (double)n - number.doubleValue();
        }
        throw new UnsupportedOperationException(number.getClass().getName() + decrypt_string.decrypt(new int[]{50275, 55, 11, 10, 16, 67, 23, 26, 19, 6, 67, 12, 5, 67, 2, 7, 7, 10, 23, 10, 12, 13, 67, 12, 19, 6, 17, 2, 23, 10, 12, 13, 67, 10, 16, 67, 13, 12, 23, 67, 16, 22, 19, 19, 12, 17, 23, 6, 7}));
    }

    /**
     * Long on the left: Integer, Short and Byte values widen to long, so the result is a Long
     * unless the right side is Float or Double.
     */
    private static Object subtract(long l, Number number) {
        if (number instanceof Integer || number instanceof Short || number instanceof Byte) {
            return l - (long)number.intValue();
        }
        if (number instanceof Long) {
            return l - number.longValue();
        }
        if (number instanceof Float) {
            // A long cast to float can lose low digits before the subtraction happens.
            return (float)l - number.floatValue();
        }
        if (number instanceof Double) {
            return (double)l - number.doubleValue();
        }
        throw new UnsupportedOperationException(number.getClass().getName() + decrypt_string.decrypt(new int[]{12831, 75, 119, 118, 108, 63, 107, 102, 111, 122, 63, 112, 121, 63, 126, 123, 123, 118, 107, 118, 112, 113, 63, 112, 111, 122, 109, 126, 107, 118, 112, 113, 63, 118, 108, 63, 113, 112, 107, 63, 108, 106, 111, 111, 112, 109, 107, 122, 123}));
    }

    /**
     * Float on the left: subtract(1.5f, 1) returns the Float 0.5, while a Double right operand
     * returns a Double.
     */
    private static Object subtract(float f, Number number) {
        if (number instanceof Integer || number instanceof Short || number instanceof Byte) {
            return f - (float)number.intValue();
        }
        if (number instanceof Long) {
            return f - (float)number.longValue();
        }
        if (number instanceof Float) {
            return f - number.floatValue();
        }
        if (number instanceof Double) {
            return (double)f - number.doubleValue();
        }
        throw new UnsupportedOperationException(number.getClass().getName() + decrypt_string.decrypt(new int[]{12997, 145, 173, 172, 182, 229, 177, 188, 181, 160, 229, 170, 163, 229, 164, 161, 161, 172, 177, 172, 170, 171, 229, 170, 181, 160, 183, 164, 177, 172, 170, 171, 229, 172, 182, 229, 171, 170, 177, 229, 182, 176, 181, 181, 170, 183, 177, 160, 161}));
    }

    /**
     * Double on the left: the result is always a boxed Double.
     */
    private static Object subtract(double d, Number number) {
        if (number instanceof Integer || number instanceof Short || number instanceof Byte) {
            return d - (double)number.intValue();
        }
        if (number instanceof Long) {
            return d - (double)number.longValue();
        }
        if (number instanceof Float) {
            return d - (double)number.floatValue();
        }
        if (number instanceof Double) {
            return d - number.doubleValue();
        }
        throw new UnsupportedOperationException(number.getClass().getName() + decrypt_string.decrypt(new int[]{768, 84, 104, 105, 115, 32, 116, 121, 112, 101, 32, 111, 102, 32, 97, 100, 100, 105, 116, 105, 111, 110, 32, 111, 112, 101, 114, 97, 116, 105, 111, 110, 32, 105, 115, 32, 110, 111, 116, 32, 115, 117, 112, 112, 111, 114, 116, 101, 100}));
    }

    /**
     * Entry point: it fixes the left operand's primitive type and hands the right operand,
     * unchanged, to the matching overload.
     */
    public static Object subtract(Number number, Number number2) {
        if (number instanceof Integer || number instanceof Short || number instanceof Byte) {
            return SubtractOperator.subtract(number.intValue(), number2);
        }
        if (number instanceof Long) {
            return SubtractOperator.subtract(number.longValue(), number2);
        }
        if (number instanceof Float) {
            return SubtractOperator.subtract(number.floatValue(), number2);
        }
        if (number instanceof Double) {
            return SubtractOperator.subtract(number.doubleValue(), number2);
        }
        throw new UnsupportedOperationException(number.getClass().getName() + decrypt_string.decrypt(new int[]{879, 59, 7, 6, 28, 79, 27, 22, 31, 10, 79, 0, 9, 79, 14, 11, 11, 6, 27, 6, 0, 1, 79, 0, 31, 10, 29, 14, 27, 6, 0, 1, 79, 6, 28, 79, 1, 0, 27, 79, 28, 26, 31, 31, 0, 29, 27, 10, 11}));
    }
}
