/*
 * Runnable that reads one entry from the global settings and reports it as stat 1130038. The value
 * is encoded as an integer so that a missing or non-boolean entry stays distinct from false.
 */
package com.qq.e.comm.plugin.config3;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.cache3.StatReporter;

class SettingReporter implements Runnable {
    SettingReporter(PackageChecker packageChecker) {
    }

    @Override
    public void run() {
        Object opt = GlobalSetting.getSettings().opt(decrypt_string.decrypt(new int[]{26850, 135, 129, 131, 139, 145}));
        // 1 / 0 for a boolean setting, -1 when it is missing or not a boolean
        StatReporter.report(1130038, null, Integer.valueOf(opt != null && (opt instanceof Boolean) ? (((Boolean) opt).booleanValue() ? 1 : 0) : -1));
    }
}
