package com.qq.ads.comm.plugin.util;

import android.util.Base64;

import com.qq.e.comm.plugin.charset.CharsetConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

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

    /**
     * CRC-32 of a text's bytes (a response body that could not be parsed).
     */
    public static long calculate(String text) {
        CRC32 crc = new CRC32();
        crc.update(text.getBytes(CharsetConstants.charset));
        return crc.getValue();
    }

    /**
     * Gzip of a request body; null when there is nothing to compress or it fails.
     */
    public static byte[] compress(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(data);
            gzip.close();
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * A report text gzipped and Base64 encoded on one line; an empty text gives an empty string.
     */
    public static String encode(String text) {
        byte[] packed = compress(text.getBytes(CharsetConstants.charset));
        return packed == null ? "" : Base64.encodeToString(packed, Base64.NO_WRAP);
    }

    /**
     * The inflated bytes of a gzip body; null when they are not gzip.
     */
    public static byte[] decompress(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
