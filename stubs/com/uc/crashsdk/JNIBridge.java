package com.uc.crashsdk;

/**
 * Stand-in for the crash SDK's JNI bridge into its native library, which the project doesn't hold.
 * The library is never loaded here (CrashMonitor.running stays false), so every call reports
 * "not loaded": setters and commands do nothing, files can't be opened and state isn't written.
 */
public final class JNIBridge {

    private JNIBridge() {
    }

    public static boolean set(int key, boolean value) {
        return false;
    }

    public static boolean set(int key, long value) {
        return false;
    }

    public static boolean set(int key, String value) {
        return false;
    }

    public static long cmd(int command) {
        return -1;
    }

    public static long nativeSet(int key, long value, String text, String extra) {
        return -1;
    }

    public static long nativeCmd(int command, long value, String text, String extra) {
        return -1;
    }

    public static void nativeSetForeground(boolean foreground) {
    }

    public static int nativeOpenFile(String path) {
        return -1;
    }

    public static boolean nativeLockFile(int fd, boolean lock) {
        return false;
    }

    public static void nativeCloseFile(int fd) {
    }

    public static boolean nativeChangeState(String path, String state, boolean reopen) {
        return false;
    }

    public static void nativeLog(int priority, String tag, String msg) {
    }
}
