package com.qq.e.comm.plugin.g0.prefetch;

/**
 * Ad prefetching: the loader and the caches log under its tag.
 */
public class AdPrefetcher {

    public static final String TAG = "AdPrefetcher";
}
