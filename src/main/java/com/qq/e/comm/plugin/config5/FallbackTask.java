/*
 * When readUrl returns null or an empty string, run() passes a fixed string from
 * decrypt_string.decrypt to readString and then calls retryLoad; otherwise it does nothing.
 */
package com.qq.e.comm.plugin.config5;

import android.text.TextUtils;

import com.common.decrypt_string;

class FallbackTask implements Runnable {
    final ConfigManager manager;
    FallbackTask(ConfigManager manager) {
        this.manager = manager;
    }
    @Override
    public void run() {
        if (TextUtils.isEmpty(ConfigManager.readUrl(manager))) {
            ConfigManager.readString(manager, decrypt_string.decrypt(new int[]{37376, 104, 116, 116, 112, 115, 58, 47, 47, 115, 103, 46, 121, 108, 104, 103, 108, 111, 98, 97, 108, 46, 99, 111, 109}));
            ConfigManager.retryLoad(manager);
        }
    }
}
