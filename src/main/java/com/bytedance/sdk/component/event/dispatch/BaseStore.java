package com.bytedance.sdk.component.event.dispatch;

public abstract class BaseStore {
}
