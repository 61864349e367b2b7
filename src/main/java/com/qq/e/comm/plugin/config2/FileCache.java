/*
 * Stores string data in named files inside a private app directory and reads it back. getCacheFile
 * finds or creates the target file and returns null on any failure. The public load and save
 * methods pass that result to readFile or writeFile, and both of these accept a null file.
 * saveEncoded passes content through StringCodec.encodeString before writing, saveData writes it
 * unchanged, and loadCache decodes what it reads with StringCodec.decodeString. Failures are
 * logged or printed and never thrown to callers.
 */
package com.qq.e.comm.plugin.config2;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.StringCodec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileCache {

    /**
     * Returns null instead of throwing when the directory or file cannot be made, so every caller
     * must check the result. An existing file is reused as it is; its old content is replaced only
     * when writeFile opens it.
     */
    private static File getCacheFile(Context context, String cacheType) {
        String logMessage = decrypt_string.decrypt(new int[]{20632, 219, 234, 253, 249, 236, 253, 184, 245, 253, 252, 241, 249, 236, 241, 247, 246, 184, 251, 247, 246, 254, 241, 255, 184, 254, 241, 244, 253, 184, 254, 249, 241, 244, 253, 252, 185});
        // With MODE_PRIVATE, getDir resolves a directory in the app's own data area and creates it
        // if needed.
        File cacheFolder = context.getDir(decrypt_string.decrypt(new int[]{32316, 89, 99, 77, 77, 99, 95, 83, 81, 99, 81, 89, 88, 85, 93, 72, 85, 83, 82}), Context.MODE_PRIVATE);
        if (!cacheFolder.exists()) {
            if (!cacheFolder.mkdirs()) {
                Logger2.logInfo(decrypt_string.decrypt(new int[]{53336, 27, 42, 61, 57, 44, 61, 120, 53, 61, 60, 49, 57, 44, 49, 55, 54, 120, 59, 55, 54, 62, 49, 63, 120, 60, 49, 42, 120, 62, 57, 49, 52, 61, 60, 121}));
                return null;
            }
        }
        File cache = new File(cacheFolder, cacheType);
        try {
            // If the file did not exist and createNewFile still returns false, that case is
            // treated as a failure as well.
            if (!cache.exists() && !cache.createNewFile()) {
                Logger2.logInfo(logMessage);
                return null;
            }
        } catch (IOException e) {
            Logger2.logException(logMessage, e);
            return null;
        }
        return cache;
    }

    /**
     * Returns null when the file cannot be obtained or reading throws. A freshly created file is
     * empty, so an empty string still reaches decodeString.
     */
    public static String loadCache(Context context) {
        File cache = getCacheFile(context, decrypt_string.decrypt(new int[]{11502, 141, 129, 128, 136, 135, 137}));
        if (cache == null) {
            return null;
        }
        try {
            String encodedData = readFile(cache);
            return encodedData == null ? null : StringCodec.decodeString(encodedData);
        } catch (IOException exc) {
            exc.printStackTrace();
        }
        return null;
    }

    private static String readFile(File cache) throws IOException {
        String message = decrypt_string.decrypt(new int[]{4993, 196, 249, 226, 228, 241, 245, 232, 238, 239, 161, 246, 233, 232, 237, 228, 161, 226, 237, 238, 242, 228, 161, 227, 244, 231, 231, 228, 243, 243, 228, 224, 229, 228, 243});
        BufferedReader reader = null;
        // Returns null only for a missing file; an existing empty file yields an empty string.
        if (cache != null && cache.exists()) {
            try {
                FileInputStream fis = new FileInputStream(cache);
                reader = new BufferedReader(new InputStreamReader(fis, decrypt_string.decrypt(new int[]{30081, 212, 213, 199, 172, 185})));
                StringBuilder fileContent = new StringBuilder();
                String line;
                // readLine strips line terminators and none are added back, so lines are joined:
                // "ab\ncd" on disk reads back as "abcd".
                while ((line = reader.readLine()) != null) {
                    fileContent.append(line);
                }
                return fileContent.toString();
            } finally {
                // Closing the reader also closes the wrapped FileInputStream. A close failure is
                // only logged, so the content already read is still returned.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception exception) {
                        Logger2.logException(message, exception);
                    }
                }
            }
        }
        return null;
    }

    // Writes the string to the file, encoding it first when requested
    private static void writeFile(Context context, File file, String content, boolean encode) {
        String message = decrypt_string.decrypt(new int[]{40077, 238, 225, 226, 254, 232, 173, 238, 226, 227, 235, 228, 234, 173, 250, 255, 228, 249, 232, 255, 173, 235, 236, 228, 225, 232, 233});
        OutputStreamWriter outputStreamWriter = null;
        if (file == null) {
            return;
        }

        try {
            // The stream is opened without append, which truncates the file, so each save replaces
            // the whole previous content.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            outputStreamWriter = new OutputStreamWriter(fileOutputStream, decrypt_string.decrypt(new int[]{22787, 86, 87, 69, 46, 59}));
            outputStreamWriter.write(encode ? StringCodec.encodeString(content) : content);
        } catch (Exception exception) {
            Logger2.logArgs(decrypt_string.decrypt(new int[]{13295, 152, 157, 134, 155, 138, 207, 130, 138, 139, 134, 142, 155, 134, 128, 129, 207, 140, 128, 129, 137, 134, 136, 207, 155, 128, 207, 137, 134, 131, 138, 207, 137, 142, 134, 131}), new Object[0]);
        } finally {
            if (outputStreamWriter != null) {
                try {
                    outputStreamWriter.close();
                } catch (Exception e) {
                    Logger2.logArgs(message, new Object[0]);
                }
            }
        }
    }

    /**
     * Content is encoded before it is written.
     */
    public static void saveEncoded(Context context, String content) {
        File cacheFile = getCacheFile(context, decrypt_string.decrypt(new int[]{52003, 64, 76, 77, 69, 74, 68}));
        writeFile(context, cacheFile, content, true);
    }

    public static void saveData(Context context, String content) {
        File cacheFile = getCacheFile(context, decrypt_string.decrypt(new int[]{28121, 173, 188, 170, 173}));
        writeFile(context, cacheFile, content, false);
    }

}
