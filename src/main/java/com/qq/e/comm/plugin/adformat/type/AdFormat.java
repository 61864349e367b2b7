package com.qq.e.comm.plugin.adformat.type;

/**
 * Whether the plugin supports the format of an ad type (AdFormatResolver).
 */
public enum AdFormat {
    SUPPORTED,
    UNSUPPORTED
}
