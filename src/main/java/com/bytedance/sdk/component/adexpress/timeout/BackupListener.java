package com.bytedance.sdk.component.adexpress.timeout;

import android.view.ViewGroup;

/** Asked to show a native fallback when a template can't render; true when it did. */
public interface BackupListener {
    boolean tryBackupRender(ViewGroup rootView, int templateType);
}
