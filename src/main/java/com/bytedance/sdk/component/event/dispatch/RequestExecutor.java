package com.bytedance.sdk.component.event.dispatch;

public interface RequestExecutor {
}
