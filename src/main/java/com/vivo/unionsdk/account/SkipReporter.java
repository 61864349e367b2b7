package com.vivo.unionsdk.account;

import com.vivo.unionsdk.utils.LOG;

/**
 * Notes when the cookie sync had to fall back to the last saved account (the page's cookies named
 * none).
 */
public class SkipReporter {
    private static final SkipReporter INSTANCE = new SkipReporter();
    private int fallbacks;

    public static SkipReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void reportAccount(String account) {
        fallbacks++;
        LOG.i("SkipReporter", "cookie sync used the last account (" + fallbacks + ")");
    }
}
