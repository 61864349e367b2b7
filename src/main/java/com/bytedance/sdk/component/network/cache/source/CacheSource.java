package com.bytedance.sdk.component.network.cache.source;

public class CacheSource {
}
