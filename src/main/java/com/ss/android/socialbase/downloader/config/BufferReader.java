package com.ss.android.socialbase.downloader.config;

public interface BufferReader {
}
