package com.ss.android.socialbase.downloader.config;

import com.ss.android.socialbase.downloader.exception.BaseException;

/** The buffer queue was closed (the download stops or ended) while a thread waited on it. */
public class BufferClosedException extends BaseException {
    public BufferClosedException(String message) {
        super(1068, message);
    }
}
