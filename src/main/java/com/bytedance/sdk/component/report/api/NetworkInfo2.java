package com.bytedance.sdk.component.report.api;

public interface NetworkInfo2 {
}
