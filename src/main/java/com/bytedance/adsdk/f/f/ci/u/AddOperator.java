/*
 * Adds two boxed numbers using Java's binary numeric promotion and returns the boxed sum. The
 * public add(Number, Number) checks the left operand's runtime class, unboxes it to int, long,
 * float or double, and calls the matching private overload. That overload does the same for the
 * right operand and applies + to the two primitives. Byte and Short are folded into int on both
 * sides. Every method is static and only reads its arguments, so no state is shared between calls.
 */
package com.bytedance.adsdk.f.f.ci.u;

import com.common.decrypt_string;

/**
 * Addition of two numbers, widened to the wider operand type.
 */
public class AddOperator {

    /**
     * The result is an Integer when b is Byte, Short or Integer, and a Long, Float or Double
     * otherwise. int overflow wraps, so Integer.MAX_VALUE + 1 yields Integer.MIN_VALUE rather than
     * being promoted to a Long.
     */
    private static Object add(int a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a + b.intValue();
        } else if (b instanceof Long) {
            return a + b.longValue();
        } else if (b instanceof Float) {
            // The int is converted to float, which has a 24-bit mantissa, so 16777217 + 0.0f gives
            // 1.6777216E7.
            return a + b.floatValue();
        } else if (b instanceof Double) {
            return a + b.doubleValue();
        } else {
            // Any other Number, such as BigDecimal or AtomicInteger, lands here. A null b also
            // reaches this branch, but it throws NullPointerException from getClass instead.
            throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{10528, 116, 72, 73, 83, 0, 84, 89, 80, 69, 0, 79, 70, 0, 65, 68, 68, 73, 84, 73, 79, 78, 0, 79, 80, 69, 82, 65, 84, 73, 79, 78, 0, 73, 83, 0, 78, 79, 84, 0, 83, 85, 80, 80, 79, 82, 84, 69, 68}));
        }
    }

    /**
     * long + int widens the int, so the result is a Long unless b is a Float or a Double.
     */
    private static Object add(long a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a + b.intValue();
        } else if (b instanceof Long) {
            return a + b.longValue();
        } else if (b instanceof Float) {
            return a + b.floatValue();
        } else if (b instanceof Double) {
            return a + b.doubleValue();
        } else {
            throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{16141, 89, 101, 100, 126, 45, 121, 116, 125, 104, 45, 98, 107, 45, 108, 105, 105, 100, 121, 100, 98, 99, 45, 98, 125, 104, 127, 108, 121, 100, 98, 99, 45, 100, 126, 45, 99, 98, 121, 45, 126, 120, 125, 125, 98, 127, 121, 104, 105}));
        }
    }

    private static Object add(float a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a + b.intValue();
        } else if (b instanceof Long) {
            // long + float is computed in float, so a large long loses its low-order digits.
            return a + b.longValue();
        } else if (b instanceof Float) {
            return a + b.floatValue();
        } else if (b instanceof Double) {
            // The float is widened to double exactly, so 0.1f + 0.0 gives 0.10000000149011612
            // rather than 0.1.
            return a + b.doubleValue();
        } else {
            throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{42053, 17, 45, 44, 54, 101, 49, 60, 53, 32, 101, 42, 35, 101, 36, 33, 33, 44, 49, 44, 42, 43, 101, 42, 53, 32, 55, 36, 49, 44, 42, 43, 101, 44, 54, 101, 43, 42, 49, 101, 54, 48, 53, 53, 42, 55, 49, 32, 33}));
        }
    }

    private static Object add(double a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a + b.intValue();
        } else if (b instanceof Long) {
            return a + b.longValue();
        } else if (b instanceof Float) {
            return a + b.floatValue();
        } else if (b instanceof Double) {
            return a + b.doubleValue();
        } else {
            throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{57351, 83, 111, 110, 116, 39, 115, 126, 119, 98, 39, 104, 97, 39, 102, 99, 99, 110, 115, 110, 104, 105, 39, 104, 119, 98, 117, 102, 115, 110, 104, 105, 39, 110, 116, 39, 105, 104, 115, 39, 116, 114, 119, 119, 104, 117, 115, 98, 99}));
        }
    }

    /**
     * Dispatch looks at the left operand first. Its class picks the overload, and the right
     * operand's class then picks the expression, which covers four type groups on each side, or
     * sixteen pairs.
     */
    public static Object add(Number a, Number b) {
        if (a instanceof Integer || a instanceof Short || a instanceof Byte) {
            return add(a.intValue(), b);
        } else if (a instanceof Long) {
            return add(a.longValue(), b);
        } else if (a instanceof Float) {
            return add(a.floatValue(), b);
        } else if (a instanceof Double) {
            return add(a.doubleValue(), b);
        } else {
            // This branch is reached for an unsupported left class, and the right operand is never
            // inspected. A null a throws NullPointerException from getClass instead.
            throw new UnsupportedOperationException(a.getClass().getName() + decrypt_string.decrypt(new int[]{18520, 12, 48, 49, 43, 120, 44, 33, 40, 61, 120, 55, 62, 120, 57, 60, 60, 49, 44, 49, 55, 54, 120, 55, 40, 61, 42, 57, 44, 49, 55, 54, 120, 49, 43, 120, 54, 55, 44, 120, 43, 45, 40, 40, 55, 42, 44, 61, 60}));
        }
    }
}
