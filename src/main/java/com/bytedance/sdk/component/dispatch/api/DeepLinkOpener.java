package com.bytedance.sdk.component.dispatch.api;

public interface DeepLinkOpener {
}
