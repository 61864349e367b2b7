package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;

/**
 * The extended-info query. What it asked (a hidden source) is not in the project, so both forms
 * answer failure status -1 with no value.
 */
public class Cherry {

    public static Cantaloupe query(Context context) {
        return queryDefault();
    }

    public static Cantaloupe queryDefault() {
        return new Cantaloupe(-1, "");
    }
}
