package com.bytedance.sdk.component.log.api.net;

public interface HttpRequest {
}
