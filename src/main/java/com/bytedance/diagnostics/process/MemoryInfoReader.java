package com.bytedance.diagnostics.process;

import android.app.ActivityManager;
import android.os.Debug;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Memory figures that not every Android version offers: 0 where the platform has none.
 */
public class MemoryInfoReader {

    /**
     * The device's total memory in bytes.
     */
    public static long getTotalMem(ActivityManager.MemoryInfo info) {
        return info.totalMem;
    }

    /**
     * The process' swappable PSS in kB.
     */
    public static int getTotalMem(Debug.MemoryInfo info) {
        return info.getTotalSwappablePss();
    }

    /**
     * Dalvik memory swapped out, in kB (a field the platform does not publish).
     */
    public static int getDalvikSwappedOut(Debug.MemoryInfo info) {
        try {
            Field field = Debug.MemoryInfo.class.getField("dalvikSwappedOut");
            return field.getInt(info);
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * All memory swapped out, in kB (a method the platform does not publish).
     */
    public static int getTotalSwappedOut(Debug.MemoryInfo info) {
        try {
            Method method = Debug.MemoryInfo.class.getMethod("getTotalSwappedOut");
            return (Integer) method.invoke(info);
        } catch (Throwable e) {
            return 0;
        }
    }
}
