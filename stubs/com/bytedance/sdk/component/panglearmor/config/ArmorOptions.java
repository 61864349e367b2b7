// Stand-in for the armor's public API (com.bytedance.sdk.component.panglearmor), whose body (token, request signing,
// touch and state recording, signature checks) is native code that is not part of the project.
package com.bytedance.sdk.component.panglearmor.config;

import android.content.Context;

import com.bytedance.sdk.component.panglearmor.ArmorListener;

/** The armor's start-up options: context, SDK version name and code, debug mode and listener. */
public final class ArmorOptions {
    private final Context context;
    private final String version;
    private final String versionCode;
    private boolean debug;
    private ArmorListener listener;

    public ArmorOptions(Context context, String version, String versionCode) {
        this.context = context;
        this.version = version;
        this.versionCode = versionCode;
    }

    public ArmorOptions setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public ArmorOptions setListener(ArmorListener listener) {
        this.listener = listener;
        return this;
    }

    public ArmorOptions build() {
        return this;
    }
}
