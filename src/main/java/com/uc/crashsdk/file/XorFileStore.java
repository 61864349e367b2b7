/*
 * Keeps text in a masked, checksummed file format and gzip-compresses files. writeEncodedFile
 * masks the bytes of the content with a repeating 8-byte key through encodeXor, which also appends
 * two check bytes. readFileText reads the whole file, and decodeXor removes the mask and compares
 * the check bytes, yielding null on any mismatch. compressFile is independent of the masking: it
 * gzips a file of up to 3 MiB into path plus extension.
 */
package com.uc.crashsdk.file;

import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.GZIPOutputStream;

public final class XorFileStore {
    private static final int[] xorKey = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
    private static final int[] xorKeyB = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
    private static final int[] xorKeyC = new int[]{0, 0, 0, 0, 0, 0, 0, 0};

    public static String readFileText(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        FileInputStream inputStream = null;

        try {
            inputStream = new FileInputStream(file);
            // The whole file is read into a single buffer sized from file.length().
            byte[] data = new byte[(int) file.length()];
            inputStream.read(data);

            byte[] decodedData = decodeXor(data, xorKey);
            // decodeXor yields null when the check bytes do not match or the file is shorter than
            // two bytes; a file of exactly two bytes decodes to an empty array. Both cases return
            // null here. Example: content "abc" reads back as "abc", and a stored "abc\n" also
            // reads back as "abc".
            if (decodedData != null && decodedData.length > 0) {
                // Drop a trailing line feed
                if (decodedData[decodedData.length - 1] == 10) {
                    return new String(decodedData, 0, decodedData.length - 1);
                }

                return new String(decodedData);
            }

            return null;
        } catch (Exception e) {
            FileUtils2.logError(e);
        } finally {
            FileUtils2.closeQuietly(inputStream);
        }

        return null;
    }

    public static String compressFile(String path, String extension, boolean compress) {
        // 3145728 is 3 * 1024 * 1024. Larger files are returned uncompressed, as are empty,
        // missing or unreadable ones.
        int fileSize = 3145728;
        boolean clear = true;
        if (!compress) {
            return path;
        } else if (FileUtils2.isEmpty(path)) {
            return path;
        } else {
            File file = new File(path);
            if (file.exists() && file.length() <= (long) fileSize) {
                byte[] data = FileUtils2.readBytes(file);
                if (data != null && data.length > 0) {
                    boolean succ = false;
                    String compressedPath = path;
                    if (compress) {
                        ByteArrayOutputStream baos = null;
                        GZIPOutputStream gzipOutputStream = null;

                        try {
                            baos = new ByteArrayOutputStream();
                            gzipOutputStream = new GZIPOutputStream(baos);
                            gzipOutputStream.write(data);
                            // The finally block closes the gzip stream, which writes the gzip
                            // trailer into baos.
                            baos.flush();
                        } catch (Throwable e) {
                            FileUtils2.logError(e);
                        } finally {
                            FileUtils2.closeQuietly(baos);
                            FileUtils2.closeQuietly(gzipOutputStream);
                        }

                        // This runs after the finally block, so the trailer is already in baos.
                        // Closing a ByteArrayOutputStream has no effect, so toByteArray still
                        // returns the full gzip stream.
                        try {
                            data = baos.toByteArray();
                        } catch (Throwable e) {
                            FileUtils2.logError(e);
                            // Here clear marks a failed read of the compressed bytes; the same
                            // variable is reused below as the temp-file flag.
                            clear = false;
                        }

                        if (!clear || data == null || data.length <= 0) {
                            return path;
                        }
                        // On success the output name is the source path with extension appended,
                        // and the source file stays in place.
                        compressedPath = path + extension;
                        succ = true;
                    }

                    if (succ) {
                        String name = file.getName();
                        String writePath = compressedPath;
                        clear = false;
                        // Write to a temporary file first when the target would clash with the source name
                        if (compressedPath.equals(name)) {
                            writePath = compressedPath + decrypt_string.decrypt(new int[]{16508, 82, 8, 17, 12});
                            clear = true;
                        }

                        File outFile = new File(writePath);
                        boolean ret = FileUtils2.writeBytes(outFile, data);
                        // Only on the temp-file branch: the source file is deleted and the written
                        // file is renamed onto the source file's path.
                        if (ret && clear) {
                            file.delete();
                            outFile.renameTo(file);
                        }

                        // When the write fails, the method falls through and returns the original
                        // path.
                        if (ret) {
                            return compressedPath;
                        }
                    }
                }
            }

            return path;
        }
    }

    // The last two bytes hold the XOR of all plain bytes, masked with the first two key bytes
    private static byte[] decodeXor(byte[] data, int[] key) {
        // A key that is not exactly 8 ints, or input too short to hold the two check bytes, yields
        // null.
        if (data.length >= 2 && key != null && key.length == 8) {
            int length = data.length - 2;

            try {
                byte xorValue = 0;
                byte[] originalData = new byte[length];

                int i;
                for (i = 0; i < length; ++i) {
                    originalData[i] = (byte) (data[i] ^ key[i % 8]);
                    xorValue ^= originalData[i];
                }

                i = xorValue;
                // xorValue is a signed byte, and masking keeps only its low 8 bits. encodeXor
                // skips the mask, but the cast to byte keeps the same 8 bits, so the check bytes
                // from both sides agree.
                i &= 255;
                if (data[length] == (byte) (i ^ key[0]) && data[length + 1] == (byte) (i ^ key[1])) {
                    return originalData;
                }

                return null;
            } catch (Exception e) {
                FileUtils2.logError(e);
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Output is two bytes longer than the input. Example: for plain bytes 0x41, 0x42 and 0x43 the
     * running XOR is 0x40, so the check bytes are 0x40 ^ key[0] and 0x40 ^ key[1]. The XOR is
     * taken over the plain bytes, matching decodeXor, which XORs the bytes it has unmasked.
     */
    private static byte[] encodeXor(byte[] data, int[] key) {
        if (data != null && key != null && key.length == 8) {
            int length = data.length;

            try {
                byte xorValue = 0;
                byte[] encodedData = new byte[length + 2];

                int i;
                for (i = 0; i < length; ++i) {
                    encodedData[i] = (byte) (data[i] ^ key[i % 8]);
                    xorValue ^= data[i];
                }

                i = xorValue;
                encodedData[length] = (byte) (i ^ key[0]);
                encodedData[length + 1] = (byte) (i ^ key[1]);
                return encodedData;
            } catch (Exception e) {
                FileUtils2.logError(e);
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Any existing file is deleted before the new one is opened, so the old content is gone even
     * when the write later fails. The stream is closed on every path after it has been opened.
     */
    public static boolean writeEncodedFile(String path, String content) {
        FileOutputStream fileOutputStream = null;

        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }

            fileOutputStream = new FileOutputStream(file);
        } catch (Throwable e) {
            FileUtils2.logError(e);
        }

        if (fileOutputStream == null) {
            return false;
        } else {
            // getBytes and new String in readFileText both use the platform default charset, so
            // text written here reads back unchanged on the same device.
            byte[] encodedData = encodeXor(content.getBytes(), xorKey);
            if (encodedData == null) {
                FileUtils2.closeQuietly(fileOutputStream);
                return false;
            } else {
                boolean flag;
                try {
                    fileOutputStream.write(encodedData);
                    flag = true;
                } catch (Throwable e) {
                    FileUtils2.logError(e);
                    return false;
                } finally {
                    FileUtils2.closeQuietly(fileOutputStream);
                }
                return flag;
            }
        }
    }
}
