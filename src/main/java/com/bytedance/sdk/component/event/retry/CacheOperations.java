package com.bytedance.sdk.component.event.retry;

public class CacheOperations {
}
