package com.ss.android.socialbase.downloader.depend;

import android.content.Intent;

/**
 * May start the install of a downloaded file itself; true: it did.
 */
public interface MonitorDepend {
    boolean handleInstallIntent(Intent intent);
}
