package com.ralnevan.insight;

/**
 * Told of each Java, launch or ANR crash, with the stack as text.
 */
public interface ICrashCallback {
    void onCrash(CrashType type, String stack, Thread thread);
}
