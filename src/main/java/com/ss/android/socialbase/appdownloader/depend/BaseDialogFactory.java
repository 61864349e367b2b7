package com.ss.android.socialbase.appdownloader.depend;

/**
 * A dialog factory that may also hold back an install whose package name differs from the
 * expected one; by default it does not.
 */
public abstract class BaseDialogFactory implements DialogFactory {
    public boolean shouldInterceptInstall() {
        return false;
    }
}
