package com.ss.android.socialbase.downloader.depend;

import android.net.Uri;

/**
 * Gives the content Uri (for example of a FileProvider) under which another app may read a
 * downloaded file.
 */
public interface IDownloadFileUriProvider {
    Uri getUriForFile(String path, String mimeType);
}
