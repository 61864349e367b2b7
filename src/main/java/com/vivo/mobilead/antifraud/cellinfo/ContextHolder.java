package com.vivo.mobilead.antifraud.cellinfo;

import android.content.Context;

/**
 * The application context the collectors read from; set by VivoAntiFraud.init, null before.
 */
public final class ContextHolder {
    public static volatile Context context;

    private ContextHolder() {
    }
}
