/*
 * Computes a less-than test between a left value and a Number, returning the result as a boxed
 * Boolean typed Object. The public method unboxes the left side, or parses it when it is a String,
 * and then one of four private overloads picks the comparison width from the right operand's type.
 * That width is the wider of the two types, with Byte and Short treated as int. Unsupported types
 * on either side throw UnsupportedOperationException.
 */
package com.bytedance.adsdk.operator;

import com.common.decrypt_string;

public class LessThanOperator {
    /**
     * Int on the left: the right operand's type decides the width. For example, lessThan(2, 2.5d)
     * widens 2 to 2.0 and returns true.
     */
    private static Object lessThan(int n, Number number) {
        if (number instanceof Integer || number instanceof Short || number instanceof Byte) {
            return n < number.intValue();
        }
        if (number instanceof Long) {
            return (long)n < number.longValue();
        }
        // Ints above 2^24 can round when cast to float, so close values may compare as not less.
        if (number instanceof Float) {
            return (float)n < number.floatValue();
        }
        if (number instanceof Double) {
            return (double)n < number.doubleValue();
        }
        throw new UnsupportedOperationException(number.getClass().getName() + decrypt_string.decrypt(new int[]{18399, 139, 183, 182, 172, 255, 171, 166, 175, 186, 255, 176, 185, 255, 190, 187, 187, 182, 171, 182, 176, 177, 255, 176, 175, 186, 173, 190, 171, 182, 176, 177, 255, 182, 172, 255, 177, 176, 171, 255, 172, 170, 175, 175, 176, 173, 171, 186, 187}));
    }

    /**
     * Long on the left: Integer, Short and Byte values are widened to long, and Float or Double
     * widen l.
     */
    private static Object lessThan(long l, Number number) {
        if (number instanceof Integer || number instanceof Short || number instanceof Byte) {
            return l < (long)number.intValue();
        }
        if (number instanceof Long) {
            return l < number.longValue();
        }
        if (number instanceof Float) {
            return (float)l < number.floatValue();
        }
        if (number instanceof Double) {
            return (double)l < number.doubleValue();
        }
        throw new UnsupportedOperationException(number.getClass().getName() + decrypt_string.decrypt(new int[]{25643, 127, 67, 66, 88, 11, 95, 82, 91, 78, 11, 68, 77, 11, 74, 79, 79, 66, 95, 66, 68, 69, 11, 68, 91, 78, 89, 74, 95, 66, 68, 69, 11, 66, 88, 11, 69, 68, 95, 11, 88, 94, 91, 91, 68, 89, 95, 78, 79}));
    }

    /**
     * Float on the left: a Double right operand widens f to double, and every other type is cast
     * to float.
     */
    private static Object lessThan(float f, Number number) {
        if (number instanceof Integer || number instanceof Short || number instanceof Byte) {
            return f < (float)number.intValue();
        }
        if (number instanceof Long) {
            return f < (float)number.longValue();
        }
        if (number instanceof Float) {
            return f < number.floatValue();
        }
        if (number instanceof Double) {
            return (double)f < number.doubleValue();
        }
        throw new UnsupportedOperationException(number.getClass().getName() + decrypt_string.decrypt(new int[]{8619, 255, 195, 194, 216, 139, 223, 210, 219, 206, 139, 196, 205, 139, 202, 207, 207, 194, 223, 194, 196, 197, 139, 196, 219, 206, 217, 202, 223, 194, 196, 197, 139, 194, 216, 139, 197, 196, 223, 139, 216, 222, 219, 219, 196, 217, 223, 206, 207}));
    }

    /**
     * Double on the left: every right operand is widened to double before the < test.
     */
    private static Object lessThan(double d, Number number) {
        if (number instanceof Integer || number instanceof Short || number instanceof Byte) {
            return d < (double)number.intValue();
        }
        if (number instanceof Long) {
            return d < (double)number.longValue();
        }
        if (number instanceof Float) {
            return d < (double)number.floatValue();
        }
        if (number instanceof Double) {
            return d < number.doubleValue();
        }
        throw new UnsupportedOperationException(number.getClass().getName() + decrypt_string.decrypt(new int[]{15762, 198, 250, 251, 225, 178, 230, 235, 226, 247, 178, 253, 244, 178, 243, 246, 246, 251, 230, 251, 253, 252, 178, 253, 226, 247, 224, 243, 230, 251, 253, 252, 178, 251, 225, 178, 252, 253, 230, 178, 225, 231, 226, 226, 253, 224, 230, 247, 246}));
    }

    /**
     * The left side is typed Object so that String input can be accepted as well as boxed numbers.
     * The right side must still be one of the four supported Number kinds, or the private overload
     * throws.
     */
    public static Object lessThan(Object object, Number number) {
        if (object instanceof Integer || object instanceof Short || object instanceof Byte) {
            return LessThanOperator.lessThan(((Number)object).intValue(), number);
        }
        if (object instanceof Long) {
            return LessThanOperator.lessThan(((Long)object).longValue(), number);
        }
        if (object instanceof Float) {
            return LessThanOperator.lessThan(((Float)object).floatValue(), number);
        }
        if (object instanceof Double) {
            return LessThanOperator.lessThan(((Double)object).doubleValue(), number);
        }
        // The same message text is built once and used by both throw sites below.
        String string = decrypt_string.decrypt(new int[]{5705, 29, 33, 32, 58, 105, 61, 48, 57, 44, 105, 38, 47, 105, 40, 45, 45, 32, 61, 32, 38, 39, 105, 38, 57, 44, 59, 40, 61, 32, 38, 39, 105, 32, 58, 105, 39, 38, 61, 105, 58, 60, 57, 57, 38, 59, 61, 44, 45});
        // Numeric strings are compared as floats
        if (object instanceof String) {
            // lessThan("2.5", 3) parses to 2.5f and goes to the float overload, which gives 2.5f <
            // 3.0f, so the result is true. The input "NaN" parses successfully, and every
            // comparison against NaN yields false.
            try {
                return LessThanOperator.lessThan(Float.parseFloat((String)object), number);
            }
            catch (NumberFormatException numberFormatException) {
                // A String that does not parse is reported with its class name, the same way as
                // any other unsupported type.
                throw new UnsupportedOperationException(object.getClass().getName() + string);
            }
        }
        // Reached for non-numeric, non-String objects. A null left value throws
        // NullPointerException here, because getClass is called on it.
        throw new UnsupportedOperationException(object.getClass().getName() + string);
    }
}
