// Stand-in for the crash SDK's JNI bridge com.ralnevan.insight.nativecrash.NativeImpl, whose
// native library is not part of the project: it reports "not loaded", hands out no file
// descriptors (so the OOM path writes nothing), and native crashes are never on record.
package com.ralnevan.insight.nativecrash;

public class NativeImpl {

    public static boolean isLoaded() {
        return false;
    }

    public static int getLoadState() {
        return 0;
    }

    /** Opens a file for writing from native code; -1: not loaded. */
    public static int h(String path) {
        return -1;
    }

    /** Writes text to a descriptor from h. */
    public static void a(int fd, String text) {
    }

    /** Closes a descriptor from h. */
    public static void b(int fd) {
    }

    /** Tells native code of a new crash file. */
    public static void c(String path) {
    }

    /** Locks a marker file: positive fd when locked here, negative when another process holds it, 0 when not loaded. */
    public static int lockFile(String path) {
        return 0;
    }

    public static void unlockFile(int fd) {
    }

    public static void createLogcatFile(String path, String count, String level) {
    }

    public static void createCrashState(String path) {
    }

    public static void createCrashInfo(String path) {
    }

    public static void createCrashTrace(String path) {
    }

    public static void createCrashMaps(String path) {
    }

    public static void dumpThreadTraces(String path) {
    }

    public static void setDumpEnabled(boolean enabled) {
    }

    public static boolean hasNativeCrash() {
        return false;
    }

    public static boolean isNativeCrashEnabled() {
        return false;
    }

    public static String readNativeInfo() {
        return null;
    }

    public static void onUploadFinished() {
    }
}
