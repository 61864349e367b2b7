package com.bytedance.sdk.component.event.core.model;

public class SingleRequest {
}
