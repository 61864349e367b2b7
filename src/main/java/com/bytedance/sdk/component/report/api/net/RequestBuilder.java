package com.bytedance.sdk.component.report.api.net;

public interface RequestBuilder {
}
