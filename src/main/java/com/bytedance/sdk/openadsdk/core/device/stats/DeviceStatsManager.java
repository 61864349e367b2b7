/*
 * Rates the device's hardware and keeps the rating, plus a number fetched from a server, in a
 * named preference store. Static helpers read total memory, the highest CPU frequency and the core
 * count, either from Android APIs or from system files. The file-based fallbacks share one text
 * scanner. runPeriodicChecks is the entry point: each of its two jobs runs only when its settings
 * flag is on and its expiry check passes. The rating job maps memory and CPU to levels, combines
 * them into one score, then stores and reports it; the config job makes one HTTP request, then
 * stores and reports the number it returns. All persistence goes through getValue and putValue,
 * which use the preference file named by getName.
 */
package com.bytedance.sdk.openadsdk.core.device.stats;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.bytedance.sdk.component.client.DownloadResponse;
import com.bytedance.sdk.component.download.cache.UrlLoader;
import com.bytedance.sdk.component.utils.JsonUtil;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.RecordStore;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.bytedance.sdk.openadsdk.core.info.EventReporter2;
import com.bytedance.sdk.openadsdk.core.network.AdLoadManager;
import com.bytedance.sdk.openadsdk.core.cache4.SdkSettings;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RecordStore so getValue, putValue and getName act as its key-value storage; one
 * instance is shared through getInstance.
 */
public class DeviceStatsManager implements RecordStore {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile DeviceStatsManager instance;
    /**
     * Accepts entries whose name starts with a prefix from decrypt_string.decrypt and whose
     * characters from index 3 onward are all digits; getCpuCoreCount counts these entries when its
     * file reads give nothing.
     */
    private static final FileFilter cpuDirFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            if (path.startsWith(decrypt_string.decrypt(new int[]{18164, 151, 132, 129}))) {
                for (int i = 3; i < path.length(); i++) {
                    if (!Character.isDigit(path.charAt(i)))
                        return false;
                }
                return true;
            }
            return false;
        }
    };

    public static DeviceStatsManager getInstance() {
        if (instance == null) {
            synchronized (DeviceStatsManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new DeviceStatsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns total RAM in bytes, or -1 when the fallback file can't be read.
     */
    public static long getTotalMemory(Context context) {
        // API 16 and later read MemoryInfo.totalMem; older versions scan a system file instead.
        if (Build.VERSION.SDK_INT >= 16) {
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) context.getSystemService(decrypt_string.decrypt(new int[]{9362, 243, 241, 230, 251, 228, 251, 230, 235}));
            am.getMemoryInfo(memInfo);
            return memInfo.totalMem;
        } else {
            long mTotal = -1;
            try {
                FileInputStream localFileInputStream = new FileInputStream(decrypt_string.decrypt(new int[]{58037, 154, 197, 199, 218, 214, 154, 216, 208, 216, 220, 219, 211, 218}));
                try {
                    // findValueForKey returns the number on the matching line, and multiplying by
                    // 1024 puts it in bytes like totalMem; a missed key returns -1, which gives
                    // -1024 here.
                    mTotal = findValueForKey(decrypt_string.decrypt(new int[]{1003, 166, 142, 134, 191, 132, 159, 138, 135}), localFileInputStream) * 1024L;
                } finally {
                    localFileInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return mTotal;
        }
    }

    /**
     * Returns the highest frequency value found across the cores, or -1 if every source fails.
     */
    public static int getMaxCpuFreq() {
        int result = -1;
        try {
            // getCpuCoreCount is re-evaluated on each pass; if it returns -1 the loop body never
            // runs and the fallback below is used.
            for (int i = 0; i < getCpuCoreCount(); i++) {
                StringBuilder sb = new StringBuilder();
                // Each core's path is a fixed prefix, the core index, then a fixed suffix.
                sb.append(decrypt_string.decrypt(new int[]{27383, 216, 132, 142, 132, 216, 147, 146, 129, 158, 148, 146, 132, 216, 132, 142, 132, 131, 146, 154, 216, 148, 135, 130, 216, 148, 135, 130}));
                sb.append(i).append(decrypt_string.decrypt(new int[]{18588, 179, 255, 236, 233, 250, 238, 249, 237, 179, 255, 236, 233, 245, 242, 250, 243, 195, 241, 253, 228, 195, 250, 238, 249, 237}));
                String path = sb.toString();
                File cpuInfoMaxFreqFile = new File(path);
                if (cpuInfoMaxFreqFile.exists() && cpuInfoMaxFreqFile.canRead()) {
                    byte[] buffer = new byte[128];
                    FileInputStream is = new FileInputStream(cpuInfoMaxFreqFile);
                    try {
                        // Only the leading run of digits is parsed, so a trailing newline is
                        // ignored; bytes 1800000 followed by a newline give 1800000.
                        is.read(buffer);
                        int endIndex = 0;
                        while (Character.isDigit(buffer[endIndex]) && endIndex < 128) endIndex++;
                        Integer Freq = Integer.parseInt(new String(buffer, 0, endIndex));
                        // Keeps the running maximum across cores.
                        result = result < Freq ? Freq : result;
                    } catch (NumberFormatException e) {
                    } finally {
                        is.close();
                    }
                }
            }
            // Any core file that yields a number ends the search here; the system-file fallback
            // runs only when none did.
            if (result != -1)
                return result;
            FileInputStream is = new FileInputStream(decrypt_string.decrypt(new int[]{38546, 189, 226, 224, 253, 241, 189, 241, 226, 231, 251, 252, 244, 253}));
            try {
                // The fallback value is multiplied by 1000 so it lands in the same scale as the
                // per-core values; getCpuLevel divides by 1000 again.
                int maxf = findValueForKey(decrypt_string.decrypt(new int[]{51114, 201, 218, 223, 138, 231, 226, 208}), is) * 1000;
                result = maxf > result ? maxf : result;
            } finally {
                is.close();
            }
            return result;

        } catch (IOException e) {
            // An IOException from any file, even after some cores were read, discards the partial
            // result and returns -1.
            return -1;
        }
    }

    public static int getCpuCoreCount() {
        // API 10 and earlier count as single-core without reading any file.
        if (Build.VERSION.SDK_INT <= 10) {
            return 1;
        }
        try {
            int r = 0;
            // readFreqFromFile gives a count here: one more than the number parsed from the file's
            // first line, or -1.
            r = readFreqFromFile(decrypt_string.decrypt(new int[]{2748, 147, 207, 197, 207, 147, 216, 217, 202, 213, 223, 217, 207, 147, 207, 197, 207, 200, 217, 209, 147, 223, 204, 201, 147, 204, 211, 207, 207, 213, 222, 208, 217}));
            if (r == -1) {
                r = readFreqFromFile(decrypt_string.decrypt(new int[]{36631, 56, 100, 110, 100, 56, 115, 114, 97, 126, 116, 114, 100, 56, 100, 110, 100, 99, 114, 122, 56, 116, 103, 98, 56, 103, 101, 114, 100, 114, 121, 99}));
            }
            if (r != -1) {
                return r;
            }
            // Last resort: count the directory entries that pass cpuDirFilter. If listFiles
            // returns null, the NullPointerException is caught and -1 is returned.
            final File dir = new File(decrypt_string.decrypt(new int[]{268, 35, 127, 117, 127, 35, 104, 105, 122, 101, 111, 105, 127, 35, 127, 117, 127, 120, 105, 97, 35, 111, 124, 121, 35}));
            final File[] files = dir.listFiles(cpuDirFilter);
            return files.length;
        } catch (SecurityException e) {
        } catch (NullPointerException e) {
        }
        return -1;
    }

    /**
     * Reads only the first line and hands it to parseNumberAfterPrefix; a missing or unreadable
     * file gives -1.
     */
    private static int readFreqFromFile(String filePath) {
        try (InputStream inputStream = new FileInputStream(filePath)) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = reader.readLine();
            reader.close();
            return parseNumberAfterPrefix(line);
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Only a line matching the pattern from decrypt_string.decrypt is accepted. Its first two
     * characters are dropped and one is added to the rest, so a remainder of 7 yields 8. Null or
     * non-matching input yields -1.
     */
    private static int parseNumberAfterPrefix(String input) {
        if (input != null && input.matches(decrypt_string.decrypt(new int[]{44302, 62, 35, 85, 82, 106, 83, 37, 42}))) {
            String numberPart = input.substring(2);
            int number = Integer.valueOf(numberPart);
            return number + 1; // 返回number+1
        }
        return -1;
    }

    /**
     * Scans a single read of at most 1024 bytes for a line starting with key. It returns the first
     * run of digits after the key on that line, or -1 if the key is absent, the line has no
     * digits, or reading or parsing fails. Bytes beyond the first read are never examined.
     */
    private static int findValueForKey(String key, FileInputStream fin) {
        int r = -1;
        byte[] buffer = new byte[1024];
        try {
            int index;
            int len = 0;
            int size = fin.read(buffer);
            for (int i = 0; i < size; i++) {
                // A key can match only at the start of the buffer or right after a newline, so
                // occurrences mid-line are skipped.
                if (buffer[i] == '\n' || i == 0) {
                    if (buffer[i] == '\n') i++;
                    for (int j = i; j < size; j++) {
                        index = j - i;
                        // A mismatched byte abandons this line start, and the outer loop moves on
                        // to the next newline.
                        if (buffer[j] != key.charAt(index)) break;
                        // On a full match j points at the key's last character; scanning on from
                        // there finds 2048 in a line made of the key, a colon, spaces and 2048 kB.
                        if (index == key.length() - 1) {
                            // scan the rest of the line for the first number
                            while (j < buffer.length && buffer[j] != '\n') {
                                if (Character.isDigit(buffer[j])) {
                                    len = j + 1;
                                    while (len < buffer.length && Character.isDigit(buffer[len])) len++;
                                    // This String constructor takes a high byte of 0, offset j and
                                    // count len - j, so only the digit run is turned into text.
                                    return Integer.parseInt(new String(buffer, 0, j, len - j));
                                }
                                j++;
                            }
                            // A matching line with no digits ends the search with -1 rather than
                            // trying later lines.
                            return r;
                        }
                    }
                }
            }
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }
        return r;
    }

    /**
     * Each job is gated by its own settings flag and its own expiry check, and the two run
     * independently of each other.
     */
    public void runPeriodicChecks() {
        if (AppContext.getSettings().isDeviceLevelEnabled() && isDeviceInfoExpired())
            reportDeviceLevel();
        if (AppContext.getSettings().isConfigFetchEnabled() && isConfigExpired())
            fetchAndApplyConfig();
    }

    private void fetchAndApplyConfig() {
        // resultKey names both the field read from the response and the field put in every header
        // report, so success and failure reports share one key.
        final String resultKey =
                decrypt_string.decrypt(new int[]{23623, 52, 36, 40, 53, 34});
        try {
            UrlLoader loader = AdLoadManager.getInstance().getNetClient().newRequestBuilder();

            // The request payload is a fixed pair plus the device model; it is sent inside a query
            // parameter rather than a request body.
            JSONObject json = new JSONObject();
            json.put(decrypt_string.decrypt(new int[]{49257, 6, 26}), decrypt_string.decrypt(new int[]{60575, 254, 241, 251, 237, 240, 246, 251}));
            json.put(decrypt_string.decrypt(new int[]{33271, 147, 146, 129, 158, 148, 146, 168, 154, 152, 147, 146, 155}), Build.MODEL);

            Uri.Builder builder = Uri.parse(AdUtils2.buildApiUrl(decrypt_string.decrypt(
                    new int[]{28998, 105, 39, 54, 47, 105, 39, 34, 105, 51, 40, 47, 41,
                            40, 105, 53, 34, 45, 105, 34, 35, 48, 47, 37, 35, 25, 53, 37,
                            41, 52, 35}))).buildUpon();
            builder.appendQueryParameter(decrypt_string.decrypt(new int[]{351, 54, 44, 0, 61, 54, 59, 59, 54, 49, 56}), decrypt_string.decrypt(new int[]{42348, 93}));
            // The second parameter carries the JSON payload after JsonUtil.encode.
            builder.appendQueryParameter(decrypt_string.decrypt(new int[]{15239, 226, 255, 243, 245, 230}), JsonUtil.encode(json.toString()));

            loader.setUrl(builder.toString());
            DownloadResponse response = loader.execute();
            // A null or unsuccessful response writes nothing and reports nothing; only exceptions
            // reach the -1 report below.
            if (response != null && response.isSuccess()) {
                JSONObject resobj = new JSONObject(response.getBody());
                int responseCode = resobj.optInt(decrypt_string.decrypt(new int[]{17345, 162, 174, 165, 164}));
                // Only a code of 200 in the body counts as success. Any other code stores -1.0 as
                // the value and leaves the timestamp untouched.
                if (responseCode == 200) {
                    // optDouble yields NaN when the field is missing. JSONObject.put then rejects
                    // NaN, so control jumps to the catch and reports -1, after both prefs were
                    // already written.
                    final double resultValue = resobj.optDouble(resultKey);
                    this.putValue(decrypt_string.decrypt(new int[]{41883, 249, 226, 239, 254, 249, 254, 245, 248, 243, 196, 238, 235, 255, 250, 239, 254, 196, 239, 242, 246, 254}), String.valueOf(System.currentTimeMillis()));
                    this.putValue(decrypt_string.decrypt(new int[]{58046, 220, 199, 202, 219, 220, 219, 208, 221, 214, 225, 200, 223, 210, 203, 219}), String.valueOf(resultValue));

                    JSONObject eventJson = new JSONObject();
                    eventJson.put(resultKey, resultValue);
                    EventReporter2.getInstance().reportHeader(eventJson);
                } else {
                    this.putValue(decrypt_string.decrypt(new int[]{58046, 220, 199, 202, 219, 220, 219, 208, 221, 214, 225, 200, 223, 210, 203, 219}), String.valueOf(-1.0f));
                }
            }
        } catch (Exception e) {
            // Any exception, including a body that isn't JSON, reports -1 under resultKey so the
            // header still carries a value.
            e.printStackTrace();
            JSONObject eventJson = new JSONObject();
            try {
                final int resultValue = -1;
                eventJson.put(resultKey, resultValue);
                EventReporter2.getInstance().reportHeader(eventJson);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Turns the two levels into a score where stronger hardware scores lower. Memory level 4 (over
     * 6000 MB) with CPU level 3 (a frequency value of 2,800,000) gives 0. Memory level 2 with CPU
     * level 1 or more gives 1. Memory level 3 or 4 with CPU level 1 gives 1.
     */
    private int reportDeviceLevel() {
        int memoryLevel = DeviceStatsManager.getMemoryLevel(AppContext.getContext());
        int cpuLevel = DeviceStatsManager.getCpuLevel();
        // 手机配置评级
        int result = 2;
        // This test comes first, so memory level 0 or 1, or CPU level 0, always scores 2 whatever
        // the other level is.
        if (memoryLevel == 0 || memoryLevel == 1 || cpuLevel == 0) {
            result = 2;
        } else if (memoryLevel == 2 && cpuLevel >= 1) {
            result = 1;
        } else if (memoryLevel <= 2) {
            result = -1000;
        } else if (cpuLevel > 1) {
            result = 0;
        } else {
            result = 1;
        }
        String message = decrypt_string.decrypt(new int[]{55179, 249, 234, 230, 171, 231, 238, 253, 238, 231, 171, 226, 248, 171}) + memoryLevel
                + decrypt_string.decrypt(new int[]{35960, 88, 27, 8, 13, 88, 20, 29, 14, 29, 20, 88, 17, 11, 88})
                + cpuLevel + decrypt_string.decrypt(new int[]{17147, 219, 151, 158, 141, 158, 151, 219, 146, 136, 219})
                + result;
        LogUtils.log(decrypt_string.decrypt(new int[]{34989, 233, 200, 219, 196, 206, 200, 255, 204, 217, 200, 254, 217, 223, 204, 217, 200, 202, 212}), message);

        // The levels and the current time are stored under separate keys; saveDeviceLevel stores
        // the combined score.
        this.putValue(decrypt_string.decrypt(new int[]{53820, 78, 93, 81, 99, 80, 89, 74, 89, 80}), String.valueOf(memoryLevel));
        this.putValue(decrypt_string.decrypt(new int[]{43131, 24, 11, 14, 36, 23, 30, 13, 30, 23}), String.valueOf(cpuLevel));
        this.putValue(decrypt_string.decrypt(new int[]{13490, 199, 194, 214, 211, 198, 215, 237, 198, 219, 223, 215}), String.valueOf(System.currentTimeMillis()));

        JSONObject levelParams = new JSONObject();
        try {
            levelParams.put(decrypt_string.decrypt(new int[]{24213, 231, 244, 248}), memoryLevel);
            levelParams.put(decrypt_string.decrypt(new int[]{42725, 134, 149, 144}), cpuLevel);
            levelParams.put(decrypt_string.decrypt(new int[]{21588, 56, 49, 34, 49, 56}), result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // reportBody gets the two levels and the score; if a JSONException interrupts filling
        // levelParams, whatever fields were already put are still sent.
        EventReporter2.getInstance().reportBody(levelParams);

        // saveDeviceLevel stores the score and also passes it to SdkSettings.setMaxRetries, so the
        // score feeds that setting directly.
        saveDeviceLevel(result);
        return result;
    }

    /**
     * Expired when no time is stored or when at least 15552000000 ms have passed, which is 180
     * days (15552000000 / 86400000).
     */
    public boolean isDeviceInfoExpired() {
        String reportedTime = this.getValue(decrypt_string.decrypt(new int[]{40732, 105, 108, 120, 125, 104, 121, 67, 104, 117, 113, 121}));
        if (reportedTime.isEmpty()) return true;
        long EXPIRE_INTERVAL = 15552000000L;
        long time = Long.parseLong(reportedTime);
        return System.currentTimeMillis() - time >= EXPIRE_INTERVAL;
    }

    /**
     * Applies the same 180-day rule as isDeviceInfoExpired, to the timestamp the config fetch
     * relies on.
     */
    public boolean isConfigExpired() {
        String updateTime = this.getValue(decrypt_string.decrypt(new int[]{51280, 50, 41, 36, 53, 50, 53, 62, 51, 56, 15, 37, 32, 52, 49, 36, 53, 15, 36, 57, 61, 53}));
        if (updateTime.isEmpty()) return true;
        final long EXPIRE_INTERVAL = 15552000000L;
        long configTime = Long.parseLong(updateTime);
        return System.currentTimeMillis() - configTime >= EXPIRE_INTERVAL;
    }

    /**
     * Divides bytes by 1048576 to get MB and buckets the result with inclusive upper bounds:
     * 4,294,967,296 bytes is 4096 MB, above 4000, so level 3. A failed read of -1 or -1024 divides
     * to 0, which gives level 0.
     */
    private static int getMemoryLevel(Context context) {
        long MAIN_MEMORY = getTotalMemory(context) / (1024 * 1024);
        if (MAIN_MEMORY <= 2000) return 0;
        if (MAIN_MEMORY <= 3000) return 1;
        if (MAIN_MEMORY <= 4000) return 2;
        if (MAIN_MEMORY <= 6000) return 3;
        return 4;
    }

    /**
     * Divides the max frequency by 1000 and buckets the result: 2,400,000 gives 2400, which is
     * level 2. A failed read of -1 divides to 0, which gives level 0.
     */
    private static int getCpuLevel() {
        int MAIN_MHZ = getMaxCpuFreq() / 1000;
        if (MAIN_MHZ <= 1600) return 0;
        if (MAIN_MHZ <= 2000) return 1;
        if (MAIN_MHZ <= 2500) return 2;
        return 3;
    }

    /**
     * Reads from the preference file named by getName, falling back to a default from
     * decrypt_string.decrypt when the key is absent; the expiry checks treat an empty result as
     * never recorded.
     */
    @Override
    public String getValue(String key) {
        return CacheFactory.getPrefs(this.getName()).getString(key,
                decrypt_string.decrypt(new int[]{23474}));
    }

    /**
     * Every value is stored as a string: numbers are written with String.valueOf and parsed back
     * by the readers.
     */
    @Override
    public void putValue(String key, String value) {
        CacheFactory.getPrefs(this.getName()).putString(key, value);
    }

    private void saveDeviceLevel(int deviceLevel) {
        this.putValue(decrypt_string.decrypt(new int[]{36363, 111, 110, 125, 98, 104, 110, 84, 103, 110, 125, 110, 103}), String.valueOf(deviceLevel));
        SdkSettings.getInstance().setMaxRetries(deviceLevel);
    }

    /**
     * Name of the preference file that getValue and putValue share.
     */
    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{5297, 245, 212, 199, 216, 210, 212, 227, 208, 197, 212});
    }
}
