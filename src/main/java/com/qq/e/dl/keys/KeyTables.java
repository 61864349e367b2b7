/*
 * Holds two constant string tables, names with five entries and labels with ten, each built once
 * when the interface is first initialized.
 */
package com.qq.e.dl.keys;

import com.common.decrypt_string;

public interface KeyTables {
    /**
     * Interface fields are implicitly public, static and final, so the array references cannot be
     * reassigned and any class naming the interface can read them.
     */
    String[] names = new String[]{
            decrypt_string.decrypt(new int[]{10800, 1, 8}),
            decrypt_string.decrypt(new int[]{60773, 87, 85}),
            decrypt_string.decrypt(new int[]{55669, 65, 69}),
            decrypt_string.decrypt(new int[]{58623, 203, 206}),
            decrypt_string.decrypt(new int[]{62855, 177, 176}),
    };

    /**
     * Ten entries, each built from its own int array like those in names.
     */
    String[] labels = new String[]{
            decrypt_string.decrypt(new int[]{29887, 140}),
            decrypt_string.decrypt(new int[]{58270, 170}),
            decrypt_string.decrypt(new int[]{62089, 188}),
            decrypt_string.decrypt(new int[]{44866, 116}),
            decrypt_string.decrypt(new int[]{15305, 254}),
            decrypt_string.decrypt(new int[]{2923, 83}),
            decrypt_string.decrypt(new int[]{27523, 186}),
            decrypt_string.decrypt(new int[]{12507, 234, 235}),
            decrypt_string.decrypt(new int[]{64592, 97, 97}),
            decrypt_string.decrypt(new int[]{8409, 232, 235}),
    };
}
