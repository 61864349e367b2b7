/*
 * Fills a JSON-backed parameter set with fixed defaults as soon as it is constructed. By the time
 * initAll runs, the base constructor has already created an empty JSON object. initAll then runs
 * the init steps in a fixed order, and each step writes key/value pairs through the inherited
 * putValue. Because putValue overwrites, a later step that writes a key already set by an earlier
 * step would win.
 */
package com.qq.e.comm.plugin.cache;

import com.common.decrypt_string;

public class DefaultParams extends JsonParams {
    public DefaultParams() {
        super();
        initAll();
    }

    private void initOptional() {
    }

    private void initAll() {
        initCounts();
        initLimits();
        initFlags();
        initExtras();
        initOptional();
    }

    private void initExtras() {
    }

    /**
     * Writes three integer values of 1 and one of 100. Each key is rebuilt at runtime from its
     * integer array, so the key text only exists after decrypt_string runs.
     */
    private void initCounts() {
        putValue(decrypt_string.decrypt(new int[]{53604, 3, 1, 16, 5, 0, 59, 22, 1, 20, 11, 22, 16, 59, 23, 5, 9, 20, 8, 13, 10, 3, 59, 22, 5, 16, 1}), 1);
        putValue(decrypt_string.decrypt(new int[]{45846, 115, 110, 102, 119, 114, 73, 100, 115, 102, 121, 100, 98, 73, 101, 119, 123, 102, 122, 127, 120, 113, 73, 100, 119, 98, 115}), 1);
        putValue(decrypt_string.decrypt(new int[]{10628, 231, 232, 239, 229, 224, 219, 246, 225, 244, 235, 246, 240, 219, 247, 229, 233, 244, 232, 237, 234, 227, 219, 246, 229, 240, 225}), 100);
        putValue(decrypt_string.decrypt(new int[]{7633, 183, 189, 190, 166, 142, 178, 190, 191, 165, 163, 190, 189}), 1);
    }

    private void initLimits() {
        // Stores two integer limits, 3000 and 5000, under keys that are also built at runtime.
        putValue(decrypt_string.decrypt(new int[]{2103, 68, 71, 91, 104, 91, 67, 94, 90, 82}), 3000);
        putValue(decrypt_string.decrypt(new int[]{32704, 179, 176, 172, 159, 165, 184, 176, 180, 169, 173, 165}), 5000);
    }

    private void initFlags() {
    }
}
