package com.bytedance.sdk.component.adexpress.theme;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** Keeps the renderers of one ad view; held weakly, so a registered renderer can still be freed. */
public class ThemeStatusBroadcastReceiver {
    private final List<WeakReference<ThemeStatusListener>> listeners = new ArrayList<>();

    public void register(ThemeStatusListener listener) {
        if (listener != null) {
            listeners.add(new WeakReference<>(listener));
        }
    }
}
