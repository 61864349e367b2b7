package com.tencent.turingfd.sdk.ams.au;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

// Comma separated lists.
public class Sculptor {

    // Empty for null or empty text.
    public static List<String> toList(String text) {
        if (text == null || text.isEmpty()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(text.split(",")));
    }

    public static String join(HashSet<String> items) {
        return android.text.TextUtils.join(",", items);
    }
}
