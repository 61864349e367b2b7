/*
 * Package helpers for the journal code: two charsets and a recursive deletion of a directory's
 * contents.
 */
package com.bytedance.sdk.component.cache.store.journal;

import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

final class DiskUtils {
    // The only charset accepted by LineReader.
    static final Charset readerCharset = Charset.forName(decrypt_string.decrypt(new int[]{4652, 121, 127, 1, 109, 127, 111, 101, 101}));
    static final Charset textCharset = Charset.forName(decrypt_string.decrypt(new int[]{1374, 11, 10, 24, 115, 102}));

    static void deleteContents(File dir) throws IOException {
        // listFiles returns null when dir isn't a readable directory, which is turned into an
        // IOException.
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException(decrypt_string.decrypt(new int[]{62535, 41, 40, 51, 103, 38, 103, 53, 34, 38, 35, 38, 37, 43, 34, 103, 35, 46, 53, 34, 36, 51, 40, 53, 62, 125, 103}) + dir);
        }
        for (File file : files) {
            // Subdirectories are emptied first because File.delete fails on a non-empty directory;
            // dir itself is kept.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            // The first failed delete throws, leaving the files removed so far deleted.
            if (!file.delete()) {
                throw new IOException(decrypt_string.decrypt(new int[]{42638, 232, 239, 231, 226, 235, 234, 174, 250, 225, 174, 234, 235, 226, 235, 250, 235, 174, 232, 231, 226, 235, 180, 174}) + file);
            }
        }
    }
}
