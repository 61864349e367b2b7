package com.vivo.unionsdk.component.module;

import android.content.Context;

/**
 * An optional SDK part named in the app's meta-data (ModuleLoader); initialised once loaded.
 */
public interface Module {
    void init(Context context);
}
