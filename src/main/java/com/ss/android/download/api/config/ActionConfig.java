package com.ss.android.download.api.config;

import android.content.Context;

public interface ActionConfig {
    /** Opens a link; true when it was opened. */
    boolean open(Context context, String url);
}
