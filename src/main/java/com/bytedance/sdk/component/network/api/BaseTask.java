package com.bytedance.sdk.component.network.api;

public class BaseTask {
}
