/*
 * Builds the stack-matching map from a separator-delimited statistics string, weighting each name
 * by its position, and reports matches under id 1130004.
 */
package com.qq.e.comm.plugin.util.probe;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 通过配置列表定位堆栈信息
 */
class ListStackLocator extends StackLocator {

    public ListStackLocator(boolean enableFlag) {
        super(enableFlag);
    }

    @Override
    protected int getReportId() {
        return 1130004;
    }

    @Override
    protected Map<String, Integer> getClassMap() {
        Map<String, Integer> classMap = new HashMap<>();
        String config = PluginManager.getInstance().getStatistics()
                .getStringOrNull(decrypt_string.decrypt(new int[]{9708, 129, 143, 188, 141, 143, 135, 162, 141}));
        String[] ids = null;
        // A null or empty setting leaves ids null, so an empty map is returned and every later
        // match misses.
        if (!TextUtils.isEmpty(config)) {
            ids = config.split(decrypt_string.decrypt(new int[]{18239, 19}));
        }
        if (ids != null && ids.length > 0) {
            int weight = 0;
            for (String item : ids) {
                // Weights follow list order, so three names get 0, 1 and 2. A repeated name keeps
                // its later index.
                classMap.put(item, weight);
                weight++;
            }
        }
        return classMap;
    }
}
