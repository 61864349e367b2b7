package com.ss.android.socialbase.appdownloader.depend;

import android.net.Uri;

/**
 * The host's provider of content Uris for downloaded files.
 */
public interface AppDownloadConfig {
    Uri getUriForFile(int downloadId, String authority, String path);
}
