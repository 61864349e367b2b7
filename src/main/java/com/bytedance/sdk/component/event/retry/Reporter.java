package com.bytedance.sdk.component.event.retry;

public interface Reporter {
}
