package com.tencent.turingfd.sdk.ams.au;

import java.util.List;

public class CollectionUtil {

    public static boolean isEmpty(List<String> list) {
        return list == null || list.isEmpty();
    }
}
