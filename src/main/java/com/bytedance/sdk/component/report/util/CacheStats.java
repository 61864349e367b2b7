package com.bytedance.sdk.component.report.util;

public class CacheStats {
}
