package com.bytedance.adsdk.script.exception;

/**
 * A path or expression that failed to compile; carries the whole text.
 */
public class PathException extends RuntimeException {
    public PathException(String path, Throwable cause) {
        super(path, cause);
    }
}
