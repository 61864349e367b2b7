package com.ss.android.socialbase.downloader.sqlutil;

public class LruCache2<K, V> {
}
