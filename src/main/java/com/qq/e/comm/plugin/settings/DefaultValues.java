package com.qq.e.comm.plugin.settings;

/**
 * Defaults used when the remote settings hold no value: network selection off, mode 1 (the fixed
 * timeout ranges), no sub-mode.
 */
public class DefaultValues {

    public static final int DEFAULT_ENABLE = 0;

    public static final int DEFAULT_CONFIG_ENABLE = 0;

    public static final int DEFAULT_MODE = 1;

    public static final int DEFAULT_SUB_MODE = 0;

    public static final int DEFAULT_LIMIT = 3;
}
