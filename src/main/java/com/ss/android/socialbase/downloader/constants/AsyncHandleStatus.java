package com.ss.android.socialbase.downloader.constants;

public enum AsyncHandleStatus {
    NONE, WAITING, PENDING, RUNNING, DONE
}
