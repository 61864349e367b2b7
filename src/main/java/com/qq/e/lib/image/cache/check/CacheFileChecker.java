package com.qq.e.lib.image.cache.check;

import java.io.File;

/**
 * Tells whether a file of the image cache can be used: a regular file with content (an
 * interrupted download leaves an empty one).
 */
public class CacheFileChecker {

    public static boolean isValid(File file) {
        return file.isFile() && file.length() > 0;
    }
}
