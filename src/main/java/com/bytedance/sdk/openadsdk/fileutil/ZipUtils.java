/*
 * Copies streams and builds zip archives, either from in-memory byte arrays or from the files
 * directly inside one directory. copyStream reports the copied byte count as an int, with -1 for
 * counts above Integer.MAX_VALUE, and copyBytes turns read or write errors into a count of 0. Both
 * zip builders create the archive at outputPath and print any exception; writeZipFromMap also
 * returns false on failure.
 */
package com.bytedance.sdk.openadsdk.fileutil;

import com.common.decrypt_string;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    public static int copyStream(InputStream is, OutputStream os) {
        long count = copyBytes(is, os);
        // 2147483647 is Integer.MAX_VALUE; a 3 GiB copy therefore returns -1 instead of the
        // negative number the int cast would produce.
        if (count > 2147483647L) {
            return -1;
        }
        return (int) count;
    }

    private static long copyBytes(InputStream is, OutputStream os) {
        long count = 0;
        byte[] buffer = new byte[4096];
        try {
            while (true) {
                int read = is.read(buffer);
                if (-1 == read) {
                    return count;
                }
                os.write(buffer, 0, read);
                count += read;
            }
        } catch (Exception e) {
            // An exception discards the bytes already counted, so a partial copy that then fails
            // looks like an empty one; neither stream is closed here.
            return 0;
        }
    }

    /**
     * Group keys only organise the input: each entry is named by its inner key alone. Equal names
     * in two groups make ZipOutputStream throw a ZipException for the duplicate entry, which the
     * catch turns into false.
     */
    public static boolean writeZipFromMap(HashMap<String, HashMap<String, byte[]>> groups, String outputPath) {
        try {
            Set<String> keySet = groups.keySet();
            ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(outputPath));
            byte[] buffer = new byte[4096];
            for (String groupKey : keySet) {
                HashMap<String, byte[]> entries = groups.get(groupKey);
                if (entries != null) {
                    for (String entryName : entries.keySet()) {
                        byte[] data = entries.get(entryName);
                        if (data != null) {
                            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
                            // putNextEntry closes any entry still open, so no closeEntry call is
                            // needed between entries.
                            zipOutputStream.putNextEntry(new ZipEntry(entryName));
                            while (true) {
                                int read = byteArrayInputStream.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                zipOutputStream.write(buffer, 0, read);
                            }
                            byteArrayInputStream.close();
                        }
                    }
                }
            }
            // Closing finishes the last entry and writes the archive's central directory, without
            // which the zip cannot be read.
            zipOutputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void zipDirectory(String dirPath, String outputPath) {
        try {
            File file = new File(dirPath);
            // A missing path or a non-directory returns before the output file is created.
            if (!file.isDirectory()) {
                return;
            }
            String[] list = file.list();
            byte[] buffer = new byte[4096];
            ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(outputPath));
            // Only direct children that are files are zipped; subdirectories are skipped, not
            // walked.
            for (String name : list) {
                File childFile = new File(file, name);
                if (!childFile.isDirectory()) {
                    String path = childFile.getPath();
                    // The entry name is the text after the last occurrence of a decoded separator
                    // string; when that string is absent, the full path is used as the name.
                    int lastIndexOf = path.lastIndexOf(decrypt_string.decrypt(new int[]{22916, 171}));
                    if (!(lastIndexOf == -1 || lastIndexOf == path.length())) {
                        path = path.substring(lastIndexOf + 1);
                    }
                    FileInputStream fileInputStream = new FileInputStream(childFile);
                    zos.putNextEntry(new ZipEntry(path));
                    while (true) {
                        int read = fileInputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        zos.write(buffer, 0, read);
                    }
                    // Each input file is closed once its entry has been written, before the next
                    // child is opened.
                    fileInputStream.close();
                }
            }
            zos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
