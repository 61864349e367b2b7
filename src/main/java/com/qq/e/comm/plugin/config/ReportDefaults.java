package com.qq.e.comm.plugin.config;

import java.util.Collections;
import java.util.List;

/** Defaults for reading a report from JSON. */
public class ReportDefaults {

    /** Keys skipped by default when a report is read from JSON: none. */
    public static final List<String> defaultType = Collections.emptyList();
}
