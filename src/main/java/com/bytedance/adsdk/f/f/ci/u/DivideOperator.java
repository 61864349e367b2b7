/*
 * Divides two boxed numbers under Java's promotion rules and returns the boxed quotient.
 * divide(Number, Number) unboxes the left operand according to its runtime class and forwards it
 * to a private overload. That overload unboxes the right operand and applies /. Whether integer or
 * floating division runs depends only on whether either side is a Float or a Double. All methods
 * are static and keep no state.
 */
package com.bytedance.adsdk.f.f.ci.u;

import com.common.decrypt_string;

/**
 * Division of two numbers, widened to the wider operand type.
 */
public class DivideOperator {

    /**
     * When both sides are integral, the quotient truncates toward zero: 7 / 2 gives 3 and -7 / 2
     * gives -3, both returned as Integer.
     */
    private static Object divide(int a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            // A zero divisor here throws ArithmeticException. Integer.MIN_VALUE / -1 wraps back to
            // Integer.MIN_VALUE.
            return a / b.intValue();
        } else if (b instanceof Long) {
            return a / b.longValue();
        } else if (b instanceof Float) {
            // Floating division never throws: 1 / 0.0f gives Infinity and 0 / 0.0f gives NaN.
            return a / b.floatValue();
        } else if (b instanceof Double) {
            return a / b.doubleValue();
        } else {
            // Any Number outside the four groups, such as BigInteger, ends here. A null b throws
            // NullPointerException from getClass instead.
            throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{6651, 175, 147, 146, 136, 219, 143, 130, 139, 158, 219, 148, 157, 219, 154, 159, 159, 146, 143, 146, 148, 149, 219, 148, 139, 158, 137, 154, 143, 146, 148, 149, 219, 146, 136, 219, 149, 148, 143, 219, 136, 142, 139, 139, 148, 137, 143, 158, 159}));
        }
    }

    /**
     * The result is a Long when b is integral, so 7L / 2 gives 3L. A zero integral divisor throws
     * ArithmeticException here as well.
     */
    private static Object divide(long a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a / b.intValue();
        } else if (b instanceof Long) {
            return a / b.longValue();
        } else if (b instanceof Float) {
            // long / float runs in float, so large dividends lose precision before the division.
            return a / b.floatValue();
        } else if (b instanceof Double) {
            return a / b.doubleValue();
        } else {
            throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{34026, 190, 130, 131, 153, 202, 158, 147, 154, 143, 202, 133, 140, 202, 139, 142, 142, 131, 158, 131, 133, 132, 202, 133, 154, 143, 152, 139, 158, 131, 133, 132, 202, 131, 153, 202, 132, 133, 158, 202, 153, 159, 154, 154, 133, 152, 158, 143, 142}));
        }
    }

    private static Object divide(float a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a / b.intValue();
        } else if (b instanceof Long) {
            return a / b.longValue();
        } else if (b instanceof Float) {
            return a / b.floatValue();
        } else if (b instanceof Double) {
            return a / b.doubleValue();
        } else {
            throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{27259, 47, 19, 18, 8, 91, 15, 2, 11, 30, 91, 20, 29, 91, 26, 31, 31, 18, 15, 18, 20, 21, 91, 20, 11, 30, 9, 26, 15, 18, 20, 21, 91, 18, 8, 91, 21, 20, 15, 91, 8, 14, 11, 11, 20, 9, 15, 30, 31}));
        }
    }

    /**
     * Every branch performs floating division, so the result is always a Double; for example, 7.0
     * / 2 gives 3.5.
     */
    private static Object divide(double a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a / b.intValue();
        } else if (b instanceof Long) {
            return a / b.longValue();
        } else if (b instanceof Float) {
            return a / b.floatValue();
        } else if (b instanceof Double) {
            return a / b.doubleValue();
        } else {
            throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{3279, 155, 167, 166, 188, 239, 187, 182, 191, 170, 239, 160, 169, 239, 174, 171, 171, 166, 187, 166, 160, 161, 239, 160, 191, 170, 189, 174, 187, 166, 160, 161, 239, 166, 188, 239, 161, 160, 187, 239, 188, 186, 191, 191, 160, 189, 187, 170, 171}));
        }
    }

    /**
     * Integral pairs keep integer semantics, so a caller who wants 3.5 from 7 and 2 must pass at
     * least one Float or Double.
     */
    public static Object divide(Number a, Number b) {
        if (a instanceof Integer || a instanceof Short || a instanceof Byte) {
            return divide(a.intValue(), b);
        } else if (a instanceof Long) {
            return divide(a.longValue(), b);
        } else if (a instanceof Float) {
            return divide(a.floatValue(), b);
        } else if (a instanceof Double) {
            return divide(a.doubleValue(), b);
        } else {
            // An unsupported left operand fails before b is examined, and a null one throws
            // NullPointerException from getClass.
            throw new UnsupportedOperationException(a.getClass().getName() + decrypt_string.decrypt(new int[]{64491, 191, 131, 130, 152, 203, 159, 146, 155, 142, 203, 132, 141, 203, 138, 143, 143, 130, 159, 130, 132, 133, 203, 132, 155, 142, 153, 138, 159, 130, 132, 133, 203, 130, 152, 203, 133, 132, 159, 203, 152, 158, 155, 155, 132, 153, 159, 142, 143}));
        }
    }
}
