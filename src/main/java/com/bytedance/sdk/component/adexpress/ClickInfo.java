package com.bytedance.sdk.component.adexpress;

/** Where and how a template view was touched; the host's click handling reads its subclasses. */
public class ClickInfo {
}
