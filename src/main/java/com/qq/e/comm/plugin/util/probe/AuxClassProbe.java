/*
 * Supplies a ClassProbe with report id 1130003 and a class-name list read from a statistics string
 * setting, split on a separator string.
 */
package com.qq.e.comm.plugin.util.probe;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;

class AuxClassProbe extends ClassProbe {
    AuxClassProbe(boolean enabled) {
        super(enabled);
    }

    @Override
    protected int getReportId() {
        return 1130003;
    }

    @Override
    protected String[] getClassNames() {
        String names = PluginManager.getInstance().getStatistics()
                .getStringOrNull(decrypt_string.decrypt(new int[]{49575, 202, 196, 228, 203, 198, 233, 198}));
        // A null or empty setting yields an empty array, so checkClasses returns without probing
        // anything.
        if (!TextUtils.isEmpty(names)) {
            return names.split(decrypt_string.decrypt(new int[]{31772, 48}));
        }
        return new String[]{};
    }
}
