package com.ss.android.socialbase.downloader.constants;

public enum DbLoadStatus {
    LOADING, LOADED
}
