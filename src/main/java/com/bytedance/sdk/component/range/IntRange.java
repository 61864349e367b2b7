/*
 * Holds an immutable min and max pair, built through the of and defaultRange factories, whose
 * shared constructor rejects a max below min.
 */
package com.bytedance.sdk.component.range;

import com.common.decrypt_string;

public class IntRange {
    private int min;
    private int max;

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    /**
     * Equal bounds pass, so of(3, 3) is allowed, while of(5, 2) throws IllegalStateException.
     */
    IntRange(int min, int max, long validityTime) {
        if (max < min) {
            throw new IllegalStateException(
                    decrypt_string.decrypt(new int[]{47807, 222, 203, 242, 208, 204, 203, 253, 222, 203, 220, 215, 236, 218, 209, 219, 252, 208, 202, 209, 203, 159, 204, 215, 208, 202, 211, 219, 159, 210, 218, 218, 203, 159, 222, 159, 220, 208, 209, 219, 214, 203, 214, 208, 209, 159, 151, 222, 203, 242, 208, 204, 203, 253, 222, 203, 220, 215, 236, 218, 209, 219, 252, 208, 202, 209, 203, 159, 129, 130, 159, 210, 222, 199, 252, 222, 220, 215, 218, 252, 208, 202, 209, 203, 150}));
        }
        this.min = min;
        this.max = max;
    }

    public static IntRange of(int minValue, int maxValue) {
        return new IntRange(minValue, maxValue, 172800000L);
    }

    public static IntRange defaultRange() {
        // Gives the same bounds as of(1, 100).
        return new IntRange(1, 100, 172800000L);
    }
}
