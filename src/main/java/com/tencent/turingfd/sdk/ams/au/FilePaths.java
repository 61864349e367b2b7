package com.tencent.turingfd.sdk.ams.au;

import com.common.decrypt_string;

/**
 * Hidden names the module uses (permissions, a meta-data key, a file path, a cache key, id lists,
 * an interface token, request params). Their values are hidden strings that the project doesn't
 * hold, so each is empty and decodes to "": the lookups made with them find nothing.
 */
public class FilePaths {
    public static final int[] primaryPermission = {};
    public static final int[] secondaryPermission = {};
    public static final int[] metaKey = {};
    public static final int[] sourcePath = {};
    public static final int[] CACHE_KEY = {};
    public static final int[] ID_LIST = {};
    public static final int[] ID_SET = {};
    public static final int[] INTERFACE_TOKEN = {};
    public static final int[] PARAMS = {};

    public static String decode(int[] value) {
        return decrypt_string.decrypt(value);
    }
}
