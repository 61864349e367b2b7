package com.bytedance.sdk.component.network.api;

public interface NativeClickHandler {
}
