package com.ralnevan.insight;

/**
 * Reads an ANR trace file written into the watched folder; returns its text, or null.
 */
public interface TraceCallback {
    String parseTrace(String dir, String fileName);
}
