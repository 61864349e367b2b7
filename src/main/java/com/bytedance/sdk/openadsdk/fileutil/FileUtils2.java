/*
 * Reads files and streams fully into memory, saves a stream to a file under a directory with an
 * optional size cap, copies a file into an open stream, and deletes directory trees. Reading and
 * copying share copyWithBuffer, a plain read/write loop that returns the byte count. Most failures
 * are printed or logged and reported as null, false or an empty array. deleteRecursively and
 * copyFileToStream are the exceptions: they let errors propagate.
 */
package com.bytedance.sdk.openadsdk.fileutil;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils2 {

    private static final byte[] jpegHeader = {(byte) 0xff, (byte) 0xd8, (byte) 0xff};
    private static final byte[] pngHeader = {(byte) 0x89, 0x50, 0x4e, 0x47, 0xd, 0xa, 0x1a, 0xa};
    private static final byte[] gif87aHeader = {0x47, 0x49, 0x46, 0x38, 0x37, 0x61};
    private static final byte[] gif89aHeader = {0x47, 0x49, 0x46, 0x38, 0x39, 0x61};

    public static byte[] readFileBytes(String filePath) {
        File file = new File(filePath);
        // A missing file gives null, while a read error inside readAllBytes gives an empty array,
        // so callers see two different failure values.
        if (!file.exists()) return null;

        InputStream is = null;
        try {
            is = new FileInputStream(file);
            // readAllBytes closes is in its finally, so this method needs no close of its own.
            return readAllBytes(is);
        } catch(Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }


    /**
     * 便捷方法
     * 保存 Stream 到本地指定目录文件中
     * @param savePath 保存目录
     * @param filename 文件名
     * @param maxSize MBytes，为 Integer.MIN_VALUE 时不检查大小
     * @return 是否保存成功
     */
    public static boolean saveStream(InputStream stream, String savePath, String filename, long maxSize) {
        if (stream == null)
            return false;

        final int BUFSIZE = 1024;
        long totalSize = 0;
        // This default cap applies when maxSize is Integer.MIN_VALUE. The first three int factors
        // give 2^30, which fits in an int, and the final 1024L promotes the product to long,
        // giving 2^40 bytes without overflow.
        long maxSizeBytes = 1024 * 1024 * 1024 * 1024L;

        if (maxSize != Integer.MIN_VALUE)
            maxSizeBytes = 1024 * 1024 * maxSize;

        FileOutputStream fos = null;
        File actualFile = null;
        try {
            File dir = new File(savePath);
            if (!dir.exists()) {
                // If mkdirs fails, the method returns false before opening any file; the finally
                // then only closes stream, since totalSize is still 0.
                boolean r = dir.mkdirs();
                if (!r)
                    return false;
            }
            actualFile = new File(dir, filename);
            fos = new FileOutputStream(actualFile);
            byte[] buffer = new byte[BUFSIZE];
            int count = 0;
            // The whole stream is written before the size is checked, so the cap never stops the
            // copy early.
            while ((count = stream.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
                totalSize += count;
            }
            fos.flush();
            fos.close();
            fos = null;
            stream.close();
            // The finally block runs after this return, and a return inside it replaces the true.
            // With maxSize 1 and a 2000000-byte stream, 2000000 > 1048576, so the file is deleted
            // and false is returned.
            return true;
        }
        catch (Exception e) {
            // 简单处理，只捕获所有异常, 保存失败统一返回 false
            LogUtils.logError(decrypt_string.decrypt(new int[]{22754, 164, 139, 142, 135, 183, 150, 139, 142, 145}),
                    decrypt_string.decrypt(new int[]{19897, 202, 216, 207, 220, 153, 208, 215, 201, 204, 205, 202, 205,
                            203, 220, 216, 212, 153, 220, 203, 203, 214, 203, 131, 153}) + e);
        }
        finally {
            // fos is only non-null here when writing failed, because the success path closes it
            // and sets it to null.
            if (fos != null) {
                try {
                    fos.close();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                if (stream != null) stream.close();
                if (maxSize != Integer.MIN_VALUE) {
                    if (totalSize > maxSizeBytes && actualFile != null) {
                        actualFile.delete();
                        return false;
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached only when the try caught an exception and the size check in finally did not
        // return.
        return false;
    }

    public static void deleteRecursively(String path) throws Exception {
        File file = new File(path);
        // A plain file or a missing path does nothing. Children are deleted first, so the
        // directory is empty by the time it is removed.
        if (file.exists() && file.isDirectory()) {
            for (File child : file.listFiles()) {
                if (child.isDirectory()) {
                    deleteRecursively(child.getAbsolutePath());
                } else {
                    // Delete results are ignored; a child that cannot be removed leaves its
                    // directory non-empty, so that directory's delete fails silently too.
                    child.delete();
                }
            }
            file.delete();
        }
    }


    /**
     * 读取整个流为字节数组，出错时返回空数组
     */
    public static byte[] readAllBytes(InputStream is) {
        // A null stream gives an empty array, the same value as a read error, so an empty stream
        // and a failure look alike.
        if (is == null) return new byte[0];
        final int BUFSIZE = 2048;
        is = new BufferedInputStream(is);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            copyWithBuffer(is, baos, BUFSIZE);
            return baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
                baos.close();
            } catch (Exception ignored) {}
        }
        return new byte[0];
    }

    /**
     * Writes the whole file to the stream; the stream stays open.
     */
    public static void copyFileToStream(OutputStream output, File file) throws IOException {
        // try-with-resources closes only the file input; output stays open for the caller, and any
        // IOException propagates.
        try (InputStream input = new FileInputStream(file)) {
            copyWithBuffer(input, output, 2048);
        }
    }

    private static long copyWithBuffer(InputStream input, OutputStream output, int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize];
        long total = 0;
        int n = input.read(buffer);
        // read returns -1 only at end of stream; a zero-length read writes nothing and the loop
        // keeps reading.
        while (n >= 0) {
            output.write(buffer, 0, n);
            total += n;
            n = input.read(buffer);
        }
        // Returns the byte count, which readAllBytes and copyFileToStream both ignore.
        return total;
    }


}
