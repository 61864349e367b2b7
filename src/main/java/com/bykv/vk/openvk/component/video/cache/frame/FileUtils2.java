/*
 * Maps a cache directory and file name to either the finished file or its temporary counterpart,
 * creating the directory when needed. It also writes byte ranges into an open RandomAccessFile at
 * absolute offsets. getCachedLength checks the finished file first and falls back to the temporary
 * one, so callers learn how many bytes are already on disk.
 */
package com.bykv.vk.openvk.component.video.cache.frame;

import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileUtils2 {
    /**
     * Returns 0 when neither file exists. A 4096-byte temp file with no finished file gives 4096.
     * Because both lookups go through the helpers below, even a query creates the directory.
     */
    public static long getCachedLength(String cacheDir, String fileName) {
        File file = getFile(cacheDir, fileName);
        if(file.exists()){

            return file.length();
        }
        file = getTempFile(cacheDir,fileName);
        if(file.exists()){
         return    file.length();
        }
        return 0l ;
    }


    public static File getTempFile(String dir, String fileName) {
        File file = new File(dir);
        // A plain file sitting at the directory path is deleted so the directory can be created
        // there instead, and its contents are lost.
        if (file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        // The temp file lives in the same directory as the finished file, named as the file name
        // plus a fixed suffix.
        return new File(file, fileName + decrypt_string.decrypt(new int[]{31900, 178, 232, 249, 241, 236}));
    }
    public static File getFile(String dir, String fileName) {
        File file = new File(dir);
        if (file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file, fileName);
    }

    /**
     * index is the absolute byte offset in the file, and len bytes are written from the start of
     * buffer. Failures are printed and then rethrown to the caller as the declared IOException.
     */
    public static void writeAt( RandomAccessFile randomAccessFile,byte[] buffer, int index, int len, String filePath) throws IOException {
        try {
            long offset ;
            // The int offset is widened to long, so this method cannot reach positions past
            // Integer.MAX_VALUE.
            offset = index;
            randomAccessFile.seek(offset);
            randomAccessFile.write(buffer, 0, len);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            throw throwable instanceof IOException ? (IOException) throwable : new IOException(throwable);
        }

    }
}
