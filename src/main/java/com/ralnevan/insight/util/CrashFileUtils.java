/*
 * Reads, writes, zips and deletes crash files, and builds CrashEntity and CrashReport objects from
 * a crash directory. The text readers all go through readTextFrom, which can skip a character
 * offset and then the rest of that partial line, while the JSON writers stream through
 * JsonFileWriter. loadCrashState calls loadCrashInfo on the directory's state file, merges
 * numbered part files into the result and then makes sure it has a header; buildReport wraps that
 * entity in a CrashReport with an upload URL. Native crash state is kept in a marker file locked
 * through NativeImpl: markNativeCrash creates and locks the marker, and isNativeCrashPending
 * probes that lock. Several writers log or swallow failures instead of throwing.
 */
package com.ralnevan.insight.util;

import android.text.TextUtils;

import com.ralnevan.insight.ApmCore;
import com.ralnevan.insight.ApmLogger;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.crash.CrashReporter;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.entity.CrashReport;
import com.ralnevan.insight.entity.Header;
import com.ralnevan.insight.nativecrash.NativeImpl;
import com.ralnevan.insight.upload.Uploader;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Crash 文件读取写入的工具类
 */
public class CrashFileUtils {

    /**
     * Creates the target's parent directories, then writes one file or directory tree into a new
     * zip, using the decoded name as the root entry path. The stream is closed quietly in finally
     * even when adding an entry throws.
     */
    private static void zipFileTo(String path, File file) throws IOException {
        ZipOutputStream output = null;
        try {
            new File(path).getParentFile().mkdirs();
            output = new ZipOutputStream(new FileOutputStream(path));
            addEntryToZip(output, file, decrypt_string.decrypt(new int[]{20321}));
        } finally {
            IoUtils.closeQuietly(output);
        }
    }

    /**
     * 以字符串形式读取整个文件，一般用于崩溃文件的原始内容读取。
     * 仅适用于较小的文件。
     *
     * @param srcFile   文件
     * @param separator 换行符
     * @return 文件内容
     */
    public static String readText(File srcFile, String separator) throws IOException {
        // An offset of -1 means nothing is skipped, because readTextFrom only skips when the
        // offset is above zero.
        return readTextFrom(srcFile, separator, -1);
    }

    /**
     * 使用缓冲读取的方式读取文件，并可以跳过特定的字符。
     *
     * @param srcFile 文件
     * @param offset  跳过起始的字符数
     * @return 文件内容
     * @throws IOException
     */
    public static String readTextFrom(File srcFile, String separator, long offset) throws IOException {
        // Lines are joined with the separator between them and none after the last, so an empty
        // file gives "". With a null separator the lines run together with no break.
        StringBuilder sb = new StringBuilder();
        BufferedReader bufferedReader = null;
        String line;
        try {
            bufferedReader = new BufferedReader(new FileReader(srcFile));
            long length = offset;
            if (length > 0) {
                // skip counts characters, not bytes. The readLine that follows drops the rest of
                // the line the offset landed in, so the output starts at a line boundary. If the
                // offset lands exactly at the start of a line, that whole line is dropped.
                bufferedReader.skip(length);
                bufferedReader.readLine(); //读掉一行
            }
            while ((line = bufferedReader.readLine()) != null) {
                // Because the separator is added only once the builder has content, leading blank
                // lines vanish: lines "", "x" with separator "\n" give "x", not "\nx". Blank lines
                // in the middle are kept.
                if (sb.length() != 0 && separator != null) {
                    sb.append(separator);
                }
                sb.append(line);
            }
        } finally {
            IoUtils.closeQuietly(bufferedReader);
        }
        return sb.toString();
    }

    /**
     * 使用缓冲读取的方式读取指定路径的文件。
     *
     * @param filePath  文件路径
     * @param separator 换行符
     * @return 文件内容，路径为空时返回 null
     * @throws IOException
     */
    public static String readTextFromPath(String filePath, String separator) throws IOException {
        // A null or empty path returns null instead of throwing, so callers must handle a null
        // result.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        return readText(new File(filePath), separator);
    }

    public static String readFileContent(File file) throws IOException {
        // Passes a fixed separator produced by decrypt_string.decrypt, so the lines come back
        // joined by that string.
        return readText(file, decrypt_string.decrypt(new int[]{31547, 49}));
    }

    public static String readFileContentFromPath(String filePath) throws IOException {
        // Same fixed-separator read as readFileContent, but by path, so an empty path gives null.
        return readTextFromPath(filePath, decrypt_string.decrypt(new int[]{14055, 237}));
    }

    /**
     * Uses the same offset rule as readTextFrom, including dropping the partial line. Each
     * remaining line becomes one string element and the line breaks are discarded.
     */
    public static JSONArray readLinesFrom(File srcFile, long offset) throws IOException {
        JSONArray lines = new JSONArray();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(srcFile));
            if (offset > 0) {
                bufferedReader.skip(offset);
                bufferedReader.readLine(); //读掉一行
            }
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                lines.put(line);
            }
        } finally {
            IoUtils.closeQuietly(bufferedReader);
        }
        return lines;
    }

    public static JSONArray readLinesFromPath(String filePath) throws IOException {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        // An offset of -1 reads from the first line.
        return readLinesFrom(new File(filePath), -1L);
    }

    /**
     * Null arguments return silently, and every exception is printed and swallowed, so callers
     * cannot tell whether the copy finished. A failure part-way can leave a partial destination
     * file.
     */
    public static void copyFile(File src, File dist) {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            if (src == null || dist == null) {
                return;
            }
            // The destination's directories are created first because FileOutputStream does not
            // create missing parents.
            dist.getParentFile().mkdirs();
            inputStream = new FileInputStream(src);
            outputStream = new FileOutputStream(dist);
            int len;
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks and stops as soon as read returns no bytes.
            while ((len = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(outputStream);
        }
    }

    /**
     * A null or empty map returns before the stream is opened, so an existing file is left
     * untouched.
     */
    public static void writeProperties(File target, Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        FileOutputStream fos = null;
        try {
            Properties p = new Properties();
            fos = new FileOutputStream(target);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                p.setProperty(entry.getKey(), entry.getValue());
            }
            // Properties.store writes all entries with the decoded header comment. An IOException
            // is logged through Logger2 and not rethrown.
            p.store(fos, decrypt_string.decrypt(new int[]{3892, 90, 91}));
        } catch (IOException e) {
            Logger2.logWarnThrowable(e);
        } finally {
            IoUtils.closeQuietly(fos);
        }
    }

    /**
     * Returns null on any IOException, such as a missing file. Otherwise it returns a new HashMap
     * holding every string key and its value.
     */
    public static Map<String, String> readProperties(File target) {
        FileInputStream in = null;
        try {
            Properties p = new Properties();
            in = new FileInputStream(target);
            p.load(in);
            Set<String> set = p.stringPropertyNames();
            Map<String, String> map = new HashMap<>();
            for (String key : set) {
                map.put(key, p.getProperty(key));
            }
            return map;
        } catch (IOException e) {
            Logger2.logWarnThrowable(e);
        } finally {
            IoUtils.closeQuietly(in);
        }
        return null;
    }

    /**
     * A null or empty string returns before the parent directories or the file are created. The
     * append flag chooses between adding to the file and truncating it.
     */
    public static void writeText(File file, String str, boolean append) throws IOException {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        file.getParentFile().mkdirs();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file, append);
            // getBytes uses the platform default charset, so readers must decode with the same
            // charset.
            fos.write(str.getBytes());
            fos.flush();
        } finally {
            IoUtils.closeQuietly(fos);
        }
    }

    /**
     * Any Throwable from opening or writing is swallowed, so a failed write can leave an empty or
     * truncated file with no signal to the caller.
     */
    public static void writeJsonArray(File file, JSONArray array, boolean append) {
        if (array == null) {
            return;
        }
        file.getParentFile().mkdirs();
        BufferedWriter bw = null;
        try {
            // FileWriter is opened without an append flag, so each call replaces the file's
            // contents.
            bw = new BufferedWriter(new FileWriter(file));
            JsonFileWriter.writeArray(array, bw);
        } catch (Throwable e) {
            // ignore
        } finally {
            IoUtils.closeQuietly(bw);
        }
    }

    /**
     * Same flow as writeJsonArray but for one object: it is silent on failure and overwrites the
     * file.
     */
    public static void writeJsonObject(File file, JSONObject obj, boolean append) {
        if (obj == null) {
            return;
        }
        file.getParentFile().mkdirs();
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(file));
            JsonFileWriter.writeObject(obj, bw);
        } catch (Throwable e) {
            // ignore
        } finally {
            IoUtils.closeQuietly(bw);
        }
    }

    /**
     * Closing the ZipOutputStream in finally also closes the caller's stream, so out cannot be
     * written to after this call.
     */
    public static void zipFiles(OutputStream out, File... files) throws IOException {
        ZipOutputStream zipOutputStream = null;
        try {
            zipOutputStream = new ZipOutputStream(out);
            // This first entry gets no data, because the first addToZip call starts a new entry
            // with putNextEntry, which closes the current one and leaves this entry empty.
            zipOutputStream.putNextEntry(new ZipEntry(decrypt_string.decrypt(new int[]{63776, 15})));
            for (File file : files) {
                addToZip(zipOutputStream, file);
            }

        } finally {
            IoUtils.closeQuietly(zipOutputStream);
        }
    }

    public static void zipFile(String src, String targetPath) throws IOException {
        zipFileTo(targetPath, new File(src));
    }

    /**
     * Null or missing inputs add nothing. A directory adds only its direct children, each under
     * its own name without the directory's name, and nested directories are then walked by
     * addEntryToZip.
     */
    private static void addToZip(ZipOutputStream zipOutputStream, File file) throws IOException {
        if (file == null) {
            return;
        }

        if (!file.exists()) {
            return;
        }

        File[] files = file.isDirectory() ? file.listFiles() : new File[]{file};
        if (files == null) {
            return;
        }
        for (int i = 0, length = files.length; i < length; i++) {
            addEntryToZip(zipOutputStream, files[i], files[i].getName());
        }
    }

    /**
     * Walks a tree depth-first: a directory writes its own entry, then recurses with each child's
     * name prefixed by the directory path. A file gets one entry holding its bytes.
     */
    private static void addEntryToZip(ZipOutputStream zipOutputStream, File file, String entryPath) throws IOException {

        if (file == null) {
            return;
        }

        if (!file.exists()) {
            return;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) {
                return;
            }

            // The decoded suffix marks directory entries, and the same string joins the parent
            // path to each child's name.
            String s = decrypt_string.decrypt(new int[]{39428, 43});
            zipOutputStream.putNextEntry(new ZipEntry(entryPath + s));

            // An empty entry path uses a different decoded prefix for the children, so the root's
            // children are not named after an empty path plus the suffix.
            String newPath = entryPath.length() == 0 ? decrypt_string.decrypt(new int[]{32562}) : entryPath + s;
            for (int i = 0, length = files.length; i < length; i++) {
                addEntryToZip(zipOutputStream, files[i], newPath + files[i].getName());
            }
        } else {
            zipOutputStream.putNextEntry(new ZipEntry(entryPath));
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                int len;
                byte[] buffer = new byte[1024 * 4];

                // Copies in 4 KB chunks until end of stream. The entry stays open until the next
                // putNextEntry or the stream is closed.
                while (-1 != (len = fileInputStream.read(buffer))) {
                    zipOutputStream.write(buffer, 0, len);
                }
            } finally {

                IoUtils.closeQuietly(fileInputStream);
            }
        }

    }

    public static String saveCrashFileDefault(File target, String crashTime, String logType,
                                              JSONObject events, boolean needUpload) {
        // Passes a null reason, which saveCrashFile replaces with a fixed default value.
        return saveCrashFile(target, crashTime, logType, events, null, needUpload);
    }

    public static String saveCrashFile(File target, String crashTime, String logType,
                                       JSONObject events, String errReason, boolean needUpload) {
        // Creates the crash directory if needed. The crash file inside it is named after
        // crashTime.
        if (!target.exists()) {
            target.mkdirs();
        }

        File crashFile = new File(target, crashTime);
        JSONObject crashObject = new JSONObject();

        // Four fields are stored in this order: log type, events, error reason and upload flag.
        try {
            crashObject.put(decrypt_string.decrypt(new int[]{40095, 234, 237, 243}), logType);
            crashObject.put(decrypt_string.decrypt(new int[]{20038, 36, 41, 34, 63}), events);
            // The null check keeps the reason key present in every saved file.
            if (errReason == null) {
                errReason = decrypt_string.decrypt(new int[]{39801});
            }
            crashObject.put(decrypt_string.decrypt(new int[]{46564, 128, 145, 137, 148, 187, 130, 141, 136, 129}), errReason);
            crashObject.put(decrypt_string.decrypt(new int[]{41416, 173, 166, 171, 186, 177, 184, 188}), needUpload);

            // writeJsonObject swallows write failures, so the path below is returned even when
            // nothing was written.
            writeJsonObject(crashFile, crashObject, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return crashFile.getAbsolutePath();
    }

    public static boolean isEmptyArray(JSONArray array) {
        // Treats a null array the same as an empty one.
        if (array == null || array.length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * A null value or split gives an empty array. String.split treats split as a regular
     * expression and drops trailing empty parts, so "a,b,," with "," gives ["a","b"].
     */
    public static JSONArray splitToArray(String value, String split) {

        JSONArray array = new JSONArray();
        if (value == null || split == null) {
            return array;
        }

        String[] parts = value.split(split);
        for (String part : parts) {
            array.put(part);
        }
        return array;
    }

    /**
     * 将 JSON 写入文件，写入失败时把异常信息记录到 JSON 中并上报。
     */
    public static void writeJsonObjectSafe(File target, JSONObject events, boolean needUpload) {
        // The error key is set before the null check. A null events object returns without
        // touching the disk.
        String errReason = decrypt_string.decrypt(new int[]{43685, 192, 215, 215, 250, 210, 215, 204, 209, 192});
        if (events == null) {
            return;
        }

        // Making the directories happens outside the try, so a failure there propagates to the
        // caller.
        target.getParentFile().mkdirs();
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(target));
            JsonFileWriter.writeObject(events, bw);
        } catch (Throwable throwable) {
            // On failure the in-memory events object gets the throwable text, both as a top-level
            // value and inside a section through CrashEntity.putSectionValue. The file is not
            // written again with these fields.
            try {
                events.put(errReason, throwable.toString());
                CrashEntity.putSectionValue(events, decrypt_string.decrypt(new int[]{17518, 8, 7, 2, 26, 11, 28, 29}),
                        errReason, throwable.getLocalizedMessage());
            } catch (JSONException e) {
                // ignore
            }

            // The throwable is also reported through ApmLogger so the failed write is recorded
            // elsewhere.
            ApmLogger.getInstance().reportError(decrypt_string.decrypt(new int[]{22685, 211, 205, 201, 213, 194, 222, 220, 201, 222, 213}), throwable);
        } finally {
            IoUtils.closeQuietly(bw);
        }
    }

    /**
     * Loads the base entity from the state file. The default trust flag is set when the directory
     * name contains a decoded marker substring.
     */
    public static CrashEntity loadCrashState(File crashDirectory) {
        File crashStateFile = new File(crashDirectory, decrypt_string.decrypt(new int[]{21552, 92, 95, 87, 117, 70, 85, 94, 68, 99, 68, 81, 83, 91}));
        String crashName = crashDirectory.getName();
        CrashEntity data = loadCrashInfo(crashStateFile, crashName.contains(decrypt_string.decrypt(new int[]{25922, 45, 45, 47})));

        File partFile;
        int i = 0;
        boolean ovrd = false;
        // Checks numbered part files from 0 up to CrashReporter.getJavaCrashType() minus one. For
        // example, a value of 3 tries the suffixes 0, 1 and 2, and a value of zero or less reads
        // no parts.
        while (i < CrashReporter.getJavaCrashType()) {
            partFile = StoragePaths.appendNameToFile(crashDirectory, decrypt_string.decrypt(new int[]{37678, 0}) + i);
            if (partFile.exists()) {
                try {
                    String rawStr = readFileContentFromPath(partFile.getAbsolutePath());
                    // Each existing part is parsed and merged into the entity. A part that cannot
                    // be read or parsed is skipped, and the flag is set only after a successful
                    // merge.
                    data.mergeJson(new JSONObject(rawStr));
                    ovrd = true;
                } catch (Throwable e) {
                    // ignore
                }
            }
            i++;
        }

        // Records one of two fixed values depending on whether any part file was merged.
        data.put(decrypt_string.decrypt(new int[]{25870, 109, 124, 111, 125, 102, 81, 122, 119, 126, 107}),
                ovrd ? decrypt_string.decrypt(new int[]{43124, 7, 0, 17, 4}) : decrypt_string.decrypt(new int[]{13799, 148, 142, 138, 151, 139, 130}));

        JSONObject header = data.getJson().optJSONObject(decrypt_string.decrypt(new int[]{17501, 53, 56, 60, 57, 56, 47}));
        // A fresh app header is built from the context and a long read from the entity, with 0
        // when that field is missing.
        JSONObject appHeader = Header.create(ApmCore.getContext(),
                data.getJson().optLong(decrypt_string.decrypt(new int[]{3367, 68, 85, 70, 84, 79, 120, 83, 78, 74, 66}), 0))
                .getJson();

        // With no header the fresh one is stored. Otherwise the existing header is kept and passed
        // with the fresh one to JsonUtils.mergeJsonMissing instead of being replaced.
        if (header == null) {
            data.put(decrypt_string.decrypt(new int[]{17501, 53, 56, 60, 57, 56, 47}), appHeader);
        } else {
            JsonUtils.mergeJsonMissing(header, appHeader);
        }
        return data;
    }

    /**
     * Splits the state file into leading key lines, a Java-only section and a native-only section,
     * then derives the crash log text. The upload flag stored is always defaultTrusty, because
     * needUpload is never reassigned.
     */
    public static CrashEntity loadCrashInfo(File crashStateFile, boolean defaultTrusty) {
        String separator = decrypt_string.decrypt(new int[]{61009, 91});
        CrashEntity data = new CrashEntity();
        String crashLog = decrypt_string.decrypt(new int[]{16197, 12, 43, 51, 36, 41, 44, 33, 22, 49, 36, 38, 46, 107, 11, 42,
                22, 49, 36, 38, 46, 4, 51, 36, 44, 41, 36, 39, 41, 32, 127, 101, 6, 36, 49, 38, 45, 101, 36, 101, 38,
                55, 36, 54, 45, 101, 43, 42, 49, 101, 10, 10, 8, 101, 50, 44, 49, 45, 42, 48, 49, 101, 54, 49, 36, 38,
                46, 107, 79});
        String trustyLog = decrypt_string.decrypt(new int[]{28850, 251, 220, 196, 211, 222, 219, 214, 225, 198, 211, 209, 217,
                156, 252, 221, 225, 198, 211, 209, 217, 243, 196, 211, 219, 222, 211, 208, 222, 215, 136, 146, 241, 211,
                198, 209, 218, 146, 211, 146, 253, 253, 255, 146, 247, 202, 209, 215, 194, 198, 219, 221, 220, 146, 197,
                219, 198, 218, 221, 199, 198, 146, 193, 198, 211, 209, 217, 156, 184});
        String crashEvil = null;
        String crashDetail = null;
        boolean needUpload = defaultTrusty;

        if (crashStateFile.exists()) {
            File logFile = crashStateFile;
            String crashInfo = null;
            try {
                // A read failure leaves crashInfo null, which is handled the same way as an empty
                // file.
                crashInfo = readTextFromPath(logFile.getAbsolutePath(), separator);
            } catch (IOException ignored) {

            }
            if (!TextUtils.isEmpty(crashInfo)) {
                // Splitting on the same separator used to join restores the lines. Leading blank
                // lines were already dropped when joining, which shifts which line lands at each
                // key position below.
                String[] lines = crashInfo.split(separator);
                boolean javaOnly = false, nativeOnly = false;
                StringBuilder javaOnlyLog = new StringBuilder(), nativeOnlyLog = new StringBuilder();
                ArrayList<String> kvs = new ArrayList<>();

                for (String line : lines) {
                    // The first line with each marker prefix switches the mode and is not stored
                    // itself. Once the native marker has been seen, later lines go to the native
                    // section even after the Java marker, because nativeOnly is checked first.
                    if (!javaOnly && line.startsWith(decrypt_string.decrypt(new int[]{42165, 198, 193, 212, 214, 222, 143}))) {
                        javaOnly = true;
                    } else if (!nativeOnly && line.startsWith(decrypt_string.decrypt(new int[]{27897, 156, 139, 139, 195}))) {
                        nativeOnly = true;
                    } else {
                        if (nativeOnly) {
                            nativeOnlyLog.append(line);
                            nativeOnlyLog.append(separator);
                        } else if (javaOnly) {
                            javaOnlyLog.append(line);
                            javaOnlyLog.append(separator);
                        } else {
                            kvs.add(line);
                        }

                    }
                }
                // Key lines are taken by position: first the evil value, then the error reason,
                // then the md5, then the detail. Extra lines are ignored.
                if (kvs.size() >= 1) {
                    crashEvil = kvs.get(0);
                }

                String errReason = null;
                if (kvs.size() >= 2) {
                    errReason = kvs.get(1);
                }

                String srcMd5 = null;
                if (kvs.size() >= 3) {
                    srcMd5 = kvs.get(2);
                }

                if (kvs.size() >= 4) {
                    crashDetail = kvs.get(3);
                }

                // Precedence: a non-empty Java section replaces the log, otherwise md5 or error
                // reason, whichever comes first, prefixes the default text. For example, key lines
                // "E","R","M" give crashEvil "E" and a log of "M" plus the fixed joiner plus the
                // default text.
                String defaultLog = defaultTrusty ? trustyLog : crashLog;
                if (javaOnly && javaOnlyLog.length() > 0) {
                    crashLog = javaOnlyLog.toString();
                } else if (srcMd5 != null) {
                    crashLog = srcMd5 + decrypt_string.decrypt(new int[]{4507, 145, 216, 250, 238, 232, 254, 255, 187, 249, 226, 161, 187}) +
                            defaultLog;
                } else if (errReason != null) {
                    crashLog = errReason + decrypt_string.decrypt(new int[]{4507, 145, 216, 250, 238, 232, 254, 255, 187, 249, 226, 161, 187}) +
                            defaultLog;
                } else {
                    crashLog = defaultLog;
                }

                // A non-empty native section is appended after a fixed decoded header to whichever
                // log was chosen above.
                if (nativeOnly && nativeOnlyLog.length() > 0) {
                    crashLog += decrypt_string.decrypt(new int[]{7784, 98, 43, 9, 29, 27, 13, 12, 72, 10, 17, 82, 72, 33, 6, 30, 9, 4, 1, 12, 59, 28, 9, 11, 3,
                            70, 43, 26, 9, 27, 0, 63, 0, 13, 6, 63, 26, 1, 28, 13, 59, 28, 9, 11, 3, 82, 72, 38, 24, 28, 0, 72, 13, 26,
                            26, 7, 26, 72, 31, 0, 13, 6, 72, 12, 29, 5, 24, 24, 1, 6, 15, 72, 28, 0, 13, 72, 27, 28, 9, 11, 3, 82, 98}) +
                            nativeOnlyLog;
                }

            } else {
                // An empty or missing state file keeps the built-in log text unless the trust flag
                // selects the trusty text.
                if (defaultTrusty) {
                    crashLog = trustyLog;
                }
            }
        } else {
            if (defaultTrusty) {
                crashLog = trustyLog;
            }
        }

        // All four keys are always written, and crashEvil and crashDetail stay null when there
        // were too few key lines.
        data.put(decrypt_string.decrypt(new int[]{15852, 136, 141, 152, 141}), crashLog);
        data.put(decrypt_string.decrypt(new int[]{23108, 52, 54, 43, 39, 33, 55, 55, 27, 42, 37, 41, 33}), crashEvil);
        data.put(decrypt_string.decrypt(new int[]{43764, 151, 134, 149, 135, 156, 171, 128, 156, 134, 145, 149, 144, 171, 154, 149, 153, 145}), crashDetail);
        data.put(decrypt_string.decrypt(new int[]{37835, 162, 184, 132, 132, 134}), needUpload);

        return data;
    }

    /**
     * 根据崩溃目录构建上报数据
     *
     * @param reportFile 崩溃目录
     */
    public static CrashReport buildReport(File reportFile, CrashType crashType) {
        String separator = decrypt_string.decrypt(new int[]{30866, 205});
        CrashEntity crashEntity = CrashFileUtils.loadCrashState(reportFile);
        String name = reportFile.getName();
        // Takes the text after the last underscore. With no underscore lastIndexOf returns -1, so
        // the suffix is the whole name: "abc_123" gives "123" and "abc" gives "abc".
        String suffix = name.substring(name.lastIndexOf('_') + 1);
        JSONObject info = crashEntity.getJson().optJSONObject(decrypt_string.decrypt(new int[]{23567, 103, 106, 110, 107, 106, 125}));
        String infoKey = decrypt_string.decrypt(new int[]{49728, 53, 46, 41, 49, 53, 37, 31, 43, 37, 57});
        // optString with a null default returns null only when the key is absent, so an existing
        // value is never overwritten.
        if (info.optString(infoKey, null) == null) {
            try {
                // The value is built from a decoded prefix, the config id, the directory suffix
                // and the crash type, joined by the separator.
                info.put(infoKey, decrypt_string.decrypt(new int[]{28317, 252, 243, 249, 239, 242, 244, 249, 194})
                        + ApmCore.getConfig().getId() + separator + suffix + separator + crashType);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        CrashReport report = new CrashReport();
        // Launch crashes go to the launch URL and every other type goes to the crash URL. The body
        // is the live entity JSON, not a copy.
        report.setUrl(crashType == CrashType.LAUNCH ? Uploader.getLaunchUrl() : Uploader.getCrashUrl());
        report.setBody(crashEntity.getJson());
        report.setEncrypt(Uploader.isEncrypt());

        return report;
    }

    /**
     * 读取指定路径的报告文件
     *
     * @param reportFile 文件的完整路径
     */
    public static CrashReport readReportFromPath(String reportFile) {
        // Returns null for an empty path or on any failure, such as an I/O error or malformed
        // JSON. Missing string fields become empty strings, a missing body becomes null and
        // encryption defaults to false.
        String line = null;
        JSONObject obj = null;
        try {
            line = CrashFileUtils.readFileContentFromPath(reportFile);
            if (line == null) {
                return null;
            }
            obj = new JSONObject(line);
            CrashReport report = new CrashReport();
            report.setUrl(obj.optString(decrypt_string.decrypt(new int[]{25039, 186, 189, 163})));
            report.setBody(obj.optJSONObject(decrypt_string.decrypt(new int[]{58100, 150, 155, 144, 141})));
            report.setFilePath(obj.optString(decrypt_string.decrypt(new int[]{33466, 222, 207, 215, 202, 229, 220, 211, 214, 223})));
            report.setEncrypt(obj.optBoolean(decrypt_string.decrypt(new int[]{56054, 147, 152, 149, 132, 143, 134, 130}), false));
            return report;
        } catch (Throwable e) {
            // just ignore exception.
        }
        return null;
    }


    /**
     * Reads a different field set than readReportFromPath: name, label, detail and tags. Only I/O
     * and JSON errors are caught; they are printed and the method returns null.
     */
    public static CrashReport parseReport(String reportFile) {
        try {
            String line = CrashFileUtils.readFileContentFromPath(reportFile);
            JSONObject obj = new JSONObject(line);
            CrashReport report = new CrashReport();
            report.setName(obj.optString(decrypt_string.decrypt(new int[]{11999, 190, 182, 187})));
            report.setLabel(obj.optString(decrypt_string.decrypt(new int[]{26371, 103, 106, 103})));
            report.setDetail(obj.optString(decrypt_string.decrypt(new int[]{14503, 215, 213, 200, 196, 194, 212, 212, 233, 198, 202, 194})));
            ArrayList<String> tags = new ArrayList<>();
            JSONArray valueJson = obj.optJSONArray(decrypt_string.decrypt(new int[]{53219, 130, 143, 140, 132, 165, 138, 143, 134, 144}));
            // Tags are set only when the array is present, so otherwise the report keeps its own
            // default tags.
            if (valueJson != null) {
                for (int i = 0; i < valueJson.length(); i++) {
                    tags.add(valueJson.getString(i));
                }
                report.setTags(tags);
            }
            return report;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean deletePath(String path) {
        // An empty path reports failure without touching the disk.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return deleteRecursively(new File(path));
    }

    /**
     * A missing path counts as success. A top-level path that is not writable returns false
     * without any attempt to delete it.
     */
    public static boolean deleteRecursively(File file) {
        //首先判断是否存在
        if (!file.exists()) {
            return true;
        }
        // 判断文件是否可写，保证可删除
        if (!file.canWrite()) {
            return false;
        }

        if (file.isFile()) {
            // 1.是文件，直接删除
            return file.delete();
        } else if (file.isDirectory()) {
            //2.目录
            boolean success = true;
            //2.1 列出所有文件
            File[] lists = file.listFiles();
            //2.2 检查文件是否合法，保证可删除
            for (int i = 0; lists != null && i < lists.length; i++) {
                // Children that are not writable are skipped, and a failed child only clears the
                // success flag, so the rest are still tried. The final directory delete fails if
                // anything is left inside.
                if (lists[i].isFile()) {
                    if (!lists[i].canWrite()) {
                        success = false;
                        continue;
                    }
                    success &= lists[i].delete();
                } else {
                    success &= deleteRecursively(lists[i]);
                }
            }
            //2.3 删除原目录
            success &= file.delete();
            return success;
        }
        // Reached for a path that exists but is neither a file nor a directory, which is reported
        // as success.
        return true;
    }

    public static boolean isDirectoryEmpty(File directory) {
        // list returns null for a path that is not a directory or cannot be read, so a regular
        // file also counts as empty.
        String[] names = directory.list();
        return names == null || names.length == 0;
    }


    /**
     * 在目录下创建标记文件并交由 native 层处理
     *
     * @param file 目录
     */
    public static void markNativeCrash(File file) {
        // createNewFile does nothing if the marker already exists. The lock is then taken on the
        // marker path, and any failure is reported through ApmLogger instead of thrown.
        File marker = new File(file, decrypt_string.decrypt(new int[]{20327, 11, 8, 4, 12}));
        try {
            marker.createNewFile();
            NativeImpl.lockFile(marker.getAbsolutePath());
        } catch (Throwable e) {
            ApmLogger.getInstance().reportError(decrypt_string.decrypt(new int[]{34216, 230, 248, 252, 224, 247, 235, 233, 252, 235, 224}), e);
        }
    }

    public static boolean isNativeCrashPending(File nativeCrashMark) {
        // Accepts either the marker itself or its directory. A path that does not exist is also
        // not a file, so the marker name is appended to it, and that path usually does not exist
        // either, which leads to false.
        if (!nativeCrashMark.isFile()) {
            nativeCrashMark = new File(nativeCrashMark, decrypt_string.decrypt(new int[]{47666, 94, 93, 81, 89}));
        }

        if (nativeCrashMark.exists()) {
            try {
                // A positive result means the lock was obtained, so it is released and nothing is
                // pending. A negative result is treated as pending, and zero or an error gives
                // false. For example, a result of 5 calls unlockFile(5) and returns false.
                int res = NativeImpl.lockFile(nativeCrashMark.getAbsolutePath());
                if (res > 0) {
                    NativeImpl.unlockFile(res);
                } else if (res < 0) {
                    return true;
                }
            } catch (Throwable e) {
                ApmLogger.getInstance().reportError(decrypt_string.decrypt(new int[]{23725, 227, 253, 249, 229, 242, 238, 236, 249, 238, 229}), e);
            }
        }
        return false;
    }

}
