package com.vivo.mobilead.report.constant;

/** The modules of an ad page its exposure reports name. */
public class ModuleConstants {
    /** A view ad shown as a whole (no module of its own). */
    public static final String DEFAULT_MODULE = "default";

    private ModuleConstants() {
    }
}
