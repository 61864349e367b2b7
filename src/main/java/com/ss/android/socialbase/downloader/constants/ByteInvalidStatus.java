package com.ss.android.socialbase.downloader.constants;

public enum ByteInvalidStatus {
    NONE, RUNNING, DONE
}
