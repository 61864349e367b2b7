package com.vivo.adloadsdk.datareporter;

import java.util.HashMap;

/**
 * Receives the plugin loader's events (type and values) for the host's reporting.
 */
public interface DataReporter {
    void report(String type, HashMap<String, String> event);
}
