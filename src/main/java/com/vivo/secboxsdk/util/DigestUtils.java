/*
 * Static helpers that check for empty inputs, hash a file or a byte array into an upper-case hex
 * string, and read a path list out of this class's class loader text. fileMd5 and sha256 both pass
 * their MessageDigest output through toHex. On failure they log through SecLog and return a
 * decoded fallback string instead of throwing.
 */
package com.vivo.secboxsdk.util;

import com.common.decrypt_string;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    public static boolean isEmptyBytes(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    /**
     * Parses the class loader's toString text. It returns null when there is no loader or the
     * decoded marker is absent. Otherwise it takes the text from the marker onward, removes the
     * target, replaces a regex pattern, and splits the rest on a decoded regex delimiter.
     */
    public static String[] getClassLoaderPaths() {
        String[] classLoaderPaths = null;
        ClassLoader classLoader = DigestUtils.class.getClassLoader();
        if (classLoader != null) {
            String classLoaderStr = classLoader.toString();
            String path = decrypt_string.decrypt(new int[]{48058,212,219,206,211,204,223,246,211,216,200,219,200,195,254,211,200,223,217,206,213,200,211,223,201});
            int index = classLoaderStr.indexOf(path);
            if (index != -1) {
                String paths = classLoaderStr.substring(index);
                String target = decrypt_string.decrypt(new int[]{562,92,83,70,91,68,87,126,91,80,64,83,64,75,118,91,64,87,81,70,93,64,91,87,65,15,105});
                String replacement = decrypt_string.decrypt(new int[]{23892});
                // replace treats target literally, whereas replaceAll and split below take regular
                // expressions.
                paths = paths.replace(target, replacement);
                paths = paths.replaceAll(decrypt_string.decrypt(new int[]{27689,116}), replacement);
                classLoaderPaths = paths.split(decrypt_string.decrypt(new int[]{15157,25}));
            }
        }

        return classLoaderPaths;
    }

    public static boolean isEmptyString(String str) {
        return str == null || str.length() == 0;
    }

    private static String toHex(byte[] src) {
        StringBuffer buf = new StringBuffer();
        int nSrcLength = src.length;
        for (int i = 0; i < nSrcLength; i++) {
            // Masking with 0xff maps negative bytes into 0..255, so -1 becomes 255 and prints as
            // ff rather than ffffffff.
            int value = src[i] & 0xff;
            String hv = Integer.toHexString(value);
            // Values below 16 give a single hex digit (10 gives a) and get the decoded prefix
            // prepended.
            if (hv.length() == 1) {
                buf.append(decrypt_string.decrypt(new int[]{19936,208}));
            }
            buf.append(hv);
        }
        // Upper-casing turns 255's ff into FF.
        return buf.toString().toUpperCase();
    }

    /**
     * The file must not be null: isFile is called outside the try, so a null file throws instead
     * of yielding the fallback.
     */
    public static String fileMd5(File file) {
        String fileMsg = decrypt_string.decrypt(new int[]{65074,119,64,64,93,64,8,18});
        String SEC_TAG = decrypt_string.decrypt(new int[]{14941,46,56,62,63,50,37});
        if (!file.isFile()) {
            return decrypt_string.decrypt(new int[]{15020});
        }

        MessageDigest digest;
        FileInputStream in = null;
        // Reads in 20480-byte chunks, so the whole file is never held in memory at once.
        byte messageByte[] = new byte[20480];
        int num;
        try {
            digest = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{14562,177,170,163,207,208,215,212}));
            in = new FileInputStream(file);
            while ((num = in.read(messageByte)) != -1) {
                // Only the num bytes actually read are hashed; the last chunk is usually shorter
                // than the buffer.
                digest.update(messageByte, 0, num);
            }
        } catch (Exception e) {
            SecLog.logErrorWithThrowable(SEC_TAG, new StringBuilder(fileMsg).append(e.getMessage()).toString(), e);
            // The finally block still closes the stream after this return; a failed close is only
            // logged and does not change the result.
            return decrypt_string.decrypt(new int[]{15020});
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    SecLog.logErrorWithThrowable(SEC_TAG, new StringBuilder(fileMsg).append(e.getMessage()).toString(), e);
                }
            }
        }
        return toHex(digest.digest());
    }

    public static String sha256(byte[] data) {
        String SEC_TAG = decrypt_string.decrypt(new int[]{26531,208,198,192,193,204,219});
        String mes = decrypt_string.decrypt(new int[]{16801,228,211,211,206,211,155,129});
        try {
            MessageDigest alg;
            // Any failure, including an unsupported algorithm name, is logged and ends in the
            // decoded fallback below.
            alg = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{13751,228,255,246,154,133,130,129}));
            alg.update(data);
            byte[] digest = alg.digest();
            return toHex(digest);
        } catch (NoSuchAlgorithmException e) {
            SecLog.logErrorWithThrowable(SEC_TAG, new StringBuilder(mes).append(e.getMessage()).toString(), e);
        } catch (Exception e) {
            SecLog.logErrorWithThrowable(SEC_TAG, new StringBuilder(mes).append(e.getMessage()).toString(), e);
        }
        return decrypt_string.decrypt(new int[]{21258});
    }
}
