/*
 * Compares a left value against a boxed number with > and returns a Boolean. greaterThan(Object,
 * Number) accepts the four numeric groups plus String. A string is parsed with Float.parseFloat
 * and then compared through the float overload. Each private overload unboxes the right operand by
 * its runtime class, and Java's promotion decides whether the comparison happens in int, long,
 * float or double. No state is kept between calls.
 */
package com.bytedance.adsdk.f.f.ci.u;

import com.common.decrypt_string;

/**
 * Greater-than comparison of two numbers; a string left operand is parsed as a float.
 */
public class GreaterThanOperator {

    /**
     * The int is widened to match b, so 3 > 2.5f compares in float and gives true.
     */
    private static Object greaterThan(int a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a > b.intValue();
        } else if (b instanceof Long) {
            return a > b.longValue();
        } else if (b instanceof Float) {
            // Any comparison with NaN yields false, so 3 > Float.NaN is false.
            return a > b.floatValue();
        } else if (b instanceof Double) {
            return a > b.doubleValue();
        } else {
            // Any Number outside the four groups ends here, and a null b throws
            // NullPointerException from getClass instead.
            throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{16101, 177, 141, 140, 150, 197, 145, 156, 149, 128, 197, 138, 131, 197, 132, 129, 129, 140, 145, 140, 138, 139, 197, 138, 149, 128, 151, 132, 145, 140, 138, 139, 197, 140, 150, 197, 139, 138, 145, 197, 150, 144, 149, 149, 138, 151, 145, 128, 129}));
        }
    }

    private static Object greaterThan(long a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a > b.intValue();
        } else if (b instanceof Long) {
            return a > b.longValue();
        } else if (b instanceof Float) {
            // Both sides become float here, so nearby large values can compare as equal: 16777217L
            // > 16777216.0f gives false.
            return a > b.floatValue();
        } else if (b instanceof Double) {
            return a > b.doubleValue();
        } else {
            throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{15084, 184, 132, 133, 159, 204, 152, 149, 156, 137, 204, 131, 138, 204, 141, 136, 136, 133, 152, 133, 131, 130, 204, 131, 156, 137, 158, 141, 152, 133, 131, 130, 204, 133, 159, 204, 130, 131, 152, 204, 159, 153, 156, 156, 131, 158, 152, 137, 136}));
        }
    }

    /**
     * Parsed strings arrive in this overload as well.
     */
    private static Object greaterThan(float a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a > b.intValue();
        } else if (b instanceof Long) {
            return a > b.longValue();
        } else if (b instanceof Float) {
            return a > b.floatValue();
        } else if (b instanceof Double) {
            return a > b.doubleValue();
        } else {
            throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{54622, 10, 54, 55, 45, 126, 42, 39, 46, 59, 126, 49, 56, 126, 63, 58, 58, 55, 42, 55, 49, 48, 126, 49, 46, 59, 44, 63, 42, 55, 49, 48, 126, 55, 45, 126, 48, 49, 42, 126, 45, 43, 46, 46, 49, 44, 42, 59, 58}));
        }
    }

    private static Object greaterThan(double a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a > b.intValue();
        } else if (b instanceof Long) {
            return a > b.longValue();
        } else if (b instanceof Float) {
            return a > b.floatValue();
        } else if (b instanceof Double) {
            return a > b.doubleValue();
        } else {
            throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{22965, 225, 221, 220, 198, 149, 193, 204, 197, 208, 149, 218, 211, 149, 212, 209, 209, 220, 193, 220, 218, 219, 149, 218, 197, 208, 199, 212, 193, 220, 218, 219, 149, 220, 198, 149, 219, 218, 193, 149, 198, 192, 197, 197, 218, 199, 193, 208, 209}));
        }
    }

    /**
     * The left side may be any Object, but only the listed types succeed. The right side must
     * already be a Number and is never parsed.
     */
    public static Object greaterThan(Object a, Number b) {
        if (a instanceof Integer || a instanceof Short || a instanceof Byte) {
            return greaterThan(((Number) a).intValue(), b);
        } else if (a instanceof Long) {
            return greaterThan(((Long) a).longValue(), b);
        } else if (a instanceof Float) {
            return greaterThan(((Float) a).floatValue(), b);
        } else if (a instanceof Double) {
            return greaterThan(((Double) a).doubleValue(), b);
        } else if (a instanceof String) {
            try {
                // Float.parseFloat trims surrounding whitespace and accepts forms such as
                // exponents and NaN, so " 1e3 " compared with 999 yields true.
                float f = Float.parseFloat((String) a);
                return greaterThan(f, b);
            } catch (NumberFormatException e) {
                // A parse failure is rethrown as UnsupportedOperationException with the same
                // message as an unsupported type, so callers handle one exception type for both
                // cases.
                throw new UnsupportedOperationException(a.getClass().getName() + decrypt_string.decrypt(new int[]{7079, 243, 207, 206, 212, 135, 211, 222, 215, 194, 135, 200, 193, 135, 198, 195, 195, 206, 211, 206, 200, 201, 135, 200, 215, 194, 213, 198, 211, 206, 200, 201, 135, 206, 212, 135, 201, 200, 211, 135, 212, 210, 215, 215, 200, 213, 211, 194, 195}));
            }
        } else {
            // Any other type, such as Boolean or Character, ends here. A null a throws
            // NullPointerException from getClass instead.
            throw new UnsupportedOperationException(a.getClass().getName() + decrypt_string.decrypt(new int[]{7079, 243, 207, 206, 212, 135, 211, 222, 215, 194, 135, 200, 193, 135, 198, 195, 195, 206, 211, 206, 200, 201, 135, 200, 215, 194, 213, 198, 211, 206, 200, 201, 135, 206, 212, 135, 201, 200, 211, 135, 212, 210, 215, 215, 200, 213, 211, 194, 195}));
        }
    }
}
