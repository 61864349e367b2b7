package com.ralnevan.insight.nativecrash;

/**
 * Whether native crash capture is on: only with the native library loaded.
 */
public class NativeCrashState {

    public static boolean isEnabled() {
        return NativeImpl.isLoaded() && NativeImpl.isNativeCrashEnabled();
    }
}
