package com.qq.e.comm.plugin.charset;

/**
 * Defaults for experiment-id lookups. Ids below 10000 mean "no experiment", so these defaults leave
 * a missing setting without one.
 */
public interface Constants {
    int DEFAULT_FLAG_VALUE = 0;
    int DEFAULT_THRESHOLD = 0;
    int DEFAULT_MAX = 0;
}
