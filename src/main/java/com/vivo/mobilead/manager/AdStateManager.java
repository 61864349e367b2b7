package com.vivo.mobilead.manager;

/**
 * Process-wide state of the host app as the ad SDK sees it: whether its top activity is resumed
 * and whether the app is in the foreground. A finished download is installed at once only while
 * both hold; otherwise the install waits for the user.
 */
public class AdStateManager {
    private static final AdStateManager instance = new AdStateManager();
    private volatile boolean resumed;
    private volatile boolean foreground;

    private AdStateManager() {
    }

    public static AdStateManager getInstance() {
        return instance;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isInstallAllowed() {
        return resumed && foreground;
    }

    public boolean isInBackground() {
        return !foreground;
    }
}
