/*
 * Computes the Java remainder of two boxed numbers and returns it boxed. mod(Number, Number)
 * selects a private overload by the left operand's runtime class. That overload picks the %
 * expression by the right operand's class, so the result type follows binary numeric promotion. %
 * keeps the sign of the dividend in both its integer and floating forms. All methods are static
 * and share no state.
 */
package com.bytedance.adsdk.f.f.ci.u;

import com.common.decrypt_string;

/**
 * Remainder of two numbers, widened to the wider operand type.
 */
public class ModOperator {

    /**
     * Integral pairs give an Integer: 7 % 3 is 1, -7 % 3 is -1, and 7 % -3 is 1.
     */
    private static Object mod(int a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            // A zero divisor throws ArithmeticException here, and also in the integral branches of
            // the long overload.
            return a % b.intValue();
        } else if (b instanceof Long) {
            return a % b.longValue();
        } else if (b instanceof Float) {
            // The floating remainder is a minus b times the truncated quotient, and it never
            // throws: 7 % 2.5f gives 2.0 and 7 % 0.0f gives NaN.
            return a % b.floatValue();
        } else if (b instanceof Double) {
            return a % b.doubleValue();
        } else {
            // Any Number outside the four groups ends here, and a null b throws
            // NullPointerException from getClass instead.
            throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{32099, 55, 11, 10, 16, 67, 23, 26, 19, 6, 67, 12, 5, 67, 2, 7, 7, 10, 23, 10, 12, 13, 67, 12, 19, 6, 17, 2, 23, 10, 12, 13, 67, 10, 16, 67, 13, 12, 23, 67, 16, 22, 19, 19, 12, 17, 23, 6, 7}));
        }
    }

    /**
     * The result is a Long when b is integral. Long.MIN_VALUE % -1 gives 0 rather than
     * overflowing.
     */
    private static Object mod(long a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a % b.intValue();
        } else if (b instanceof Long) {
            return a % b.longValue();
        } else if (b instanceof Float) {
            return a % b.floatValue();
        } else if (b instanceof Double) {
            return a % b.doubleValue();
        } else {
            throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{19551, 11, 55, 54, 44, 127, 43, 38, 47, 58, 127, 48, 57, 127, 62, 59, 59, 54, 43, 54, 48, 49, 127, 48, 47, 58, 45, 62, 43, 54, 48, 49, 127, 54, 44, 127, 49, 48, 43, 127, 44, 42, 47, 47, 48, 45, 43, 58, 59}));
        }
    }

    private static Object mod(float a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a % b.intValue();
        } else if (b instanceof Long) {
            return a % b.longValue();
        } else if (b instanceof Float) {
            return a % b.floatValue();
        } else if (b instanceof Double) {
            // float % double widens the float first, so 5.5f % 2.0 gives exactly 1.5 as a Double.
            return a % b.doubleValue();
        } else {
            throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{9361, 197, 249, 248, 226, 177, 229, 232, 225, 244, 177, 254, 247, 177, 240, 245, 245, 248, 229, 248, 254, 255, 177, 254, 225, 244, 227, 240, 229, 248, 254, 255, 177, 248, 226, 177, 255, 254, 229, 177, 226, 228, 225, 225, 254, 227, 229, 244, 245}));
        }
    }

    /**
     * Every branch yields a Double, and the sign follows a: -5.5 % 2 gives -1.5.
     */
    private static Object mod(double a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a % b.intValue();
        } else if (b instanceof Long) {
            return a % b.longValue();
        } else if (b instanceof Float) {
            return a % b.floatValue();
        } else if (b instanceof Double) {
            return a % b.doubleValue();
        } else {
            throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{31453, 137, 181, 180, 174, 253, 169, 164, 173, 184, 253, 178, 187, 253, 188, 185, 185, 180, 169, 180, 178, 179, 253, 178, 173, 184, 175, 188, 169, 180, 178, 179, 253, 180, 174, 253, 179, 178, 169, 253, 174, 168, 173, 173, 178, 175, 169, 184, 185}));
        }
    }

    /**
     * The dispatch order matches the other operators: the left class picks the overload before the
     * right operand is examined.
     */
    public static Object mod(Number a, Number b) {
        if (a instanceof Integer || a instanceof Short || a instanceof Byte) {
            return mod(a.intValue(), b);
        } else if (a instanceof Long) {
            return mod(a.longValue(), b);
        } else if (a instanceof Float) {
            return mod(a.floatValue(), b);
        } else if (a instanceof Double) {
            return mod(a.doubleValue(), b);
        } else {
            // A null a throws NullPointerException from getClass before this exception is built.
            throw new UnsupportedOperationException(a.getClass().getName() + decrypt_string.decrypt(new int[]{33036, 88, 100, 101, 127, 44, 120, 117, 124, 105, 44, 99, 106, 44, 109, 104, 104, 101, 120, 101, 99, 98, 44, 99, 124, 105, 126, 109, 120, 101, 99, 98, 44, 101, 127, 44, 98, 99, 120, 44, 127, 121, 124, 124, 99, 126, 120, 105, 104}));
        }
    }
}
