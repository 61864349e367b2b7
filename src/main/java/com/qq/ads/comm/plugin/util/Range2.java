/*
 * Immutable closed interval over a Comparable type. The constructor rejects null bounds and a
 * lower bound above the upper one. contains tests both ends inclusively, and equals and hashCode
 * use both bounds.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;

public final class Range2<T extends Comparable<? super T>> {
    private final T lower;
    private final T upper;

    public Range2(T lower, T upper) {
        this.lower = checkNotNull(lower, decrypt_string.decrypt(new int[]{9996, 96, 99, 123, 105, 126, 44, 97, 121, 127, 120, 44, 98, 99, 120, 44, 110, 105, 44, 98, 121, 96, 96}));
        this.upper = checkNotNull(upper, decrypt_string.decrypt(new int[]{8449, 116, 113, 113, 100, 115, 33, 108, 116, 114, 117, 33, 111, 110, 117, 33, 99, 100, 33, 111, 116, 109, 109}));
        // Equal bounds are allowed, so Range2.of(5, 5) contains only 5, while a lower bound
        // greater than the upper one throws IllegalArgumentException.
        if (lower.compareTo(upper) > 0) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{8154, 182, 181, 173, 191, 168, 250, 183, 175, 169, 174, 250, 184, 191, 250, 182, 191, 169, 169, 250, 174, 178, 187, 180, 250, 181, 168, 250, 191, 171, 175, 187, 182, 250, 174, 181, 250, 175, 170, 170, 191, 168}));
        }
    }


    public static <T extends Comparable<? super T>> Range2<T> of(T from, T to) {
        return new Range2<T>(from, to);
    }

    /**
     * Returns the reference unchanged so it can be assigned in one step; a null errorMessage turns
     * into the text "null" through String.valueOf.
     */
    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    public boolean contains(T input) {
        checkNotNull(input, decrypt_string.decrypt(new int[]{52740, 114, 101, 104, 113, 97, 36, 105, 113, 119, 112, 36, 106, 107, 112, 36, 102, 97, 36, 106, 113, 104, 104}));
        // Both comparisons are inclusive: for [1, 10], the values 1 and 10 are contained, but 0
        // and 11 are not.
        boolean lowerLimit = input.compareTo(this.lower) >= 0;
        boolean upperLimit = input.compareTo(this.upper) <= 0;
        return lowerLimit && upperLimit;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        // The instanceof check ignores the type argument, so ranges of different element types are
        // equal whenever their bounds are equal.
        if (o instanceof Range2) {
            Range2 other = (Range2)o;
            return this.lower.equals(other.lower) && this.upper.equals(other.upper);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal ranges get equal hashes; bounds hashing to 2
        // and 3 give 31 * 2 + 3 = 65.
        return 31 * this.lower.hashCode() + this.upper.hashCode();
    }

    @Override
    public String toString() {
        return String.format(decrypt_string.decrypt(new int[]{18606, 245, 139, 221, 130, 142, 139, 221, 243}), this.lower, this.upper);
    }
}
