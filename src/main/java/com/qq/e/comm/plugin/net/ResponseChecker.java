package com.qq.e.comm.plugin.net;

/** Checks the header text a proxy request brought before its fields are parsed. */
final class ResponseChecker {

    private ResponseChecker() {
    }

    /** No text (the stream ended or the first line was empty) is not a request. */
    static void validate(String header) throws CacheException {
        if (header == null || header.isEmpty()) {
            throw new CacheException("empty request");
        }
    }
}
