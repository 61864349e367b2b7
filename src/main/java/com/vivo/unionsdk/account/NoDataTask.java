/*
 * Runs on the UI thread when the response carried a null or empty item list. It logs an error and
 * reports status -7 to the callback when one is present.
 */
package com.vivo.unionsdk.account;

import com.common.decrypt_string;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

class NoDataTask extends SafetyTask {
    final ShortcutLoadListener listener;
    NoDataTask(ShortcutLoadListener listener) {
        this.listener = listener;
    }
    @Override
    public void doTask() {
        LOG.e(decrypt_string.decrypt(new int[]{31767, 66, 121, 126, 120, 121, 90, 118, 121, 118, 112, 114, 101}),
                decrypt_string.decrypt(new int[]{31355, 28, 30, 15, 63, 2, 21, 26, 22, 18, 24, 40, 19, 20, 9, 15, 24,
                        14, 15, 8, 63, 26, 15, 26, 91, 9, 30, 10, 14, 30, 8, 15, 63, 26, 15, 26, 8, 91, 30, 22, 11, 15, 2}));
        // -7 separates "no items at all" from -8, where items arrived but none were left after
        // filtering.
        if (listener.callback != null) {
            listener.callback.onDynamicShortcutsStatus(-7);
        }
    }
}
