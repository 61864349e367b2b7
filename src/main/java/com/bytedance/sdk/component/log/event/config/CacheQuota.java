package com.bytedance.sdk.component.log.event.config;

public class CacheQuota {
}
