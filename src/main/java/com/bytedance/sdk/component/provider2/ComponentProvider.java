package com.bytedance.sdk.component.provider2;

public class ComponentProvider {
}
