package com.vivo.unionsdk.account;

/**
 * Waits for CookieSyncManager2.syncCookies: finish() runs once when the cookies are written (or
 * could not be).
 */
public interface CookieSyncTask {
    void finish();
}
