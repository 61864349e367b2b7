package com.bytedance.sdk.component.network.api.sender;

public interface Sender {
}
