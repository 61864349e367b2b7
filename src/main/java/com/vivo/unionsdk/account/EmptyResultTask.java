/*
 * Runs on the UI thread when every loaded shortcut item was filtered out. It logs an error and, if
 * a callback was supplied, reports status -8 to it.
 */
package com.vivo.unionsdk.account;

import com.common.decrypt_string;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

class EmptyResultTask extends SafetyTask {
    final ShortcutLoadListener listener;
    EmptyResultTask(ShortcutLoadListener listener) {
        this.listener = listener;
    }
    @Override
    public void doTask() {
        LOG.e(decrypt_string.decrypt(new int[]{35894, 99, 88, 95, 89, 88, 123, 87, 88, 87, 81, 83, 68}),
                decrypt_string.decrypt(new int[]{33146, 29, 31, 14, 62, 3, 20, 27, 23, 19, 25, 41, 18, 21, 8, 14, 25,
                        15, 14, 9, 62, 27, 14, 27, 90, 8, 31, 11, 15, 31, 9, 14, 62, 27, 14, 27, 9, 90, 31, 23, 10, 14, 3, 64,
                        90, 19, 20, 12, 27, 22, 19, 30}));
        // The callback may be null, so the status is sent only when the listener was given one.
        if (listener.callback != null) {
            listener.callback.onDynamicShortcutsStatus(-8);
        }
    }
}
