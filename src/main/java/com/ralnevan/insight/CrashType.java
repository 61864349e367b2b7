package com.ralnevan.insight;

/**
 * Kinds of report. The name goes into crash directory names and into each report.
 */
public enum CrashType {
    LAUNCH, JAVA, ANR, NATIVE, ENSURE, CUSTOM_JAVA, DART, NPTH_CATCH, OOM, RESOURCE, THREAD;

    public String getName() {
        return name().toLowerCase();
    }
}
