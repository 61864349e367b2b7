/*
 * Gathers process and memory facts for diagnostics. It reports whether this package owns the top
 * task, finds the first not-responding process reported by ActivityManager, and decides whether
 * the current process is the main one. It also writes memory statistics as nested JSON objects.
 * Process names come from ProcessNameResolver and are cached here too. Two methods read a static
 * String and a static int by reflection from a class named after the package plus a decoded
 * suffix, caching the class and each Field. Lookups swallow most failures and return fallbacks.
 */
package com.bytedance.diagnostics.process;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Debug;
import android.os.SystemClock;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProcessInfoUtils {
    /**
     * Reflected handles cached after the first successful lookup in getStaticInt and
     * getStaticString. A failed lookup leaves them null, so it is attempted again on the next
     * call.
     */
    private static Field intField;
    private static Field stringField;
    /**
     * Result of loadConfigClass; stays null when the class is absent.
     */
    private static Class<?> cachedClass;
    /**
     * Marks that the class lookup has been attempted, so a missing class is not searched for
     * again.
     */
    private static boolean classLookupDone;
    /**
     * Filled by getProcessName. Only a non-empty name counts as cached.
     */
    private static String cachedProcessName;

    public static boolean isAppInForeground(Context context) {
        if (context == null) {
            return false;
        }

        String targetPackage = context.getPackageName();
        String activityManagerService = decrypt_string.decrypt(new int[]{64541, 124, 126, 105, 116, 107, 116, 105, 100});
        try {
            // The decoded service name is cast to ActivityManager. A wrong service type would
            // throw ClassCastException, which the catch turns into false.
            ActivityManager am = (ActivityManager) context.getSystemService(activityManagerService);
            if (am == null) {
                return false;
            }

            // Only the single most recent task is requested. The app counts as foreground only
            // when that task's top activity belongs to this package; a null or empty list, or any
            // exception, gives false.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                return topActivity != null && targetPackage.equals(topActivity.getPackageName());
            }
        } catch (Throwable ignored) {
        }

        return false;
    }

    /**
     * Polls up to retry times, sleeping 200 ms before each poll, and returns the first entry whose
     * condition is NOT_RESPONDING. With retry 5 the caller can block for about one second before
     * getting null; a retry of zero or less returns null at once without sleeping. context must be
     * non-null, since it is used here without a check or catch.
     */
    public static ActivityManager.ProcessErrorStateInfo findProcessErrorState(Context context, int retry) {
        String activityManagerService = decrypt_string.decrypt(new int[]{58935, 86, 84, 67, 94, 65, 94, 67, 78});
        ActivityManager am = (ActivityManager) context.getSystemService(activityManagerService);

        if (am == null) {
            return null;
        }

        for (int i = 0; i < retry; i++) {
            SystemClock.sleep(200);

            List<ActivityManager.ProcessErrorStateInfo> errors = am.getProcessesInErrorState();
            // A null list means no process is currently reported in error, so the loop waits and
            // polls again.
            if (errors == null) {
                continue;
            }
            for (ActivityManager.ProcessErrorStateInfo error : errors) {
                // Entries in other error conditions are skipped. Only a not-responding entry ends
                // the search.
                if (error.condition != ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                    continue;
                }
                return error;
            }
        }

        return null;
    }

    public static boolean isMainProcess(Context context) {
        // A name containing the decoded fragment is rejected first, even if it would otherwise
        // equal the package name. Otherwise the name must equal the package name or the process
        // name declared in the application info.
        String name = getProcessName(context);

        String excludedPart = decrypt_string.decrypt(new int[]{777, 51});
        if (name != null && name.contains(excludedPart)) {
            return false;
        }

        if (name != null && name.equals(context.getPackageName())) {
            return true;
        }

        return name != null && name.equals(context.getApplicationInfo().processName);
    }

    public static String getProcessName(Context context) {
        // The cached value is returned first. An empty string is not treated as cached, so
        // resolution runs again on the next call.
        String name = cachedProcessName;
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        try {
            // Any throwable from the resolver leaves the cache unchanged and falls through to the
            // fallback below.
            name = ProcessNameResolver.getProcessName(context);
            cachedProcessName = name;
        } catch (Throwable ignored) {
        }

        name = cachedProcessName;
        // A null result is replaced by a decoded fallback string. That fallback is returned but
        // not cached, so the next call tries the resolver again.
        return name == null ? decrypt_string.decrypt(new int[]{19266}) : name;
    }

    /**
     * Writes up to three nested objects into jsonObject. The Dalvik section is written first, and
     * if it throws nothing else is added. The system section needs an ActivityManager. The native
     * heap section is added even without one, minus its memory class entries. Both share one try
     * block, so a failure in the system section also skips the native heap section.
     */
    public static void appendMemoryInfo(Context context, JSONObject jsonObject) {
        ActivityManager am = null;
        try {
            putDalvikMemoryInfo(jsonObject);
        } catch (Throwable ignored) {
            return;
        }
        String activityManagerService = decrypt_string.decrypt(new int[]{21996, 141, 143, 152, 133, 154, 133, 152, 149});
        try {
            am = (ActivityManager) context.getSystemService(activityManagerService);
            // The system section is skipped when the service lookup gives null. am is still passed
            // on below so the native heap section can be written.
            if (am != null) {
                putSystemMemoryInfo(jsonObject, am);
            }

            putNativeHeapInfo(jsonObject, am);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Native heap figures from Debug and the heap limits from Runtime are in bytes. The memory
     * class values from ActivityManager are whole megabytes. Each value goes into a fresh object
     * that is attached to jsonObject only after every entry is added.
     */
    private static void putNativeHeapInfo(JSONObject jsonObject, ActivityManager am) throws JSONException {
        JSONObject info = new JSONObject();
        long nativeHeapSize = Debug.getNativeHeapSize();
        String nativeHeapSizeTag = decrypt_string.decrypt(new int[]{12294, 104, 103, 114, 111, 112, 99, 89, 110, 99, 103, 118, 89, 117, 111, 124, 99});
        info.put(nativeHeapSizeTag, nativeHeapSize);

        long allocatedSize = Debug.getNativeHeapAllocatedSize();
        String allocatedSizeTag = decrypt_string.decrypt(new int[]{3695, 1, 14, 27, 6, 25, 10, 48, 7, 10, 14, 31, 48, 14, 3, 3, 0, 12, 48, 28, 6, 21, 10});
        info.put(allocatedSizeTag, allocatedSize);

        long freeSize = Debug.getNativeHeapFreeSize();
        String freeSizeTag = decrypt_string.decrypt(new int[]{32489, 135, 136, 157, 128, 159, 140, 182, 129, 140, 136, 153, 182, 143, 155, 140, 140, 182, 154, 128, 147, 140});
        info.put(freeSizeTag, freeSize);

        Runtime runtime = Runtime.getRuntime();
        long maxMemory = runtime.maxMemory();
        String maxMemoryTag = decrypt_string.decrypt(new int[]{35305, 132, 136, 145, 182, 132, 140, 132, 134, 155, 144});
        info.put(maxMemoryTag, maxMemory);

        long freeMemory = runtime.freeMemory();
        String freeMemoryTag = decrypt_string.decrypt(new int[]{47504, 246, 226, 245, 245, 207, 253, 245, 253, 255, 226, 233});
        info.put(freeMemoryTag, freeMemory);

        long totalMemory = runtime.totalMemory();
        String totalMemoryTag = decrypt_string.decrypt(new int[]{3926, 34, 57, 34, 55, 58, 9, 59, 51, 59, 57, 36, 47});
        info.put(totalMemoryTag, totalMemory);

        // am is null when appendMemoryInfo could not get the service, so the memory class entries
        // are left out.
        if (am != null) {
            int memoryClass = am.getMemoryClass();
            String memoryClassTag = decrypt_string.decrypt(new int[]{14631, 74, 66, 74, 72, 85, 94, 120, 68, 75, 70, 84, 84});
            info.put(memoryClassTag, memoryClass);

            int largeMemoryClass = am.getLargeMemoryClass();
            String largeMemoryClassTag = decrypt_string.decrypt(new int[]{14760, 196, 201, 218, 207, 205, 247, 197, 205, 197, 199, 218, 209, 247, 203, 196, 201, 219, 219});
            info.put(largeMemoryClassTag, largeMemoryClass);
        }

        String nativeHeapInfoTag = decrypt_string.decrypt(new int[]{8463, 110, 127, 127, 80, 98, 106, 98, 96, 125, 118, 80, 102, 97, 105, 96});
        jsonObject.put(nativeHeapInfoTag, info);
    }

    private static void putSystemMemoryInfo(JSONObject jsonObject, ActivityManager am) throws JSONException {
        JSONObject info = new JSONObject();
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the passed object in place, so its fields are only read after this
        // call.
        am.getMemoryInfo(mi);

        long availMem = mi.availMem;
        String availMemTag = decrypt_string.decrypt(new int[]{54528, 97, 118, 97, 105, 108, 77, 101, 109});
        info.put(availMemTag, availMem);

        boolean lowMemory = mi.lowMemory;
        String lowMemoryTag = decrypt_string.decrypt(new int[]{28141, 129, 130, 154, 160, 136, 128, 130, 159, 148});
        info.put(lowMemoryTag, lowMemory);

        long threshold = mi.threshold;
        String thresholdTag = decrypt_string.decrypt(new int[]{35218, 230, 250, 224, 247, 225, 250, 253, 254, 246});
        info.put(thresholdTag, threshold);

        long totalMem = MemoryInfoReader.getTotalMem(mi);
        String totalMemTag = decrypt_string.decrypt(new int[]{54810, 110, 117, 110, 123, 118, 87, 127, 119});
        info.put(totalMemTag, totalMem);

        String systemMemoryTag = decrypt_string.decrypt(new int[]{64226, 145, 155, 145, 189, 143, 135, 143, 141, 144, 155, 189, 139, 140, 132, 141});
        // The nested object is attached last. A JSONException on any earlier put therefore leaves
        // jsonObject without this section.
        jsonObject.put(systemMemoryTag, info);
    }

    /**
     * Debug reports these figures in kilobytes. Most are converted to bytes through toBytes, while
     * otherSharedDirty, the two swapped-out counts and totalPrivateDirty are stored as the raw int
     * values.
     */
    private static void putDalvikMemoryInfo(JSONObject jsonObject) throws JSONException {
        Debug.MemoryInfo mi = new Debug.MemoryInfo();
        // Fills mi for the current process. This must run before any of its fields are read.
        Debug.getMemoryInfo(mi);

        JSONObject info = new JSONObject();
        long dalvikPrivateDirty = toBytes(mi.dalvikPrivateDirty);
        String privateDirtyTag = decrypt_string.decrypt(new int[]{63670, 210, 215, 218, 192, 223, 221, 230, 196, 223, 192, 215, 194, 211, 242, 223, 196, 194, 207});
        info.put(privateDirtyTag, dalvikPrivateDirty);

        long dalvikPss = toBytes(mi.dalvikPss);
        String pssTag = decrypt_string.decrypt(new int[]{5410, 70, 67, 78, 84, 75, 73, 114, 81, 81});
        info.put(pssTag, dalvikPss);

        long dalvikSharedDirty = toBytes(mi.dalvikSharedDirty);
        String sharedDirtyTag = decrypt_string.decrypt(new int[]{65437, 249, 252, 241, 235, 244, 246, 206, 245, 252, 239, 248, 249, 217, 244, 239, 233, 228});
        info.put(sharedDirtyTag, dalvikSharedDirty);

        long nativePrivateDirty = toBytes(mi.nativePrivateDirty);
        String nativePrivateDirtyTag = decrypt_string.decrypt(new int[]{23762, 188, 179, 166, 187, 164, 183, 130, 160, 187, 164, 179, 166, 183, 150, 187, 160, 166, 171});
        info.put(nativePrivateDirtyTag, nativePrivateDirty);

        long nativePss = toBytes(mi.nativePss);
        String nativePssTag = decrypt_string.decrypt(new int[]{19673, 183, 184, 173, 176, 175, 188, 137, 170, 170});
        info.put(nativePssTag, nativePss);

        long nativeSharedDirty = toBytes(mi.nativeSharedDirty);
        String nativeSharedDirtyTag = decrypt_string.decrypt(new int[]{57196, 2, 13, 24, 5, 26, 9, 63, 4, 13, 30, 9, 8, 40, 5, 30, 24, 21});
        info.put(nativeSharedDirtyTag, nativeSharedDirty);

        long otherPrivateDirty = toBytes(mi.otherPrivateDirty);
        String otherPrivateDirtyTag = decrypt_string.decrypt(new int[]{60823, 248, 227, 255, 242, 229, 199, 229, 254, 225, 246, 227, 242, 211, 254, 229, 227, 238});
        info.put(otherPrivateDirtyTag, otherPrivateDirty);

        long otherPss = toBytes(mi.otherPss);
        String otherPssTag = decrypt_string.decrypt(new int[]{46188, 3, 24, 4, 9, 30, 60, 31, 31});
        info.put(otherPssTag, otherPss);

        int otherSharedDirty = mi.otherSharedDirty;
        String otherSharedDirtyTag = decrypt_string.decrypt(new int[]{35464, 231, 252, 224, 237, 250, 219, 224, 233, 250, 237, 236, 204, 225, 250, 252, 241});
        info.put(otherSharedDirtyTag, otherSharedDirty);

        int dalvikSwappedOut = MemoryInfoReader.getDalvikSwappedOut(mi);
        String dalvikSwappedTag = decrypt_string.decrypt(new int[]{44271, 155, 128, 155, 142, 131, 191, 157, 134, 153, 142, 155, 138, 172, 131, 138, 142, 129});
        info.put(dalvikSwappedTag, dalvikSwappedOut);

        int totalPrivateDirty = mi.getTotalPrivateDirty();
        String totalPrivateDirtyTag = decrypt_string.decrypt(new int[]{39133, 169, 178, 169, 188, 177, 141, 175, 180, 171, 188, 169, 184, 153, 180, 175, 169, 164});
        info.put(totalPrivateDirtyTag, totalPrivateDirty);

        long totalPss = toBytes(mi.getTotalPss());
        String totalPssTag = decrypt_string.decrypt(new int[]{55376, 36, 63, 36, 49, 60, 0, 35, 35});
        info.put(totalPssTag, totalPss);

        int totalSwappedOut = MemoryInfoReader.getTotalSwappedOut(mi);
        String totalSwappedTag = decrypt_string.decrypt(new int[]{55317, 97, 122, 97, 116, 121, 70, 125, 116, 103, 112, 113, 86, 121, 112, 116, 123});
        info.put(totalSwappedTag, totalSwappedOut);

        long totalSharedDirty = toBytes(mi.getTotalSharedDirty());
        String totalSharedDirtyTag = decrypt_string.decrypt(new int[]{1779, 135, 156, 135, 146, 159, 160, 155, 146, 129, 150, 151, 183, 154, 129, 135, 138});
        info.put(totalSharedDirtyTag, totalSharedDirty);

        // This total goes through toBytes like the PSS entries, so it is stored in bytes.
        long totalMem = toBytes(MemoryInfoReader.getTotalMem(mi));
        String totalMemTag = decrypt_string.decrypt(new int[]{14462, 10, 17, 10, 31, 18, 45, 9, 31, 14, 14, 31, 28, 18, 27, 46, 13, 13});
        info.put(totalMemTag, totalMem);

        String dalvikMemoryTag = decrypt_string.decrypt(new int[]{54856, 37, 45, 37, 39, 58, 49, 23, 33, 38, 46, 39});
        jsonObject.put(dalvikMemoryTag, info);
    }

    /**
     * Reads a static String field by reflection from the class found by loadConfigClass, caching
     * the Field once found. A missing class or field, or a failed read, returns a decoded
     * fallback. A failed read covers a field that is not accessible or not a String.
     */
    public static String getStaticString(Context context) {
        Class<?> cls = loadConfigClass(context);
        String fieldName = decrypt_string.decrypt(new int[]{29689, 175, 188, 171, 170, 176, 182, 183, 166, 183, 184, 180, 188});
        if (stringField == null && cls != null) {
            try {
                stringField = cls.getDeclaredField(fieldName);
            } catch (NoSuchFieldException ignored) {
            }
        }

        if (stringField != null) {
            try {
                // The null receiver reads a static field. A non-String value fails the cast and
                // falls through to the fallback.
                return (String) stringField.get(null);
            } catch (Throwable ignored) {
            }
        }
        return decrypt_string.decrypt(new int[]{55954});
    }

    /**
     * Same lookup as getStaticString, for an int field. If the class is absent, cls is null,
     * intField stays null and the result is -1.
     */
    public static int getStaticInt(Context context) {
        Class<?> cls = loadConfigClass(context);
        String fieldName = decrypt_string.decrypt(new int[]{52616, 222, 205, 218, 219, 193, 199, 198, 215, 203, 199, 204, 205});
        if (intField == null && cls != null) {
            try {
                intField = cls.getDeclaredField(fieldName);
            } catch (NoSuchFieldException ignored) {
            }
        }

        if (intField != null) {
            try {
                // The cast unboxes an Integer. Any other type, a null value or an access failure
                // throws, is caught, and gives -1.
                return (int) intField.get(null);
            } catch (Throwable ignored) {
            }
        }
        return -1;
    }

    /**
     * Returns the cached class without a lookup once it has been found or once a lookup has
     * failed. Only ClassNotFoundException is caught. Other loading errors reach the caller and
     * leave classLookupDone false.
     */
    private static Class<?> loadConfigClass(Context context) {
        if (cachedClass != null || classLookupDone) {
            return cachedClass;
        }

        try {
            // The class name is the context's package name followed by a decoded suffix.
            cachedClass = Class.forName(context.getPackageName() + decrypt_string.decrypt(new int[]{55936, 174, 194, 245, 233, 236, 228, 195, 239, 238, 230, 233, 231}));
        } catch (ClassNotFoundException ignored) {
        }

        classLookupDone = true;
        return cachedClass;
    }

    /**
     * Negative inputs become 0. The int is widened to long before multiplying, so large values do
     * not overflow. For example, 2048 KB gives 2,097,152 bytes, and 3,000,000 KB gives
     * 3,072,000,000 bytes, beyond the int range.
     */
    private static long toBytes(int kb) {
        return kb < 0 ? 0 : ((long) kb) * 1024;
    }

    public static boolean isRestricted(Context context) {
        return false;
    }
}
