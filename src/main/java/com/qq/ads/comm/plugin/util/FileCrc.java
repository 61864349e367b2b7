package com.qq.ads.comm.plugin.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/**
 * CRC-32 of files, as zip entries carry it.
 */
public class FileCrc {

    private FileCrc() {
    }

    /**
     * -1 when the file cannot be read, which matches no entry's CRC.
     */
    public static long calculate(File file) {
        CRC32 crc = new CRC32();
        try {
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    crc.update(buffer, 0, len);
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return -1;
        }
        return crc.getValue();
    }
}
