package com.ralnevan.insight.library;

import com.ralnevan.insight.util.Logger2;

import java.util.Arrays;

/**
 * Debug log of SDK events with their arguments.
 */
public class EventLogger {

    public static void log(String category, String event, Object[] args) {
        Logger2.logDebug(category + ' ' + event + ' ' + Arrays.toString(args));
    }
}
