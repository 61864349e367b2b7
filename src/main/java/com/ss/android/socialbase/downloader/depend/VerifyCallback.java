package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;

/**
 * The outcome of checking a finished download.
 */
public interface VerifyCallback {
    void onSuccess();

    void onFailed(BaseException e);
}
