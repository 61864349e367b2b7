package com.vivo.unionsdk.open;

/** The outcome of updating the dynamic shortcuts: 1 done, a negative value why not. */
public interface DynamicShortcutsCallback {
    void onDynamicShortcutsStatus(int status);
}
