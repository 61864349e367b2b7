package com.ss.android.socialbase.downloader.constants;

public enum LifecycleEvent {
    START, DESTROY
}
