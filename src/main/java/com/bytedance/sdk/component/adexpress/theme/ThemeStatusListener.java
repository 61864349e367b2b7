package com.bytedance.sdk.component.adexpress.theme;

import android.app.Activity;

/** A renderer tied to the activity showing it. */
public interface ThemeStatusListener {
    void onActivityDestroyed(Activity activity);
}
