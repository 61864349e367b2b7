// Stand-in for the anti-fraud module's native library entry points (TNative$aa, a binary name kept
// as is); the library is not part of the project. Every call answers with failure code -1.
package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;
import android.util.SparseArray;

import java.util.Map;

public class TNative$aa {

    // Packs the request parameters.
    public static SparseArray<Object> a89_4D69D469A67D7D95(SparseArray<Object> out, Context context,
            Map<String, String> params, Map<Integer, String> featureMap, int counter) {
        out.put(0, -1);
        return out;
    }

    // Unpacks a server answer.
    public static SparseArray<Object> b89_4D69D469A67D7D95(SparseArray<Object> out, byte[] body,
            Map<String, String> extraParams, int counter) {
        out.put(0, -1);
        return out;
    }

    public static SparseArray<Object> c89_4D69D469A67D7D95(SparseArray<Object> out, Context context) {
        out.put(0, -1);
        return out;
    }
}
