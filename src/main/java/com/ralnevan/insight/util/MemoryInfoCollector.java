/*
 * Collects memory and process details for crash and ANR reports. collectMemoryInfo fills a JSON
 * object with per-process Debug memory figures converted from KB to bytes, the system's
 * ActivityManager memory info, and native and Java heap sizes; the heap step also records two
 * boolean flags through CrashEntity.putSectionValue. The process name is cached in a static field,
 * taken from setProcessName, else the running-process list, else the procfs status file.
 * Reflection helpers load one class named after the package at most once and cache two of its
 * static fields. Other methods poll for this process's not-responding state and judge foreground
 * status.
 */
package com.ralnevan.insight.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ralnevan.insight.anr.AppStateChecker;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.runtime.collector.CollectorParams;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class MemoryInfoCollector {
    /**
     * Stays null after a failed lookup; classLookupAttempted stops it being retried.
     */
    private static Class<?> cachedAppClass;
    private static boolean classLookupAttempted;
    /**
     * Once non-empty, getProcessName returns it without any further lookup.
     */
    private static String currentProcessName;
    /**
     * Each cached field is set after the first successful getDeclaredField; a missing field leaves
     * it null, so the next call looks it up again.
     */
    private static Field cachedStringField;
    private static Field cachedIntField;

    /**
     * Negative inputs become 0, and the multiply is done in long so large values do not overflow
     * int: 2,097,152 KB gives 2,147,483,648 bytes.
     */
    private static long kbToBytes(int kb) {
        return kb < 0 ? 0L : kb * 1024L;
    }

    /**
     * Polls the processes in error state up to times rounds, 200 ms apart, and returns the first
     * entry with this pid and the NOT_RESPONDING condition. It blocks the calling thread; times 5
     * means at most four sleeps, 800 ms plus call time. A times of zero or less returns null
     * without polling, and AppStateChecker.shouldStopWaiting can end the wait early.
     */
    public static ActivityManager.ProcessErrorStateInfo findAnrErrorState(Context context, int times) {
        ActivityManager manager = (ActivityManager) context.getSystemService(
                decrypt_string.decrypt(new int[]{12863, 94, 92, 75, 86, 73, 86, 75, 70}));
        if (manager == null) {
            return null;
        }
        int pid = Process.myPid();
        int attempt = 0;
        while (attempt < times) {
            List<ActivityManager.ProcessErrorStateInfo> states = manager.getProcessesInErrorState();
            if (states != null) {
                for (ActivityManager.ProcessErrorStateInfo info : states) {
                    if (info.pid == pid && info.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                        return info;
                    }
                }
            }
            attempt++;
            // Breaks before sleeping on the last round, so no wait follows the final poll.
            if (attempt == times || AppStateChecker.shouldStopWaiting()) {
                break;
            }
            SystemClock.sleep(200L);
        }
        return null;
    }

    /**
     * Builds a path from this process's pid between two fixed parts and reads it as text; null on
     * any error.
     */
    private static String readProcessStatusFile() {
        BufferedReader reader = null;
        try {
            StringBuilder path = new StringBuilder();
            path.append(decrypt_string.decrypt(new int[]{20102, 169, 246, 244, 233, 229, 169}));
            path.append(Process.myPid());
            path.append(decrypt_string.decrypt(new int[]{45893, 106, 38, 40, 33, 41, 44, 43, 32}));

            FileInputStream fis = new FileInputStream(path.toString());
            reader = new BufferedReader(new InputStreamReader(fis, decrypt_string.decrypt(new int[]{10918, 207, 213, 201, 139, 158, 158, 147, 159, 139, 151})));
            StringBuilder builder = new StringBuilder();
            int value;
            // The loop stops at end of stream (-1) and also at a NUL character (0), so text after
            // a NUL is dropped.
            while ((value = reader.read()) > 0) {
                builder.append((char) value);
            }
            return builder.toString();
        } catch (Throwable ignored) {
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return null;
    }

    public static void collectMemoryInfo(Context context, JSONObject output) {
        try {
            // If the detailed section fails, the method returns and the system and heap sections
            // are not added.
            putDetailedMemory(output);
        } catch (Throwable ignored) {
            return;
        }

        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(
                    decrypt_string.decrypt(new int[]{32695, 214, 212, 195, 222, 193, 222, 195, 206}));
            if (manager != null) {
                putSystemMemoryInfo(output, manager);
            }
            // Called even when manager is null; putNativeHeapInfo then skips only the memory-class
            // fields.
            putNativeHeapInfo(output, manager);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Overrides the lookup in getProcessName; a null or empty value makes getProcessName look the
     * name up again.
     */
    public static void setProcessName(String value) {
        currentProcessName = value;
    }

    private static void putDetailedMemory(JSONObject output) throws JSONException {
        // This one string is both the stat queried below and the JSON key its value is stored
        // under.
        String statName = decrypt_string.decrypt(new int[]{24466, 225, 231, 255, 255, 243, 224, 235, 188, 245, 224, 243, 226, 250, 251, 241, 225});
        Debug.MemoryInfo mem = new Debug.MemoryInfo();
        Debug.getMemoryInfo(mem);

        JSONObject detail = new JSONObject();
        long dalvikPrivateDirty = kbToBytes(mem.dalvikPrivateDirty);
        detail.put(decrypt_string.decrypt(new int[]{17181, 121, 124, 113, 107, 116, 118, 77, 111, 116, 107, 124, 105, 120, 89, 116, 111, 105, 100}), dalvikPrivateDirty);

        long dalvikPss = kbToBytes(mem.dalvikPss);
        detail.put(decrypt_string.decrypt(new int[]{45269, 177, 180, 185, 163, 188, 190, 133, 166, 166}), dalvikPss);

        long dalvikSharedDirty = kbToBytes(mem.dalvikSharedDirty);
        detail.put(decrypt_string.decrypt(new int[]{61823, 27, 30, 19, 9, 22, 20, 44, 23, 30, 13, 26, 27, 59, 22, 13, 11, 6}), dalvikSharedDirty);

        long nativePrivateDirty = kbToBytes(mem.nativePrivateDirty);
        detail.put(decrypt_string.decrypt(new int[]{26672, 94, 81, 68, 89, 70, 85, 96, 66, 89, 70, 81, 68, 85, 116, 89, 66, 68, 73}), nativePrivateDirty);

        long nativePss = kbToBytes(mem.nativePss);
        detail.put(decrypt_string.decrypt(new int[]{5041, 223, 208, 197, 216, 199, 212, 225, 194, 194}), nativePss);

        long nativeSharedDirty = kbToBytes(mem.nativeSharedDirty);
        detail.put(decrypt_string.decrypt(new int[]{8858, 244, 251, 238, 243, 236, 255, 201, 242, 251, 232, 255, 254, 222, 243, 232, 238, 227}), nativeSharedDirty);

        long otherPrivateDirty = kbToBytes(mem.otherPrivateDirty);
        detail.put(decrypt_string.decrypt(new int[]{26555, 212, 207, 211, 222, 201, 235, 201, 210, 205, 218, 207, 222, 255, 210, 201, 207, 194}), otherPrivateDirty);

        long otherPss = kbToBytes(mem.otherPss);
        detail.put(decrypt_string.decrypt(new int[]{43584, 47, 52, 40, 37, 50, 16, 51, 51}), otherPss);

        long otherSharedDirty = kbToBytes(mem.otherSharedDirty);
        detail.put(decrypt_string.decrypt(new int[]{61173, 154, 129, 157, 144, 135, 166, 157, 148, 135, 144, 145, 177, 156, 135, 129, 140}), otherSharedDirty);

        // getMemoryStat exists from API 23 on; a missing, empty or non-numeric value is skipped
        // without affecting the other fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                String value = mem.getMemoryStat(statName);
                if (!TextUtils.isEmpty(value)) {
                    detail.put(statName, kbToBytes(Integer.parseInt(value)));
                }
            } catch (Throwable ignored) {
            }
        }

        long purgeable = kbToBytes(MemoryStats.getPurgeable(mem));
        detail.put(decrypt_string.decrypt(new int[]{34211, 215, 204, 215, 194, 207, 243, 209, 202, 213, 194, 215, 198, 224, 207, 198, 194, 205}), purgeable);

        long totalPrivateDirty = kbToBytes(mem.getTotalPrivateDirty());
        detail.put(decrypt_string.decrypt(new int[]{20445, 169, 178, 169, 188, 177, 141, 175, 180, 171, 188, 169, 184, 153, 180, 175, 169, 164}), totalPrivateDirty);

        long totalPss = kbToBytes(mem.getTotalPss());
        detail.put(decrypt_string.decrypt(new int[]{639, 11, 16, 11, 30, 19, 47, 12, 12}), totalPss);

        long totalSwappablePss = kbToBytes(MemoryStats.getTotalSwappablePss(mem));
        detail.put(decrypt_string.decrypt(new int[]{43035, 111, 116, 111, 122, 119, 72, 115, 122, 105, 126, 127, 88, 119, 126, 122, 117}), totalSwappablePss);

        long totalSharedDirty = kbToBytes(mem.getTotalSharedDirty());
        detail.put(decrypt_string.decrypt(new int[]{17582, 218, 193, 218, 207, 194, 253, 198, 207, 220, 203, 202, 234, 199, 220, 218, 215}), totalSharedDirty);

        long totalSwappedOut = kbToBytes(MemoryStats.getTotalSwappedOut(mem));
        detail.put(decrypt_string.decrypt(new int[]{33223, 179, 168, 179, 166, 171, 148, 176, 166, 183, 183, 166, 165, 171, 162, 151, 180, 180}), totalSwappedOut);

        // The detail object is attached only after every put succeeded; a JSONException propagates
        // to collectMemoryInfo.
        output.put(decrypt_string.decrypt(new int[]{64032, 77, 69, 77, 79, 82, 89, 127, 73, 78, 70, 79}), detail);
    }

    private static void putNativeHeapInfo(JSONObject output, ActivityManager manager) throws JSONException {
        JSONObject heap = new JSONObject();

        long nativeAllocated = Debug.getNativeHeapAllocatedSize();
        // Records whether allocated native heap exceeds 200 × 0x100000 = 209,715,200 bytes (200
        // MiB); the product fits in int.
        CrashEntity.putSectionValue(output,
                decrypt_string.decrypt(new int[]{65285, 99, 108, 105, 113, 96, 119, 118}),
                decrypt_string.decrypt(new int[]{48451, 45, 34, 55, 42, 53, 38, 28, 43, 38, 34, 51, 28, 47, 38, 34, 40}),
                String.valueOf(nativeAllocated > 200 * 0x100000));

        long nativeSize = Debug.getNativeHeapSize();
        heap.put(decrypt_string.decrypt(new int[]{16355, 141, 130, 151, 138, 149, 134, 188, 139, 134, 130, 147, 188, 144, 138, 153, 134}), nativeSize);

        // Read again rather than reusing nativeAllocated, so the stored value can differ from the
        // one used for the flag.
        long nativeAllocatedNow = Debug.getNativeHeapAllocatedSize();
        heap.put(decrypt_string.decrypt(new int[]{63583, 49, 62, 43, 54, 41, 58, 0, 55, 58, 62, 47, 0, 62, 51, 51, 48, 60, 0, 44, 54, 37, 58}), nativeAllocatedNow);

        long nativeFree = Debug.getNativeHeapFreeSize();
        heap.put(decrypt_string.decrypt(new int[]{29885, 211, 220, 201, 212, 203, 216, 226, 213, 216, 220, 205, 226, 219, 207, 216, 216, 226, 206, 212, 199, 216}), nativeFree);

        Runtime runtime = Runtime.getRuntime();
        long maxMemory = runtime.maxMemory();
        long freeMemory = runtime.freeMemory();
        long totalMemory = runtime.totalMemory();

        heap.put(decrypt_string.decrypt(new int[]{44965, 200, 196, 221, 250, 200, 192, 200, 202, 215, 220}), maxMemory);
        heap.put(decrypt_string.decrypt(new int[]{12556, 106, 126, 105, 105, 83, 97, 105, 97, 99, 126, 117}), freeMemory);
        heap.put(decrypt_string.decrypt(new int[]{28209, 69, 94, 69, 80, 93, 110, 92, 84, 92, 94, 67, 72}), totalMemory);

        // Compares used Java heap (total minus free) with 95% of the maximum: with a 256 MiB max
        // the limit is about 243.2 MiB, so 250 MiB in use sets the flag to true.
        boolean nearLimit = totalMemory - freeMemory > maxMemory * 0.95f;
        CrashEntity.putSectionValue(output,
                decrypt_string.decrypt(new int[]{65285, 99, 108, 105, 113, 96, 119, 118}),
                decrypt_string.decrypt(new int[]{16084, 190, 181, 162, 181, 139, 188, 177, 181, 164, 139, 184, 177, 181, 191}),
                String.valueOf(nearLimit));

        // The two memory-class values come from the manager and are left out when it is null.
        if (manager != null) {
            int normal = manager.getMemoryClass();
            heap.put(decrypt_string.decrypt(new int[]{1348, 41, 33, 41, 43, 54, 61, 27, 39, 40, 37, 55, 55}), normal);

            int oversized = manager.getLargeMemoryClass();
            heap.put(decrypt_string.decrypt(new int[]{56534, 186, 183, 164, 177, 179, 137, 187, 179, 187, 185, 164, 175, 137, 181, 186, 183, 165, 165}), oversized);
        }

        output.put(decrypt_string.decrypt(new int[]{46020, 165, 180, 180, 155, 169, 161, 169, 171, 182, 189, 155, 173, 170, 162, 171}), heap);
    }

    public static boolean isAppForeground(Context context) {
        // With a null context only the CollectorParams flag decides; otherwise either that flag or
        // the process check makes the result true.
        return context == null ? CollectorParams.getInstance().isForeground() : (CollectorParams.getInstance().isForeground() || isForegroundProcess(context));
    }

    private static void putSystemMemoryInfo(JSONObject output, ActivityManager manager) throws JSONException {
        JSONObject object = new JSONObject();
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(mi);

        long availMem = mi.availMem;
        object.put(decrypt_string.decrypt(new int[]{36300, 173, 186, 173, 165, 160, 129, 169, 161}), availMem);

        boolean lowMemory = mi.lowMemory;
        object.put(decrypt_string.decrypt(new int[]{2260, 184, 187, 163, 153, 177, 185, 187, 166, 173}), lowMemory);

        long threshold = mi.threshold;
        object.put(decrypt_string.decrypt(new int[]{24191, 11, 23, 13, 26, 12, 23, 16, 19, 27}), threshold);

        long totalMem = MemoryStats.getTotalMem(mi);
        object.put(decrypt_string.decrypt(new int[]{9271, 67, 88, 67, 86, 91, 122, 82, 90}), totalMem);

        output.put(decrypt_string.decrypt(new int[]{639, 12, 6, 12, 32, 18, 26, 18, 16, 13, 6, 32, 22, 17, 25, 16}), object);
    }

    public static boolean isMainProcess(Context context) {
        String process = getProcessName(context);
        // Names containing a fixed marker are rejected first; otherwise the name must equal the
        // package name or the application's declared process name, and a null name gives false.
        if (process != null && process.contains(decrypt_string.decrypt(new int[]{2767, 245}))) {
            return false;
        }
        return (process != null && process.equals(context.getPackageName()))
                || (process != null && process.equals(context.getApplicationInfo().processName));
    }

    /**
     * When every source fails, a fixed fallback string is returned but the cache stays null, so
     * the next call tries all sources again.
     */
    public static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(currentProcessName)) {
            return currentProcessName;
        }

        try {
            int pid = Process.myPid();
            ActivityManager manager = (ActivityManager) context.getSystemService(
                    decrypt_string.decrypt(new int[]{11849, 40, 42, 61, 32, 63, 32, 61, 48}));
            if (manager != null) {
                // A null process list throws inside the try and falls through to the procfs read.
                for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                    if (info.pid == pid) {
                        currentProcessName = info.processName;
                        return info.processName;
                    }
                }
            }
        } catch (Throwable ignored) {
        }

        // Fall back to reading the process name from procfs
        currentProcessName = readProcessStatusFile();
        return currentProcessName != null ? currentProcessName : decrypt_string.decrypt(new int[]{6793});
    }

    // Reads a static field of the app's class by reflection
    public static String getStaticStringField(Context context) {
        // The class is looked up at most once; see loadAppClass.
        Class<?> clazz = loadAppClass(context);

        if (cachedStringField == null && clazz != null) {
            try {
                cachedStringField = clazz.getDeclaredField(decrypt_string.decrypt(new int[]{35739, 205, 222, 201, 200, 210, 212, 213, 196, 213, 218, 214, 222}));
            } catch (NoSuchFieldException ignored) {
            }
        }

        if (cachedStringField != null) {
            try {
                // String.valueOf turns a null field value into the text "null".
                return String.valueOf(cachedStringField.get(null));
            } catch (Throwable ignored) {
            }
        }

        // Fixed fallback when the class or field is missing or the read fails.
        return decrypt_string.decrypt(new int[]{49465});
    }

    public static int getStaticIntField(Context context) {
        Class<?> clazz = loadAppClass(context);

        if (cachedIntField == null && clazz != null) {
            try {
                cachedIntField = clazz.getDeclaredField(decrypt_string.decrypt(new int[]{24215, 193, 210, 197, 196, 222, 216, 217, 200, 212, 216, 211, 210}));
            } catch (NoSuchFieldException ignored) {
            }
        }

        if (cachedIntField != null) {
            try {
                // A null or non-Integer value throws during the cast or unboxing and falls through
                // to -1.
                return (Integer) cachedIntField.get(null);
            } catch (Throwable ignored) {
            }
        }

        return -1;
    }

    /**
     * Before Lollipop, compares the package of the top activity in the most recent task; from
     * Lollipop on, it compares the package list of the first foreground process. Any exception
     * gives false.
     */
    private static boolean isForegroundProcess(Context context) {
        String pkg = context.getPackageName();

        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(
                    decrypt_string.decrypt(new int[]{1906, 19, 17, 6, 27, 4, 27, 6, 11}));
            if (manager == null) return false;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
                return tasks != null && !tasks.isEmpty()
                        && tasks.get(0).topActivity != null
                        && pkg.equals(tasks.get(0).topActivity.getPackageName());
            } else {
                List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
                if (processes != null) {
                    for (ActivityManager.RunningAppProcessInfo p : processes) {
                        if (p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            // Only the first foreground process is checked, and only the first
                            // entry of its package list; its result is returned even if other
                            // foreground processes follow.
                            return pkg.equals(p.pkgList[0]);
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }

        return false;
    }

    private static Class<?> loadAppClass(Context context) {
        // Appends a fixed suffix to the package name and tries Class.forName once; the flag is set
        // after either outcome, so a missing class is not searched for again.
        if (cachedAppClass == null && !classLookupAttempted) {
            try {
                cachedAppClass = Class.forName(context.getPackageName() + decrypt_string.decrypt(new int[]{61438, 208, 188, 139, 151, 146, 154, 189, 145, 144, 152, 151, 153}));
            } catch (ClassNotFoundException ignored) {
            }
            classLookupAttempted = true;
        }
        return cachedAppClass;
    }

    /**
     * The system's low-memory flag; null when it cannot be read.
     */
    public static Boolean isLowMemory(Context context) {
        try {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
            // Any exception, including a null service, gives null rather than false, so callers
            // can tell an unknown state from a false one.
            return info.lowMemory;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The memory figures of collectMemoryInfo as one line of JSON, for the head of a crash file.
     */
    public static String getMemoryInfo(Context context) {
        JSONObject info = new JSONObject();
        // Sections that fail are left out, so the result can be partial or an empty object.
        collectMemoryInfo(context, info);
        return info.toString();
    }
}
