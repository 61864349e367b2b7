/*
 * Keeps per-session integer counters in small text status files, and moves them between files and
 * out to statistics callbacks on a background path. Public entry points only build DispatchTask
 * messages with a type code and arguments, then hand them to postMessage, which passes every task
 * to CrashMonitor.withFileLock with the same sWriteLock object; the real file work runs later when
 * dispatch is called with that code. Each counter is stored as its key name, a separator and a
 * decimal value, followed by a terminator, after a header that carries a session tag. Key numbers
 * map to names through the lazily built sKeyNames table.
 */
package com.uc.crashsdk;

import android.util.SparseArray;

import com.common.decrypt_string;
import com.uc.crashsdk.file.CrashLog;
import com.uc.crashsdk.file.CrashSwitch;
import com.uc.crashsdk.file.DispatchTask;
import com.uc.crashsdk.file.FileUtils2;
import com.uc.crashsdk.file.ThreadScheduler;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * 统计状态文件的读写与处理
 */
public class CrashInfoFile {

    /**
     * Because this is constant true, every `!assertionsOff && ...` guard below is false, so those
     * null checks never throw and a null data array fails later at the cast instead.
     */
    private static final boolean assertionsOff = true;

    /**
     * 文件写锁对象
     */
    private static final Object sWriteLock = new Object();

    /**
     * Write-lock value taken from the version bundle, sent to native code as key 24
     */
    static String sWriteLockValue;

    /**
     * 在统计文件中为指定键追加数值1
     * @param key 键
     */
    static void recordKey(int key) {
        recordKeyCount(key, 1);
    }

    /**
     * 在统计文件中追加数值
     * @param key 键
     * @param count 追加的数值
     */
    static void recordKeyCount(int key, int count) {
        // A zero increment is logged and dropped without posting anything. Negative counts are not
        // rejected here and go on to addKeyCount.
        if (count == 0) {
            CrashLog.logWarning(decrypt_string.decrypt(new int[]{30915, 130, 167, 167, 227, 176, 183, 162, 183, 227, 165, 172, 177, 227, 183, 186, 179, 166, 227}) + key + decrypt_string.decrypt(new int[]{25071, 207, 152, 134, 155, 135, 207, 140, 128, 154, 129, 155, 207, 223, 206}));
            return;
        }

        // Type 751 is routed by dispatch to addKeyCount, so the status file update happens on the
        // task path, not on the caller's thread.
        DispatchTask message = new DispatchTask(
                751, new Object[]{key, count});
        postMessage(CrashMonitor.getStatusFilePath(), message);
    }

    /**
     * 在统计文件中追加数值
     * @param key 键
     * @param count 追加的数量
     */
    private static boolean addKeyCount(int key, int count) {
        // A failure to prepare the root directory is only logged; the method still tries to open
        // the file, and any later IO error is caught below.
        try {
            CrashMonitor.ensureRootDir();
        } catch (Throwable e) {
            FileUtils2.logError(e);
        }

        try {
            // A key with no entry in sKeyNames cannot be written, so the task returns false and
            // the file is left untouched.
            String prefix = getKeyName(key);
            if (prefix == null) {
                CrashLog.logError(decrypt_string.decrypt(new int[]{61930, 137, 152, 139, 153, 130, 153, 142, 129}), decrypt_string.decrypt(new int[]{17673, 90, 125, 104, 125, 41, 125, 112, 121, 108, 41, 103, 102, 125, 41, 108, 113, 96, 122, 125, 122, 51, 41}) + key, null);
                return false;
            }

            File statusFile = new File(CrashMonitor.getStatusFilePath());

            try {
                // Creating an empty file first lets readFile return an empty buffer rather than
                // null, so the header branch below runs.
                if (!statusFile.exists()) {
                    statusFile.createNewFile();
                }
            } catch (Throwable e) {
                FileUtils2.logError(e);
            }

            // readFile returns null for a missing file or failed allocation and an empty buffer
            // when nothing was read; both cases start a fresh buffer with a header built around
            // CrashReport.getSessionTag().
            StringBuffer buffer = readFile(statusFile);
            if (FileUtils2.isEmpty(buffer)) {
                if (buffer == null) {
                    buffer = new StringBuffer();
                }
                buffer.append(decrypt_string.decrypt(new int[]{23071, 68}));
                buffer.append(CrashReport.getSessionTag());
                buffer.append(decrypt_string.decrypt(new int[]{16717, 16, 71}));
            }

            // Read, add and write back: if the file holds 3 for this key and count is 2,
            // parseCount gives 3, total becomes 5, and putCount rewrites the value as 5. A key not
            // yet present parses as 0 and is appended.
            int total = parseCount(buffer, prefix);
            total += count;
            putCount(buffer, prefix, total);

            // The whole buffer replaces the file contents, so the return value reports whether
            // that rewrite succeeded.
            return writeFile(statusFile, buffer);
        } catch (Throwable e) {
            FileUtils2.logError(e);
            return false;
        }
    }

    /**
     * 将文件内容读取到缓冲区
     * @param statusFile 指向文件的对象
     * @return 文件内容存储到的目标缓冲区
     */
    private static StringBuffer readFile(File statusFile) {
        // A missing file yields null, which callers treat like empty content.
        if (!statusFile.exists()) {
            return null;
        }

        // allocateBuffer tries 1024 chars, then 512, so the array holds at most 1024 chars.
        char[] buffer = allocateBuffer();
        if (buffer == null) {
            CrashLog.logError(decrypt_string.decrypt(new int[]{7285, 22, 7, 20, 6, 29, 6, 17, 30}), decrypt_string.decrypt(new int[]{27120, 130, 149, 145, 148, 179, 130, 145, 131, 152, 163, 132, 145, 132, 180, 145, 132, 145, 208, 145, 156, 156, 159, 147, 208, 146, 133, 150, 150, 149, 130, 208, 150, 145, 153, 156, 149, 148, 209}), null);
            return null;
        }

        StringBuffer data = new StringBuffer();

        FileReader reader = null;
        try {
            reader = new FileReader(statusFile);
            // A single read call fills the array once, so the returned text is at most one array's
            // length; a non-positive result leaves the buffer empty.
            int bytes = reader.read(buffer);
            if (bytes > 0) {
                data.append(buffer, 0, bytes);
            }
        } catch (Exception e) {
            FileUtils2.logError(e);
        } finally {
            FileUtils2.closeQuietly(reader);
        }

        // Read errors are logged and swallowed, so callers get an empty or partial buffer, never
        // an exception.
        return data;
    }

    /**
     * 从缓冲区获取状态条目内容
     * @param data 状态条目数据缓冲区
     * @return 获取到的条目名称
     */
    private static String extractEntry(StringBuffer data) {
        if (data == null) {
            return null;
        }

        // The tag is taken from the first occurrence of an opening delimiter string; without it
        // the content is rejected and null returned.
        int beginPos = data.indexOf(decrypt_string.decrypt(new int[]{27969, 26}));
        String logTag = decrypt_string.decrypt(new int[]{44253, 190, 175, 188, 174, 181, 174, 185, 182});
        if (beginPos < 0) {
            CrashLog.logError(logTag, decrypt_string.decrypt(new int[]{41187, 132, 134, 151, 179, 145, 140, 128, 134, 144, 144, 173, 130, 142, 134, 217, 195, 160, 130, 141, 195, 141, 140, 151, 195, 133, 140, 150, 141, 135, 195, 147, 145, 140, 128, 134, 144, 144, 195, 141, 130, 142, 134, 195, 144, 151, 130, 145, 151, 194}), null);
            return null;
        }
        // Moves the start one character past the match position, so the tag starts right after
        // that character.
        beginPos ++;

        // The closing delimiter is searched only from the tag start, so the tag is the text
        // strictly between the two; an empty span is also rejected below.
        int endPos = data.indexOf(decrypt_string.decrypt(new int[]{36090, 167}), beginPos);
        if (endPos < 0) {
            CrashLog.logError(logTag, decrypt_string.decrypt(new int[]{29831, 224, 226, 243, 215, 245, 232, 228, 226, 244, 244, 201, 230, 234, 226, 189, 167, 196, 230, 233, 167, 233, 232, 243, 167, 225, 232, 242, 233, 227, 167, 247, 245, 232, 228, 226, 244, 244, 167, 233, 230, 234, 226, 167, 226, 233, 227, 166}), null);
            return null;
        }

        String entry = data.substring(beginPos, endPos);
        if (entry.length() <= 0) {
            CrashLog.logError(logTag, decrypt_string.decrypt(new int[]{63889, 246, 244, 229, 193, 227, 254, 242, 244, 226, 226, 223, 240, 252, 244, 171, 177, 225, 227, 254, 242, 244, 226, 226, 177, 255, 240, 252, 244, 177, 248, 226, 177, 244, 252, 225, 229, 232}), null);
            return null;
        }

        return entry;
    }

    /**
     * 从缓冲区获取指定键名对应的条目数值
     * @param buffer 状态条目数据缓冲区
     * @param keyName 要查询的键名
     * @return 查询到的数值
     */
    private static int parseCount(StringBuffer buffer, String keyName) {
        // The lookup uses the first occurrence of the name anywhere in the buffer; an absent name
        // counts as 0, which lets addKeyCount and writeEntries treat a new key as starting from
        // zero.
        int pos = buffer.indexOf(keyName);
        if (pos < 0) {
            return 0;
        }
        pos += keyName.length();

        // The value begins after the first separator string found after the name; if none follows,
        // the entry is malformed and treated as 0.
        pos = buffer.indexOf(decrypt_string.decrypt(new int[]{3843, 62}), pos);
        if (pos < 0) {
            CrashLog.logWarning(keyName + decrypt_string.decrypt(new int[]{36318, 254, 178, 183, 176, 187, 254, 176, 177, 170, 254, 189, 177, 176, 170, 191, 183, 176, 254, 249, 227, 249, 255}));
            return 0;
        }
        // Steps over the separator, which this code treats as one character long.
        pos += 1;

        // The value ends at the next terminator or, if there is none, at the end of the buffer, so
        // a last entry without a terminator still parses.
        int endPos = buffer.indexOf(decrypt_string.decrypt(new int[]{58279, 173}), pos);
        if (endPos < 0) {
            endPos = buffer.length();
        }
        String count = buffer.substring(pos, endPos);
        int ret = 0;

        try {
            // Both unparsable text and negative numbers become 0, so callers never add to or
            // report a negative stored total.
            ret = Integer.parseInt(count);
            if (ret < 0) {
                ret = 0;
            }
        } catch (NumberFormatException e) {
            FileUtils2.logError(e);
            ret = 0;
        }

        return ret;
    }

    /**
     * 设定缓冲区中指定键名对应的条目数值
     * @param buffer 状态条目数据缓冲区
     * @param keyName 键名
     * @param count 要设定的数值
     */
    private static void putCount(StringBuffer buffer, String keyName, int count) {
        // Setting a missing key to 0 adds nothing, so processFile and processFileAndReport can
        // zero every key without growing the file.
        int pos = buffer.indexOf(keyName);

        if (pos < 0) {
            // no key found, just append at end
            if (count > 0) {
                // A new key is appended as name, separator, value and terminator, matching the
                // layout parseCount reads.
                String key = keyName + decrypt_string.decrypt(new int[]{8754, 15});
                String end = decrypt_string.decrypt(new int[]{38340, 206});
                buffer.append(key).append(count).append(end);
            }
        } else {
            // put value
            int endPos = buffer.indexOf(decrypt_string.decrypt(new int[]{38340, 206}), pos);
            // The replacement runs from the name start up to, not including, the terminator, so
            // the existing terminator stays in place; with no terminator the rest of the buffer is
            // replaced.
            if (endPos < 0) {
                endPos = buffer.length();
            }
            // Example: an entry for a name holding 7, set to 0, becomes the name, separator and 0,
            // with its terminator kept.
            buffer.replace(pos, endPos, keyName + decrypt_string.decrypt(new int[]{8754, 15}) + count);
        }
    }

    /**
     * 将缓冲区中的数据写入指定文件中
     * @param statusFile 指定的文件
     * @param buffer 包含所要写入数据的缓冲区
     * @return 是否写入成功
     */
    private static boolean writeFile(File statusFile, StringBuffer buffer) {
        FileWriter writer = null;
        boolean ret = false;
        try {
            // FileWriter opens the file for overwriting, so the buffer's text becomes the entire
            // new content.
            writer = new FileWriter(statusFile);
            String str = buffer.toString();
            writer.write(str, 0, str.length());
            ret = true;
        } catch (Exception e) {
            FileUtils2.logError(e);
        } finally {
            FileUtils2.closeQuietly(writer);
        }

        return ret;
    }

    /**
     * 处理状态文件，记录其中的统计项并清零
     * @param filePath 要处理的文件路径
     * @return 文件内容是否有效
     */
    private static boolean processFile(String filePath) {
        File statusFile = new File(filePath);

        // An absent, unreadable or empty file is reported as invalid without any change.
        StringBuffer buffer = readFile(statusFile);
        if (FileUtils2.isEmpty(buffer)) {
            return false;
        }

        // Content with no usable session tag is rejected, because every recorded statistic and
        // report is tied to that tag.
        String tag = extractEntry(buffer);
        if (tag == null || tag.length() <= 0) {
            CrashLog.logError(decrypt_string.decrypt(new int[]{23872, 35, 50, 33, 51, 40, 51, 36, 43}), decrypt_string.decrypt(new int[]{18178, 112, 103, 114, 109, 112, 118, 65, 112, 99, 113, 106, 81, 118, 99, 118, 75, 111, 114, 110, 56, 34, 114, 112, 109, 97, 103, 113, 113, 34, 108, 99, 111, 103, 34, 107, 113, 34, 107, 108, 116, 99, 110, 107, 102}), null);
            return false;
        }

        // Works on a clone of the key table; SparseArray keeps keys sorted, so entries are visited
        // in ascending key order.
        SparseArray<String> names = getKeyNames();
        HashMap<String, Integer> statistics = new HashMap<String, Integer>();
        int value = 0;
        boolean modified = false;

        StringBuffer infos = null;
        // Debug mode only builds a log line listing each nonzero entry's name, key and value; it
        // does not change what is recorded.
        boolean debug = CrashConfig.isDebug();
        String delimiter = decrypt_string.decrypt(new int[]{611, 105});
        if (debug) {
            infos = new StringBuffer();
            infos.append(decrypt_string.decrypt(new int[]{39062, 228, 243, 230, 249, 228, 226, 213, 228, 247, 229, 254, 197, 226, 247, 226, 223, 251, 230, 250, 172, 182, 230, 228, 249, 245, 243, 229, 229, 216, 247, 251, 243, 172, 182}));
            infos.append(tag + delimiter);
        }

        try {
            // For each known name with a positive value, the value is recorded against the tag,
            // remembered for the follow-up report and zeroed in the buffer, so the same counts are
            // not recorded twice on a later pass.
            for (int i = 0; i < names.size(); i++) {
                int key = names.keyAt(i);
                String keyName = names.get(key);
                value = parseCount(buffer, keyName);
                if (value <= 0) {
                    continue;
                }

                if (debug) {
                    String namePrefix = decrypt_string.decrypt(new int[]{31899, 245, 250, 246, 254, 161, 187});
                    infos.append(namePrefix).append(keyName);
                    String keyPrefix = decrypt_string.decrypt(new int[]{29293, 65, 77, 6, 8, 20, 87, 77});
                    infos.append(keyPrefix).append(key);
                    String valuePrefix = decrypt_string.decrypt(new int[]{14831, 195, 207, 140, 128, 154, 129, 155, 213, 207});
                    infos.append(valuePrefix).append(value);
                    infos.append(delimiter);
                }

                // CrashSwitch.recordStats receives the numeric key, while the statistics map below
                // is keyed by name for writeEntries.
                CrashSwitch.recordStats(tag, key, value);

                statistics.put(keyName, value);
                // Zeroing happens only in memory; the file changes only when the finally block
                // writes the buffer.
                putCount(buffer, keyName, 0);
                modified = true;
            }

            if (debug) {
                CrashLog.logDebug(infos.toString());
            }
        } finally {
            // 即使处理中途出错，也保存已清零的条目
            if (modified) {
                // Runs even if the loop throws, so entries already recorded stay zeroed on disk;
                // the exception still leaves this method afterwards.
                writeFile(statusFile, buffer);
                if (statistics.size() > 0) {
                    // Posts the collected name-to-value map as a type-754 task that adds the
                    // values into the file whose path is CrashMonitor.trimSuffix(filePath).
                    reportEntries(tag, statistics, CrashMonitor.trimSuffix(filePath));
                }
            }
        }

        // Returns true for any file with a valid tag, even when no entry was above zero.
        return true;
    }

    /**
     * 将统计项异步累加到指定文件
     * @param tag 状态文件的会话标识符
     * @param entries 状态项名称与对应的数值
     * @param filePath 目标文件路径
     */
    private static void reportEntries(String tag, HashMap<String, Integer> entries, String filePath) {
        // An empty map, an empty tag or an empty target path posts nothing, so writeEntries always
        // gets a usable header tag and path.
        if (entries.size() <= 0) {
            return;
        }

        if (FileUtils2.isEmpty(tag)) {
            CrashLog.logError(decrypt_string.decrypt(new int[]{43740, 191, 174, 189, 175, 180, 175, 184, 183}), decrypt_string.decrypt(new int[]{36222, 29, 31, 29, 22, 27, 44, 27, 14, 17, 12, 10, 27, 26, 45, 10, 31, 10, 13, 56, 17, 12, 61, 31, 18, 18, 28, 31, 29, 21, 68, 94, 14, 12, 17, 29, 27, 13, 13, 48, 31, 19, 27, 94, 23, 13, 94, 16, 11, 18, 18}), null);
            return;
        }

        if (FileUtils2.isEmpty(filePath)) {
            CrashLog.logError(decrypt_string.decrypt(new int[]{43740, 191, 174, 189, 175, 180, 175, 184, 183}), decrypt_string.decrypt(new int[]{7131, 184, 186, 184, 179, 190, 137, 190, 171, 180, 169, 175, 190, 191, 136, 175, 186, 175, 168, 157, 180, 169, 152, 186, 183, 183, 185, 186, 184, 176, 225, 251, 184, 186, 183, 183, 185, 186, 184, 176, 152, 186, 184, 179, 190, 157, 178, 183, 190, 139, 186, 175, 179, 149, 186, 182, 190, 251, 178, 168, 251, 181, 174, 183, 183}), null);
            return;
        }

        // Type 754 makes dispatch call writeEntries with these three arguments, and the message
        // goes through postMessage like every other task.
        DispatchTask message = new DispatchTask(
                754, new Object[]{tag, entries, filePath});
        postMessage(filePath, message);
    }

    /**
     * 将统计项累加写入指定文件
     * @param tag 状态文件的会话标识符
     * @param entries 状态项名称与对应的数值
     * @param filePath 目标文件路径
     */
    private static void writeEntries(String tag, HashMap<String, Integer> entries, String filePath) {
        // Same create-then-read steps as addKeyCount, but the header uses the tag passed in rather
        // than the current session tag, so moved counts keep the session tag they were read with.
        try {
            CrashMonitor.ensureRootDir();
        } catch (Throwable e) {
            FileUtils2.logError(e);
        }

        try {
            File statusFile = new File(filePath);

            try {
                if (!statusFile.exists()) {
                    statusFile.createNewFile();
                }
            } catch (Throwable e) {
                FileUtils2.logError(e);
            }

            StringBuffer buffer = readFile(statusFile);
            if (FileUtils2.isEmpty(buffer)) {
                if (buffer == null) {
                    buffer = new StringBuffer();
                }
                buffer.append(decrypt_string.decrypt(new int[]{53689, 226}));
                buffer.append(tag);
                buffer.append(decrypt_string.decrypt(new int[]{6233, 4, 83}));
            }

            boolean modified = false;
            // Each positive value is added to what the target already holds; for example, an
            // existing 4 plus an incoming 3 is stored as 7. Zero or negative values are skipped.
            for (Map.Entry<String, Integer> entry : entries.entrySet()) {
                int entryValue = entry.getValue();
                if (entryValue <= 0) {
                    continue;
                }

                String keyName = entry.getKey();
                int value = parseCount(buffer, keyName);
                value += entryValue;

                putCount(buffer, keyName, value);
                modified = true;
            }
            // The file is rewritten only if at least one value was added; write errors are logged,
            // not returned.
            if (modified) {
                writeFile(statusFile, buffer);
            }
        } catch (Throwable e) {
            FileUtils2.logError(e);
        }
    }

    /**
     * 提交状态文件的处理任务
     * @return 成功提交处理的文件数
     */
    static int countCrashFiles(boolean crashLog) {
        // The result counts tasks whose postMessage returned true, not files that were actually
        // processed, since processing happens later in dispatch.
        int count = 0;

        // With crashLog true, only the single cache file is considered and the result is 0 or 1;
        // otherwise each temp file from CrashMonitor.listTmpFiles is tried.
        if (crashLog) {
            boolean success = handleFile(CrashMonitor.getCacheFilePath());
            return success ? 1 : 0;
        }

        File[] files = CrashMonitor.listTmpFiles();
        if (files != null) {
            for (File file : files) {
                if (handleFile(file.getAbsolutePath())) {
                    count ++;
                }
            }
        }

        return count;
    }

    /**
     * 处理指定路径的状态文件
     * @param filePath 要处理的状态文件路径
     * @return 是否成功进行了处理
     */
    private static boolean handleFile(String filePath) {
        // An empty path or a file that does not exist yet posts nothing and counts as not
        // submitted.
        if (FileUtils2.isEmpty(filePath)) {
            return false;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }

        // Type 755 makes dispatch run processFileAndReport on this path.
        DispatchTask message = new DispatchTask(
                755, new Object[]{filePath});
        return postMessage(filePath, message);
    }

    /**
     * 读取状态文件，逐项通知统计数值并清零
     * @param filePath 要处理的文件路径
     * @return 是否有被处理的条目
     */
    private static boolean processFileAndReport(String filePath) {
        // assertionsOff is true, so a null path is not caught here and fails when the File is
        // created.
        if (!assertionsOff && filePath == null) {
            throw new AssertionError();
        }

        File statusFile = new File(filePath);

        StringBuffer buffer = readFile(statusFile);
        if (FileUtils2.isEmpty(buffer)) {
            return false;
        }

        String tag = extractEntry(buffer);
        if (tag == null || tag.length() <= 0) {
            CrashLog.logError(decrypt_string.decrypt(new int[]{22708, 215, 198, 213, 199, 220, 199, 208, 223}), decrypt_string.decrypt(new int[]{50359, 217, 216, 195, 222, 209, 206, 228, 195, 214, 195, 196, 243, 210, 195, 214, 222, 219, 254, 218, 199, 219, 141, 151, 199, 197, 216, 212, 210, 196, 196, 151, 217, 214, 218, 210, 151, 222, 196, 151, 222, 217, 193, 214, 219, 222, 211}), null);
            return false;
        }

        // Same read, tag check and zero-in-buffer loop as processFile, but values go to
        // CrashCallbackDispatcher instead of CrashSwitch, and no follow-up file report is posted.
        SparseArray<String> names = getKeyNames();
        boolean modified = false;
        int value;

        StringBuffer infos = null;
        boolean debug = CrashConfig.isDebug();
        String delimiter = decrypt_string.decrypt(new int[]{33667, 137});
        if (debug) {
            infos = new StringBuffer();
            infos.append(decrypt_string.decrypt(new int[]{24417, 15, 14, 21, 8, 7, 24, 50, 21, 0, 21, 18, 37, 4, 21, 0, 8, 13, 40, 12, 17, 13, 91, 65, 17, 19, 14, 2, 4, 18, 18, 47, 0, 12, 4, 91, 65}));
            infos.append(tag + delimiter);
        }

        try {
            for (int i = 0; i < names.size(); i++) {
                int key = names.keyAt(i);
                String keyName = names.get(key);
                value = parseCount(buffer, keyName);
                if (value <= 0) {
                    continue;
                }

                if (debug) {
                    String namePrefix = decrypt_string.decrypt(new int[]{41689, 183, 184, 180, 188, 227, 249});
                    infos.append(namePrefix).append(keyName);
                    String keyPrefix = decrypt_string.decrypt(new int[]{26715, 119, 123, 48, 62, 34, 97, 123});
                    infos.append(keyPrefix).append(key);
                    String valuePrefix = decrypt_string.decrypt(new int[]{51283, 127, 115, 48, 60, 38, 61, 39, 105, 115});
                    infos.append(valuePrefix).append(value);
                    infos.append(delimiter);
                }

                // Each nonzero entry is delivered as tag, numeric key and value, before the entry
                // is zeroed.
                CrashCallbackDispatcher.notifyAddCrashStats(tag, key, value);

                putCount(buffer, keyName, 0);
                modified = true;
            }

            if (debug) {
                CrashLog.logDebug(infos.toString());
            }

            if (modified) {
                // After at least one entry was delivered, one more notification follows with key
                // 1000000 and value 0.
                CrashCallbackDispatcher.notifyAddCrashStats(tag, 1000000, 0);
            }
        } finally {
            // 即使处理中途出错，也保存已清零的条目
            if (modified) {
                writeFile(statusFile, buffer);
            }
        }

        // Unlike processFile, returns false when the file held no positive entries.
        return modified;
    }

    /**
     * 提交状态文件的删除任务
     * @return 成功提交删除的文件数
     */
    static int countCrashFilesAlt(boolean crashLog) {
        // Mirrors countCrashFiles, but each posted task deletes the file instead of reporting its
        // counts.
        int count = 0;

        if (crashLog) {
            boolean dispose = handleFileAlt(CrashMonitor.getCacheFilePath());
            return dispose ? 1 : 0;
        }

        File[] files = CrashMonitor.listTmpFiles();
        if (files != null) {
            for (File file : files) {
                if (handleFileAlt(file.getAbsolutePath())) {
                    count += 1;
                }
            }
        }

        return count;
    }

    /**
     * 删除指定路径的状态文件
     * @param filePath 要删除的状态文件路径
     * @return 是否成功进行了处理
     */
    private static boolean handleFileAlt(String filePath) {
        if (FileUtils2.isEmpty(filePath)) {
            return false;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }

        DispatchTask message = new DispatchTask(
                756, new Object[]{filePath});
        // Type 756 makes dispatch delete the file if it still exists when the task runs.
        return postMessage(filePath, message);
    }

    /**
     * 分配字符数组作为缓冲区，内存不足时减半重试
     */
    private static char[] allocateBuffer() {
        char[] buffer = null;
        // The array is 1024 chars if that allocation succeeds.
        int size = 1024;

        while ((buffer == null) && (size > 0)) {
            try {
                buffer = new char[size];
            } catch (Throwable t) {
                // After a failed 1024 allocation, size drops to 512 and is retried; a second
                // failure drops it to 256, which is below 512, so the loop ends and null is
                // returned.
                size = size / 2;
                if (size < 512) {
                    break;
                }
            }
        }

        return buffer;
    }

    /**
     * 发送异步消息
     * @param filePath 要处理的文件路径
     * @param message 要发送的消息
     * @return 消息是否成功发送
     */
    private static boolean postMessage(String filePath, DispatchTask message) {
        // Every task in this class passes the same sWriteLock object along with its file path to
        // CrashMonitor.withFileLock, whose result is returned as-is.
        return CrashMonitor.withFileLock(sWriteLock, filePath, message);
    }

    /**
     * 异步处理指定的状态文件，被开关跳过时返回false
     */
    static boolean tryHandleFile(String filePath, boolean startup) {
        // CrashSwitch.shouldSkip, given the startup flag and a label, can veto processing; then
        // nothing is posted and false is returned.
        if (CrashSwitch.shouldSkip(startup,
                decrypt_string.decrypt(new int[]{58961, 50, 35, 48, 34, 57, 113, 53, 52, 37, 48, 56, 61, 113, 35, 52, 33, 62, 35, 37}))) {
            return false;
        }
        // Type 752 makes dispatch run processFile, which records the counts and forwards them to
        // the trimmed path.
        DispatchTask message = new DispatchTask(
                752, new Object[]{filePath});
        return postMessage(filePath, message);
    }

    /**
     * 键名字典，存储键与键名的对应关系
     */
    private static final SparseArray<String> sKeyNames = new SparseArray<String>();

    /**
     * 获取指定键对应的键名
     */
    private static String getKeyName(int key) {
        // Each accessor calls initKeyNames first, so the table is filled before any lookup,
        // whichever method runs first.
        initKeyNames();
        synchronized (sKeyNames) {
            return sKeyNames.get(key);
        }
    }

    /**
     * 获取键名字典的副本
     */
    static SparseArray<String> getKeyNames() {
        initKeyNames();
        synchronized (sKeyNames) {
            // Returning a clone lets callers iterate without holding the lock and keeps them from
            // changing the shared table.
            return sKeyNames.clone();
        }
    }

    /**
     * 初始化键名字典
     */
    private static void initKeyNames() {
        synchronized (sKeyNames) {
            // The table is filled only while empty and under its own lock, so concurrent first
            // calls fill it once.
            if (sKeyNames.size() == 0) {
                sKeyNames.put(100, decrypt_string.decrypt(new int[]{24357, 86, 81, 68, 87, 81, 122, 85, 83}));
                sKeyNames.put(102, decrypt_string.decrypt(new int[]{57053, 174, 169, 188, 175, 169, 130, 181, 173, 171}));
                sKeyNames.put(1, decrypt_string.decrypt(new int[]{23617, 32, 45, 45, 30, 32, 45, 45}));
                sKeyNames.put(2, decrypt_string.decrypt(new int[]{28173, 108, 97, 97, 82, 107, 106}));
                sKeyNames.put(101, decrypt_string.decrypt(new int[]{34689, 224, 237, 237, 222, 227, 230}));
                sKeyNames.put(3, decrypt_string.decrypt(new int[]{29880, 210, 217, 206, 217, 231, 222, 223}));
                sKeyNames.put(4, decrypt_string.decrypt(new int[]{16147, 121, 114, 101, 114, 76, 113, 116}));
                sKeyNames.put(7, decrypt_string.decrypt(new int[]{41655, 217, 214, 195, 222, 193, 210, 232, 209, 208}));
                sKeyNames.put(8, decrypt_string.decrypt(new int[]{35323, 149, 154, 143, 146, 141, 158, 164, 153, 156}));
                sKeyNames.put(27, decrypt_string.decrypt(new int[]{10955, 165, 170, 191, 162, 189, 174, 148, 170, 165, 185, 148, 173, 172}));
                sKeyNames.put(28, decrypt_string.decrypt(new int[]{34321, 127, 112, 101, 120, 103, 116, 78, 112, 127, 99, 78, 115, 118}));
                sKeyNames.put(9, decrypt_string.decrypt(new int[]{19675, 181, 186, 175, 178, 173, 190, 132, 180, 176}));
                sKeyNames.put(10, decrypt_string.decrypt(new int[]{2847, 106, 113, 122, 103, 111, 64, 126, 113, 109}));
                sKeyNames.put(29, decrypt_string.decrypt(new int[]{6569, 220, 199, 204, 209, 217, 246, 197, 198, 222, 196, 204, 196}));
                sKeyNames.put(30, decrypt_string.decrypt(new int[]{56150, 35, 56, 51, 46, 38, 9, 61, 63, 58, 58, 51, 50}));
                sKeyNames.put(31, decrypt_string.decrypt(new int[]{18017, 20, 15, 4, 25, 17, 62, 4, 25, 8, 21}));
                sKeyNames.put(32, decrypt_string.decrypt(new int[]{598, 35, 56, 51, 46, 38, 9, 36, 51, 37, 34, 55, 36, 34}));
                sKeyNames.put(11, decrypt_string.decrypt(new int[]{48744, 29, 6, 13, 16, 24, 55, 14, 15}));
                sKeyNames.put(12, decrypt_string.decrypt(new int[]{53352, 29, 6, 13, 16, 24, 55, 10, 15}));
                sKeyNames.put(40, decrypt_string.decrypt(new int[]{6264, 25, 22, 10, 39, 30, 31}));
                sKeyNames.put(41, decrypt_string.decrypt(new int[]{9270, 87, 88, 68, 105, 84, 81}));
                sKeyNames.put(42, decrypt_string.decrypt(new int[]{14554, 187, 180, 168, 133, 185, 168, 133, 188, 189}));
                sKeyNames.put(43, decrypt_string.decrypt(new int[]{13841, 112, 127, 99, 78, 114, 99, 78, 115, 118}));
                sKeyNames.put(13, decrypt_string.decrypt(new int[]{10115, 239, 236, 228, 220, 246, 243, 220, 240, 246, 224, 224}));
                sKeyNames.put(14, decrypt_string.decrypt(new int[]{61869, 193, 194, 202, 242, 216, 221, 242, 203, 204, 196, 193}));
                sKeyNames.put(15, decrypt_string.decrypt(new int[]{48746, 6, 5, 13, 53, 15, 7, 26, 30, 19}));
                sKeyNames.put(200, decrypt_string.decrypt(new int[]{53722, 182, 181, 189, 133, 174, 183, 170}));
                sKeyNames.put(16, decrypt_string.decrypt(new int[]{15162, 86, 85, 93, 101, 91, 88, 94, 101, 91, 86, 86}));
                sKeyNames.put(22, decrypt_string.decrypt(new int[]{11626, 6, 5, 13, 53, 11, 8, 14, 53, 8, 31, 3, 6, 30, 3, 4}));
                sKeyNames.put(23, decrypt_string.decrypt(new int[]{28052, 248, 251, 243, 203, 245, 246, 240, 203, 247, 225, 231, 224, 251, 249}));
                sKeyNames.put(17, decrypt_string.decrypt(new int[]{18433, 109, 110, 102, 94, 109, 96, 115, 102, 100}));
                sKeyNames.put(18, decrypt_string.decrypt(new int[]{48237, 1, 2, 10, 50, 24, 29, 50, 12, 1, 1}));
                sKeyNames.put(19, decrypt_string.decrypt(new int[]{31595, 7, 4, 12, 52, 30, 27, 52, 9, 18, 31, 14, 24}));
                sKeyNames.put(20, decrypt_string.decrypt(new int[]{54427, 247, 244, 252, 196, 238, 235, 196, 248, 233, 250, 232, 243}));
                sKeyNames.put(21, decrypt_string.decrypt(new int[]{34049, 109, 110, 102, 94, 116, 113, 94, 98, 116, 114, 117, 110, 108}));
                sKeyNames.put(24, decrypt_string.decrypt(new int[]{50175, 147, 144, 152, 160, 133, 150, 143, 143, 154, 155}));
                sKeyNames.put(201, decrypt_string.decrypt(new int[]{43533, 97, 98, 106, 82, 104, 99, 110, 104, 105}));
                sKeyNames.put(25, decrypt_string.decrypt(new int[]{36251, 247, 244, 252, 196, 233, 254, 245, 250, 246, 254, 255}));
                sKeyNames.put(26, decrypt_string.decrypt(new int[]{60398, 130, 129, 137, 177, 157, 143, 136, 139, 177, 157, 133, 135, 158}));
            }
        }
    }

    /**
     * 检查开关状态，按需记录统计项并处理状态文件
     */
    static void checkAndProcess(boolean startup) {
        // Stops early when statistics reporting is disabled or when running in the system process.
        if (!CrashConfig.isEnableStatReport()) {
            return;
        }

        if (CrashMonitor.isSystemProcess()) {
            return;
        }
        // CrashReport.prepare runs before switch setup; the switch is initialised only when it is
        // not already off.
        CrashReport.prepare();

        if (!CrashSwitch.isSwitchOff()) {
            CrashSwitch.initSwitch(startup);
        }

        // Only the main process goes on to record startup counters and process the status file.
        if (!CrashMonitor.isMainProcess()) {
            return;
        }

        // Counters are posted before the status-file processing task, so if they are handled in
        // posting order, processFile sees them.
        initOnce(startup);
        tryHandleFile(CrashMonitor.getStatusFilePath(), startup);
        CrashSwitch.updateSwitch(startup);
    }

    /**
     * Posts a processFile task for each dump file from CrashMonitor.listDumpFiles and counts the
     * successful posts; a null listing gives 0.
     */
    static int processAllFiles() {
        int count = 0;

        File[] files = CrashMonitor.listDumpFiles();
        if (files != null) {
            for (File file : files) {
                String filePath = file.getAbsolutePath();
                // Passes false for the startup flag, so the skip check runs in its non-startup
                // mode.
                if (tryHandleFile(filePath, false)) {
                    count += 1;
                }
            }
        }

        return count;
    }

    static boolean deleteFile(String filePath) {
        // Type 753 makes dispatch delete the file if it exists at the time the task runs.
        DispatchTask message = new DispatchTask(
                753, new Object[]{filePath});
        return postMessage(filePath, message);
    }

    /**
     * Posts one delete task per dump file and returns how many posts succeeded.
     */
    static int deleteAllFiles() {
        int count = 0;

        File[] files = CrashMonitor.listDumpFiles();
        if (files != null) {
            for (File file : files) {
                String filePath = file.getAbsolutePath();
                if (deleteFile(filePath)) {
                    count += 1;
                }
            }
        }

        return count;
    }

    static boolean scheduleProcessing() {
        // Queues a type-700 task through ThreadScheduler with 3000L passed to postDelayed;
        // onScheduled turns that type into a non-startup initOnce call.
        return ThreadScheduler.postDelayed(1, new DispatchTask(700), 3000L);
    }

    /**
     * Other type values are ignored.
     */
    public static void onScheduled(int type) {
        if (type == 700) {
            initOnce(false);
        }
    }

    /**
     * 标记是否初始化过。
     */
    private static boolean sInitialized = false;

    /**
     * 初始化锁对象
     */
    private static final Object sInitLock = new Object();

    /**
     * 只执行一次：按当前运行状态累加各统计项。
     */
    static void initOnce(boolean startup) {
        // The unlocked check skips the lock once initialisation is done; the second check inside
        // the lock keeps two racing callers from both recording.
        if (sInitialized) {
            return;
        }

        synchronized (sInitLock) {
            if (!sInitialized) {
                // A skip returns before sInitialized is set, so a later call tries again.
                if (CrashSwitch.shouldSkip(startup, decrypt_string.decrypt(new int[]{64520, 107, 122, 105, 123, 96, 40, 108, 109, 124, 105, 97, 100}))) {
                    return;
                }

                boolean variant = false;
                // Example: in variant A with checkNativeState true, keys 2, 42, 1 and 100 each get
                // +1; with neither variant, only key 100 does. Each increment is a separate posted
                // 751 task.
                if (CrashMonitor.isVariantA()) {
                    recordKeyCount(2, 1);
                    if (CrashMonitor.checkNativeState()) {
                        recordKeyCount(42, 1);
                    }
                    variant = true;
                } else if (CrashMonitor.isVariantB()) {
                    recordKeyCount(101, 1);
                    if (CrashMonitor.checkNativeState()) {
                        recordKeyCount(43, 1);
                    }
                    variant = true;
                }

                if (variant) {
                    recordKeyCount(1, 1);
                }

                recordKeyCount(100, 1);

                // Set only after all counters were posted, so a later call does nothing even if a
                // posted task fails.
                sInitialized = true;
            }
        }
    }

    /**
     * 以异步方式处理消息
     * @param what 消息的种类
     * @param data 消息内容
     */
    public static boolean dispatch(int what, Object[] data) {
        // Each case unpacks the argument array in the order its sender built it; a wrong type
        // there surfaces as a ClassCastException from the cast.
        switch (what) {
            case 751: {
                if (!assertionsOff && data == null) {
                    throw new AssertionError();
                }
                int key = (Integer) data[0];
                int count = (Integer) data[1];
                // Returns the outcome of the file update, false for an unnamed key or a write or
                // read failure.
                return addKeyCount(key, count);
            }

            case 752: {
                if (!assertionsOff && data == null) {
                    throw new AssertionError();
                }
                String filePath = (String) data[0];
                // An exception that escapes processFile's loop also escapes dispatch, after the
                // finally block has saved the zeroed buffer.
                return processFile(filePath);
            }

            case 753: {
                if (!assertionsOff && data == null) {
                    throw new AssertionError();
                }
                String filePath = (String) data[0];
                File file = new File(filePath);
                if (file.exists()) {
                    // The result of delete is ignored, so true means the file existed, not that it
                    // was removed.
                    file.delete();
                    return true;
                }
                // A file that no longer exists falls through to the final false.
                break;
            }

            case 754: {
                if (!assertionsOff && data == null) {
                    throw new AssertionError();
                }
                String tag = (String) data[0];
                @SuppressWarnings("unchecked")
                HashMap<String, Integer> statistics = (HashMap<String, Integer>) data[1];
                String filePath = (String) data[2];
                writeEntries(tag, statistics, filePath);
                // Always true, because writeEntries catches and logs its own errors.
                return true;
            }

            case 755: {
                if (!assertionsOff && data == null) {
                    throw new AssertionError();
                }
                String filePath = (String) data[0];
                // True only when at least one positive entry was delivered and zeroed.
                return processFileAndReport(filePath);
            }

            case 756: {
                if (!assertionsOff && data == null) {
                    throw new AssertionError();
                }
                String filePath = (String) data[0];
                File file = new File(filePath);
                if (file.exists()) {
                    // As in 753, existence alone decides the result, whatever delete returns.
                    file.delete();
                    return true;
                }
                return false;
            }

            default:
                break;
        }
        // Unknown type codes, and a missing file for 753, return false.
        return false;
    }

}
