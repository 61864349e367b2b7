/*
 * Multiplies two boxed numbers under Java's promotion rules and returns the boxed product.
 * multiply(Number, Number) unboxes the left operand by runtime class and calls the matching
 * private overload. That overload unboxes the right operand and applies *. Integral products never
 * widen past their promoted type, so overflow wraps silently instead of moving to long or double.
 * All methods are static and stateless.
 */
package com.bytedance.adsdk.f.f.ci.u;

import com.common.decrypt_string;

/**
 * Multiplication of two numbers, widened to the wider operand type.
 */
public class MultiplyOperator {

    /**
     * Integer times Integer stays int: 65536 * 65536 wraps to 0 and is returned as Integer.
     */
    private static Object multiply(int a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a * b.intValue();
        } else if (b instanceof Long) {
            // Pairing with a Long promotes first, so 65536 * 65536L gives 4294967296L without
            // wrapping.
            return a * b.longValue();
        } else if (b instanceof Float) {
            // int * float rounds to float precision, so 16777217 * 1.0f gives 1.6777216E7.
            return a * b.floatValue();
        } else if (b instanceof Double) {
            return a * b.doubleValue();
        } else {
            // Any Number outside the four groups ends here, and a null b throws
            // NullPointerException from getClass instead.
            throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{45986, 246, 202, 203, 209, 130, 214, 219, 210, 199, 130, 205, 196, 130, 195, 198, 198, 203, 214, 203, 205, 204, 130, 205, 210, 199, 208, 195, 214, 203, 205, 204, 130, 203, 209, 130, 204, 205, 214, 130, 209, 215, 210, 210, 205, 208, 214, 199, 198}));
        }
    }

    /**
     * The result is a Long when b is integral. Long.MAX_VALUE * 2 wraps to -2.
     */
    private static Object multiply(long a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a * b.intValue();
        } else if (b instanceof Long) {
            return a * b.longValue();
        } else if (b instanceof Float) {
            return a * b.floatValue();
        } else if (b instanceof Double) {
            return a * b.doubleValue();
        } else {
            throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{200, 156, 160, 161, 187, 232, 188, 177, 184, 173, 232, 167, 174, 232, 169, 172, 172, 161, 188, 161, 167, 166, 232, 167, 184, 173, 186, 169, 188, 161, 167, 166, 232, 161, 187, 232, 166, 167, 188, 232, 187, 189, 184, 184, 167, 186, 188, 173, 172}));
        }
    }

    /**
     * Float products overflow to Infinity rather than wrapping: Float.MAX_VALUE * 2 gives
     * Infinity.
     */
    private static Object multiply(float a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a * b.intValue();
        } else if (b instanceof Long) {
            return a * b.longValue();
        } else if (b instanceof Float) {
            return a * b.floatValue();
        } else if (b instanceof Double) {
            // The float is widened to double before multiplying, so the rounding error of a value
            // such as 0.1f carries into the Double result.
            return a * b.doubleValue();
        } else {
            throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{38834, 230, 218, 219, 193, 146, 198, 203, 194, 215, 146, 221, 212, 146, 211, 214, 214, 219, 198, 219, 221, 220, 146, 221, 194, 215, 192, 211, 198, 219, 221, 220, 146, 219, 193, 146, 220, 221, 198, 146, 193, 199, 194, 194, 221, 192, 198, 215, 214}));
        }
    }

    /**
     * Every branch multiplies in double, so the result is always a Double.
     */
    private static Object multiply(double a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a * b.intValue();
        } else if (b instanceof Long) {
            return a * b.longValue();
        } else if (b instanceof Float) {
            return a * b.floatValue();
        } else if (b instanceof Double) {
            return a * b.doubleValue();
        } else {
            throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{46241, 245, 201, 200, 210, 129, 213, 216, 209, 196, 129, 206, 199, 129, 192, 197, 197, 200, 213, 200, 206, 207, 129, 206, 209, 196, 211, 192, 213, 200, 206, 207, 129, 200, 210, 129, 207, 206, 213, 129, 210, 212, 209, 209, 206, 211, 213, 196, 197}));
        }
    }

    /**
     * When the classes differ, the wider type wins regardless of order: Integer 3 times Double 2.5
     * and Double 2.5 times Integer 3 both give 7.5.
     */
    public static Object multiply(Number a, Number b) {
        if (a instanceof Integer || a instanceof Short || a instanceof Byte) {
            return multiply(a.intValue(), b);
        } else if (a instanceof Long) {
            return multiply(a.longValue(), b);
        } else if (a instanceof Float) {
            return multiply(a.floatValue(), b);
        } else if (a instanceof Double) {
            return multiply(a.doubleValue(), b);
        } else {
            // A null a throws NullPointerException from getClass before this message is built.
            throw new UnsupportedOperationException(a.getClass().getName() + decrypt_string.decrypt(new int[]{54583, 99, 95, 94, 68, 23, 67, 78, 71, 82, 23, 88, 81, 23, 86, 83, 83, 94, 67, 94, 88, 89, 23, 88, 71, 82, 69, 86, 67, 94, 88, 89, 23, 94, 68, 23, 89, 88, 67, 23, 68, 66, 71, 71, 88, 69, 67, 82, 83}));
        }
    }
}
