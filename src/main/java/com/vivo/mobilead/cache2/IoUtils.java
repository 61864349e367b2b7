/*
 * Shared helpers for the cache2 package: the one charset that LineReader accepts, depth-first
 * emptying of a folder, and closing several streams while ignoring checked failures.
 */
package com.vivo.mobilead.cache2;

import com.common.decrypt_string;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

public final class IoUtils {

    /**
     * LineReader rejects every charset other than this one. A name the runtime does not support
     * gives null.
     */
    static final Charset charset = lookup(decrypt_string.decrypt(new int[]{22853, 16, 22, 104, 4, 22, 6, 12, 12}));

    static {
        // The result is unused.
        lookup(decrypt_string.decrypt(new int[]{10279, 114, 115, 97, 10, 31}));
    }

    /**
     * Charset.isSupported throws for a name that is not legal as a charset name, and that surfaces
     * as a failure during class initialization rather than as null.
     */
    private static Charset lookup(String name) {
        return Charset.isSupported(name) ? Charset.forName(name) : null;
    }

    /**
     * Empties dir depth-first but keeps dir itself. The first file that cannot be deleted throws,
     * and the remaining files stay in place.
     */
    static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        // listFiles gives null when dir is not a folder or cannot be read.
        if (files == null) {
            throw new IOException(decrypt_string.decrypt(new int[]{23272, 134, 135, 156, 200, 137, 200, 154, 141, 137, 140, 137, 138, 132, 141, 200, 140, 129, 154, 141, 139, 156, 135, 154, 145, 210, 200})+dir);
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                throw new IOException(decrypt_string.decrypt(new int[]{9701, 131, 132, 140, 137, 128, 129, 197, 145, 138, 197, 129, 128, 137, 128, 145, 128, 197, 131, 140, 137, 128, 223, 197})+file);
            }
        }
    }

    /**
     * Closes each of {@code closeables}, ignoring any checked exceptions. Null entries are passed
     * over.
     */
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
        if (closeable != null) {
            try {
                // A RuntimeException from close is rethrown, which stops the loop before the
                // remaining entries are closed.
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
        }
    }
}
