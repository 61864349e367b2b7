/*
 * Supplies a ClassProbe with report id 1130011 and a class-name list read from a statistics string
 * setting, split on a separator string.
 */
package com.qq.e.comm.plugin.util.probe;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;

class CoreClassProbe extends ClassProbe {
    CoreClassProbe(boolean enabled) {
        super(enabled);
    }

    @Override
    protected int getReportId() {
        return 1130011;
    }

    @Override
    protected String[] getClassNames() {
        String names = PluginManager.getInstance().getStatistics()
                .getStringOrNull(decrypt_string.decrypt(new int[]{31400, 197, 203, 225, 197, 216, 235, 196, 201, 230, 201}));
        // A null or empty setting gives an empty array, which makes checkClasses skip probing.
        if (!TextUtils.isEmpty(names)) {
            return names.split(decrypt_string.decrypt(new int[]{39087, 131}));
        }
        return new String[]{};
    }
}
