package com.vivo.mobilead.antifraud;

import android.content.Context;

import com.vivo.mobilead.antifraud.cellinfo.ContextHolder;

/**
 * Entry of the anti-fraud collectors: keeps the application context for the collectors and the
 * caller's ids for the reports.
 */
public final class VivoAntiFraud {
    public static VivoOption option;

    private VivoAntiFraud() {
    }

    public static void init(Context context, VivoOption vivoOption) {
        if (context != null) {
            Context app = context.getApplicationContext();
            ContextHolder.context = app != null ? app : context;
        }
        option = vivoOption;
    }

    /**
     * The ids the caller gives its reports: its primary id (the media id) and a secondary one.
     */
    public static final class VivoOption {
        private final String primaryId;
        private final String secondaryId;

        public VivoOption(String primaryId, String secondaryId) {
            this.primaryId = primaryId;
            this.secondaryId = secondaryId;
        }

        public String getPrimaryId() {
            return primaryId;
        }

        public String getSecondaryId() {
            return secondaryId;
        }
    }
}
