/*
 * Builds the class-to-weight map for stack matching from a JSON statistics setting whose keys are
 * numeric groups and whose values are arrays of class names. Matches found through the inherited
 * findLine are reported under id 1130012. lookupId is a second path that matches an already
 * formatted stack string and reports it under id 1130040.
 */
package com.qq.e.comm.plugin.util.probe;

import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.ads.comm.plugin.util.JsonBuilder;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通过配置定位堆栈信息
 */
class ConfigStackLocator extends StackLocator {
    public ConfigStackLocator(boolean enableFlag) {
        super(enableFlag);
    }

    @Override
    protected int getReportId() {
        return 1130012;
    }

    /**
     * Returns the matched class's weight, or -1 when no configured name occurs in the stack text.
     * The matched name and the stack text go into the report.
     */
    int lookupId(String stack) {
        Pair<String, Integer> idPair = matchClass(stack);
        if (idPair != null) {
            StatReporter.report(1130040, null, 0,
                    new ReportParams().put(decrypt_string.decrypt(new int[]{62791, 55, 38, 36, 44, 38, 32, 34}), idPair.first)
                            .put(decrypt_string.decrypt(new int[]{51008, 52, 50, 33, 35, 37}), stack));
            return idPair.second;
        }
        return -1;
    }

    @Override
    protected Map<String, Integer> getClassMap() {
        Map<String, Integer> classMap = new HashMap<>();
        String config = PluginManager.getInstance().getStatistics()
                .getStringOrNull(decrypt_string.decrypt(new int[]{48491, 6, 8, 37, 14, 28, 34, 6, 27, 59, 10, 8, 0, 37, 10}));
        JSONObject jsonObj = new JsonBuilder(config).getJson();
        if (jsonObj.length() > 0) {
            for (Iterator<String> iter = jsonObj.keys(); iter.hasNext(); ) {
                String key = iter.next();
                try {
                    // A key that is not an integer throws NumberFormatException, which is caught
                    // below, so that whole key is skipped while the other keys still load.
                    int keyWeight = Integer.parseInt(key);
                    JSONArray list = jsonObj.getJSONArray(key);
                    for (int i = 0, len = list.length(); i < len; i++) {
                        String item = list.getString(i);
                        // The weight packs group and position together: key "3" holding two names
                        // gives 300 and 301. A name listed under several keys keeps whichever
                        // weight was put last.
                        int weight = keyWeight * 100 + i;
                        classMap.put(item, weight);
                        Logger2.logMessage(tag, decrypt_string.decrypt(new int[]{51162, 190, 181, 153, 178, 191, 185,
                                177, 147, 183, 170, 181, 168, 174, 187, 180, 174, 138, 177, 189, 224, 250}) + item
                                + decrypt_string.decrypt(new int[]{7668, 216, 212, 157, 154, 144, 145, 140, 206, 212})
                                + weight);
                    }
                } catch (Exception e) {
                    // Names already put from this key's array before the failure stay in the map.
                    Logger2.logError(tag, decrypt_string.decrypt(new int[]{55699, 227, 242, 225, 224, 246, 179, 254,
                            224, 247, 248, 179, 250, 253, 247, 246, 235, 179, 246, 225, 225, 252, 225}), e);
                }
            }
        }
        return classMap;
    }
}
