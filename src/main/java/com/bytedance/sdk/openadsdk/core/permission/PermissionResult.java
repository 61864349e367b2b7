package com.bytedance.sdk.openadsdk.core.permission;

/** The outcome for one permission name: granted, denied, or not declared by the app. */
enum PermissionResult {
    GRANTED, DENIED, ABSENT
}
