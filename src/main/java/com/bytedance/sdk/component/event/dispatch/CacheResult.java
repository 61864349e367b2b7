package com.bytedance.sdk.component.event.dispatch;

public class CacheResult {
}
