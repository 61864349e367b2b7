package com.qq.e.comm.plugin.net;

/** Argument checks of the streaming proxy; a failed one throws CacheException with the message. */
final class Checks {

    private Checks() {
    }

    static void notNull(Object value, String message) throws CacheException {
        if (value == null) {
            throw new CacheException(message);
        }
    }

    static void isTrue(boolean condition, String message) throws CacheException {
        if (!condition) {
            throw new CacheException(message);
        }
    }
}
