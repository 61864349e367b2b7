package com.ss.android.socialbase.downloader.model;

public class HttpHeader {
}
