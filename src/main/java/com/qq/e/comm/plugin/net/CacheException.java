package com.qq.e.comm.plugin.net;

/**
 * A failure of the local streaming proxy: a cache entry that can't be opened, read or closed, a
 * request it can't answer, or a source that can't be fetched.
 */
class CacheException extends Exception {

    CacheException(String message) {
        super(message);
    }

    CacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
