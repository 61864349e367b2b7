package com.ss.android.socialbase.appdownloader.depend;

/**
 * Lets an {@link InstallHandler} continue the install it held back.
 */
public interface InstallCallback {
    void onContinue();
}
